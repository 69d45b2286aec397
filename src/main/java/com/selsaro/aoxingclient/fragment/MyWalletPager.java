/*
 * Loads and lists the logged-in user's wallet income records. The pull-to-refresh layout is
 * supplied by the caller, and this page only closes it, with refreshFinish(0), once a success, a
 * failure result or a network error arrives. setup inflates the view and calls initData, which
 * reads the saved login, posts the user id with type "in", and hands the reply to
 * handleWalletResponse, which fills the RecyclerView.
 */
package com.selsaro.aoxingclient.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.WalletAdapter;
import com.selsaro.aoxingclient.base.BaseView;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.WalletInOutReturnBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

/**
 * 钱包收入记录界面
 */

public class MyWalletPager extends BaseView {

    private RecyclerView walletRecycler;

    //登录用户的id
    private String userId;

    private List<WalletInOutReturnBean.ListEntity> walletList;
    //可下拉刷新的布局
    private PullToRefreshLayout refreshLayout;
    /**
     * Any later call to initData sends the request again and ends this same refresh layout when
     * the reply or error comes back.
     */
    public MyWalletPager(Context context, PullToRefreshLayout refreshLayout) {
        super(context);
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void setup() {
        super.setup();
        View view = View.inflate(context, R.layout.mywalletviewpaer, null);
        walletRecycler = (RecyclerView) view.findViewById(R.id.mywalletpager_rv);
        rootView = view;

        //加载数据
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        //查看当前是否登录
        String loginState = PrefsUtil.getString(context, "login_state");
        if (!"".equals(loginState) && loginState != null) {
            LoginBackBean loginBackBean = new Gson().fromJson(loginState, LoginBackBean.class);
            // Only the first entry of the login list supplies the user id.
            userId = loginBackBean.getList().get(0).getUSER_ID();
        } else {
            //当前并未登录
            userId = "";
        }
        // The request is sent even when logged out, with an empty user id, so the server's reply
        // decides what is shown.
        OkHttpUtils
                .post()
                .url("http://orders.example:8080/acs/appwallet/inoutmywalletpro")
                .addParams("userid", userId)
                .addParams("type", "in")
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
                        handleWalletResponse(response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        Log.e("2222", "onbefore");
                    }

                    @Override
                    public void onError(Request request, Exception exception) {
                        Log.e("4444", "onerror");
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        // The refresh layout is closed on errors too, so a failed pull does not
                        // leave the spinner running.
                        refreshLayout.refreshFinish(0);
                    }
                });

    }

    //处理钱包数据
    private void handleWalletResponse(String response) {
        WalletInOutReturnBean walletBean = new Gson().fromJson(response, WalletInOutReturnBean.class);
        String walletResult = walletBean.getResult();
        if ("success".equals(walletResult)) {
            walletList = walletBean.getList();
            // Each successful reply builds a new adapter and vertical layout manager, replacing
            // the previous list instead of merging into it.
            walletRecycler.setAdapter(new WalletAdapter(context,walletList));
            walletRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            refreshLayout.refreshFinish(0);
        } else {
            // Any result other than "success" keeps whatever list is already shown and only shows
            // a toast.
            Toast.makeText(context, "获取收入数据失败", Toast.LENGTH_SHORT).show();
            refreshLayout.refreshFinish(0);
        }
    }
}
