/*
 * Keeps one draggable marker on the map and reports its position to a Handler as a "GeoPoint"
 * parcelable in each message's data. Pressing the marker removes it from the item list and shows a
 * separate ImageView that follows the finger. Each move sends the current point, and release hides
 * the image and adds a new item at the drop point. A single tap moves the marker to the tapped
 * spot and reports it too. setMessageHandler must be called before any tap or drag, since both
 * send through messageHandler.
 */
package com.Fenletia.Osm;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapView;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import com.Fenletia.Utils.DrawableBounds;

public final class DraggableMarkerOverlay extends ItemizedOverlay {
    Handler messageHandler;
    private List items = new ArrayList();
    private Drawable marker = null;
    /**
     * Holds the item being dragged between press and release. It is null when no drag is active,
     * and then move and up events go to the superclass.
     */
    private OverlayItem draggedItem = null;
    private ImageView markerView = null;
    private int markerOffsetX = 0;
    private int markerHeight = 0;
    /**
     * These hold the offset from the item's pixel to the finger at press time. It is subtracted so
     * the reported point keeps that grab distance.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    MapView mapView;


    public DraggableMarkerOverlay( MapView mapview, ResourceProxy context, ImageView imageview, Drawable drawable ) {
        super( drawable, context );
        this.marker = drawable;
        this.marker.setBounds( DrawableBounds.getCenteredBounds(this.marker) );
        this.mapView = mapview;
        this.markerView = imageview;
        this.markerOffsetX = this.markerView.getDrawable().getIntrinsicWidth() / 2;
        this.markerHeight = this.markerView.getDrawable().getIntrinsicHeight();
        GeoPoint geopoint = new GeoPoint( 53, -2 );
        OverlayItem overlayitem = new OverlayItem( "", "", geopoint );
        overlayitem.setMarkerHotspot( OverlayItem.HotspotPlace.BOTTOM_CENTER );
        this.items.add( overlayitem );
        this.populate();
    }


    // Moves the floating marker image so that it follows the finger while dragging.
    private void placeMarkerView( int x, int y ) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.markerView.getLayoutParams();
        // The margins put the image's bottom centre at the touch minus the drag offset. For
        // example, a touch at (200,300), a 40x60 image and a zero offset give margins (180,240).
        int left = x - this.markerOffsetX - this.dragOffsetX;
        int top = y - this.markerHeight - this.dragOffsetY;
        params.setMargins( left, top, 0, 0 );
        this.markerView.setLayoutParams( params );
    }


    public final void setMessageHandler( Handler handler ) {
        this.messageHandler = handler;
    }


    public final void setPosition( GeoPoint geopoint ) {
        OverlayItem overlayitem = new OverlayItem( "", "", geopoint );
        overlayitem.setMarkerHotspot( OverlayItem.HotspotPlace.BOTTOM_CENTER );
        // Replaces the first item in place, so the list must already hold one. That is not the
        // case between a press on the marker and its release.
        this.items.set( 0, overlayitem );
        this.populate();
    }


    @Override
    protected final OverlayItem createItem(int n) {
        return (OverlayItem)this.items.get( n );
    }


    @Override
    public final void draw( Canvas canvas, MapView mapview, boolean bl ) {
        super.draw( canvas, mapview, bl );
        this.marker.setBounds(DrawableBounds.getCenteredBounds( this.marker ) );
    }


    @Override
    public final boolean onSingleTapUp( MotionEvent motionevent, MapView mapview ) {
        // The marker goes to the tapped spot; the grab offset belongs to drags alone.
        GeoPoint geopoint = (GeoPoint)mapview.getProjection().fromPixels( (int)motionevent.getX(), (int)motionevent.getY() );
        // The tapped point is sent to the handler before the list is rebuilt. Unlike setPosition,
        // the new item keeps the default hotspot.
        Bundle bundle = new Bundle();
        bundle.putParcelable( "GeoPoint", geopoint );
        Message message = new Message();
        message.setData( bundle );
        this.messageHandler.sendMessage( message );
        OverlayItem overlayitem = new OverlayItem( "", "", geopoint );
        this.items.clear();
        this.items.add( overlayitem );
        this.populate();
        return super.onSingleTapUp( motionevent, mapview );
    }


    @Override
    public final boolean onSnapToItem(int n, int n2, Point point, IMapView imapview) {
        // Returning false turns off snapping to the marker for this overlay.
        return false;
    }


    @Override
    public final boolean onTouchEvent( MotionEvent motionevent, MapView mapview ) {
        int action = motionevent.getAction();
        int x = (int)motionevent.getX();
        int y = (int)motionevent.getY();
        MapView.Projection projection = mapview.getProjection();
        Point itemPixels = new Point( 0, 0 );
        Point touchPixels = new Point( 0, 0 );
        boolean handled = false;
        // On press, each item is hit-tested in turn. If none is under the finger, the event goes
        // to the superclass, so the map can still handle it.
        if ( action == MotionEvent.ACTION_DOWN ) {
            Iterator iterator = this.items.iterator();
            OverlayItem touched;
            do {
                if ( !iterator.hasNext() )
                    return super.onTouchEvent( motionevent, mapview );
                touched = (OverlayItem)iterator.next();
                projection.fromMapPixels( x, y, touchPixels );
                projection.toPixels( touched.getPoint(), itemPixels );
            } while ( !this.hitTest( touched, this.marker, touchPixels.x - itemPixels.x, touchPixels.y - itemPixels.y ) );
            Log.d( "MovableOverlay", "Touched:" + touched.mGeoPoint.toString() );
            this.draggedItem = touched;
            // The touched item leaves the overlay for the drag, so only the floating image shows
            // it until release.
            this.items.remove( this.draggedItem );
            this.populate();
            // With zero offsets, the first placement puts the image's bottom centre at the finger.
            // Later moves subtract the touch-to-item offset.
            this.dragOffsetX = 0;
            this.dragOffsetY = 0;
            this.placeMarkerView( x, y );
            this.markerView.setVisibility( View.VISIBLE );
            this.dragOffsetX = touchPixels.x - itemPixels.x;
            this.dragOffsetY = touchPixels.y - itemPixels.y;
            handled = true;
        } else if ( action == MotionEvent.ACTION_MOVE && this.draggedItem != null ) {
            Log.d( "MovableOverlay", "Dragging" );
            this.placeMarkerView( x, y );
            // The reported point is the finger minus the grab offset; e.g. a finger at (200,300)
            // with offset (5,-10) maps pixel (195,310).
            GeoPoint geopoint = (GeoPoint)projection.fromPixels( x - this.dragOffsetX, y - this.dragOffsetY );
            Bundle bundle = new Bundle();
            bundle.putParcelable( "GeoPoint", geopoint );
            Message message = new Message();
            message.setData( bundle );
            this.messageHandler.sendMessage( message );
            handled = true;
        } else if ( action == MotionEvent.ACTION_UP && this.draggedItem != null ) {
            Log.d( "MovableOverlay", "Released" );
            this.markerView.setVisibility( View.GONE );
            GeoPoint geopoint = (GeoPoint)projection.fromPixels( x - this.dragOffsetX, y - this.dragOffsetY );
            // The new item keeps the dragged item's title and snippet but not its hotspot setting.
            OverlayItem overlayitem = new OverlayItem( this.draggedItem.getTitle(), this.draggedItem.getSnippet(), geopoint );
            this.items.add( overlayitem );
            this.populate();
            this.draggedItem = null;
            handled = true;
        }
        // Any event this overlay did not consume, including every event while no drag is active,
        // goes to the superclass.
        return handled || super.onTouchEvent( motionevent, mapview );
    }


    @Override
    public final int size() {
        return this.items.size();
    }
}
