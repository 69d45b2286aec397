/*
 * Runs a location service that, once created, registers a listener with the application's shared
 * LocationService and starts it. Each location fix is written to preferences and, if no earlier
 * upload is pending, posted to the server with the dealer id taken from the stored login state.
 * The canUpload flag is shared between the listener and the HTTP callbacks, so only one upload
 * request is in flight at a time. onDestroy unregisters the listener and stops the location
 * service.
 */
package com.selsaro.aoxingclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.google.gson.Gson;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

/**
 * Tracks the device location, stores it in the preferences and uploads it to the server.
 */
public class MyServiceForLocation extends Service {

	/**
	 * Resolved again on every fix from the login_state preference, so a login or logout takes
	 * effect with the next fix.
	 */
	private String userId;

	// Set while no upload request is in flight
	public boolean canUpload = true;
	
	/**
	 * Called from onCreate; it assigns the locationService field that onDestroy later relies on.
	 * The listener is registered and the default options set before start is called.
	 */
	public void startLocation(){
		locationService = ((MyApplication)getApplication()).locationService;
		locationService.registerListener(locationListener);
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		locationService.start();
	}
	private BDLocationListener locationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			String login_state = PrefsUtil.getString(MyServiceForLocation.this,
					"login_state");
			// An empty or missing login state gives a fixed placeholder id without parsing;
			// otherwise the dealer id is the USER_ID of the first entry in the stored login
			// response.
			if ("".equals(login_state) || login_state == null) {
				userId = "未登录";
			} else {
				Gson gson = new Gson();
				LoginBackBean loginBackBean = gson.fromJson(login_state,
						LoginBackBean.class);
				userId = loginBackBean.getList().get(0).getUSER_ID();
			}
			String cityname = location.getCity();
			// 经纬度
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// 详细地址
			String addrStr = location.getAddrStr();
			// 定位时间
			String date_now = location.getTime();

			// Stored even when the upload is skipped, so readers of these keys see the latest fix.
			// Numbers become strings by concatenation, e.g. 31.2 is stored as "31.2".
			PrefsUtil.putString(MyServiceForLocation.this, "cityname", cityname);
			PrefsUtil.putString(MyServiceForLocation.this, "longitude",longitude+ "");
			PrefsUtil.putString(MyServiceForLocation.this, "latitude", latitude+ "");
			PrefsUtil.putString(MyServiceForLocation.this, "addressofnow",addrStr);

			String uploadLocationUrl = "http://api.example:8080/acs/apporder/uploadclientaddress";
			Log.e("onReceiveLocation: ",uploadLocationUrl+"?dealer_id="+userId+"&latitude="+latitude+"&longitude="+longitude+"&address="+addrStr+"&date_now="+date_now);
			// Cleared before the request starts and set again in onResponse or onError, so a fix
			// that arrives while a post is pending is not uploaded and is not queued either.
			if (canUpload) {
				canUpload=false;
				OkHttpUtils.post().url(uploadLocationUrl)
						.addParams("dealer_id", userId).addParams("latitude", latitude+"")
						.addParams("longitude", longitude+"").addParams("address", addrStr).addParams("date_now", date_now).build()
						.execute(new StringCallback() {
					@Override
					public void onAfter() {
						super.onAfter();
					}

					@Override
					public void inProgress(float progress) {
					}

					@Override
					public void onResponse(String response) {
						canUpload = true;
					}

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onError(Request request, Exception e) {
						// A failure only shows a short toast; the failed fix is not retried, and
						// the next fix is uploaded instead.
						Toast.makeText(MyServiceForLocation.this, "网络异常", Toast.LENGTH_SHORT).show();
						canUpload=true;
					}
				});
			}

		}
	};
	private LocationService locationService;
	
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startLocation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationService.unregisterListener(locationListener);
		locationService.stop();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
