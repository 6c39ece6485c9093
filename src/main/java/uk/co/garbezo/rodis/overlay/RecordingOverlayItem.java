/*
 * An osmdroid extended overlay item that keeps a sighting record along with its title, description
 * and point. The record is set once in the constructor and returned by getRecord.
 */
package uk.co.garbezo.rodis.overlay;

import android.content.Context;

import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.util.GeoPoint;

import uk.co.garbezo.rodis.SightingRecord;

public final class RecordingOverlayItem extends ExtendedOverlayItem
{
    private SightingRecord record;

    public RecordingOverlayItem(Context mContext, String title, SightingRecord record, String desc, GeoPoint point) 
    {
        super(title, desc, point, mContext);
        this.record = record;
    }

    public final SightingRecord getRecord() 
    {
    	return this.record;
    }
}
