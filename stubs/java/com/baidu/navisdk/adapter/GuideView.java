// Stand-in for Baidu's navigation SDK (not served by any registry): only the members this app
// calls; it plans no route and guides nothing.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The guidance screen: "起点：name" and "终点：name" of the last launched route, and a
 * "结束导航" button that ends guidance through the listener's onNaviGuideEnd().
 */
final class GuideView extends LinearLayout {
    /** The guide view on screen, if any; refreshed when the end node is reset. */
    static GuideView shown;

    private final TextView startText;
    private final TextView endText;
    private final BNRouteGuideManager.OnNavigationListener listener;

    GuideView(Activity activity, BNRouteGuideManager.OnNavigationListener listener) {
        super(activity);
        this.listener = listener;
        setOrientation(VERTICAL);
        startText = new TextView(activity);
        endText = new TextView(activity);
        Button endButton = new Button(activity);
        endButton.setText("结束导航");
        endButton.setOnClickListener(v -> endGuide());
        addView(startText);
        addView(endText);
        addView(endButton);
        showNodes();
        shown = this;
    }

    void showNodes() {
        BaiduNaviManager manager = BaiduNaviManager.getInstance();
        startText.setText("起点：" + nameOf(manager.getStartNode()));
        endText.setText("终点：" + nameOf(manager.getEndNode()));
    }

    void endGuide() {
        if (listener != null) {
            listener.onNaviGuideEnd();
        }
    }

    void dispose() {
        if (shown == this) {
            shown = null;
        }
    }

    private static String nameOf(BNRoutePlanNode node) {
        return node == null || node.getName() == null ? "" : node.getName();
    }
}
