/*
 * Changes the user's nickname. On confirm, the stored login JSON supplies the username, and the
 * typed nickname is posted with it. On success, the cached login record is updated and saved back
 * to preferences. An "updatenickname" broadcast then goes out, and the screen closes.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.UpdataNicknameReturnbean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

public class UpdataNicknameActivity extends Activity {
	private ImageView backButton;
	private EditText nicknameInput;
	private Button confirmButton;
	/**
	 * Captured on each confirm click and read again in handleNicknameResult. A second click before
	 * the first response arrives overwrites it.
	 */
	private String newNickname;
	/**
	 * Parsed from login_state on each click, then modified and saved back in place on success.
	 */
	private LoginBackBean loginInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(UpdataNicknameActivity.this);
		setContentView(R.layout.activity_updata_nickname);
		findViews();
		bindListeners();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdataNicknameActivity.this.finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The input is sent as typed, with no empty check.
				newNickname=nicknameInput.getText().toString();
				String loginResult= PrefsUtil.getString(UpdataNicknameActivity.this, "login_state");
				Gson gson = new Gson();
				loginInfo=gson.fromJson(loginResult, LoginBackBean.class);
				// The stored USERNAME identifies the account. The NAME parameter carries the new
				// nickname.
				String username=loginInfo.getList().get(0).getUSERNAME();
				OkHttpUtils.post().url("http://app-server.example:8080/acs/appuser/editAppuserName")
				.addParams("USERNAME", username)
				.addParams("NAME", newNickname)
				.build().execute(new StringCallback() {

					@Override
					public void onAfter() {
						super.onAfter();
						UpdataNicknameActivity.this.setTitle("Sample-okHttp");
						Log.e("3333", "onAfter:");
					}

					@Override
					public void onResponse(String response) {
						handleNicknameResult(response);
					}

					@Override
					public void inProgress(float progress) {

					}

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						UpdataNicknameActivity.this.setTitle("loading...");
						Log.e("2222", "onbefore");
					}

					@Override
					public void onError(Request request, Exception e) {
						Log.e("4444", "onerror");
						Toast.makeText(UpdataNicknameActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	/**
	 * On success, NAME in the first login entry is changed and the whole login object is written
	 * back to login_state, so later readers see the new nickname. The "updatenickname" broadcast
	 * tells registered receivers to refresh.
	 */
	private void handleNicknameResult(String response) {
		Gson gson = new  Gson();
		UpdataNicknameReturnbean bean=gson.fromJson(response, UpdataNicknameReturnbean.class);
		if("success".equals(bean.getResult())){
			loginInfo.getList().get(0).setNAME(newNickname);
			PrefsUtil.putString(UpdataNicknameActivity.this, "login_state", gson.toJson(loginInfo));
			Toast.makeText(UpdataNicknameActivity.this, "修改昵称成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent("updatenickname");
			sendBroadcast(intent);
			finish();
		}else{
			Toast.makeText(UpdataNicknameActivity.this, "修改昵称失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void findViews() {
		backButton=(ImageView) findViewById(R.id.updatanickname_iv_back);
		nicknameInput=(EditText) findViewById(R.id.updatanickname_nickname);
		confirmButton=(Button) findViewById(R.id.updatanickname_btn);
	}
}
