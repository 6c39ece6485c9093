/*
 * Checks that one CoordinateFormatter renders a single WGS84 point in each coordinate system
 * chosen through RecordingPreferences, and that MgrsUtmFormatter handles the southern hemisphere,
 * the special zones and the latitude limit. The formatter is built once, before any preference is
 * set, and bigBen writes type and precision just before each format call. So the expected strings
 * only come out if the formatter reads the stored preferences at format time.
 */
package com.Fenletia.coords;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.Fenletia.Settings.RecordingPreferences;
import com.Fenletia.coords.mgrs.MgrsUtmFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordinateFormatterTest {
   private final RecordingPreferences prefs = new RecordingPreferences(RuntimeEnvironment.getApplication());
   /**
    * Both objects are built on the same application, and the test relies on them sharing the same
    * stored preferences.
    */
   private final CoordinateFormatter formatter = new CoordinateFormatter(RuntimeEnvironment.getApplication());

   private String bigBen(CoordinateFormat format, int precision) {
      prefs.setCoordinateType(format);
      prefs.setCoordinatePrecision(precision);
      return formatter.format(51.5007D, -0.1246D);
   }

   @Test
   public void formatsAKnownPointInEachSystem() {
      assertEquals("51.5007,-0.1246", bigBen(CoordinateFormat.LAT_LON_OR_X_Y, 4));
      assertEquals("51°30'02''N 0°07'28''W", bigBen(CoordinateFormat.DMS, 8));
      assertEquals("TQ30267964", bigBen(CoordinateFormat.OSGB_GRID_REF, 8));
      // Precision counts the grid digits after the letters, split evenly: 8 gives 3026 and 7964,
      // and 10 gives 30269 and 79640 for the same point.
      assertEquals("TQ3026979640", bigBen(CoordinateFormat.OSGB_GRID_REF, 10));
      assertEquals("30U XC 99567 09427", bigBen(CoordinateFormat.MGRS, 8));
      assertEquals("30U 699567 5709427", bigBen(CoordinateFormat.UTM, 8));
      // any other system through its proj4 code: northing and easting in British National Grid metres
      prefs.setCoordinateTypeCode("+proj=tmerc +lat_0=49 +lon_0=-2 +k=0.9996012717 +x_0=400000 +y_0=-100000 +ellps=airy +datum=OSGB36 +units=m +no_defs");
      // With a proj4 code stored, this type prints northing before easting, with one decimal at
      // precision 1. The easting 530269.9 matches the 30269 of the ten-digit reference once the
      // letters' 500 km is added.
      assertEquals("179640.7,530269.9", bigBen(CoordinateFormat.LAT_LON_OR_X_Y, 1));
   }

   @Test
   public void mgrsAndUtmFollowHemisphereZoneExceptionsAndLimits() {
      MgrsUtmFormatter mgrs = new MgrsUtmFormatter();
      // Only the first nine characters are compared: zone, band, 100 km square and the leading
      // digits.
      assertEquals("56H LH 34", mgrs.toMgrs(-33.8568D, 151.2153D).substring(0, 9));
      // This point lies in the widened zone 32 of band V, not in the zone its longitude alone
      // would give.
      assertEquals("32V", mgrs.toUtm(60.39D, 5.32D).substring(0, 3));
      assertEquals("33X", mgrs.toUtm(78.22D, 15.65D).substring(0, 3));
      // 85 degrees north is past the northern edge of the UTM bands, so the formatter returns an
      // empty string.
      assertEquals("", mgrs.toMgrs(85.0D, 0.0D));
   }
}
