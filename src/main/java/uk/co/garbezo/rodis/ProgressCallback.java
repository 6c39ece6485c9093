/*
 * Callback for reporting a running progress value and then completion.
 */
package uk.co.garbezo.rodis;

public interface ProgressCallback 
{       
    public void onProgress(long progress);
    public void onFinished();
}
