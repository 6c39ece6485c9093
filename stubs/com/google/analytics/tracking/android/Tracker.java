// Stand-in for Google Analytics v2's Tracker: analytics is a service that is not rebuilt here, so
// its calls do nothing.
package com.google.analytics.tracking.android;

public final class Tracker {

	public void setAppScreen(String screen) {
	}
}
