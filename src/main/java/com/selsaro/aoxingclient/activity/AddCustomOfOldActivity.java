/*
 * Adds an existing customer by phone number alone. On save the number is checked only for being
 * non-empty, the current user id is read from the stored login JSON, and both are posted to the
 * addOldCustom endpoint. handleSaveResult maps the server's result and info strings to a toast.
 * Once the server reports "success" the screen closes whatever the info says, while a non-success
 * result leaves it open.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.AddOldCustomBean;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

/**
 * 方法B新增客户的Activity
 */
public class AddCustomOfOldActivity extends Activity {
	/**
	 * 保存按钮和返回按钮
	 */
	private ImageView backView;
	private TextView saveView;
	/**
	 * 手机号的Edit
	 */
	private EditText phoneEdit;
	/**
	 * 设置监听器
	 */
	private void setListeners(){
		//返回按钮
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//保存按钮
		saveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No format check is applied here, unlike the full add form. Any non-empty text is
				// sent as phonenum.
				String phone=phoneEdit.getText().toString();
				if(phone==null||"".equals(phone)){
					Toast.makeText(AddCustomOfOldActivity.this,"手机号不能为空！！！",Toast.LENGTH_SHORT).show();
				}else {
					String userJson=PrefsUtil.getString(AddCustomOfOldActivity.this,"login_state");
					// Without stored login data the click does nothing: no request is sent and no
					// message is shown.
					if(!"".equals(userJson)&&userJson!=null){
						LoginBackBean loginBackBean=new Gson().fromJson(userJson,LoginBackBean.class);
						List<LoginBackBean.ListEntity> userList=loginBackBean.getList();
						// The user id is sent as cumtompk and is taken from the first entry of the
						// login list.
						final String userPk=userList.get(0).getUSER_ID();
						OkHttpUtils.post()
								.url("http://server.example:8080/acs/appclientfiles/addOldCustom")
								.addParams("phonenum", phone)
								.addParams("cumtompk",userPk)
								.build()
								.execute(new StringCallback() {
									@Override
									public void onBefore(Request request) {
										super.onBefore(request);
										setTitle("loading...");
										Log.e("2222", "onbefore");
									}

									@Override
									public void inProgress(float progress) {
									}

									@Override
									public void onAfter() {
										super.onAfter();
										setTitle("Sample-okHttp");
										Log.e("3333", "onAfter:");
									}

									@Override
									public void onError(final Request call, final Exception e) {
										// A network failure only shows a toast. The screen stays
										// open so the user can try again.
										Log.e("4444", "onerror");
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(AddCustomOfOldActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
											}
										});
									}

									@Override
									public void onResponse(String response) {
										Log.e("9997777", "" + response);
										handleSaveResult(response);
									}
								});
					}
				}
			}
		});
	}

	/**
	 * 处理保存客户的结果
	 * @param response
	 */
	private void handleSaveResult(String response){
		// result "success" only means the server handled the request. The info text then picks the
		// message: success, no user for that phone, or the dealer has no store.
		AddOldCustomBean addOldCustomBean=new Gson().fromJson(response,AddOldCustomBean.class);
		if("success".equals(addOldCustomBean.getResult())){
			// Every branch under success finishes the activity, including the unknown-info
			// fallback.
			if("操作成功".equals(addOldCustomBean.getInfo())){
				Toast.makeText(AddCustomOfOldActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
				finish();
			}else if("用户不存在".equals(addOldCustomBean.getInfo())){
				Toast.makeText(AddCustomOfOldActivity.this,"系统中没有该手机号对应的用户，请使用第一种添加客户的方法。",Toast.LENGTH_SHORT).show();
				finish();
			}else if("经销商没有门店".equals(addOldCustomBean.getInfo())){
				Toast.makeText(AddCustomOfOldActivity.this,"此经销商没有门店",Toast.LENGTH_SHORT).show();
				finish();
			}else {
				Toast.makeText(AddCustomOfOldActivity.this,"添加失败，请稍后再试",Toast.LENGTH_SHORT).show();
				finish();
			}
		}else {
			// A non-success result keeps the activity open.
			Toast.makeText(AddCustomOfOldActivity.this,"保存失败！！！请检查网络",Toast.LENGTH_SHORT).show();
		}
	}
	private void initData(){

	}
	/**
	 * 查找View
	 */
	private void findViews(){
		backView=(ImageView)findViewById(R.id.addcustom_iv_back);
		saveView=(TextView)findViewById(R.id.addcustom_tv_save);
		phoneEdit=(EditText)findViewById(R.id.addcustom_et_customphone);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Both system bars are made translucent before the layout is set.
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.activity_add_custom_of_old);
		// findViews must run before setListeners, because the listeners are attached to the fields
		// it fills.
		findViews();
		initData();
		setListeners();
	}
}
