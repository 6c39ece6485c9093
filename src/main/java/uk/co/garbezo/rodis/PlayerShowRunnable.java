package uk.co.garbezo.rodis;

/**
 * A Runnable which enables the player's media controller and shows it.
 */
final class PlayerShowRunnable implements Runnable {
	final ViewMediaPlayer player;
	
	PlayerShowRunnable(final ViewMediaPlayer player) { 
		this.player = player;
	}
	
	// Implement Runnable
	@Override
	public final void run() {
		player.controller.setEnabled(true);
		// Stays visible for 60000 ms (one minute) unless it is hidden earlier.
		player.controller.show(60000);
	}
}
