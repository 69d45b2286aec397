/*
 * Builds an invoice request for one finished order. The order picker is opened for a result, and
 * its reply supplies the order key, number, date and a JSON list of goods, which are kept in
 * fields and shown on screen. submit requires a picked order and a non-empty title, then reads the
 * user id from the stored login state. It posts userid, pk_ax_order, orderno and title, closes on
 * a "success" result and toasts a failure otherwise.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.NewOrderreturnBean;
import com.selsaro.aoxingclient.bean.PsdYanZhengBean;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

//开票申请:选择一个完成的订单,填写发票抬头后提交
public class OpenBillApplyActivity extends Activity {

    /**
     * Request code matched in onActivityResult to recognise the reply from OptionOrdersActivity.
     */
    private static final int REQUEST_OPTION_ORDER = 1;
    private ImageView backButton;
    private TextView optionOrderView;
    private TextView ordernoView;
    private TextView orderdateView;
    private TextView goodsView;
    private EditText titleEdit;
    private Button submitButton;
    /**
     * Stays null until an order is picked, and submit uses exactly this null test to demand a
     * selection.
     */
    private String pkAxOrder;
    private String orderno;

    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        optionOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(OpenBillApplyActivity.this, OptionOrdersActivity.class), REQUEST_OPTION_ORDER);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, so an earlier selection stays in place.
        if (requestCode == REQUEST_OPTION_ORDER && resultCode == RESULT_OK) {
            pkAxOrder = data.getStringExtra("pk_ax_order");
            orderno = data.getStringExtra("orderno");
            ordernoView.setText(orderno);
            orderdateView.setText(data.getStringExtra("orderdate"));
            // The goods arrive as a JSON string extra. The TypeToken subclass captures the generic
            // list type so that Gson builds ItemEntity objects rather than plain maps.
            List<NewOrderreturnBean.OlistEntity.ItemEntity> goods = new Gson().fromJson(data.getStringExtra("myGoodsString"),
                    new TypeToken<List<NewOrderreturnBean.OlistEntity.ItemEntity>>() {
                    }.getType());
            StringBuilder goodsText = new StringBuilder();
            // Gson returns null for a missing extra, and the goods text then stays empty.
            if (goods != null) {
                for (NewOrderreturnBean.OlistEntity.ItemEntity item : goods) {
                    // Each item becomes one line, for example name "Water" with buy number 2 gives
                    // "Water x2" followed by a newline.
                    goodsText.append(item.getGoodname()).append(" x").append(item.getBuynumber()).append("\n");
                }
            }
            // trim removes the newline left after the last item.
            goodsView.setText(goodsText.toString().trim());
        }
    }

    private void submit() {
        String title = titleEdit.getText().toString().trim();
        // The order is checked before the title, so with neither given the user is told to pick an
        // order first.
        if (pkAxOrder == null) {
            Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(title)) {
            Toast.makeText(this, "发票抬头不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String loginState = PrefsUtil.getString(this, "login_state");
        // Assumes a stored login state with at least one list entry, because get(0) reads the
        // first.
        String userId = new Gson().fromJson(loginState, LoginBackBean.class).getList().get(0).getUSER_ID();
        OkHttpUtils.post()
                .url("http://server.example:8080/acs/appbill/apply")
                .addParams("userid", userId)
                .addParams("pk_ax_order", pkAxOrder)
                .addParams("orderno", orderno)
                .addParams("title", title)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(OpenBillApplyActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Only the result field of the reply is examined; PsdYanZhengBean is used
                        // just to read it.
                        PsdYanZhengBean bean = new Gson().fromJson(response, PsdYanZhengBean.class);
                        if ("success".equals(bean.getResult())) {
                            Toast.makeText(OpenBillApplyActivity.this, "开票申请提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(OpenBillApplyActivity.this, "开票申请提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_open_bill_apply);
        ActivityHelper.setupStatusBar(this);
        backButton = (ImageView) findViewById(R.id.openbill_iv_back);
        optionOrderView = (TextView) findViewById(R.id.openbill_tv_option);
        ordernoView = (TextView) findViewById(R.id.openbill_tv_orderno);
        orderdateView = (TextView) findViewById(R.id.openbill_tv_orderdate);
        goodsView = (TextView) findViewById(R.id.openbill_tv_goods);
        titleEdit = (EditText) findViewById(R.id.openbill_et_title);
        submitButton = (Button) findViewById(R.id.openbill_btn_submit);
        // Listeners are attached only after every view field has been bound.
        setClickListeners();
    }
}
