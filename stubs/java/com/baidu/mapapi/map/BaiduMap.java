// Stand-in for Baidu's map SDK (not served by any registry): only the members this app calls;
// it draws no map.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the overlays and the status it is given, in order, so they can be listed and read. */
public class BaiduMap {
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus;
    /** Run after each change; set by the fragment showing this map. */
    Runnable onChange;

    public Overlay addOverlay(OverlayOptions options) {
        overlays.add(options);
        changed();
        return new Overlay();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mapStatus = update.status;
            changed();
        }
    }

    /** The overlays added so far, oldest first (read-only). */
    public List<OverlayOptions> getOverlays() { return Collections.unmodifiableList(overlays); }

    /** The last status set, or null if none was. */
    public MapStatus getMapStatus() { return mapStatus; }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
