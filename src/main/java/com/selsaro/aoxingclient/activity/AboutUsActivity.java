/*
 * Shows a static about page whose only action is a back button that closes it. On creation the
 * activity registers itself through MyApplication, makes and tints the status bar, inflates the
 * aboutus layout, then finds the back view and attaches its listener. The static initStatusBar
 * takes any Activity, so other screens can reuse the same status bar treatment.
 */
package com.selsaro.aoxingclient.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.view.MyApplication;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity {
	/**
	 * 返回按钮
	 */
	private ImageView backView;
	/**
	 * 定位结果监听，打印当前地址
	 */
	private BDLocationListener locationListener=new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			Log.e("33333333333",bdLocation.getAddrStr());
		}
	};
	/**
	 * 设置监听器
	 */
	private void setBackListener(){
		// Finishing the activity is the whole back action, so the user returns to whatever screen
		// launched this one.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * On API 19 and above the status bar is first made translucent; SystemBarTintManager then
	 * draws the status_color resource behind it. Below 19 only the tint manager calls run.
	 */
	public static void initStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentFlag(activity, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.status_color);
	}
	@TargetApi(19)
	private  static void setTranslucentFlag(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// The translucent-status flag is a single bit, so OR sets it and AND with its complement
		// clears it without touching any other window flag.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Writing the params back to the window is what makes the changed flag take effect.
		win.setAttributes(winParams);
	}
	/**
	 * 查找控件
	 */
	private void findViews(){
		backView=(ImageView)findViewById(R.id.aboutus_iv_back);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Runs before setContentView, so the window flags and tint are in place when the layout is
		// first drawn.
		initStatusBar(this);
		setContentView(R.layout.aboutus);
		// findViews must run before setBackListener, because the listener is attached to the
		// backView field it fills.
		findViews();
		setBackListener();
	}
	@Override
	protected void onStop(){
		super.onStop();
	}

}
