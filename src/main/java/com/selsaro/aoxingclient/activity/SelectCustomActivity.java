/*
 * Shows the dealer's customers page by page, with pull-to-refresh and load-more. The user id from
 * the stored login state is sent in the query with pageSize and curPage. Each reply replaces
 * customs and updates curPage and totalPages, and refreshView then applies the page according to
 * loadMode: a new adapter on the first load, clear and refill on refresh, or append on load-more.
 * Tapping the search box opens a separate search screen.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.CustomsAdapter;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.SelectCustomsReturnBean;
import com.selsaro.aoxingclient.util.ActivityHelper;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

//选择客户:当前经销商的客户列表,分页加载,点击查看详情
public class SelectCustomActivity extends Activity {

    private static final String URL_REQUEST_CUSTOM_LIST = "http://server.example:8080/acs/appclientfiles/listClientfiles?vdef11=";
    private ImageView backButton;
    private EditText searchInput;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;

    /**
     * Every request path sets loadMode just before sending, so refreshView knows how to apply the
     * page that comes back.
     */
    private int curPage = 1, loadMode = 1;// 1,初始化列表 2,下拉刷新 3,上拉加载
    /**
     * totalPages is 0 until the first reply, so load-more before then takes the "no more data"
     * branch.
     */
    private int pageSize = 10, totalPages;
    private CustomsAdapter adapter;
    /**
     * Holds only the most recent page; the adapter keeps the accumulated rows.
     */
    private List<SelectCustomsReturnBean.CListEntity> customs;
    /**
     * Stays null when no login state is stored, and in that case no request is sent.
     */
    private String userId;

    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clicking the field opens RealSearchCustomActivity instead of filtering this list.
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectCustomActivity.this, RealSearchCustomActivity.class));
            }
        });
    }

    private void requestCustomList() {
        // All parameters are in the URL itself and the post carries none. For example, user "u1"
        // on page 2 gives "...listClientfiles?vdef11=u1&pageSize=10&curPage=2".
        OkHttpUtils.post()
                .url(URL_REQUEST_CUSTOM_LIST + userId + "&pageSize=" + pageSize + "&curPage=" + curPage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Both indicators are stopped because the failed request may have been a
                        // refresh or a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishRefreshLoadMore();
                        Toast.makeText(SelectCustomActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }
                });
    }

    private void handleResponse(String response) {
        SelectCustomsReturnBean customsReturnBean = new Gson().fromJson(response, SelectCustomsReturnBean.class);
        customs = customsReturnBean.getCList();
        // A reply missing either paging field is dropped before curPage, totalPages or the list
        // change.
        if (customsReturnBean.getCurPage() == null || customsReturnBean.getTotalPage() == null) {
            return;
        }
        // The server's page number replaces the local one. For example, after load-more asked for
        // page 3, a reply of "3" keeps curPage at 3.
        curPage = Integer.parseInt(customsReturnBean.getCurPage());
        totalPages = Integer.parseInt(customsReturnBean.getTotalPage());
        refreshView();
    }

    private void refreshView() {
        switch (loadMode) {
            case 1:
                adapter = new CustomsAdapter(this, customs);
                recyclerView.setAdapter(adapter);
                break;
            // Modes 2 and 3 reuse the adapter made in mode 1, so they depend on a successful first
            // load.
            case 2:
                adapter.clearItems();
                // After clearing, prepending leaves exactly the freshly fetched page 1 in the
                // list.
                adapter.prependItems(customs);
                refreshLayout.finishRefresh();
                break;
            case 3:
                // Inserting at getItemCount places the new page after every existing row.
                adapter.insertItems(adapter.getItemCount(), customs);
                refreshLayout.finishRefreshLoadMore();
                break;
            default:
                break;
        }
    }

    /**
     * Resets to page 1 in mode 1 before the first request.
     */
    private void initRequest() {
        String loginState = PrefsUtil.getString(this, "login_state");
        if (!"".equals(loginState)) {
            userId = new Gson().fromJson(loginState, LoginBackBean.class).getList().get(0).getUSER_ID();
            loadMode = 1;
            curPage = 1;
            requestCustomList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_select_custom);
        ActivityHelper.setupStatusBar(this);
        backButton = (ImageView) findViewById(R.id.selectcustom_iv_back);
        searchInput = (EditText) findViewById(R.id.selectcustom_search);
        recyclerView = (RecyclerView) findViewById(R.id.selectcustom_rv);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.selectcustom_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        refreshLayout.setMaterialRefreshListener(new RefreshListener());
        setClickListeners();
        initRequest();
    }

    class RefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // A refresh always restarts from page 1, whatever page load-more had reached.
            curPage = 1;
            loadMode = 2;
            requestCustomList();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            // curPage is raised before the reply arrives. For example, on page 2 of 3 this
            // requests page 3, and at 3 of 3 the toast shows and the load-more indicator is
            // stopped.
            if (curPage < totalPages) {
                curPage++;
                loadMode = 3;
                requestCustomList();
            } else {
                Toast.makeText(SelectCustomActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                refreshLayout.finishRefreshLoadMore();
            }
        }
    }
}
