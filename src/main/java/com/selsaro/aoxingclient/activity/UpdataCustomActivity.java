/*
 * Edits one customer record, identified by the intent extra "pk_custdoc". onCreate binds the
 * views, then initData fetches the record and fills the fields. Save posts the edited fields back
 * under the same key. On success it finishes. On failure it stays so the user can try again.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.CustomInfoBean;
import com.selsaro.aoxingclient.bean.PsdYanZhengBean;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

public class UpdataCustomActivity extends Activity {
	private ImageView backButton;
	private TextView saveButton;
	private EditText customNameInput;
	private EditText contactsInput;
	private EditText belongAreaInput;
	private EditText phoneInput;
	private TextView customStyleView;
	private EditText descAddressInput;
	private EditText remarkInput;
	private TextView addressView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this screen to the app-wide activity list held by MyApplication.
		MyApplication.getInstance().addActivity(UpdataCustomActivity.this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 状态栏透明
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// Keeps the soft keyboard hidden when the screen opens, even though the form starts with
		// editable fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
		setContentView(R.layout.activity_updata_custom);
		ActivityHelper.setupStatusBar(this);
		// findViews must run before initData, because the fetch callback writes straight into
		// these view fields.
		findViews();
		initData();
		bindClickListeners();
	}


	private void bindClickListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdataCustomActivity.this.finish();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveCustomInfo();
			}
		});
	}


	//保存修改
	private void saveCustomInfo() {
		// The single name field is sent as both the full name and the short name.
		String customName=customNameInput.getText().toString();
		OkHttpUtils.post()
				.url("http://server.example:8080/acs/appclientfiles/editClientfiles")
				.addParams("pk_custdoc", getIntent().getStringExtra("pk_custdoc"))
				.addParams("custname", customName)
				.addParams("custshortname", customName)
				.addParams("pk_areacl", belongAreaInput.getText().toString())
				.addParams("linkman", contactsInput.getText().toString())
				.addParams("mobilephone", phoneInput.getText().toString())
				.addParams("disaddress", descAddressInput.getText().toString())
				.addParams("memo", remarkInput.getText().toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void inProgress(float progress) {
					}

					@Override
					public void onError(Request request, Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(UpdataCustomActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onResponse(String response) {
						// Only the result field of the response is read.
						PsdYanZhengBean bean=new Gson().fromJson(response,PsdYanZhengBean.class);
						if("success".equals(bean.getResult())){
							Toast.makeText(UpdataCustomActivity.this, "保存修改", Toast.LENGTH_SHORT).show();
							// Only a successful save closes the screen. A failure leaves the
							// user's edits in place.
							finish();
						}else {
							Toast.makeText(UpdataCustomActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}


	//去服务器拉取客户信息
	private void initData() {
		// Loads the record named by pk_custdoc. A network error shows only a toast and leaves the
		// fields empty.
		OkHttpUtils.post()
				.url("http://api.example:8080/acs/appclientfiles/queryId")
				.addParams("pk_custdoc", getIntent().getStringExtra("pk_custdoc"))
				.build()
				.execute(new StringCallback() {
					@Override
					public void inProgress(float progress) {
					}

					@Override
					public void onError(Request request, Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(UpdataCustomActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onResponse(String response) {
						// Uses the first entry of the returned list, so an empty list would throw
						// before any field is filled.
						CustomInfoBean.CListEntity cListEntity=new Gson().fromJson(response,CustomInfoBean.class).getCList().get(0);
						customNameInput.setText(cListEntity.getCustname());
						// The customer type and the address are shown in TextViews and are not
						// part of the save request.
						customStyleView.setText(cListEntity.getCustflag());
						// The stored area key is turned into display text by
						// CustomInfoActivity.areaName before it is shown.
						belongAreaInput.setText(CustomInfoActivity.areaName(cListEntity.getPk_areacl()));
						contactsInput.setText(cListEntity.getLinkman());
						phoneInput.setText(cListEntity.getMobilephone());
						addressView.setText(cListEntity.getDef4());
						descAddressInput.setText(cListEntity.getDisaddress());
						remarkInput.setText(cListEntity.getMemo());
					}
				});
	}


	private void findViews() {
		backButton=(ImageView) findViewById(R.id.updatacustom_iv_back);
		saveButton=(TextView) findViewById(R.id.updatacustom_tv_save);
		customNameInput=(EditText) findViewById(R.id.updatacustom_et_customname);
		customStyleView=(TextView) findViewById(R.id.updatacunstom_tv_customstyle);
		belongAreaInput=(EditText) findViewById(R.id.updatacustom_et_belongares);
		contactsInput=(EditText) findViewById(R.id.updatacustom_et_contacts);
		phoneInput=(EditText) findViewById(R.id.updatacustom_et_phonenum);
		addressView=(TextView) findViewById(R.id.updatacustom_tv_address);
		descAddressInput=(EditText) findViewById(R.id.updatacustom_et_desc_address);
		remarkInput=(EditText) findViewById(R.id.updatacustom_et_remark);
	}
}
