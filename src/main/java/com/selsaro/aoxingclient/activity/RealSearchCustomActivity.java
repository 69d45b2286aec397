/*
 * Searches the current user's customers as the user types. Each text change posts the whole search
 * text and the user id to the server, and the reply replaces the list's adapter. The user id is
 * read from the stored login JSON before the text watcher is attached. Several requests can be in
 * flight at once, so each response is compared with the current text and dropped if the text has
 * changed since, which keeps a late reply for an older query from replacing newer results.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.CustomListAdapter;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.SelectCustomReturnBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

public class RealSearchCustomActivity extends Activity {

	private ImageView backButton;
	private EditText searchEdit;
	private RecyclerView resultList;
	private CustomListAdapter customAdapter;

	/**
	 * Null when no login JSON is stored; it is sent as "vdef11" with every query.
	 */
	private String userId;

	private void initUserId() {
		String info = PrefsUtil.getString(this, "login_state");
		if (!"".equals(info) && info != null) {
			Gson gson = new Gson();
			LoginBackBean loginBackBean = gson.fromJson(info, LoginBackBean.class);
			userId = loginBackBean.getList().get(0).getUSER_ID();
		}
	}

	/**
	 * A "success" result builds a new adapter over the returned customer list, and "fail" builds
	 * one with a null list. Any other result leaves the current list on screen. Each handled reply
	 * also sets a new vertical LinearLayoutManager.
	 */
	private void handleSearchResult(String response) {
		Gson gson = new Gson();
		Log.e("333333333", "99999999999");
		SelectCustomReturnBean selectCustomReturnBean = gson.fromJson(response, SelectCustomReturnBean.class);
		Log.e("333333333", "qqqqqqqqqqqqqqq");
		if ("success".equals(selectCustomReturnBean.getResult())) {
			Log.e("333333333", "333333333");

			List<SelectCustomReturnBean.CListEntity> cList = selectCustomReturnBean.getCList();
			customAdapter = new CustomListAdapter(RealSearchCustomActivity.this, cList);
			resultList.setAdapter(customAdapter);
			resultList.setLayoutManager(new LinearLayoutManager(RealSearchCustomActivity.this, LinearLayoutManager.VERTICAL, false));

		} else if ("fail".equals(selectCustomReturnBean.getResult())) {
			// A null list is passed rather than an empty one, so CustomListAdapter's own handling
			// of a missing list decides what is shown.
			customAdapter = new CustomListAdapter(RealSearchCustomActivity.this, null);
			resultList.setAdapter(customAdapter);
			resultList.setLayoutManager(new LinearLayoutManager(RealSearchCustomActivity.this, LinearLayoutManager.VERTICAL, false));
		}
	}

	private void setListeners() {
		// 返回
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 搜索编辑框
		searchEdit.addTextChangedListener(new TextWatcher() {
			// Runs on every change, deletions included, so clearing the box also sends a query,
			// with an empty custname.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 根据搜索内容，请求后台
				final String inputWord = searchEdit.getText().toString();
				Log.e("1111111111111", inputWord);
				OkHttpUtils.post().url("http://server.example:8080/acs/appclientfiles/queryAll").addParams("custname", inputWord).addParams("vdef11", userId).build()
						.execute(new StringCallback() {
							@Override
							public void onError(Request request, Exception e) {
								Log.e("4444", "onerror");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(RealSearchCustomActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
									}
								});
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
							public void onResponse(String response) {
								Log.e("333333333", "7777777");
								// For example, typing "ab" and then "abc" sends two requests. If
								// the "ab" reply arrives while the box reads "abc", it returns
								// here, and only the "abc" reply reaches handleSearchResult.
								if (!inputWord.equals(searchEdit.getText().toString())) {
									return;
								}
								handleSearchResult(response);
								Log.e("333333333", response);
							}

							@Override
							public void inProgress(float progress) {
							}
						});
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.realsearchcustom_iv_back);
		searchEdit = (EditText) findViewById(R.id.realsearchcustom_search);
		resultList = (RecyclerView) findViewById(R.id.realsearchcustom_rv);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_search_custom);

		// 加入到activity的集合中去
		MyApplication.getInstance().addActivity(this);

		// 透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// 透明导航栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		initViews();
		// Runs before setListeners, so the user id is already set when the first keystroke sends a
		// query.
		initUserId();
		setListeners();

	}

}
