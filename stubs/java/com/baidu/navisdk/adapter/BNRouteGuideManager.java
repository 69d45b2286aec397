// Stand-in for Baidu's navigation SDK (not served by any registry): only the members this app
// calls; it plans no route and guides nothing.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

/** Route guidance: its view names the route's ends and ends guidance on request. */
public class BNRouteGuideManager {
    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

    private GuideView view;

    public interface OnNavigationListener {
        void onNaviGuideEnd();
        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    private BNRouteGuideManager() { }
    public static BNRouteGuideManager getInstance() { return INSTANCE; }

    public View onCreate(Activity activity, OnNavigationListener listener) {
        view = new GuideView(activity, listener);
        return view;
    }

    public void showCustomizedLayer(boolean show) { }

    /** Replaces the route's end node and updates the guide view on screen. */
    public void resetEndNodeInNavi(BNRoutePlanNode node) {
        BaiduNaviManager.getInstance().setEndNode(node);
        if (GuideView.shown != null) {
            GuideView.shown.showNodes();
        }
    }

    /** Ends guidance. */
    public void onBackPressed(boolean fromUser) {
        if (view != null) {
            view.endGuide();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) { }
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }

    public void onDestroy() {
        if (view != null) {
            view.dispose();
            view = null;
        }
    }
}
