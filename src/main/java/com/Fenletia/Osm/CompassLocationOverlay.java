/*
 * Draws the device's position on an osmdroid map as an accuracy circle and, once a compass bearing
 * is known, as a rotated arrow bitmap. onLocationChanged notifies the LocationUpdateListener and
 * keeps the fix that draw reads. Orientation sensor events pass through RotationHelper to set the
 * bearing and request a redraw. Drawing and sensor handling both wait for the map window to have
 * focus. setListener should run before the first fix arrives, since onLocationChanged calls the
 * listener directly.
 */
package com.Fenletia.Osm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;
import android.util.Log;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;

import com.Fenletia.Utils.RotationHelper;

import uk.co.garbezo.rodis.R;

public final class CompassLocationOverlay
    extends MyLocationOverlay {
	private LocationUpdateListener listener;
    Context context;
    /**
     * A negative value means no bearing yet; draw shows the arrow only once a value of 0 or more
     * is set.
     */
    private float bearing = -1.0f;
    private RotationHelper compassFilter;
    private Location lastLocation;
    private MapView mapView;
    private MapController mapController;
    private Bitmap arrowBitmap;
    /**
     * The pivot is the bitmap centre, e.g. a 48x48 arrow gives 24,24, so the arrow turns about its
     * middle.
     */
    private int arrowPivotX;
    private int arrowPivotY;
	private Paint bitmapPaint;
	private Paint fillPaint;
	private Paint strokePaint;
	private final Point centerPoint = new Point();


    public CompassLocationOverlay( Context context, MapView view ) {
       super(context, view);
       
       this.context = context;
       mapView = view;
       mapController = view.getController();
       arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_icon);
       arrowPivotX = arrowBitmap.getWidth() / 2;
       arrowPivotY = arrowBitmap.getHeight() / 2;
       
       bitmapPaint = new Paint();
	   bitmapPaint.setAntiAlias(true);
	   bitmapPaint.setFilterBitmap(true);
	   
	   fillPaint = new Paint();
	   fillPaint.setAntiAlias(true);
	   fillPaint.setStrokeWidth(2.0f);
	   fillPaint.setFilterBitmap(true);
	   fillPaint.setColor(0x186666FF);
	   fillPaint.setStyle(Style.FILL);
	   
	   strokePaint = new Paint();
	   strokePaint.setAntiAlias(true);
	   strokePaint.setStrokeWidth(2.0f);
	   strokePaint.setFilterBitmap(true);
	   strokePaint.setColor(0xffff0000);
	   strokePaint.setStyle(Style.STROKE);
       
       compassFilter = new RotationHelper( this.context );
    }

    public final void setListener(LocationUpdateListener locationUpdateListener )
    {
        this.listener = locationUpdateListener;
    }

    @Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) 
	{      
		if (lastLocation != null && mapView.hasWindowFocus())
		{
		   MapView.Projection projection = mapView.getProjection();
		   GeoPoint locationPoint = new GeoPoint(lastLocation);
		   // Sets the E6 coordinates from the Location's degrees, e.g. latitude 51.5 becomes
		   // 51500000; the int cast truncates toward zero.
		   locationPoint.setCoordsE6((int) (lastLocation.getLatitude() * 1E6), (int) (lastLocation.getLongitude() * 1E6 ));
		   projection.toMapPixels(locationPoint, centerPoint);
		   // Metres are converted with the projection's equator scale, so the circle uses the
		   // equatorial pixel size for that distance.
		   float accuracyPixels = projection.metersToEquatorPixels(lastLocation.getAccuracy());
		   canvas.drawCircle(centerPoint.x, centerPoint.y, accuracyPixels, strokePaint);
		   canvas.drawCircle(centerPoint.x, centerPoint.y, accuracyPixels, fillPaint);
		}
		if (bearing >= 0.0f && lastLocation != null && mapView.hasWindowFocus()) {
			Point bitMapPoint = new Point();
			this.mapView.getProjection().toMapPixels(new GeoPoint(lastLocation), bitMapPoint);
			Matrix matrix = new Matrix();
			// The translation puts the bitmap's centre on the fix, and preRotate turns the bitmap
			// by bearing degrees about that centre before the translation applies.
			matrix.setTranslate(bitMapPoint.x - arrowPivotX, bitMapPoint.y - arrowPivotY);
			matrix.preRotate(bearing, arrowPivotX, arrowPivotY);
			canvas.drawBitmap(arrowBitmap, matrix, bitmapPaint);
		}
	}

    @Override
	public final void onLocationChanged(Location location)
	{
       // The listener is told before lastLocation is replaced, so anything it runs synchronously
       // still sees the previous fix.
       super.onLocationChanged(location);
       listener.onLocationUpdated();
	   lastLocation = location;
	}

    @Override
	public final void onSensorChanged(SensorEvent sensorEvent) {
		Log.d("mapView.hasWindowFocus()", "mapView.hasWindowFocus(): "
				+ mapView.hasWindowFocus());
		// Events are skipped while focus is lost; the sensor keeps listening, so the arrow turns
		// again once focus comes back. disableCompass stops it.
		if (!mapView.hasWindowFocus()) {
			return;
		}
		
        // Only orientation events are used; values[0] is the azimuth in degrees, which
        // RotationHelper turns into the arrow's rotation.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            if ( this.isCompassEnabled() && this.isEnabled() && sensorEvent.values != null ) {
                bearing = this.compassFilter.getAdjustedRotation( sensorEvent.values[0] );
				if (mapView.hasWindowFocus())
					mapView.postInvalidate();
			}
		}
	}
}
