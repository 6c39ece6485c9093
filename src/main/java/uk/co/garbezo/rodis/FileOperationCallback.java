package uk.co.garbezo.rodis;

/**
 * Implemented so a thread can notify its class once it has completed.
 *
 */
public interface FileOperationCallback
{
	/**
	 * moveTempImages calls exactly one of these, onError only on an exception.
	 */
	public void onComplete();
	public void onError();
}
