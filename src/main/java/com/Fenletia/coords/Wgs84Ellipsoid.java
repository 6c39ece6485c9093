/*
 * Holds the WGS84 ellipsoid's semi-axes in metres, read by the OSGB conversion, and its
 * flattening.
 */
package com.Fenletia.coords;

final class Wgs84Ellipsoid {
   public double semiMajorAxis;
   public double semiMinorAxis;
   public double flattening;

   public Wgs84Ellipsoid() {
      this.semiMajorAxis = 6378137.0D;
      this.semiMinorAxis = 6356752.3142D;
      this.flattening = 0.0033528106647474805D;
   }
}
