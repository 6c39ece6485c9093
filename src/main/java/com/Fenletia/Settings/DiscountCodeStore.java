/*
 * Reads and writes one discount_code string in the app's default shared preferences.
 */
package com.Fenletia.Settings;

import android.content.Context;
import android.preference.PreferenceManager;

public final class DiscountCodeStore {
  android.content.SharedPreferences prefs;

  public DiscountCodeStore(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public final String getDiscountCode() {
      // Null when no code has ever been saved.
      return prefs.getString("discount_code", null);
  }

  public final void setDiscountCode(String value) {
      // commit writes synchronously before returning, so a following get sees the new value.
      android.content.SharedPreferences.Editor editor = prefs.edit();
      editor.putString("discount_code", value);
      editor.commit();
  }
}
