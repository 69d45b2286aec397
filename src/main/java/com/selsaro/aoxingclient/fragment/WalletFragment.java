/*
 * Loads one list of wallet transactions for the stored user and shows it in a vertical
 * RecyclerView. setup inflates the layout and calls initData directly; initData takes the user id
 * from login_state, using an empty string when logged out, and posts it with type "out" to the
 * wallet endpoint. handleWalletResponse binds a new adapter and layout manager only when the
 * result is "success" and shows a toast otherwise. There is no paging or refresh: each initData
 * call sends one request and replaces the adapter.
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
import com.selsaro.aoxingclient.adapter.WalletDetailAdapter;
import com.selsaro.aoxingclient.base.BaseView;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.WalletInOutReturnBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

/**
 * 专门处理钱包fragment,加载收入数据
 */

public class WalletFragment extends BaseView {

    /**
     * Replaced with the server list on each successful response.
     */
    private List<WalletInOutReturnBean.ListEntity> walletRecords;   //存放从服务器端返回的我的钱袋数据
    private RecyclerView recyclerView;  //显示收入页面的列表控件
    /**
     * Empty string when logged out, so the request is still sent, with an empty userid parameter.
     */
    private String userId;  //添加指定的用户ID

    public WalletFragment(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();
        //初始化View
        View view= View.inflate(context,R.layout.mywalletviewpaer,null);
        recyclerView= (RecyclerView) view.findViewById(R.id.mywalletpager_rv);

        // rootView is set before initData so the page can be shown while the request is running.
        rootView=view;
        //初始化页面显示数据
        initData();
    }

    @Override
    public void initData() {
        super.initData();

        //获取sharedPreferences中的用户登陆状态
        String login_state=PrefsUtil.getString(context,"login_state");

        // A missing or empty preference both count as logged out.
        if(("").equals(login_state)||login_state==null){
            userId="";
        } else{
            //已登录，取出用户id
            Gson gson=new Gson();
            LoginBackBean loginBean= gson.fromJson(login_state, LoginBackBean.class);
            // Only the first entry of the stored login reply supplies the id.
            userId=loginBean.getList().get(0).getUSER_ID();

        }

        //显示钱包中的收入数据，交易类型为out
        OkHttpUtils.post().url("http://api.example:8080/acs/appwallet/inoutmywalletpro")
                .addParams("userid",userId)
                .addParams("type","out")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        Log.e("2222", "onbefore");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        Log.e("3333", "onAfter:");
                    }

                    @Override
                    public void inProgress(float progress) {
                    }

                    // Every response body is passed on; success or failure is decided by its
                    // result field, not here.
                    @Override
                    public void onResponse(String response) {
                        //请求成功，解析数据
                        handleWalletResponse(response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("4444", "onerror");
                        // Reached only on transport failure; a failed result in a normal reply
                        // shows a different toast.
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     *从服务器返回的json数据中解析数据
     */
    private void handleWalletResponse(String response) {
        Gson gson=new Gson();

        WalletInOutReturnBean inoutBackBean=gson.fromJson(response,WalletInOutReturnBean.class);
        // Only the exact string "success" binds data; any other result, null included, leaves the
        // list unchanged.
        if(("success").equals(inoutBackBean.getResult())){
            walletRecords=inoutBackBean.getList();

            //为recycleView绑定数据适配器
            recyclerView.setAdapter(new WalletDetailAdapter(context, walletRecords));
            // Vertical and not reversed, so the first returned record is at the top; both adapter
            // and layout manager are set again on every success.
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        }else {
            //获取数据失败
            Toast.makeText(context,"获取收入数据失败",Toast.LENGTH_SHORT).show();
        }
    }
}
