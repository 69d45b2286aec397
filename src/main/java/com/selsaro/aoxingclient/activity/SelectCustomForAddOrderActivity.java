/*
 * Shows the signed-in user's customers as a paged list while an order is being added, and lets the
 * user pull to reload or scroll to load more. The first load, a pull-to-refresh and a load-more
 * each set the shared curPage, loadMode and requestUrl fields, then call requestCustomList.
 * handleResponse stores the returned page and page counts, and refreshView then uses loadMode to
 * build, replace or append the adapter's rows. Returning from AddCustomActivity with RESULT_OK
 * reloads from page 1, and tapping the search field swaps this screen for the search screen.
 */
package com.selsaro.aoxingclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.adapter.SelectCustomAdapter2;
import com.selsaro.aoxingclient.bean.LoginBackBean;
import com.selsaro.aoxingclient.bean.SelectCustomsReturnBean;
import com.selsaro.aoxingclient.util.PrefsUtil;
import com.selsaro.aoxingclient.view.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

public class SelectCustomForAddOrderActivity extends Activity{

    /**
     * The user id is appended directly after the trailing "vdef11=", followed by the pageSize and
     * curPage query parameters.
     */
    private static final String URL_REQUEST_CUSTOM_LIST = "http://server.example:8080/acs/appclientfiles/listClientfiles?vdef11=";
    private ImageView backButton;
    private EditText searchInput;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private TextView addButton;

    /**
     * loadMode picks what refreshView does with a page: 1 builds a new adapter, 2 replaces all
     * rows, 3 appends rows. curPage is 1-based and is kept in step with the page number the server
     * reports.
     */
    private int curPage = 1,loadMode = 1;// 1,初始化列表
    /**
     * totalPages comes from the server and is 0 until the first successful response, so load-more
     * never requests a page before then.
     */
    private int pageSize = 10,totalPages;
    private SelectCustomAdapter2 adapter;
    /**
     * Holds only the most recently received page, not the whole list shown in the adapter.
     */
    List<SelectCustomsReturnBean.CListEntity>customs;
    private String userId;
    /**
     * Rebuilt before every request, because the page number is carried in the URL rather than as a
     * post parameter.
     */
    private String requestUrl;


    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is not checked in onActivityResult, which reacts to the result
                // code alone.
                Intent intent=new Intent(SelectCustomForAddOrderActivity.this,AddCustomActivity.class);
                startActivityForResult(intent,0);
            }
        });
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelectCustomForAddOrderActivity.this,RealSearchCustomForAddOrderActivity.class);
                startActivity(intent);
                // Finishing here means the search screen replaces this one in the back stack.
                finish();
            }
        });
    }

    private void handleResponse(String response) {
        // Each call parses the whole page reply, and customs is overwritten even when the method
        // returns early below.
        SelectCustomsReturnBean customsReturnBean=new Gson().fromJson(response, SelectCustomsReturnBean.class);
        customs = customsReturnBean.getCList();
        if (customsReturnBean.getCurPage()!=null){
            // The page number is taken from the server's reply, so a reply of "2" sets curPage to
            // 2 whatever page was asked for.
            curPage = Integer.parseInt(customsReturnBean.getCurPage());

        }else{
            // Without a page number the view is left unchanged, and totalPages keeps its old
            // value.
            return;
        }
        if (customsReturnBean.getTotalPage()!=null){
            // For example, curPage "2" and totalPage "5" give 2 and 5, so load-more is still
            // allowed while curPage is below 5.
            totalPages = Integer.parseInt(customsReturnBean.getTotalPage());
            refreshView();
        }else{
            return;
        }
    }

    private void bindRefreshListener() {
        refreshLayout.setMaterialRefreshListener(new RefreshListener());
    }

    /**
     * Sends whatever requestUrl currently holds, so the caller must set loadMode, curPage and
     * requestUrl first.
     */
    private void requestCustomList() {
        OkHttpUtils
                .post()
                .url(requestUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        setTitle("Sample-okHttp");
                        Log.e("3333", "onAfter:" );
                        // Both spinners are stopped after every outcome, so a failed or skipped
                        // update never leaves the refresh layout stuck.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishRefreshLoadMore();
                    }

                    @Override
                    public void inProgress(float progress) {
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        setTitle("loading...");
                        Log.e("2222","onbefore");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("4444","onerror");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SelectCustomForAddOrderActivity.this, "网络异常",Toast.LENGTH_SHORT).show();
                                // A failed load-more rolls the page back so the next attempt asks
                                // for the same page: curPage 3 fails, drops to 2, and the next
                                // load-more requests 3 again.
                                if (loadMode == 3) {
                                    curPage--;
                                }

                            }
                        });
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("999","onresponse");
                        handleResponse(response);
                    }
                });
    }

    private void refreshView() {
        // A missing adapter forces case 1 whatever loadMode says, so a refresh or load-more before
        // the first successful load still creates the list. With loadMode 1 and an existing
        // adapter, as after onActivityResult, the adapter is replaced by one holding only page 1.
        switch (adapter == null ? 1 : loadMode){
            case 1:
                adapter = new SelectCustomAdapter2(SelectCustomForAddOrderActivity.this,customs);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(SelectCustomForAddOrderActivity.this, LinearLayoutManager.VERTICAL,false));
                break;
            case 2:
                adapter.clearCustomers();
                adapter.addCustomers(customs);
                refreshLayout.finishRefresh();
                break;
            case 3:
                // The insert position is the current item count, so the new page goes after every
                // row already shown.
                adapter.insertCustomers(adapter.getItemCount(),customs);
                refreshLayout.finishRefreshLoadMore();
                break;

            default:break;
        }
    }


    private void initRequest() {
        // An empty or missing stored login state means no request is sent and userId stays unset.
        String loginState = PrefsUtil.getString(SelectCustomForAddOrderActivity.this, "login_state");
        if (!"".equals(loginState) && loginState != null) {
            Gson gson = new Gson();
            LoginBackBean loginBackBean = gson.fromJson(loginState, LoginBackBean.class);
            // Only the first entry of the stored login list supplies the user id.
            userId=loginBackBean.getList().get(0).getUSER_ID();
            loadMode = 1;
            curPage = 1;
            requestUrl = URL_REQUEST_CUSTOM_LIST+userId +"&pageSize="+pageSize+"&curPage="+curPage;
            requestCustomList();
        }else{
            return;
        }

    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.customselectforaddorder_iv_back);
        searchInput = (EditText) findViewById(R.id.selectcustomforaddorder_search);
        addButton = (TextView) findViewById(R.id.select_custom_add);
        recyclerView = (RecyclerView)findViewById(R.id.selectcustomforaddorder_rv);
        refreshLayout = (MaterialRefreshLayout)findViewById(R.id.refresh);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so any child activity returning RESULT_OK reloads the list
        // from page 1.
        switch (resultCode){
            case RESULT_OK:
                initRequest();
                Toast.makeText(SelectCustomForAddOrderActivity.this,"刷新列表",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_select_custom_for_add_order);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Views must be looked up before the listener binding and the first request, because both
        // use them.
        findViews();
        bindRefreshListener();
        initRequest();
        setClickListeners();

    }

    /**
     * Turns the refresh gestures into requests: pull-down reloads page 1 in mode 2, and pull-up
     * asks for the next page in mode 3.
     */
    class RefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            curPage = 1;
            loadMode = 2;
            requestUrl = URL_REQUEST_CUSTOM_LIST+userId +"&pageSize="+pageSize+"&curPage="+curPage;
            requestCustomList();

        }

        @Override
        public void onfinish() {
            super.onfinish();
            Toast.makeText(SelectCustomForAddOrderActivity.this, "刷新完成", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            // With totalPages 3 and curPage 3, no request is sent; the user sees a notice and the
            // load-more spinner is stopped here, because onAfter will not run.
            if (curPage<totalPages){
                curPage++;
                loadMode = 3;
                requestUrl = URL_REQUEST_CUSTOM_LIST+userId +"&pageSize="+pageSize+"&curPage="+curPage;
                requestCustomList();
            }else{
                Toast.makeText(SelectCustomForAddOrderActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                refreshLayout.finishRefreshLoadMore();
            }

        }
    }
}
