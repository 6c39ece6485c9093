/*
 * Holds the Airy ellipsoid's semi-axes in metres, read by the OSGB36 conversion, and its
 * flattening.
 */
package com.Fenletia.coords;

final class AiryEllipsoid {
   public double semiMajorAxis;
   public double semiMinorAxis;
   public double flattening;

   public AiryEllipsoid() {
      this.semiMajorAxis = 6377563.396D;
      this.semiMinorAxis = 6356256.91D;
      this.flattening = 0.0033408506414970775D;
   }
}
