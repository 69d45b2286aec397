/*
 * Shows the logged-in user's finished orders as a paged list with pull-down refresh and pull-up
 * load-more. initData, pull-down and pull-up each set pageNum and loadMode, rebuild requestUrl and
 * call requestOrders. The response path updates pageNum and totalPages from the server, and
 * refreshAdapter uses loadMode to create, replace or append list rows. canRequest acts as a
 * single-request gate: it is cleared before a request starts and set again in both the success and
 * error callbacks, and gestures that find it cleared just close the spinner. Each page asks for
 * five orders, as fixed in the URL.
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
import com.selsaro.aoxingclient.adapter.FinishedOrderAdapter;
import com.selsaro.aoxingclient.base.BaseView;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.NewOrderreturnBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

//服务已完成的订单fragment
public class FinishOrderPager extends BaseView {
    private ListView listView;
    private TextView notifyText;
    private MaterialRefreshLayout refreshLayout;
    /**
     * Created on the first successful page; until then refreshAdapter treats any load mode as a
     * new list.
     */
    private FinishedOrderAdapter orderAdapter;
    //true为可以向服务端请求和刷新ui false为不会向服务端请求并刷新ui
    private boolean canRequest = true;
    //当前页码
    private int pageNum = 1;
    //可加载页的总页码
    private int totalPages;
    //与服务器请求的url
    private String requestUrl;

    //此状态下加载到的订单信息
    List<NewOrderreturnBean.OlistEntity> orders;

    //加载状态 1新建列表 2下拉刷新 3加载更多
    private int loadMode = 1;

    //登陆用户的id
    private String userId;

    public FinishOrderPager(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();
        View view = View.inflate(context, R.layout.finishorderpager, null);
        listView = (ListView) view.findViewById(R.id.finishorder_lv);
        notifyText = (TextView) view.findViewById(R.id.finishorderpager_notify);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.finishorderrefresh);
        rootView = view;
        //设置自定义刷新控件
        setupRefresh();
        // setup ends by loading the first page itself, so the list starts filling as soon as the
        // view is built.
        initData();
    }

    private void setupRefresh() {
        refreshLayout.setMaterialRefreshListener(new RefreshListener());
    }

    @Override
    public void initData() {
        super.initData();
        // The gate is closed before the login check; the else branch reopens it when no request is
        // sent, otherwise the request callbacks do.
        canRequest = false;
        //第一次显示 或 切换进入 都为第一页数据
        pageNum = 1;
        loadMode = 1;
        //同步获取登录信息
        String loginInfo = PrefsUtil.getString(context, "login_state");
        if (!"".equals(loginInfo) && loginInfo != null) {
            LoginBackBean loginBackBean = new Gson().fromJson(loginInfo, LoginBackBean.class);
            //当前登陆用户的id
            userId = loginBackBean.getList().get(0).getUSER_ID();
            //给与服务端的请求Url
            requestUrl = "http://orders.example:8080/acs/apporder/listDone?vdef11=" + userId + "&pageSize=5&curPage=" + pageNum;
            Log.e("3333333000033333", requestUrl);
            //请求与服务端通讯,获取已完成订单
            requestOrders();
        } else {
            //查询的时候登陆用户id为空 则说明没登录
            Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
            // No request goes out in this branch, so the gate must be reopened here or every later
            // pull gesture would be ignored.
            canRequest = true;
        }
    }

    //请求服务端,获取列表数据(已完成订单)
    private void requestOrders() {
        // Each of the three timeouts is 30000 ms, i.e. 30 seconds.
        OkHttpUtils.get()
                .url(requestUrl)
                .build()
                .readTimeOut(30000L)
                .writeTimeOut(30000L)
                .connTimeOut(30000L)
                .execute(new StringCallback() {

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void inProgress(float progress) {

                    }

                    @Override
                    public void onResponse(String response) {
                        //处理json数据
                        handleOrdersResponse(response);
                        // Both spinners are closed whichever gesture started the request, and only
                        // then is the gate reopened.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishRefreshLoadMore();
                        //可以再次与服务端通讯
                        canRequest = true;
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Request request, Exception exception) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishRefreshLoadMore();
                        // A load-more already advanced pageNum before sending, so it is stepped
                        // back; e.g. a failed request for page 3 leaves pageNum at 2 and the next
                        // pull-up asks for page 3 again.
                        if (loadMode == 3) {
                            pageNum--;
                        }
                        //以便可以继续再次与服务端通讯
                        canRequest = true;
                        Toast.makeText(context, "联网超时", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //处理服务端返回的json数据
    private void handleOrdersResponse(String response) {
        //获取从服务器返回的Bean对象
        NewOrderreturnBean newOrderreturnBean = new Gson().fromJson(response, NewOrderreturnBean.class);
        //如果获得返回值
        if (!"fail".equals(newOrderreturnBean.getResult())) {
            //得到订单对象集合(本次数据加载)
            orders = newOrderreturnBean.getOlist();
            //当前页码
            if (newOrderreturnBean.getCurPage() != null) {
                // The server's page number replaces the local one; if curPage or totalPage is
                // missing, or the result is "fail", the list is left unchanged.
                pageNum = Integer.parseInt(newOrderreturnBean.getCurPage());
                //总页码
                if (newOrderreturnBean.getTotalPage() != null) {
                    totalPages = Integer.parseInt(newOrderreturnBean.getTotalPage());
                    //刷新列表数据
                    refreshAdapter();
                }
            }
        }
    }


    private void refreshAdapter() {
        // A null adapter forces case 1, so a pull-down reply arriving before any list was built
        // still creates it.
        switch (orderAdapter == null ? 1 : loadMode) {
            case 1://新建
                orderAdapter = new FinishedOrderAdapter(context, orders);
                listView.setAdapter(orderAdapter);
                break;
            case 2://刷新
                // Pull-down replaces the whole contents with the freshly loaded page 1.
                orderAdapter.clearOrders();
                orderAdapter.prependOrders(orders);
                refreshLayout.finishRefresh();
                break;
            case 3://加载更多
                // Load-more appends after the current last row, using the adapter's count as the
                // insert position.
                orderAdapter.insertOrders(orderAdapter.getCount(), orders);
                refreshLayout.finishRefreshLoadMore();
                break;
            default:
                break;
        }
    }

    class RefreshListener extends MaterialRefreshListener {

        @Override
        public void onfinish() {
            super.onfinish();
        }

        //下拉刷新
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // While a request is running, a new pull-down is ignored and its spinner closed at
            // once.
            if (!canRequest) {
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
            } else {
                //当次请求开始 后续不能再次请求服务端
                canRequest = false;
                //第1页数据
                pageNum = 1;
                loadMode = 2;
                //刷新列表数据
                requestUrl = "http://orders.example:8080/acs/apporder/listDone?vdef11=" + userId + "&pageSize=5&curPage=" + pageNum;
                requestOrders();
            }
        }

        //上拉加载更多
        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            if (!canRequest) {
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
            } else {
                //当次请求开始 后续不能再次请求服务端
                canRequest = false;
                // totalPages starts at 0, so before any successful reply this is false and the
                // pull-up just ends; e.g. with totalPages 4 and pageNum 4 nothing more is loaded.
                if (pageNum < totalPages) { //当前页小于总页码(存在更多页)
                    pageNum++;
                    loadMode = 3;
                    //加载更多
                    requestUrl = "http://orders.example:8080/acs/apporder/listDone?vdef11=" + userId + "&pageSize=5&curPage=" + pageNum;
                    requestOrders();
                } else {
                    refreshLayout.finishRefreshLoadMore();
                    // No request was sent, so the gate is reopened here rather than in a callback.
                    canRequest = true;
                }
            }
        }

    }
}
