/*
 * Map view that adds nothing to MapView, passing the context and attributes through so it can be
 * declared in a layout XML.
 */
package com.Fenletia.Osm;

import android.content.Context;
import android.util.AttributeSet;

import org.osmdroid.views.MapView;

public class OsmView extends MapView {

    public OsmView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
