/*
 * Hosts a Baidu turn-by-turn guidance view and forwards each lifecycle, configuration, back and
 * key event to the navigation engine. The useCommonModule flag, which is never changed, picks
 * whether events go to a common module from NaviModuleFactory or to the BNRouteGuideManager
 * singleton. The activity registers itself in BNDemoMainActivity.activityStack on create and
 * removes itself on destroy. The route node arrives as a serializable extra, and the end of
 * guidance opens MainActivity and finishes this screen.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviCommonModule;
import com.baidu.navisdk.adapter.NaviModuleFactory;
import com.selsaro.aoxingclient.view.MyApplication;

public class BNDemoGuideActivity extends Activity {
	private final String className = BNDemoGuideActivity.class.getName();

	private BNRoutePlanNode routePlanNode = null;
	private BaiduNaviCommonModule naviCommonModule = null;
	/**
	 * Each lifecycle override branches on this flag, so the module or manager is used consistently
	 * from onCreate through onDestroy.
	 */
	private boolean useCommonModule = true;

	private Handler handler = null;

	private void initHandler() {
		if (handler == null) {
			handler = new Handler(getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Message 1 is handled with no action; message 2 hides the customized layer,
					// and message 3 moves the destination to a fixed GCJ02 point during
					// navigation.
					if (msg.what == 1) {
					} else if (msg.what == 2) {
						BNRouteGuideManager.getInstance().showCustomizedLayer(false);
					} else if (msg.what == 3) {
						BNRouteGuideManager.getInstance().resetEndNodeInNavi(new BNRoutePlanNode(116.21142, 40.85087,
								"百度大厦11", null, BNRoutePlanNode.CoordinateType.GCJ02));
					}
				}
			};
		}
	}

	@Override
	public void onBackPressed() {
		// With the common module in use but not created, no branch runs, so the back press has no
		// effect.
		if (useCommonModule) {
			if (naviCommonModule != null) {
				naviCommonModule.onBackPressed(false);
				return;
			}
		} else {
			BNRouteGuideManager.getInstance().onBackPressed(false);
			return;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (useCommonModule) {
			if (naviCommonModule != null) {
				naviCommonModule.onConfigurationChanged(newConfig);
				return;
			}
		} else {
			BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		BNDemoMainActivity.activityStack.add(this);
		initHandler();
		View view = null;
		// If the factory returns null, no content view is set and the later lifecycle calls skip
		// the module.
		if (useCommonModule) {
			// 0: 路线导航模块, 5: 模块样式
			naviCommonModule = NaviModuleFactory.getNaviModuleManager().getNaviCommonModule(
					0, this,
					5, navigationListener);
			if (naviCommonModule != null) {
				naviCommonModule.onCreate();
				view = naviCommonModule.getView();
			}
		}else {
			view = BNRouteGuideManager.getInstance().onCreate(this, navigationListener);
		}
		if (view != null) {
			setContentView(view);
		}
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// The node is read under BNDemoMainActivity.ROUTE_PLAN_NODE and left null when no
				// extras are present.
				routePlanNode = (BNRoutePlanNode) bundle.getSerializable(BNDemoMainActivity.ROUTE_PLAN_NODE);
			}
		}
		if (handler != null) {
			// The time argument is an absolute uptime value, not a delay.
			handler.sendEmptyMessageAtTime(1, 5000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (useCommonModule) {
			if (naviCommonModule != null) {
				naviCommonModule.onDestroy();
			}
		}else {
			BNRouteGuideManager.getInstance().onDestroy();
		}
		BNDemoMainActivity.activityStack.remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (useCommonModule) {
			if (naviCommonModule != null) {
				// 将按键交给导航模块处理，模块通过 "module.ret" 返回是否已消费
				Bundle bundle = new Bundle();
				bundle.putInt("keyCode", keyCode);
				bundle.putParcelable("event", event);
				// The module writes "module.ret" into the same bundle; if the value is missing or
				// is not a Boolean, the exception is caught and the key falls through to the
				// default handling.
				naviCommonModule.setModuleParams(1,
						bundle);
				try {
					boolean ret = (Boolean) bundle.get("module.ret");
					if (ret) {
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (useCommonModule) {
			if (naviCommonModule != null) {
				naviCommonModule.onPause();
			}
		}else {
			BNRouteGuideManager.getInstance().onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (useCommonModule) {
			if (naviCommonModule != null) {
				naviCommonModule.onResume();
			}
		}else {
			BNRouteGuideManager.getInstance().onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (useCommonModule) {
			if (naviCommonModule != null) {
				naviCommonModule.onStart();
			}
		}else {
			BNRouteGuideManager.getInstance().onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (useCommonModule) {
			if (naviCommonModule != null) {
				naviCommonModule.onStop();
			}
		}else {
			BNRouteGuideManager.getInstance().onStop();
		}
	}

	private BNRouteGuideManager.OnNavigationListener navigationListener = new BNRouteGuideManager.OnNavigationListener() {
		@Override
		public void onNaviGuideEnd() {
			// When guidance ends, MainActivity is started and this screen is finished.
			Intent intent = new Intent(BNDemoGuideActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}

		@Override
		public void notifyOtherAction(int actionType, int i, int j, Object o) {
			// Action type 0 is logged as arriving at the destination, and every action is also
			// logged with its arguments.
			if (actionType == 0) {
				Log.i(className, "notifyOtherAction actionType = " + actionType + ",导航到达目的地！");
			}

			Log.i(className, "actionType:" + actionType + "arg1:" + i + "arg2:" + j + "obj:"
					+ o.toString());
		}
	};

}
