/*
 * Builds the business tab's menu screen: setup inflates the layout and keeps six clickable rows,
 * and initData then attaches their click handlers, so setup has to run first or the handlers would
 * be attached to null fields. Every row first reads the saved login JSON from preferences and
 * shows a login prompt when it is null or empty. Five rows just start an activity once logged in.
 * The order row also requires the first login record's role to match the dealer role. It then
 * posts the user id to the server and lets handleUnfinishResult pick the next screen from the
 * reply.
 */
package com.selsaro.aoxingclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.activity.AddCustomOptionActivity;
import com.selsaro.aoxingclient.activity.NearCustomActivity;
import com.selsaro.aoxingclient.activity.OpenBillApplyActivity;
import com.selsaro.aoxingclient.activity.OptionGoodsActivity;
import com.selsaro.aoxingclient.activity.OptionTwoStyle;
import com.selsaro.aoxingclient.activity.PayOfOrderGoose;
import com.selsaro.aoxingclient.activity.SelectCustomActivity;
import com.selsaro.aoxingclient.base.BaseView;
import com.selsaro.aoxingclient.bean.IsHasUnfinishBean;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

/**
 * 业务界面
 */

public class BusinessPager extends BaseView {

    /**
     * Row views found in setup and given click handlers in bindClickListeners; they stay null
     * until setup has run.
     */
    private LinearLayout orderGooseLayout;
    private LinearLayout openBillLayout;
    private LinearLayout addOrderLayout;
    private LinearLayout addCustomLayout;
    private LinearLayout selectCustomLayout;
    private LinearLayout nearCustomLayout;


    public BusinessPager(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();
        // The layout is inflated with no parent, so it is exposed through the inherited rootView
        // field at the end of setup rather than attached here.
        View view = View.inflate(context, R.layout.business, null);
        orderGooseLayout = (LinearLayout) view.findViewById(R.id.business_ll_orderGoose);
        openBillLayout = (LinearLayout) view.findViewById(R.id.business_ll_openBill);
        addOrderLayout = (LinearLayout) view.findViewById(R.id.business_ll_addOrder);
        addCustomLayout = (LinearLayout) view.findViewById(R.id.business_ll_addCustom);
        selectCustomLayout = (LinearLayout) view.findViewById(R.id.business_ll_selectCustom);
        nearCustomLayout = (LinearLayout) view.findViewById(R.id.business_ll_nearCustom);
        rootView = view;
    }


    @Override
    public void initData() {
        // The row fields used by bindClickListeners are only assigned in setup, so this relies on
        // setup having been called before initData.
        super.initData();

        //点击事件的处理
        bindClickListeners();
    }

    /**
     * Attaches one handler per row; each handler reads the login state at click time, not when
     * bound, so logging in or out after the page is built takes effect on the next tap.
     */
    private void bindClickListeners() {

        //点击订货
        orderGooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //当前将要执行的操作需要登录
                String loginInfo = PrefsUtil.getString(context, "login_state");
                // Both a missing value (null) and an empty string count as logged out and lead to
                // the login toast in the else branch.
                if (!"".equals(loginInfo) && loginInfo != null) {
                    LoginBackBean loginBackBean = new Gson().fromJson(loginInfo, LoginBackBean.class);
                    // Only the first entry of the login list is used; its vdef10 field is taken as
                    // the role and USER_ID as the id sent to the server.
                    String role = loginBackBean.getList().get(0).getVdef10();
                    String user_id = loginBackBean.getList().get(0).getUSER_ID();
                    //需要登录且需要权限的时候进行如下
                    if ("经销商".equals(role)) {
                        // Only users whose role equals the dealer string reach this request; it
                        // posts the user id, and the reply alone decides which ordering screen
                        // opens.
                        OkHttpUtils
                                .post()
                                .url("http://orders.example:8080/acs/apporder/ishasunfinishorder")
                                .addParams("userid", user_id)
                                .build()
                                .execute(new StringCallback() {

                                    @Override
                                    public void onAfter() {
                                        super.onAfter();
                                        Log.e("3333", "onAfter:");
                                    }

                                    @Override
                                    public void inProgress(float progress) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        //处理服务器返回的数据
                                        handleUnfinishResult(response);

                                    }


                                    @Override
                                    public void onBefore(Request request) {
                                        super.onBefore(request);
                                        Log.e("2222", "onbefore");
                                    }

                                    @Override
                                    public void onError(Request request, Exception exception) {
                                        Log.e("4444", "onerror");
                                        // On network failure the user only sees a toast; no screen
                                        // is opened and the tap can simply be repeated.
                                        Toast.makeText(context, "网络出错,稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    } else {
                        // A logged-in user with any other role, or with no role value, is refused
                        // ordering.
                        Toast.makeText(context, "您没有订货的权限", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击开票
        openBillLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //当前将要执行的操作需要登录
                String loginInfo = PrefsUtil.getString(context, "login_state");
                if (!"".equals(loginInfo) && loginInfo != null) {
                    //需要登录的时候进行此操作
                    Intent intent = new Intent(context, OpenBillApplyActivity.class);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击新增订单
        addOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //当前将要执行的操作需要登录
                String loginInfo = PrefsUtil.getString(context, "login_state");
                if (!"".equals(loginInfo) && loginInfo != null) {
                    //需要登录的时候进行此操作
                    Intent intent = new Intent(context, OptionGoodsActivity.class);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击新增客户
        addCustomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //当前将要执行的操作需要登录
                String loginInfo = PrefsUtil.getString(context, "login_state");
                if (!"".equals(loginInfo) && loginInfo != null) {
                    //需要登录的时候进行此操作
                    Intent intent = new Intent(context, AddCustomOptionActivity.class);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击选择客户
        selectCustomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //当前将要执行的操作需要登录
                String loginInfo = PrefsUtil.getString(context, "login_state");
                if (!"".equals(loginInfo) && loginInfo != null) {
                    //需要登录的时候进行此操作
                    Intent intent = new Intent(context, SelectCustomActivity.class);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击附近客户
        nearCustomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //当前将要执行的操作需要登录
                String loginInfo = PrefsUtil.getString(context, "login_state");
                if (!"".equals(loginInfo) && loginInfo != null) {
                    //需要登录的时候进行此操作
                    Intent intent = new Intent(context, NearCustomActivity.class);
                    // Unlike the other rows, this launch carries an int extra "from" set to 0.
                    intent.putExtra("from", 0);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Parses the server reply for the order row and opens the next screen. A result of exactly
     * "success" opens PayOfOrderGoose with the reply's orderpk and amountmoney passed as "orderpk"
     * and "totalmoney". Any other result, such as "fail" or a missing result field, opens
     * OptionTwoStyle instead.
     */
    private void handleUnfinishResult(String response) {

        IsHasUnfinishBean isHasUnfinishBean = new Gson().fromJson(response, IsHasUnfinishBean.class);

        String result = isHasUnfinishBean.getResult();

        if ("success".equals(result)) {
            Intent intent = new Intent(context, PayOfOrderGoose.class);
            intent.putExtra("orderpk", isHasUnfinishBean.getOrderpk());
            intent.putExtra("totalmoney", isHasUnfinishBean.getAmountmoney());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, OptionTwoStyle.class);
            context.startActivity(intent);
        }
    }

}
