/*
 * Drives gpsTrack through Robolectric's shadow LocationManager. One test feeds a GPS fix and reads
 * each formatted field back from the screen's TextViews; the other counts the location listeners
 * the screen holds as its lifecycle moves. Both enable the GPS and network providers before the
 * activity is built.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class gpsTrackTest {
   private static String text(gpsTrack screen, int id) {
      return ((TextView) screen.findViewById(id)).getText().toString();
   }

   @Test
   public void showsEachFixGivenThroughTheLocationManager() {
      LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
      shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
      shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
      gpsTrack screen = Robolectric.buildActivity(gpsTrack.class).setup().get();
      // Until a fix arrives, the grid reference field shows a waiting text.
      assertEquals("Awaiting GPS Fix", text(screen, R.id.gpsGridRef));

      Location fix = new Location(LocationManager.GPS_PROVIDER);
      fix.setLatitude(51.5007D);
      fix.setLongitude(-0.1246D);
      fix.setAccuracy(5.0F);
      Bundle extras = new Bundle();
      extras.putInt("satellites", 7);
      fix.setExtras(extras);
      shadowOf(manager).simulateLocation(fix);
      // Running the main looper's pending work lets any posted delivery of the fix reach the
      // screen before the fields are read.
      shadowOf(Looper.getMainLooper()).idle();

      // The fix at 51.5007, -0.1246 is expected as TQ30267964: two grid letters, then four easting
      // and four northing digits. Accuracy 5.0F shows as 5.0m, and the satellites extra of 7 shows
      // as 7.
      assertEquals("TQ30267964", text(screen, R.id.gpsGridRef));
      assertEquals("51.5007", text(screen, R.id.gpsLatitude));
      assertEquals("-0.1246", text(screen, R.id.gpsLongitude));
      assertEquals("5.0m", text(screen, R.id.gpsAccuracy));
      assertEquals("7", text(screen, R.id.gpsSats));
   }

   @Test
   public void leavingTheScreenStopsTheUpdatesAndComingBackRestartsThem() {
      LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
      shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
      shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
      // setup() takes the screen through create, start and resume, after which two listeners are
      // expected. Pause and stop must remove them all, and restart with resume must leave exactly
      // two again, not four.
      ActivityController<gpsTrack> controller = Robolectric.buildActivity(gpsTrack.class).setup();
      assertEquals(2, shadowOf(manager).getLocationUpdateListeners().size());
      controller.pause().stop();
      assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
      controller.restart().resume();
      assertEquals(2, shadowOf(manager).getLocationUpdateListeners().size());
      controller.pause().stop().destroy();
      assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
   }
}
