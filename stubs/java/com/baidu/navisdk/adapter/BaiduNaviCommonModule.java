// Stand-in for Baidu's navigation SDK (not served by any registry): only the members this app
// calls; it plans no route and guides nothing.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

/** The route guidance module; its view is the same guide view as BNRouteGuideManager's. */
public class BaiduNaviCommonModule {
    private final Activity activity;
    private final BNRouteGuideManager.OnNavigationListener listener;
    private GuideView view;

    BaiduNaviCommonModule(Activity activity, BNRouteGuideManager.OnNavigationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onCreate() {
        if (view == null) {
            view = new GuideView(activity, listener);
        }
    }

    /** The guide view, created by onCreate() (or here if onCreate() was not called). */
    public View getView() {
        onCreate();
        return view;
    }

    /** Ends guidance. */
    public void onBackPressed(boolean fromUser) {
        getView();
        view.endGuide();
    }

    /** Key events (type 1) are never consumed: puts "module.ret" = false into the bundle. */
    public void setModuleParams(int type, Bundle params) {
        if (type == 1 && params != null) {
            params.putBoolean("module.ret", false);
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
