/*
 * Shows the user's wallet: a balance fetched by a POST with the user id, and two tabbed pages
 * titled income and expense. onCreate runs findViews, then loadWallet, then bindListeners, because
 * the later two use the views the first one finds. loadWallet takes the user id from the stored
 * login JSON, starts the balance request and builds the pager. Pull-to-refresh reuses that id to
 * fetch the balance again and reload the first page, while pull-up load-more only ends its
 * indicator after three seconds.
 */
package com.selsaro.aoxingclient.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.PageTabAdapterV2;
import com.selsaro.aoxingclient.base.BaseView;
import com.selsaro.aoxingclient.bean.GetMyWalletMoney;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.fragment.MyWalletPager;
import com.selsaro.aoxingclient.fragment.WalletFragment;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.selsaro.aoxingclient.view.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MyWalletActivity extends Activity {
	private ImageView backButton;
	private TextView totalMoneyView;
	private TextView stateText;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private TextView addMoneyButton;
	private List<BaseView> fragments;
	/**
	 * Set by loadWallet and reused by every refresh; it is an empty string when no login state is
	 * stored.
	 */
	private String userId;
	private PullToRefreshLayout refreshLayout;
	private void loadWallet(){
		String login=PrefsUtil.getString(this,"login_state");
		// Treats a missing preference and an empty one alike; "".equals(login) cannot throw on
		// null.
		if("".equals(login) || null==login){
			userId="";
		}else {
			LoginBackBean loginBackBean=new Gson().fromJson(login,LoginBackBean.class);
			List<LoginBackBean.ListEntity> userList=loginBackBean.getList();
			// Uses the user id of the first entry in the login list.
			userId	=userList.get(0).getUSER_ID();
		}
		// The request is asynchronous; onBefore shows "loading..." as the title, onResponse hands
		// the body to showMoney, and onError shows a network-error toast on the UI thread.
		OkHttpUtils.post()
				.url("http://api.example:8080/acs/appwallet/mywalletmoney")
				.addParams("userid",userId)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onAfter() {
						super.onAfter();
						// Resets the title once the request ends, whether it succeeded or failed.
						setTitle("Sample-okHttp");
						Log.e("3333","onAfter:" );
					}

					@Override
					public void inProgress(float v) {

					}

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						setTitle("loading...");
						Log.e("2222","onbefore");
					}

					@Override
					public void onResponse(String s) {
						showMoney(s);
					}

					@Override
					public void onError(Request request, Exception e) {
						Log.e("4444","onerror");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MyWalletActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
							}
						});

					}
				});
		// The pages are built right after the request is queued, so they exist before any response
		// arrives.
		fragments = new ArrayList<BaseView>();
		fragments.add(new MyWalletPager(this,refreshLayout));
		fragments.add(new  WalletFragment(this));
		String[] titles = { "收入", "支出" };
		// The titles follow the fragment order: index 0 is income and index 1 is expense.
		viewPager.setAdapter(new PageTabAdapterV2(titles, fragments, this));
		// Builds one tab per adapter title; MODE_FIXED spreads both tabs across the bar's width.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
	}
	/**
	 * Same status-bar setup as MainActivity: the translucent flag from API 19, then the
	 * status_color tint.
	 */
	public static void initStatusBar(Activity act) {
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
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentStatus(Activity activity, boolean on) {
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
	private void showMoney(String result){
		// The balance is shown, after a yen sign, only when the result field equals "success"; any
		// other value shows a failure toast.
		GetMyWalletMoney getMyWalletMoney = new Gson().fromJson(result, GetMyWalletMoney.class);
		if("success".equals(getMyWalletMoney.getResult())){
			totalMoneyView.setText("￥"+getMyWalletMoney.getAmountmoney());
		}else{
			Toast.makeText(this,"获取钱包金额失败",Toast.LENGTH_SHORT).show();
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//钱包充值
		addMoneyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// Opens the screen for choosing a top-up method.
				Intent intent = new Intent(MyWalletActivity.this, OptionWaysAddMoneyActivity.class);
				startActivity(intent);
			}
		});
		//刷新
		refreshLayout.setOnRefreshListener(
				new RefreshListener());
	}
	//刷新方法
	public class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Sends the same request as loadWallet with the stored userId; a reply goes to
			// refreshMoney.
			OkHttpUtils.post()
					.url("http://api.example:8080/acs/appwallet/mywalletmoney")
					.addParams("userid",userId)
					.build()
					.execute(new StringCallback() {

						@Override
						public void onAfter() {
							super.onAfter();
							setTitle("Sample-okHttp");
							Log.e("3333","onAfter:" );
						}

						@Override
						public void inProgress(float v) {

						}

						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							setTitle("loading...");
							Log.e("2222","onbefore");
						}

						@Override
						public void onResponse(String s) {
							refreshMoney(s);
						}

						@Override
						public void onError(Request request, Exception e) {
							Log.e("4444","onerror");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MyWalletActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
									// On failure the pull-to-refresh indicator is finished here,
									// inside the UI-thread runnable.
									pullToRefreshLayout.refreshFinish(0);
								}
							});

						}
					});
		}
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 3秒后结束加载

			new Handler() {
				@Override
				public void handleMessage(Message msg) {

					// Runs 3000 ms later; nothing is fetched, so this only closes the load-more
					// indicator.
					pullToRefreshLayout.loadMoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 3000);
		}

	}


	private void refreshMoney(String result){
		// Reloads the income page (index 0), which was built with refreshLayout, before the
		// balance is updated.
		fragments.get(0).initData();
		GetMyWalletMoney getMyWalletMoney = new Gson().fromJson(result, GetMyWalletMoney.class);
		if("success".equals(getMyWalletMoney.getResult())){
			totalMoneyView.setText("￥"+getMyWalletMoney.getAmountmoney());
		}else{
			Toast.makeText(this,"获取钱包金额失败",Toast.LENGTH_SHORT).show();
		}
	}

	private void findViews() {
		// These lookups only work after setContentView, which is why onCreate calls findViews
		// after it.
		addMoneyButton=(TextView) findViewById(R.id.addmoney);
		backButton = (ImageView) findViewById(R.id.ordergooseapply_iv_back);
		totalMoneyView = (TextView) findViewById(R.id.mywallet_tv_totalmoney);
		stateText = (TextView) findViewById(R.id.mywallet_tv_state);
		tabLayout = (TabLayout) findViewById(R.id.mywallet_tl_indicator);
		viewPager = (ViewPager) findViewById(R.id.mywallet_vp_pagers);
		refreshLayout=(PullToRefreshLayout)findViewById(R.id.refresh_view);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the application object, as MainActivity does.
		MyApplication.getInstance().addActivity(this);
		initStatusBar(this);
		setContentView(R.layout.mywallet);
		findViews();
		loadWallet();
		bindListeners();
	}
}
