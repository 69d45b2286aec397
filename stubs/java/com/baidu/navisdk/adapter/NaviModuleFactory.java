// Stand-in for Baidu's navigation SDK (not served by any registry): only the members this app
// calls; it plans no route and guides nothing.
package com.baidu.navisdk.adapter;

import android.app.Activity;

public class NaviModuleFactory {
    private static final NaviModuleManager MANAGER = new NaviModuleManager();

    public static NaviModuleManager getNaviModuleManager() { return MANAGER; }

    public static class NaviModuleManager {
        NaviModuleManager() { }

        /** Any module type and style gives the route guidance module. */
        public BaiduNaviCommonModule getNaviCommonModule(int moduleType, Activity activity, int style,
                BNRouteGuideManager.OnNavigationListener listener) {
            return new BaiduNaviCommonModule(activity, listener);
        }
    }
}
