package com.Fenletia.Utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class DrawableBounds {

    public static Rect getCenteredBounds(final Drawable paramDrawable) {
        int y = -paramDrawable.getIntrinsicHeight();
        int x = -(paramDrawable.getIntrinsicWidth() / 2);
        int width = paramDrawable.getIntrinsicWidth() / 2;
        return new Rect(x, y, width, 0);
    }
}
