// Stand-in for org.proj4.PJ, the Java binding of the native PROJ.4 library, which does not load on
// the JVM: a projection made from a proj4 definition. The work is handed on to proj4j.
package org.proj4;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class PJ {
   private final CoordinateReferenceSystem crs;

   public PJ(String definition) {
      crs = new CRSFactory().createFromParameters(null, definition);
   }

   /**
    * Transforms numPts points of dimension values each, in place, from this system into target; x
    * (longitude) comes first, in degrees for geographic systems and metres for projected ones.
    */
   public void transform(PJ target, int dimension, double[] coordinates, int offset, int numPts) {
      CoordinateTransform transform = new CoordinateTransformFactory().createTransform(crs, target.crs);
      ProjCoordinate result = new ProjCoordinate();
      for (int i = offset; i < offset + numPts * dimension; i += dimension) {
         transform.transform(new ProjCoordinate(coordinates[i], coordinates[i + 1]), result);
         coordinates[i] = result.x;
         coordinates[i + 1] = result.y;
      }
   }
}
