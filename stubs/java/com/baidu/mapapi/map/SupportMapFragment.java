// Stand-in for Baidu's map SDK (not served by any registry): only the members this app calls;
// it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Shows its map as a plain vertical list of text lines: the map status (centre and zoom), then
 * one line per marker and per circle, in the order they were added. The list is refreshed
 * whenever the map changes.
 */
public class SupportMapFragment extends Fragment {
    private final BaiduMap baiduMap = new BaiduMap();
    private LinearLayout lines;

    public SupportMapFragment() {
        baiduMap.onChange = this::refresh;
    }

    public BaiduMap getBaiduMap() { return baiduMap; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scrollView = new ScrollView(context);
        lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(lines);
        refresh();
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lines = null;
    }

    private void refresh() {
        if (lines == null) {
            return;
        }
        lines.removeAllViews();
        MapStatus status = baiduMap.getMapStatus();
        if (status != null) {
            addLine("中心：" + format(status.target) + "  缩放：" + status.zoom);
        }
        for (OverlayOptions overlay : baiduMap.getOverlays()) {
            if (overlay instanceof MarkerOptions) {
                addLine("标记：" + format(((MarkerOptions) overlay).getPosition()));
            } else if (overlay instanceof CircleOptions) {
                CircleOptions circle = (CircleOptions) overlay;
                addLine("圆：" + format(circle.getCenter()) + "  半径：" + circle.getRadius() + "米");
            }
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(lines.getContext());
        line.setText(text);
        lines.addView(line);
    }

    private static String format(LatLng point) {
        return point == null ? "-" : String.format(Locale.US, "%.6f, %.6f", point.latitude, point.longitude);
    }
}
