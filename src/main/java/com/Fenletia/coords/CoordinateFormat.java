/*
 * Names the output styles CoordinateFormatter can produce for a position.
 */
package com.Fenletia.coords;

public enum CoordinateFormat {
   LAT_LON_OR_X_Y,
   DMS,
   OSGB_GRID_REF,
   MGRS,
   UTM
}
