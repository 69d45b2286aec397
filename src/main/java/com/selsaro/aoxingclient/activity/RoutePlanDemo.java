/*
 * Plans a route from the saved current location to a destination passed in the Intent, then opens
 * turn-by-turn guidance. onCreate first builds the start and end nodes and shows a failure message
 * if that does not succeed. Otherwise it plans right away when the Baidu navigation engine is
 * already initialised, or initialises it first and plans from the success callback. When planning
 * succeeds, the start node is handed to BNDemoGuideActivity and this screen closes.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;

import java.util.ArrayList;
import java.util.List;

//路线规划:从当前位置到目的地,规划成功后进入导航
public class RoutePlanDemo extends Activity {

    private TextView stateView;
    private BNRoutePlanNode startNode;
    private BNRoutePlanNode endNode;

    /**
     * Returns false instead of throwing when a coordinate is missing or not a number.
     * Double.parseDouble throws NullPointerException for null and NumberFormatException for text
     * such as "", and both are RuntimeExceptions caught below.
     */
    private boolean buildNodes() {
        try {
            double startLatitude = Double.parseDouble(PrefsUtil.getString(this, "latitude"));
            double startLongitude = Double.parseDouble(PrefsUtil.getString(this, "longitude"));
            double endLatitude = Double.parseDouble(getIntent().getStringExtra("endlatitude"));
            // The destination is read from the extras "endlatitude" and "endlongtitude", and the
            // sender must use exactly these keys.
            double endLongitude = Double.parseDouble(getIntent().getStringExtra("endlongtitude"));
            // BNRoutePlanNode takes longitude before latitude, the reverse of the order the values
            // are read. BD09LL marks them as Baidu-system latitude and longitude degrees.
            startNode = new BNRoutePlanNode(startLongitude, startLatitude,
                    PrefsUtil.getString(this, "addressofnow"), null, BNRoutePlanNode.CoordinateType.BD09LL);
            endNode = new BNRoutePlanNode(endLongitude, endLatitude,
                    getIntent().getStringExtra("myAddress"), null, BNRoutePlanNode.CoordinateType.BD09LL);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void initNavi() {
        // The external storage root is passed as the SDK's working directory. Initialisation
        // reports back through the listener, so planning starts only from initSuccess.
        BaiduNaviManager.getInstance().init(this, Environment.getExternalStorageDirectory().toString(), "BNSDKSimpleDemo",
                new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                    }

                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initSuccess() {
                        launchRoutePlan();
                    }

                    @Override
                    public void initFailed() {
                        routePlanFailed();
                    }
                }, null, null, null);
    }

    private void launchRoutePlan() {
        // The node list gives the route order, so the start node must come before the end node.
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        nodes.add(startNode);
        nodes.add(endNode);
        BaiduNaviManager.getInstance().launchNavigator(this, nodes, 1, true, new BaiduNaviManager.RoutePlanListener() {
            @Override
            public void onJumpToNavigator() {
                Intent intent = new Intent(RoutePlanDemo.this, BNDemoGuideActivity.class);
                Bundle bundle = new Bundle();
                // Only the start node is passed to the guidance screen, under the key defined by
                // BNDemoMainActivity.
                bundle.putSerializable(BNDemoMainActivity.ROUTE_PLAN_NODE, startNode);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

            @Override
            public void onRoutePlanFailed() {
                routePlanFailed();
            }
        });
    }

    /**
     * One handler covers bad coordinates, failed initialisation and failed planning, so the user
     * sees the same message for each.
     */
    private void routePlanFailed() {
        stateView.setText("算路失败");
        Toast.makeText(this, "算路失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_route_plan);
        ActivityHelper.setupStatusBar(this);
        stateView = (TextView) findViewById(R.id.routeplan_tv_state);
        ((TextView) findViewById(R.id.routeplan_tv_address)).setText(getIntent().getStringExtra("myAddress"));
        findViewById(R.id.routeplan_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Nodes are built before any SDK call, so bad coordinates never trigger initialisation or
        // planning.
        if (!buildNodes()) {
            routePlanFailed();
        } else if (BaiduNaviManager.isNaviInited()) {
            launchRoutePlan();
        } else {
            initNavi();
        }
    }
}
