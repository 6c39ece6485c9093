/*
 * Checks OsgbGridReference conversion from WGS84 latitude and longitude to lettered grid
 * references, and its static formatter's zero padding and off-grid refusal.
 */
package com.Fenletia.coords;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OsgbGridReferenceTest {
   @Test
   public void wgs84PointsGiveTheirGridReferences() {
      OsgbGridReference bigBen = new OsgbGridReference();
      bigBen.fromLatLon(51.5007D, -0.1246D);
      assertEquals("TQ30267964", bigBen.gridReference);

      OsgbGridReference benNevis = new OsgbGridReference();
      benNevis.fromLatLon(56.796891D, -5.003675D);
      assertEquals("NN16667128", benNevis.gridReference);

      // on the OSGB36 prime meridian the longitude is a tiny number, written 1.2E-4 by Java
      OsgbGridReference greenwich = new OsgbGridReference();
      greenwich.fromLatLon(51.4778D, -0.0015D);
      // With a tolerance of 0.0001, any converted longitude from 0 to 0.0002 passes.
      assertEquals(0.0001D, greenwich.longitude, 0.0001D);
      assertEquals("TQ38887732", greenwich.gridReference);
   }

   @Test
   public void gridReferenceKeepsLeadingZerosAndRefusesPointsOffTheGrid() {
      // With 4 digits each axis gets 2 in kilometres: easting 5000 m gives 05, and northing 500 m
      // truncates to 00, both kept with their leading zero.
      assertEquals("SV0500", OsgbGridReference.toGridReference(5000, 500, 4));
      // An easting of 800000 m lies beyond the lettered squares, so an empty string comes back.
      assertEquals("", OsgbGridReference.toGridReference(800000, 100000, 8));
   }
}
