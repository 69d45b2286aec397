/*
 * Runs the app's main screen, where a radio tab bar drives a four-page pager and each page fetches
 * its data through initData only when it is needed. onCreate registers with the application, tints
 * the status bar, starts the location and audio services, asks for storage permission and
 * registers the refresh receiver before findViews and initPager, and initPager depends on the
 * views findViews looks up. A page reloads when it is selected, when the activity starts, and when
 * a "freshpage" broadcast arrives; the last two use the page index stored under the "pager_number"
 * preference. The back key exits only on a second press within two seconds.
 */
package com.selsaro.aoxingclient.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.PageAdapter;
import com.selsaro.aoxingclient.base.BaseView;
import com.selsaro.aoxingclient.fragment.BusinessPager;
import com.selsaro.aoxingclient.fragment.MineFragment;
import com.selsaro.aoxingclient.fragment.OrderFragment;
import com.selsaro.aoxingclient.fragment.ReportFragment;
import com.selsaro.aoxingclient.service.MyServiceForLocation;
import com.selsaro.aoxingclient.service.MyServiceOfAudio;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.selsaro.aoxingclient.view.NoScrollViewPger;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	/**
	 * Pages in tab order: 0 order, 1 business, 2 report, 3 mine. The tab switch and the stored
	 * "pager_number" index both rely on this order.
	 */
	private List<BaseView> fragments;
	private NoScrollViewPger viewPager;
	private RadioGroup tabGroup;

	/**
	 * Static, so every instance shares it; it stays true for two seconds after the first back
	 * press.
	 */
	private static boolean isExitPending = false;
	private MyApplication app;
	/**
	 * Both are requested together, with request code 1, whenever write permission is missing.
	 */
	private static String[] PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private int currentPage = 0;
	/**
	 * The receiver is registered for this action only, so senders must broadcast this exact
	 * string.
	 */
	private final  String  freshAction = "freshpage";
	private void findViews() {
		viewPager = (NoScrollViewPger) findViewById(R.id.main_viewpager);
		tabGroup = (RadioGroup) findViewById(R.id.rg_main_tag);
	}
	public static void requestStoragePermission(
			 Activity activity) {
		// Only write permission is checked; if it is already granted, nothing is requested.
		if (ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity,
					PERMISSIONS,
					1);
		}
	}
	public static void initStatusBar(Activity act) {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip it, but the tint
		// manager still applies status_color.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(act, true);
		}
		com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(act);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.status_color);
	}
	/**
	 * 设置半透明状态栏
	 */
	@TargetApi(19)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only this flag and AND with the complement clears only it, leaving the other
			// window flags as they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The edited params take effect only once they are passed back to the window.
		win.setAttributes(winParams);
	}

	private void initPager() {
		fragments = new ArrayList<BaseView>();
		fragments.add(new OrderFragment(this));
		fragments.add(new BusinessPager(this));
		fragments.add(new ReportFragment(this));
		fragments.add(new MineFragment(this));
		viewPager.setAdapter(new PageAdapter(this, fragments));
		viewPager.addOnPageChangeListener(new PageChangeListener());
		// The listener is attached before check() so that checking the order tab runs
		// onCheckedChanged and selects page 0.
		tabGroup.setOnCheckedChangeListener(new CheckedChangeListener());

		// The pager already shows item 0, so selecting it raises no onPageSelected; the first page
		// has to load its data here.
		fragments.get(0).initData();
		tabGroup.check(R.id.rb_order);
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Runs on every selection, so each tab switch fetches that page's data again.
			fragments.get(position).initData();

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
	private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				case R.id.rb_order:
					// false jumps straight to the page without the scroll animation.
					viewPager.setCurrentItem(0, false);
					break;
				case R.id.rb_bussiness:
					viewPager.setCurrentItem(1, false);
					break;
				case R.id.rb_report:
					viewPager.setCurrentItem(2, false);
					break;
				case R.id.rb_mine:
					viewPager.setCurrentItem(3, false);
					break;

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which comes a few lines later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		app = MyApplication.getInstance();
		app.addActivity(this);
		initStatusBar(this);
		setContentView(R.layout.activity_main);
		startService(new Intent(this,MyServiceForLocation.class));
		startService(new Intent(this,MyServiceOfAudio.class));
		requestStoragePermission(this);
		registerRefreshReceiver();
		findViews();
		initPager();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreate; the two services also stop here, so they run only
		// while this activity lives.
		unregisterReceiver(refreshReceiver);
		stopService(new Intent(this,MyServiceForLocation.class));
		stopService(new Intent(this,MyServiceOfAudio.class));

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			handleBackPress();
			// super is not called for the back key, so the default finish never happens and
			// handleBackPress decides instead.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 处理返回键
	 */
	private void handleBackPress() {
		if (isExitPending) {// 是否准备状态
			// A second press while the flag is still set closes the app through the application
			// object.
			app.exit();
		} else {
			isExitPending = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// 2秒后重置退出状态
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		}
	}
	/**
	 * Clears the pending-exit flag when the delayed message sent by handleBackPress arrives; the
	 * message content is ignored.
	 */
	Handler exitHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExitPending = false;
		}
	};
	@Override
	protected void onStart() {
		super.onStart();
		// The mine page (index 3) reloads on every start, for example when the user returns from
		// another activity.
		fragments.get(3).initData();
		Log.e("999","+22222222222");
		String num=PrefsUtil.getString(MainActivity.this,"pager_number");
		Log.e("888",num+"=====");
		// Example: a stored "2" gives currentPage 2, so the report page reloads and then page 3
		// reloads again.
		if(num!=null && num!="") {
			currentPage = Integer.parseInt(num);
			fragments.get(currentPage).initData();
			fragments.get(3).initData();
		}
	}
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Same lookup as onStart but without the extra reload of page 3; a stored "1" reloads
			// only the business page.
			if (intent.getAction().equals(freshAction)) {
				String num=PrefsUtil.getString(MainActivity.this,"pager_number");
				Log.e("111111111",num);
				if(num!=null && num!="") {
					currentPage = Integer.parseInt(num);
					fragments.get(currentPage).initData();
				}
			}


		}

	};
	public void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(freshAction);
		registerReceiver(refreshReceiver, intentFilter);
	}
}
