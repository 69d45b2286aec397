// Stand-in for Baidu's navigation SDK (not served by any registry): only the members this app
// calls; it plans no route and guides nothing.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

/**
 * init() succeeds at once; launchNavigator() "plans" a route by remembering its start and end
 * nodes, which the guide view shows and a test can read.
 */
public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean inited;

    private BNRoutePlanNode startNode;
    private BNRoutePlanNode endNode;

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);
        void initStart();
        void initSuccess();
        void initFailed();
    }

    public interface TTSPlayStateListener {
        void playEnd();
        void playStart();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();
        void onRoutePlanFailed();
    }

    private BaiduNaviManager() { }
    public static BaiduNaviManager getInstance() { return INSTANCE; }
    public static boolean isNaviInited() { return inited; }

    /** Calls onAuthResult(0, ...), initStart() and initSuccess() in turn, on the calling thread. */
    public void init(Activity activity, String sdcardRoot, String appFolderName, NaviInitListener listener,
            BNOuterTTSPlayerCallback ttsCallback, Handler ttsHandler, TTSPlayStateListener ttsListener) {
        if (listener != null) {
            listener.onAuthResult(0, "key校验成功");
            listener.initStart();
        }
        inited = true;
        if (listener != null) {
            listener.initSuccess();
        }
    }

    /**
     * Once inited and given at least two nodes with coordinates, remembers the first and last as
     * the route and calls onJumpToNavigator() at once; otherwise calls onRoutePlanFailed().
     */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
            boolean isGPSNav, RoutePlanListener listener) {
        boolean ok = inited && nodes != null && nodes.size() >= 2
                && hasPosition(nodes.get(0)) && hasPosition(nodes.get(nodes.size() - 1));
        if (ok) {
            startNode = nodes.get(0);
            endNode = nodes.get(nodes.size() - 1);
        }
        if (listener != null) {
            if (ok) {
                listener.onJumpToNavigator();
            } else {
                listener.onRoutePlanFailed();
            }
        }
        return ok;
    }

    /** Start of the last launched route, or null. */
    public BNRoutePlanNode getStartNode() { return startNode; }

    /** End of the last launched route (or as reset during guidance), or null. */
    public BNRoutePlanNode getEndNode() { return endNode; }

    void setEndNode(BNRoutePlanNode node) {
        endNode = node;
    }

    private static boolean hasPosition(BNRoutePlanNode node) {
        return node != null && !Double.isNaN(node.getLatitude()) && !Double.isNaN(node.getLongitude());
    }
}
