package com.Fenletia.Utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public final class RotationHelper {

    private Display display;
    private float angle;

    public RotationHelper(final Context paramContext) {
        display = ((WindowManager) paramContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public final float getAdjustedRotation(final float paramFloat) {
        switch (display.getOrientation()) {
        case 1:
            angle = 90.0F;
            break;
        case 2:
            angle = 180.0F;
            break;
        case 3:
            angle = 270.0F;
            break;
        default:
            angle = 0.0F;
        }
        return angle + paramFloat;
    }
}
