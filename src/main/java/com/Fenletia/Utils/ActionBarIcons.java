package com.Fenletia.Utils;

import android.graphics.drawable.Drawable;

import com.actionbarsherlock.app.SherlockActivity;

public final class ActionBarIcons {

    /**
     * Set the action bar icon.
     *
     * @param activity Activity
     * @param drawable to set as the icon
     */
    public static void setActionBarIcon(final SherlockActivity activity, final Drawable drawable) {
      activity.getSupportActionBar().setIcon(drawable);
    }
}
