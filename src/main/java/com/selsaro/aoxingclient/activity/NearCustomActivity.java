/*
 * Shows the signed-in user's customers that lie within 6000 metres of a saved position, both on a
 * map and in a list. onCreate binds the views. loadData then reads the stored login record and
 * coordinates, centres the map fragment on that point with a marker and a circle of the same
 * radius, and posts a request for the customer list. The response goes to handleCustomResponse,
 * which parses it and passes the list to showNearbyCustomers. That method measures each customer's
 * distance with calculateDistance, keeps the close ones, sorts them, drops lettered markers on the
 * map and fills the RecyclerView, so location, baiduMap and recyclerView must already be set when
 * the response arrives.
 */
package com.selsaro.aoxingclient.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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
import com.selsaro.aoxingclient.adapter.NearCustomAdapter;
import com.selsaro.aoxingclient.bean.CustomListwithDistance;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.SelectCustomReturnBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

public class NearCustomActivity extends FragmentActivity {
    private ImageView backButton;
    private double latitude, longitude;
    private LatLng location;
    private BaiduMap baiduMap = null;
    /**
     * Radius in metres, shared by the circle overlay drawn in loadData and the distance cutoff in
     * showNearbyCustomers, so the drawn area and the filtered area match.
     */
    int radius = 6000;//添加区域半径
    private String userId;
    private RecyclerView recyclerView;

    /**
     * On API 19 and above it first makes the status bar translucent; then, on every version, it
     * tints the bar with the status_color resource through SystemBarTintManager.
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
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window. The edited attributes only take effect
     * once they are passed back through setAttributes.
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
    private BDLocationListener locationListener = new BDLocationListener() {
        public void onReceiveLocation(BDLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            Log.e("11111111111222222", location.getAddrStr());
            loadData();
        }

    };

    /**
     * Parses the JSON body with Gson. Only a result equal to "success" leads on to the list; any
     * other value, including a missing one (the constant is compared first), shows the
     * no-customers toast.
     */
    private void handleCustomResponse(String response) {
        //用于处理附近客户的回调
        SelectCustomReturnBean beans = new Gson().fromJson(response, SelectCustomReturnBean.class);
        if ("success".equals(beans.getResult())) {
            List<SelectCustomReturnBean.CListEntity> clist = beans.getCList();
            showNearbyCustomers(clist);
        } else {
            Toast.makeText(NearCustomActivity.this, "没有客户", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the nearby list, then labels and draws it. It relies on location and baiduMap from
     * loadData and on recyclerView from initViews.
     */
    private void showNearbyCustomers(List<SelectCustomReturnBean.CListEntity> clist) {
        //在列表前10个客户中筛选出附近的客户并显示
        List<CustomListwithDistance> customers = new ArrayList<>();
        for (int i = 0; i < clist.size(); i++) {
            // Only entries at indices 0 to 9 are considered. Since & binds tighter than &&, the
            // four null and empty checks are evaluated together, and an entry with either
            // coordinate null or empty is skipped.
            if (i <= 9 && clist.get(i).getDef5() != null & clist.get(i).getDef6() != null & !"".equals(clist.get(i).getDef5()) & !"".equals(clist.get(i).getDef6())) {
                // def5 is read as longitude and def6 as latitude, while LatLng takes latitude
                // first. A non-numeric string makes parseDouble throw NumberFormatException.
                double longitude_custom = Double.parseDouble(clist.get(i).getDef5());
                double latitude_custom = Double.parseDouble(clist.get(i).getDef6());
                LatLng customLocation = new LatLng(latitude_custom, longitude_custom);
                double distance = calculateDistance(location, customLocation);
                // The comparison is strictly less than, so a customer exactly 6000 m away is left
                // out.
                if (distance < radius) {
                    customers.add(new CustomListwithDistance(clist.get(i).getCustname(), clist.get(i).getMobilephone(), clist.get(i).getDisaddress(), longitude_custom, latitude_custom, distance));
                }
            }
        }
        //将客户按照距离从小到大排序
        Log.e("aaaaaaaaaaaaaaa: ", "" + customers.size());
        // With nothing in range, no markers or adapter are set, and the map keeps only the
        // overlays drawn in loadData.
        if (customers.size() == 0) {
            Toast.makeText(NearCustomActivity.this, "附近没有客户", Toast.LENGTH_SHORT).show();
        } else {
            // Sorting happens before labelling, so the first element after sorting gets A, the
            // next B, and so on.
            Collections.sort(customers);
            //按距离从小到大将客户标注在地图上，marker
            for (int i = 0; i < customers.size(); i++) {
                //描述图层的各种参数，如图片name，图片的经纬度。
                BitmapDescriptor bd;
                // The index picks the marker icon and appends the same letter to the name; for
                // example, the third item becomes "Name(C)" with icon_markc. The same objects go
                // to the adapter, so the list shows the suffixed names too. Indices above 9 would
                // reuse icon_markj with no suffix, though the filter above keeps at most ten.
                switch (i) {
                    case 0:
                        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
                        String name_a = customers.get(0).getName();
                        customers.get(0).setName(name_a + "(A)");
                        break;
                    case 1:
                        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);
                        String name_b = customers.get(1).getName();
                        customers.get(1).setName(name_b + "(B)");
                        break;
                    case 2:
                        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markc);
                        String name_c = customers.get(2).getName();
                        customers.get(2).setName(name_c + "(C)");
                        break;
                    case 3:
                        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markd);
                        String name_d = customers.get(3).getName();
                        customers.get(3).setName(name_d + "(D)");
                        break;
                    case 4:
                        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_marke);
                        String name_e = customers.get(4).getName();
                        customers.get(4).setName(name_e + "(E)");
                        break;
                    case 5:
                        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markf);
                        String name_f = customers.get(5).getName();
                        customers.get(5).setName(name_f + "(F)");
                        break;
                    case 6:
                        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markg);
                        String name_g = customers.get(6).getName();
                        customers.get(6).setName(name_g + "(G)");
                        break;
                    case 7:
                        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markh);
                        String name_h = customers.get(7).getName();
                        customers.get(7).setName(name_h + "(H)");
                        break;
                    case 8:
                        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_marki);
                        String name_i = customers.get(8).getName();
                        customers.get(8).setName(name_i + "(I)");
                        break;
                    case 9:
                        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markj);
                        String name_j = customers.get(9).getName();
                        customers.get(9).setName(name_j + "(J)");
                        break;
                    default:
                        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_markj);
                        break;
                }
                //经纬度坐标
                LatLng customer_point = new LatLng(customers.get(i).getLatitude(), customers.get(i).getLongitude());
                MarkerOptions option = new MarkerOptions().position(customer_point).icon(bd);
                //添加覆盖物到地图
                baiduMap.addOverlay(option);
            }
            // The adapter and a vertical LinearLayoutManager are attached only when the result is
            // non-empty.
            recyclerView.setAdapter(new NearCustomAdapter(NearCustomActivity.this, customers));
            recyclerView.setLayoutManager(new LinearLayoutManager(NearCustomActivity.this, LinearLayoutManager.VERTICAL, false));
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
     * Returns without touching the map or the network when no login record is stored. Otherwise it
     * takes the user id from the first entry of the record's list, so that list must not be empty.
     */
    private void loadData() {
        String json_loginreturn = PrefsUtil.getString(NearCustomActivity.this, "login_state");
        if ("".equals(json_loginreturn) || json_loginreturn == null) {
            return;
        } else {
            LoginBackBean data = new Gson().fromJson(json_loginreturn, LoginBackBean.class);
            List<LoginBackBean.ListEntity> list = data.getList();
            userId = list.get(0).getUSER_ID();
            //获取当前地理位置
            latitude = Double.parseDouble(PrefsUtil.getString(NearCustomActivity.this, "latitude"));
            longitude = Double.parseDouble(PrefsUtil.getString(NearCustomActivity.this, "longitude"));
            // Kept in the field as the origin for every distance measured in showNearbyCustomers.
            location = new LatLng(latitude, longitude);
            SupportMapFragment sf = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            baiduMap = sf.getBaiduMap();
            LatLng ll = new LatLng(latitude, longitude);
            // Centres the map on the saved point at zoom level 13.
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(13).build());
            baiduMap.setMapStatus(u);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
            // 当前位置覆盖物
            MarkerOptions occ = new MarkerOptions().position(ll).icon(bitmap);
            baiduMap.addOverlay(occ);
            //画圆的覆盖物
            CircleOptions ooCircle = new CircleOptions();
            //参数一 填充颜色
            //参数二 中心点
            //参数三 画笔宽度和颜色
            //参数四 半径（单位：米）
            ooCircle.fillColor(0x33ff0000).center(ll)
                    .stroke(new Stroke(5, 0xffff00ff)).radius(radius);
            baiduMap.addOverlay(ooCircle);
            // Requests up to 5000 customers in a single page, filtered by the user id in the
            // vdef11 parameter. The callbacks below run when OkHttpUtils delivers the outcome.
            String url = "http://server.example:8080/acs/appclientfiles/listClientfiles?vdef11=" + userId + "&pageSize=5000&curPage=1";
            OkHttpUtils.post().url(url)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            // Replaces the "loading..." title set in onBefore once the request is
                            // done.
                            NearCustomActivity.this.setTitle("Sample-okHttp");
                            Log.e("3333", "onAfter:");
                        }

                        @Override
                        public void inProgress(float progress) {

                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("999", "onresponse");
                            // Passes the raw body to handleCustomResponse, which does the parsing,
                            // filtering and drawing.
                            handleCustomResponse(response);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            NearCustomActivity.this.setTitle("loading...");
                            Log.e("2222", "onbefore");
                        }

                        //错误提示切换到主线程显示
                        @Override
                        public void onError(Request call, Exception e) {
                            Log.e("4444", "onerror");
                            NearCustomActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(NearCustomActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.nearcustom_iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.nearcustom_rv);
    }

    /**
     * Great-circle distance in metres by the spherical law of cosines on a sphere of radius 6371
     * km. Both points are converted to radians, and s is the cosine of the central angle. acos(s)
     * times the radius gives kilometres, which is then scaled by 1000. For example, (0, 0) to (0,
     * 1) gives s = cos(1°) ≈ 0.99985 and acos ≈ 0.017453 rad; times 6371 that is ≈ 111.19 km,
     * about 111195 m.
     */
    public double calculateDistance(LatLng fLocation, LatLng lLocation) {
        double flatitude = fLocation.latitude;
        double fLongitude = fLocation.longitude;
        double llatitude = lLocation.latitude;
        double lLongitude = lLocation.longitude;
        double s;
        // This local R shadows the generated resource class R inside this method.
        final int R = 6371;
        double b, r;
        r = (Math.PI / 180);
        flatitude *= r;
        fLongitude *= r;
        llatitude *= r;
        lLongitude *= r;
        s = (Math.sin(flatitude) * Math.sin(llatitude) + Math.cos(flatitude) * Math.cos(llatitude) * Math.cos(lLongitude - fLongitude));
        b = Math.acos(s) * R;
        b *= 1000;
        return b;
    }

    /**
     * The order matters. setContentView creates the map fragment that loadData looks up, and
     * initViews must find recyclerView before loadData's callback fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setStatusBarColor(this);
        setContentView(R.layout.activity_near_custom);
        initViews();
        loadData();
        setupBackButton();
    }

    /**
     * Sends a broadcast with action "server" whenever the activity stops, including after finish
     * is called from the back button.
     */
    @Override
    protected void onStop() {
        sendBroadcast(new Intent("server"));
        super.onStop();
    }
}
