/*
 * Lists places near the device's last saved location. searchNearby reads latitude and longitude
 * strings from preferences and stops with a toast if either is empty. Otherwise it starts a Baidu
 * reverse geocode, and the returned POI list becomes the RecyclerView's adapter. The GeoCoder
 * created for that search is released in onDestroy.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.AddressListAdapter;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;

//附近地址:当前定位附近的地点,选中后经由偏好设置交回新增客户页
public class OptAddrActivity extends Activity {

    private ImageView backButton;
    private RecyclerView addressList;
    /**
     * Created only when a stored location exists, so it can still be null when onDestroy runs.
     */
    private GeoCoder geoCoder;

    private void searchNearby() {
        String latitude = PrefsUtil.getString(this, "latitude");
        String longitude = PrefsUtil.getString(this, "longitude");
        if ("".equals(latitude) || "".equals(longitude)) {
            Toast.makeText(this, "暂无定位信息", Toast.LENGTH_SHORT).show();
            return;
        }
        geoCoder = GeoCoder.newInstance();
        // Only reverseGeoCode is issued, so only the reverse callback does work and the
        // forward-geocode callback is left empty.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The result arrives asynchronously after onCreate has returned, and each result
                // replaces the adapter with a fresh one.
                addressList.setAdapter(new AddressListAdapter(OptAddrActivity.this, result.getPoiList()));
            }
        });
        // The stored strings are parsed as decimal degrees. LatLng takes latitude first, then
        // longitude.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_opt_addr);
        ActivityHelper.setupStatusBar(this);
        backButton = (ImageView) findViewById(R.id.optaddr_iv_back);
        addressList = (RecyclerView) findViewById(R.id.optaddr_rv);
        // The layout manager is set up front so the adapter set later in the callback can lay out
        // rows.
        addressList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs last, after the list and its layout manager are ready to receive the result.
        searchNearby();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early return in searchNearby, where no GeoCoder was made.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }
}
