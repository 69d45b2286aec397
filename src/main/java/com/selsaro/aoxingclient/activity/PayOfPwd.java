/*
 * Asks for the payment password for one order and submits it with the logged-in user's id and the
 * order key; the server's reply decides whether the screen closes. initData reads the order key
 * from the "myorderpk" extra sent by PayOfOrderGoose and the user id from the stored login JSON,
 * and the submit listener reads both fields. handlePayResult keeps the screen open only when the
 * server reports a wrong password, so the user can try again; success, low balance and every other
 * reply close it.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.ReturnBeanOfpwd;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

public class PayOfPwd extends Activity {

	private ImageView backButton;
	private EditText pwdEditText;
	private Button submitBtn;
	private String orderPk;
	/**
	 * Stays null when the stored login string is empty or missing.
	 */
	private String userId;

	private void initData() {
		Intent intent = getIntent();
		orderPk = intent.getStringExtra("myorderpk");
		Log.e("myorderpk====", orderPk);

		// The login state is kept as JSON text under "login_state", and the first entry of its
		// list supplies the user id.
		String info = PrefsUtil.getString(this, "login_state");
		// "".equals(info) is false for null, so the null check that follows still keeps a null
		// string from being parsed.
		if (!"".equals(info) && info != null) {
			Gson gson = new Gson();
			LoginBackBean bean = gson.fromJson(info, LoginBackBean.class);
			userId = bean.getList().get(0).getUSER_ID();
		}
	}

	/**
	 * The checks run in order: a "success" result wins whatever the info text says; otherwise the
	 * info field is compared with the server's wrong-password and low-balance messages, and
	 * anything else counts as a general failure.
	 */
	private void handlePayResult(String response) {
		Gson gson = new Gson();
		ReturnBeanOfpwd bean = gson.fromJson(response, ReturnBeanOfpwd.class);
		if ("success".equals(bean.getResult())) {

			Toast.makeText(PayOfPwd.this, "支付成功", Toast.LENGTH_SHORT).show();
			finish();

		} else if ("密码错误".equals(bean.getInfo())) {
			Toast.makeText(PayOfPwd.this, "密码错误,请重新输入密码", Toast.LENGTH_SHORT).show();

		} else if ("余额不足".equals(bean.getInfo())) {
			Toast.makeText(PayOfPwd.this, "钱包余额不足，请充值", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(PayOfPwd.this, "支付失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void setListeners() {

		// 返回
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 提交
		submitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An empty field shows the prompt and sends nothing. Otherwise the text is read
				// again below and posted as "pwd".
				if ("".equals(pwdEditText.getText().toString()) || pwdEditText.getText() == null) {
					Toast.makeText(PayOfPwd.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					// The password goes out as a form parameter together with "userid" and
					// "myorderpk"; onBefore and onAfter only change the window title around the
					// request.
					String inputPwd = pwdEditText.getText().toString();
					Log.e("url", "https://server.example:8443/acs/apporder/checkpwd");
					// 请求后台验证密码
					OkHttpUtils.post().url("https://server.example:8443/acs/apporder/checkpwd").addParams("userid", userId).addParams("pwd", inputPwd)
							.addParams("myorderpk", orderPk).build().execute(new StringCallback() {

								@Override
								public void onResponse(String response) {
									handlePayResult(response);
								}

								@Override
								public void onAfter() {
									super.onAfter();
									setTitle("Sample-okHttp");
									Log.e("3333", "onAfter:");
								}

								@Override
								public void onBefore(Request request) {
									super.onBefore(request);
									setTitle("loading...");
									Log.e("2222", "onbefore");
								}

								@Override
								public void onError(Request request, Exception e) {
									Log.e("4444", "onerror");
									// The toast is posted through runOnUiThread, so it is shown on
									// the main thread whichever thread runs this callback.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(PayOfPwd.this, "网络异常", Toast.LENGTH_SHORT).show();
										}
									});
								}

								@Override
								public void inProgress(float progress) {

								}
							});
				}
			}
		});
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.payofpwd_iv_back);
		pwdEditText = (EditText) findViewById(R.id.pwdofedittext);
		submitBtn = (Button) findViewById(R.id.submit_btn);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// 透明导航栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		setContentView(R.layout.activity_pay_of_pwd);

		// initViews must come first, since initData's caller chain and setListeners both use the
		// views it finds.
		initViews();
		initData();
		setListeners();

	}

}
