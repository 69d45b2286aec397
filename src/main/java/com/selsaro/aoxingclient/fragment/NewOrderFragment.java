/*
 * Shows the logged-in user's new orders in a ListView fed by paged GET requests of five orders
 * each, with pull-down refresh and pull-up load-more. setup inflates the layout, attaches the
 * refresh listener and calls initData, which builds the page-1 URL from the stored user id; every
 * request then runs requestOrders, then parseResponse, then refreshAdapter. The listener and the
 * network callbacks share loading, loadMode, curPage and totalPages: loading goes false when a
 * request starts and true when it ends, and a pull that arrives while it is false is closed
 * without a request. loadMode decides whether refreshAdapter creates the adapter, replaces its
 * rows or appends to them.
 */
package com.selsaro.aoxingclient.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.OrderAdapter;
import com.selsaro.aoxingclient.base.BaseView;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.NewOrderreturnBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

/**
 * 新订单页面从服务器端获取新订单数据，请求数据
 */

public class NewOrderFragment extends BaseView {
    private ListView listView;          //页面的ListView控件
    private OrderAdapter adapter;       //listView的适配器对象
    private TextView notifyText;        //通知文本
    /**
     * Replaced by each successful response, so it holds only the latest page, not every row on
     * screen.
     */
    List<NewOrderreturnBean.OlistEntity> orders;     //服务器返回的订单列表数据
    /**
     * Rebuilt before each request from userId, a fixed page size of 5 and curPage.
     */
    private String requestUrl;          //服务部端接口URL地址
    private String userId;              //当前登录用户的id
    /**
     * Raised by one before a load-more request, lowered by one if that request fails, and
     * overwritten with the server's curPage on success.
     */
    private int curPage=1;              //当前页
    /**
     * Parsed from the server's totalPage; it is 0 until a response carries one, so an earlier
     * pull-up finds 1 not less than 0 and only stops the spinner.
     */
    private int totalPages;             //总共多少页
    /**
     * Read by refreshAdapter to choose between building, replacing and appending.
     */
    private int loadMode=1;             //当前加载数据的方式(1，默认加载 2，下拉刷新加载 3，上拉加载)
    private MaterialRefreshLayout refreshLayout;    //下拉刷新控件
    /**
     * Set false when a request starts and back to true in both callbacks, after a logged-out
     * initData, and when no further page exists.
     */
    private boolean loading=true;                   //是否可以发起新的请求（false表示正在加载数据）

    public NewOrderFragment(Context context) {
        super(context);
    }

    /**
     * Unlike the menu pages, setup calls initData itself, so page 1 is requested as soon as the
     * view is built.
     */
    @Override
    public void setup() {
        super.setup();
        //初始化新订单页
        View view=View.inflate(context, R.layout.neworderpager,null);
        listView= (ListView) view.findViewById(R.id.neworderpager_lv);
        notifyText= (TextView) view.findViewById(R.id.neworderpager_notify);
        refreshLayout= (MaterialRefreshLayout) view.findViewById(R.id.neworderrefresh);

        //设置根View
        rootView=view;

        //设置刷新控件监听器，响应拉刷新操作
        bindRefreshListener();

        //加载新订单数据
        initData();
    }

    /**
     * Resets to default mode and page 1 before each initial load, so an earlier load-more position
     * is dropped.
     */
    @Override
    public void initData() {
        super.initData();
        //初始化加载数据默认为默认加载
        loading=false;
        loadMode=1;
        curPage=1;

        //获取sharedPreferences中的用户登陆状态
        String login_state=PrefsUtil.getString(context,"login_state");
        // Logged out: a toast, no request, and loading set back to true so later pulls are not
        // blocked.
        if(("").equals(login_state)||login_state==null){
            //没有登陆，提示登录后才可以请求
            Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
            loading=true;
        } else{
            //已登录，取出用户id
            Gson gson=new Gson();
            LoginBackBean loginBean= gson.fromJson(login_state, LoginBackBean.class);
            // Kept in a field because the refresh listener rebuilds request URLs from it later.
            userId=loginBean.getList().get(0).getUSER_ID();

            //拼接访问服务器返回新订单的请求URL链接
            requestUrl="http://api.example:8080/acs/apporder/listNew?vdef11="+userId+"&pageSize=5&curPage="+curPage;
            //请求新订单数据
            requestOrders();
        }
    }

    /**
     * 设置刷新控件监听器，响应拉刷新操作
     */
    private void bindRefreshListener(){
        //设置监听器
        refreshLayout.setMaterialRefreshListener(new NewOrderRefreshListener());
    }

    //处理刷新控件监听事件--内部类
    class NewOrderRefreshListener extends MaterialRefreshListener {
        //下拉刷新监听器调用
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // A pull while a request is in flight is closed at once, both spinners stopped,
            // without starting a second request.
            if(!loading){
                //正在加载数据
               refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
            }else {
                // A pull-down always returns to page 1 in mode 2, so refreshAdapter replaces the
                // rows instead of appending.
                loading=false;
                curPage=1;
                loadMode=2;
                requestUrl="http://api.example:8080/acs/apporder/listNew?vdef11="+userId+"&pageSize=5&curPage="+curPage;
                //请求新订单数据
                requestOrders();
            }
        }

        //上拉加载回调监听器
        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Loads the next page only while curPage is below totalPages; e.g. at curPage 2 of 3
            // it requests page 3, and at 3 of 3 it stops the spinner and marks loading idle with
            // no request.
            super.onRefreshLoadMore(materialRefreshLayout);
            if(!loading){
                //正在加载数据
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
            }else {
                loading=false;
                if(curPage<totalPages){
                    curPage=curPage+1;
                    loadMode=3;
                    //上拉加载下一页新订单
                    requestUrl="http://api.example:8080/acs/apporder/listNew?vdef11="+userId+"&pageSize=5&curPage="+curPage;
                    //请求新订单数据
                    requestOrders();
                }else {
                    refreshLayout.finishRefreshLoadMore();
                    loading=true;
                }
            }
        }
    }

    /**
     * 访问服务器获取新有订单数据,对获取新订单数据进行解析
     */
    private void requestOrders(){
        //访问服务器返回的新订单数据,对获取的数据进行解析
        OkHttpUtils.get().url(requestUrl)
                .build()
                .readTimeOut(30000L)
                .writeTimeOut(30000L)
                .connTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void inProgress(float progress) {

                    }

                    // On success the data is parsed first, then both spinners are stopped whatever
                    // the mode and the page is marked idle.
                    @Override
                    public void onResponse(String response) {
                        //请求成功,解析json
                        parseResponse(response);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishRefreshLoadMore();
                        loading=true;
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        //请求失败
                        refreshLayout.finishRefresh();
                        refreshLayout.finishRefreshLoadMore();
                        // Only a failed load-more undoes its page increase, so the next pull-up
                        // asks for the same page again; e.g. 2 is raised to 3, the request fails,
                        // and curPage is 2 again.
                        if(loadMode==3){
                            curPage=curPage-1;
                        }
                        loading=true;
                        Toast.makeText(context,"联网超时",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 解析服务器返回的订单数据
     */
    private void parseResponse(String response) {
            //有服务器请求到新订单数据
            Gson gson=new Gson();
            // Any result other than "fail", null included, is handled as success; the list is only
            // redrawn when both curPage and totalPage are present.
            NewOrderreturnBean newOrderreturnBean=gson.fromJson(response, NewOrderreturnBean.class);
            if (!"fail".equals(newOrderreturnBean.getResult())) {
                //请求成功,更新最新的新订单列表
                orders=newOrderreturnBean.getOlist();
            /* 取出当前页与总页数 */
                if (newOrderreturnBean.getCurPage() != null) {
                    // curPage follows the server's value, so the next load-more counts from the
                    // page actually returned.
                    curPage=Integer.parseInt(newOrderreturnBean.getCurPage());
                    //取出总页数
                    if(newOrderreturnBean.getTotalPage()!=null){
                        //更新总页数
                        totalPages=Integer.parseInt(newOrderreturnBean.getTotalPage());

                        //更新订单列表的适配器，将新的列表数据显示给新订单页
                        refreshAdapter();
                    }
                }

            }
    }


    /**
    *更新订单列表的适配器，将新的列表数据显示给新订单页
     */
    private void refreshAdapter() {

        // A null adapter forces case 1 whatever loadMode says; e.g. a pull-down before any data
        // loaded builds the adapter instead of calling clearOrders on null.
        switch (adapter==null?1:loadMode){
            //1，默认加载 2，下拉刷新加载 3，上拉加载
            case 1:

                Log.e("ccccc", "ccccccc");
                //为ListView绑定适配器
                adapter=new OrderAdapter(orders,context);
                listView.setAdapter(adapter);
                break;
            case 2:
                adapter.clearOrders();              //清空所有数据
                adapter.addOrders(orders);          //加入最新的数据
                refreshLayout.finishRefresh();      //通知刷新控件停止刷新
                break;
            case 3:
                // Inserts at index getCount(), which is just after the last row, so earlier pages
                // stay above the new one.
                adapter.addOrders(adapter.getCount(),orders);   //直接在最后面加入新的数据
                refreshLayout.finishRefreshLoadMore();     //通知上拉加载控件停止加载
                break;
            default:
                break;
        }
    }


}
