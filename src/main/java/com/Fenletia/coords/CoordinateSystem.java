package com.Fenletia.coords;

/**
 * One entry of the epsg asset: its position in the file, its name and its proj4 definition.
 */
public final class CoordinateSystem {
   public int index;
   public String name;
   public String code;

   public CoordinateSystem(int index, String name, String code) {
      this.index = index;
      this.name = name;
      this.code = code;
   }
}
