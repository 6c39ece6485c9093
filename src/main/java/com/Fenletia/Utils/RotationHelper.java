/*
 * Adds the display's current rotation to a compass azimuth.
 */
package com.Fenletia.Utils;

import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public final class RotationHelper {

    private Display display;
    /**
     * Overwritten on each call, so it only holds the last rotation seen.
     */
    private float angle;

    public RotationHelper(final Context context) {
        display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public final float getAdjustedRotation(final float azimuth) {
        switch (display.getOrientation()) {
        case Surface.ROTATION_90:
            angle = 90.0F;
            break;
        case Surface.ROTATION_180:
            angle = 180.0F;
            break;
        case Surface.ROTATION_270:
            angle = 270.0F;
            break;
        default:
            angle = 0.0F;
        }
        // Not wrapped to 0-360: ROTATION_270 with azimuth 100 returns 370, and ROTATION_90 with 45
        // returns 135.
        return angle + azimuth;
    }
}
