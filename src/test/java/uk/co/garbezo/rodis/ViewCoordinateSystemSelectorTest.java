/*
 * Checks that the coordinate system selector lists its systems and narrows them by filter text. A
 * tap on the remaining row must store the chosen system in the recording preferences and close the
 * screen.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.Fenletia.Settings.RecordingPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewCoordinateSystemSelectorTest {
   @Test
   public void filteringAndTappingStoresTheSystem() throws Exception {
      ViewCoordinateSystemSelector selector = Robolectric.buildActivity(ViewCoordinateSystemSelector.class).setup().get();
      ListView list = selector.findViewById(R.id.lvSupportCoordinate);
      // The unfiltered list shows 12 systems.
      assertEquals(12, list.getAdapter().getCount());

      // The mixed-case filter still leaves one match, so matching ignores case.
      selector.filterEdit.setText("national GRID");
      // the filter runs on its own thread and publishes on the main looper
      for (int i = 0; i < 200 && list.getAdapter().getCount() != 1; i++) {
         Thread.sleep(10);
         shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals(1, list.getAdapter().getCount());
      // Taps position 0 of the filtered list; no row view is passed.
      list.performItemClick(null, 0, 0);

      RecordingPreferences prefs = new RecordingPreferences(selector);
      // The stored index is 8 although the tapped filtered position was 0, so the selector maps
      // the filtered row back to the system's own index.
      assertEquals(8, (int) prefs.getCoordinateTypeIndex());
      assertEquals("OSGB 1936 / British National Grid", prefs.getCoordinateTypeName());
      assertTrue(prefs.getCoordinateTypeCode().startsWith("+proj=tmerc +lat_0=49 +lon_0=-2"));
      assertTrue(selector.isFinishing());
   }
}
