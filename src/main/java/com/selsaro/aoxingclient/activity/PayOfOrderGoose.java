/*
 * Shows the amount of one order and offers two paths: paying, which hands the order key and amount
 * to PayOfPwd and closes this screen, or cancelling, which asks for confirmation in a dialog and
 * then posts the order key to the server. initData fills the order key and amount, and both click
 * paths read them. The cancel dialog field is shared by the confirm listener and
 * handleCancelResult, which closes the dialog whatever the server answers.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.PsdYanZhengBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

public class PayOfOrderGoose extends Activity {

	private ImageView backButton;
	private TextView moneyText;
	private Button payButton;
	private TextView cancelPayBtn;

	/**
	 * Read from the "totalmoney" extra; it is 0 when the starting intent lacks that extra.
	 */
	double totalMoney;
	/**
	 * Read from the "orderpk" extra; it is null when the starting intent lacks it.
	 */
	String orderPk;

	/**
	 * A new dialog is built on each tap of the cancel button, so handleCancelResult closes
	 * whichever one was shown last.
	 */
	private AlertDialog cancelDialog;
	private TextView confirmTv;
	private TextView cancelTv;

	private void setListeners() {

		// 返回
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 支付
		payButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The extras are renamed for the next screen, which reads "myorderpk". Calling
				// finish() here means going back from the password screen does not return to this
				// one.
				Intent intent = new Intent(PayOfOrderGoose.this, PayOfPwd.class);
				intent.putExtra("myorderpk", orderPk);
				intent.putExtra("mynummoney", totalMoney);
				startActivity(intent);
				finish();
			}
		});

		// 取消支付
		cancelPayBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The confirm layout is inflated again on every tap, so the two text views and the
				// dialog field are replaced each time.
				final View cancelView = LayoutInflater.from(PayOfOrderGoose.this).inflate(R.layout.comfirm, null);
				confirmTv = (TextView) cancelView.findViewById(R.id.comfirm);
				cancelTv = (TextView) cancelView.findViewById(R.id.cancel);

				cancelDialog = new AlertDialog.Builder(PayOfOrderGoose.this).setView(cancelView).show();

				// Confirming posts only the order key, as "orderpk". The reply goes to
				// handleCancelResult; a failed request only shows the network-error toast and
				// leaves the dialog open.
				confirmTv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// 请求后台取消订单
						OkHttpUtils.post().url("http://server.example:8080/acs/apporder/cancel").addParams("orderpk", orderPk).build().execute(new StringCallback() {
							@Override
							public void onError(Request request, Exception e) {
								Toast.makeText(PayOfOrderGoose.this, "网络异常", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onAfter() {
								super.onAfter();
							}

							@Override
							public void onBefore(Request request) {
								super.onBefore(request);
							}

							@Override
							public void onResponse(String response) {
								handleCancelResult(response);
							}

							@Override
							public void inProgress(float progress) {
							}
						});
					}
				});

				cancelTv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Closes only the dialog; no request is sent and the order is left as it
						// was.
						cancelDialog.cancel();
					}
				});
			}
		});
	}

	/**
	 * Parses the reply as PsdYanZhengBean and treats only a result of exactly "success" as
	 * cancelled; any other result, null included, gives the failure toast. Both branches close the
	 * dialog, and this activity stays open either way.
	 */
	private void handleCancelResult(String response) {
		Gson gson = new Gson();
		PsdYanZhengBean bean = gson.fromJson(response, PsdYanZhengBean.class);
		if ("success".equals(bean.getResult())) {
			Toast.makeText(this, "取消订单成功", Toast.LENGTH_SHORT).show();
			cancelDialog.cancel();
		} else {
			Toast.makeText(this, "取消订单失败", Toast.LENGTH_SHORT).show();
			cancelDialog.cancel();
		}
	}

	private void initData() {
		Intent intent = getIntent();
		orderPk = intent.getStringExtra("orderpk");
		totalMoney = intent.getDoubleExtra("totalmoney", 0);
		// Appending an empty string gives Java's default double text, so 12.5 shows as "12.5" and
		// 12 shows as "12.0".
		moneyText.setText(totalMoney + "");
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.payofordergoose_iv_back);
		moneyText = (TextView) findViewById(R.id.payofordergoose_money);
		payButton = (Button) findViewById(R.id.payofordergoose_btn);
		cancelPayBtn = (TextView) findViewById(R.id.cancel_btn_pay);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// 透明导航栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		setContentView(R.layout.activity_pay_of_order_goose);

		// Views must be found before initData writes the amount into moneyText and before
		// setListeners attaches to them.
		initViews();
		initData();
		setListeners();
	}

}
