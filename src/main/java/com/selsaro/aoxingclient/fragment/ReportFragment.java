/*
 * Shows the report menu with two rows, order report and daily sales. setup inflates the layout and
 * caches both rows, and initData attaches their click handlers. Each handler reads login_state
 * when tapped, opens its report activity when the value is non-empty, and otherwise shows a login
 * toast.
 */
package com.selsaro.aoxingclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.activity.HtmlOrderReportActivity;
import com.selsaro.aoxingclient.activity.HtmlSaleTotalActivity;
import com.selsaro.aoxingclient.base.BaseView;
import com.selsaro.aoxingclient.util.PrefsUtil;

/**
 * 专门处理报表fragment
 */

public class ReportFragment extends BaseView {

    private LinearLayout orderReportLayout; //订单鹅报表布局
    private LinearLayout dailySalesLayout; //每日营业额布局

    public ReportFragment(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();
        //初始化view
        View view=View.inflate(context, R.layout.report,null);
        // Both rows must be found here, before initData binds listeners to them.
        orderReportLayout= (LinearLayout) view.findViewById(R.id.report_ll_orderGooseReport);
        dailySalesLayout= (LinearLayout) view.findViewById(R.id.report_ll_everyDayBusiness);

        rootView=view;
    }

    @Override
    public void initData() {
        super.initData();
        //绑定点击监听器
        bindClickListeners();
    }

    /**
     * 绑定点击监听器
     */
    private void bindClickListeners(){
        // Login is checked at tap time, so the row works once the user logs in, without a reload.
        orderReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断登陆状态,跳到订单鹅报表界面

                String login_state = PrefsUtil.getString(context, "login_state");
                // A missing or empty login_state both count as logged out.
                if(("").equals(login_state)||login_state==null){
                    //没有登陆，提示登陆后再查看鹅订单表
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                }else{
                    //跳转到我的订单鹅报表界面
                    Intent intent=new Intent(context,HtmlOrderReportActivity.class);
                    // Started without extras; the intent carries no user data.
                    context.startActivity(intent);
                }
            }
        });

        dailySalesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断登陆状态,跳到每日营业额界面
                String login_state = PrefsUtil.getString(context, "login_state");
                if(("").equals(login_state)||login_state==null){
                    //没有登陆，提示登陆后再查看每日营业额
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                }else{
                    //跳转到每日营业额界面
                    Intent intent=new Intent(context,HtmlSaleTotalActivity.class);
                    // Also started without extras, like the order report.
                    context.startActivity(intent);
                }
            }
        });
    }
}
