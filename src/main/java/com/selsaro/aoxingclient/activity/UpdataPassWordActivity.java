/*
 * Changes the password. Both fields must be non-empty and equal. The USER_ID from the stored login
 * record and the new password are then posted over HTTPS behind a modal progress dialog. A
 * response of either kind closes the screen. A network error only closes the dialog.
 */
package com.selsaro.aoxingclient.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.PsdYanZhengBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

public class UpdataPassWordActivity extends Activity {
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private Button submitButton;
	private ImageView backButton;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(UpdataPassWordActivity.this);
		// The status bar is set up before the layout is inflated.
		setupStatusBar(this);
		setContentView(R.layout.resetpassword);
		findViews();
		bindListeners();
	}

	private void bindListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored login record is parsed on every click, before validation, because its
				// USER_ID is sent with the request.
				String loginResult= PrefsUtil.getString(UpdataPassWordActivity.this, "login_state");
				Gson gson = new Gson();

				LoginBackBean loginInfo=gson.fromJson(loginResult, LoginBackBean.class);
				String password=passwordInput.getText().toString();
				String confirmPassword=confirmPasswordInput.getText().toString();
				// The empty check runs first, so two empty fields report "cannot be empty" rather
				// than a mismatch.
				if("".equals(password)||"".equals(confirmPassword)){
					Toast.makeText(UpdataPassWordActivity.this, "输入框不能为空", Toast.LENGTH_SHORT).show();
				}else{
					if(!password.equals(confirmPassword)){
						Toast.makeText(UpdataPassWordActivity.this, "两次密码不一致！！！", Toast.LENGTH_SHORT).show();
					}else{
					// The dialog cannot be cancelled by the user. It is closed by
					// handlePasswordResult or by onError.
					progressDialog=new ProgressDialog(UpdataPassWordActivity.this);
					progressDialog.setMessage("正在上传信息");
					progressDialog.setCancelable(false);
					progressDialog.show();
					// USER_ID comes from the first entry of the stored login list.
					OkHttpUtils.post().url("https://app-server.example:8443/acs/appdealer/editPwd").addParams("USER_ID", loginInfo.getList().get(0).getUSER_ID()).addParams("PASSWORD", password).build().execute(new StringCallback() {

						@Override
						public void onAfter() {
							super.onAfter();
							UpdataPassWordActivity.this.setTitle("Sample-okHttp");
							Log.e("3333", "onAfter:");
						}

						@Override
						public void inProgress(float progress) {

						}

						@Override
						public void onResponse(String response) {
							Log.e("999", "onresponse");
							handlePasswordResult(response);
						}

						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							UpdataPassWordActivity.this.setTitle("loading...");
							Log.e("2222", "onbefore");
						}

						@Override
						public void onError(Request request, Exception e) {
							Log.e("4444", "onerror");
							UpdataPassWordActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(UpdataPassWordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
									// On a network error only the dialog is closed, and the screen
									// stays open for another try.
									progressDialog.cancel();
								}
							});
						}
					});
					}
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdataPassWordActivity.this.finish();
			}
		});
	}

	/**
	 * 设置状态栏
	 * 
	 * @param activity
	 */
	public static void setupStatusBar(Activity activity) {
		// The translucent flag is set only on KitKat or later. The tint manager is then enabled
		// with status_color on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(activity, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);

		tintManager.setStatusBarTintEnabled(true);// 启用状态栏着色
		tintManager.setStatusBarTintResource(R.color.status_color);
	}

	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit with OR or AND-NOT, keeping the other
	 * window flags, and writes the attributes back. Callers gate the call on KitKat or later.
	 */
	@TargetApi(19)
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

	/**
	 * Both results cancel the dialog and close the screen. They differ only in the toast shown.
	 */
	private void handlePasswordResult(String response) {
		Gson gson= new Gson();
		PsdYanZhengBean bean=gson.fromJson(response, PsdYanZhengBean.class);
		if("success".equals(bean.getResult())){
			Toast.makeText(UpdataPassWordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
			progressDialog.cancel();
			finish();
		}else{
			Toast.makeText(UpdataPassWordActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
			progressDialog.cancel();
			finish();
		}
	}


	private void findViews() {
		passwordInput=(EditText) findViewById(R.id.resetpsd_et_first);
		confirmPasswordInput=(EditText) findViewById(R.id.resetpsd_et_second);
		submitButton=(Button) findViewById(R.id.resetpsd_btn);
		backButton=(ImageView) findViewById(R.id.resetpsd_iv_back);
	}
}
