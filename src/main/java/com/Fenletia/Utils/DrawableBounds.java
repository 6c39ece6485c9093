/*
 * Places a drawable's bottom centre at the origin, at its intrinsic size.
 */
package com.Fenletia.Utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class DrawableBounds {

    public static Rect getCenteredBounds(final Drawable drawable) {
        int top = -drawable.getIntrinsicHeight();
        // Odd widths lose a pixel: width 5 gives bounds -2 to 2.
        int left = -(drawable.getIntrinsicWidth() / 2);
        int right = drawable.getIntrinsicWidth() / 2;
        return new Rect(left, top, right, 0);
    }
}
