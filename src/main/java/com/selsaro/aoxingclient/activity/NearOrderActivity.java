/*
 * Shows new orders for the signed-in user whose first delivery address lies within 6000 metres of
 * a saved position, on a map and in a list. onCreate binds the views. loadData then centres the
 * map fragment on coordinates read from preferences and draws the position marker and radius
 * circle; only after that does it check the stored login record before sending a GET for up to 100
 * orders. handleOrdersResponse turns each usable order into a NearOrderBean carrying its distance
 * from calculateDistance. It keeps those inside the radius in the orders field, sorts them, places
 * lettered markers and fills the RecyclerView, with rows spaced by the inner
 * SpacingItemDecoration.
 */
package com.selsaro.aoxingclient.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.NearOrderAdapter;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.NearOrderBean;
import com.selsaro.aoxingclient.bean.NewOrderreturnBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

public class NearOrderActivity extends FragmentActivity {
    private ImageView backButton;
    private double latitude, longitude;
    private LatLng location;
    private BaiduMap baiduMap;
    /**
     * Radius in metres, used both for the circle drawn in loadData and for the cutoff in
     * handleOrdersResponse.
     */
    int radius = 6000;//添加区域半径
    private RecyclerView recyclerView;
    private String userId;
    /**
     * Replaced by a fresh list on each successful response; the same list object is then handed to
     * the adapter.
     */
    private List<NearOrderBean> orders;

    /**
     * Turns on the translucent status flag on API 19 and above, then applies the status_color tint
     * through SystemBarTintManager on any version.
     */
    public static void setStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(activity, true);
        }
        com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_color);
    }

    /**
     * Adds the flag with OR or removes it with AND-NOT, then writes the attributes back to the
     * window so the change is applied.
     */
    @TargetApi(19)
    private static void setTranslucentFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Needs location and baiduMap from loadData. Any result other than "success" shows the
     * no-new-orders toast and leaves the map and list untouched.
     */
    private void handleOrdersResponse(String response) {
        Log.e("2222222222", "2222222222222222");
        NewOrderreturnBean bean = new Gson().fromJson(response, NewOrderreturnBean.class);
        Log.e("333333333", "33333333333333");
        if ("success".equals(bean.getResult())) {
            Log.e("44444444", "444444444444");
            List<NewOrderreturnBean.OlistEntity> orderList = bean.getOlist();
            Log.e("55555555555", "55555555");
            orders = new ArrayList<>();
            for (int i = 0; i < orderList.size(); i++) {
                // An order is used only if it has at least one address whose latitude and
                // longitude are both non-null; later addresses are ignored. Empty-string
                // coordinates pass this test and would make parseDouble throw.
                if (!orderList.get(i).getAddress().isEmpty() && orderList.get(i).getAddress().get(0).getLatitude() != null && orderList.get(i).getAddress().get(0).getLongitude() != null) {
                    LatLng pointPicker = new LatLng(Double.parseDouble(orderList.get(i).getAddress().get(0).getLatitude()), Double.parseDouble(orderList.get(i).getAddress().get(0).getLongitude()));
                    double distance = calculateDistance(location, pointPicker);
                    // The user number is made text by concatenating it with an empty string. The
                    // bean receives longitude then latitude, the reverse of the LatLng above,
                    // followed by the distance just computed.
                    NearOrderBean order = new NearOrderBean(orderList.get(i).getOrder().getReqarrive_date(), orderList.get(i).getUser().getUsername(), "" + orderList.get(i).getUser().getNumber(), Double.parseDouble(orderList.get(i).getAddress().get(0).getLongitude()), Double.parseDouble(orderList.get(i).getAddress().get(0).getLatitude()), orderList.get(i).getUser().getPhone(), orderList.get(i).getAddress().get(0).getAddress(), distance);
                    // The comparison is strict, so an order exactly at the radius is dropped.
                    if (order.getDistance() < radius) {
                        orders.add(order);
                    }
                }
            }
            Log.e("44444444444", "444444444444");
            // Sorting happens before the empty check and before labelling, so the letters follow
            // the sorted order.
            Collections.sort(orders);
            if (orders.size() == 0) {
                Toast.makeText(NearOrderActivity.this, "没有附近订单", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < orders.size(); i++) {
                    //描述图层的各种参数，如图片name，图片的经纬度。
                    BitmapDescriptor bd;
                    // Positions 0 to 9 get icons A to J and the matching letter appended to the
                    // username; for example, the second order becomes "Name(B)". Since up to 100
                    // orders are fetched, the eleventh and later reuse icon_markj and keep their
                    // names unchanged.
                    switch (i) {
                        case 0:
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
                            String name_a = orders.get(0).getUsername();
                            orders.get(0).setUsername(name_a + "(A)");
                            break;
                        case 1:
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);
                            String name_b = orders.get(1).getUsername();
                            orders.get(1).setUsername(name_b + "(B)");
                            break;
                        case 2:
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markc);
                            String name_c = orders.get(2).getUsername();
                            orders.get(2).setUsername(name_c + "(C)");
                            break;
                        case 3:
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markd);
                            String name_d = orders.get(3).getUsername();
                            orders.get(3).setUsername(name_d + "(D)");
                            break;
                        case 4:
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_marke);
                            String name_e = orders.get(4).getUsername();
                            orders.get(4).setUsername(name_e + "(E)");
                            break;
                        case 5:
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markf);
                            String name_f = orders.get(5).getUsername();
                            orders.get(5).setUsername(name_f + "(F)");
                            break;
                        case 6:
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markg);
                            String name_g = orders.get(6).getUsername();
                            orders.get(6).setUsername(name_g + "(G)");
                            break;
                        case 7:
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markh);
                            String name_h = orders.get(7).getUsername();
                            orders.get(7).setUsername(name_h + "(H)");
                            break;
                        case 8:
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_marki);
                            String name_i = orders.get(8).getUsername();
                            orders.get(8).setUsername(name_i + "(I)");
                            break;
                        case 9:
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markj);
                            String name_j = orders.get(9).getUsername();
                            orders.get(9).setUsername(name_j + "(J)");
                            break;
                        default:
                            bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markj);
                            break;
                    }
                    //经纬度坐标
                    LatLng point = new LatLng(orders.get(i).getLatitude(), orders.get(i).getLongitude());
                    MarkerOptions option = new MarkerOptions().position(point).icon(bd);
                    //添加覆盖物到地图
                    baiduMap.addOverlay(option);
                }
                // Adds a gap of 10 above every row after the first.
                recyclerView.addItemDecoration(new SpacingItemDecoration(10));
                recyclerView.setAdapter(new NearOrderAdapter(NearOrderActivity.this, orders));
                recyclerView.setLayoutManager(new LinearLayoutManager(NearOrderActivity.this, LinearLayoutManager.VERTICAL, false));
            }
        } else {
            Toast.makeText(NearOrderActivity.this, "没有新订单", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The map is centred and its overlays drawn before the login check, so they appear even when
     * no login record is stored.
     */
    private void loadData() {
        //获取当前地理位置
        latitude = Double.parseDouble(PrefsUtil.getString(NearOrderActivity.this, "latitude"));
        longitude = Double.parseDouble(PrefsUtil.getString(NearOrderActivity.this, "longitude"));
        location = new LatLng(latitude, longitude);
        SupportMapFragment sf = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        baiduMap = sf.getBaiduMap();
        LatLng ll = new LatLng(latitude, longitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(13).build());
        baiduMap.setMapStatus(u);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
        // 当前位置覆盖物
        MarkerOptions occ = new MarkerOptions().position(ll).icon(bitmap);
        baiduMap.addOverlay(occ);
        //画圆的覆盖物
        CircleOptions ooCircle = new CircleOptions();
        ooCircle.fillColor(0x33ff0000).center(ll)
                .stroke(new Stroke(5, 0xffff00ff)).radius(radius);
        baiduMap.addOverlay(ooCircle);
        String json_loginreturn = PrefsUtil.getString(NearOrderActivity.this, "login_state");
        if ("".equals(json_loginreturn) || json_loginreturn == null) {//未保存登录信息时直接返回
            return;
        } else {
            LoginBackBean data = new Gson().fromJson(json_loginreturn, LoginBackBean.class);
            List<LoginBackBean.ListEntity> list = data.getList();
            // The id comes from the first entry of the login record's list, so that list must hold
            // at least one entry.
            userId = list.get(0).getUSER_ID();
            // GET for the first page of up to 100 new orders, filtered by the user id in vdef11.
            String url = "http://server.example:8080/acs/apporder/listNew?vdef11="+userId+"&pageSize=100&curPage=1";
            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        @Override
                        public void inProgress(float progress) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // Passes the raw body to handleOrdersResponse for parsing, filtering
                            // and drawing.
                            handleOrdersResponse(response);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onError(Request call, Exception e) {
                            // Shows the exception's own text as the toast message.
                            Toast.makeText(NearOrderActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.nearorder_iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.nearorder_rv);
    }

    /**
     * Same spherical law of cosines as calculateDistance in NearCustomActivity: convert to
     * radians, take the cosine of the central angle, multiply acos by 6371 km and by 1000 for
     * metres. For example, two points at 30° latitude that are 0.1° of longitude apart are about
     * 0.0866° of arc apart, ≈ 0.0015115 rad, ≈ 9630 m, which is outside the 6000 m radius.
     */
    public double calculateDistance(LatLng location0, LatLng location1) {
        double fLatitude = location0.latitude;
        double fLongitude = location0.longitude;
        double lLatitude = location1.latitude;
        double lLongitude = location1.longitude;
        double s;
        // This local R shadows the resource class R for the rest of the method.
        final int R = 6371;
        double b, r;
        r = (Math.PI / 180);
        fLatitude *= r;
        fLongitude *= r;
        lLatitude *= r;
        lLongitude *= r;
        s = (Math.sin(fLatitude) * Math.sin(lLatitude) + Math.cos(fLatitude) * Math.cos(lLatitude) * Math.cos(lLongitude - fLongitude));
        b = Math.acos(s) * R;
        b *= 1000;
        return b;
    }

    /**
     * setContentView must come before loadData, which looks up the map fragment. initViews must
     * also come before it, so recyclerView is set when the response is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setStatusBarColor(this);
        setContentView(R.layout.activity_near_order);
        initViews();
        loadData();
        setupBackButton();
    }

    /**
     * Broadcasts an Intent with action "server" every time the activity stops.
     */
    @Override
    protected void onStop() {
        sendBroadcast(new Intent("server"));
        super.onStop();
    }

    /**
     * Gives each row except the first a top offset of topSpacing pixels, so rows are separated
     * without adding space above the list.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int topSpacing;

        public SpacingItemDecoration(int topSpacing) {
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //除第一个item外，其余item顶部留出间距
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = topSpacing;
            }
        }
    }
}
