/*
 * Holds the seven Helmert parameters taking WGS84 cartesian coordinates to OSGB36: translations in
 * metres, rotations in arc-seconds and scale in parts per million.
 */
package com.Fenletia.coords;

final class OsgbDatumShift {
   public double translationX;
   public double translationY;
   public double translationZ;
   public double rotationX;
   public double rotationY;
   public double rotationZ;
   public double scalePpm;

   public OsgbDatumShift() {
      this.translationX = -446.448D;
      this.translationY = 125.157D;
      this.translationZ = -542.06D;
      this.rotationX = -0.1502D;
      this.rotationY = -0.247D;
      this.rotationZ = -0.8421D;
      this.scalePpm = 20.4894D;
   }
}
