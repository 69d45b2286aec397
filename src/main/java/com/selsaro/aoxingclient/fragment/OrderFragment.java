/*
 * Hosts the orders screen: three toolbar icons above a two-tab pager. setup inflates the layout
 * and caches the icons, tab strip and pager; initData binds the icon listeners, creates a
 * NewOrderFragment and a FinishOrderPager, passes them with their titles to PageTabAdapter, and
 * links the tab strip to the pager. Each icon reads the stored login_state when tapped and shows a
 * login toast instead of opening its screen when the user is logged out.
 */
package com.selsaro.aoxingclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selsaro.aoxingclient.R;
import com.selsaro.aoxingclient.activity.NearOrderActivity;
import com.selsaro.aoxingclient.activity.OptionGoodsActivity;
import com.selsaro.aoxingclient.activity.SearchOrderActivity;
import com.selsaro.aoxingclient.adapter.PageTabAdapter;
import com.selsaro.aoxingclient.base.BaseView;
import com.selsaro.aoxingclient.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门处理订单fragment
 */

public class OrderFragment extends BaseView {

    private ImageView addOrderIcon; //添加订单图标
    private ImageView nearOrderIcon; //附近订单图标
    private ImageView searchOrderIcon; //搜索订单图标
    private TabLayout tabLayout; //订单页tab布局管理器
    private ViewPager viewPager; //订单页viewPager
    /**
     * Order matters: index 0 is the new-orders page and index 1 the finished-orders page, matching
     * the titles array.
     */
    private List<BaseView> pages; //订单viewPager的子页面

    public OrderFragment(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();
        //初始化view
        View view=View.inflate(context, R.layout.order,null);

        addOrderIcon= (ImageView) view.findViewById(R.id.order_addOrder);
        nearOrderIcon= (ImageView) view.findViewById(R.id.order_nearOrder);
        searchOrderIcon= (ImageView) view.findViewById(R.id.order_searchOrder);
        tabLayout= (TabLayout) view.findViewById(R.id.order_tabLayout);
        viewPager= (ViewPager) view.findViewById(R.id.order_viewPager);

        rootView=view;
    }

    @Override
    public void initData() {
        super.initData();
        // Listeners are bound before the pages are built; both rely on the widgets from setup, so
        // setup must run first.
        bindClickListeners();
        //初始化ViewPager
        pages=new ArrayList<>();
        //初始化订单页卡
        pages.add(new NewOrderFragment(context)); //新订单页
        // Each initData call creates fresh page objects and a fresh adapter, so earlier page state
        // is not kept.
        pages.add(new FinishOrderPager(context)); //完成订单页


        // Titles pair with pages by index; PageTabAdapter gets both arrays.
        String[] titles=new String[]{"新订单","完成订单"};
        //为viewPager设置适配器
        viewPager.setAdapter(new PageTabAdapter(titles,pages,context));
        //为tabLayout设置ViewPager
        tabLayout.setupWithViewPager(viewPager);
        // MODE_FIXED shows both tabs at once, sharing the strip's width, with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    /**
     * 绑定三个监听器
     */
    private void bindClickListeners(){
        addOrderIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

            //先获取登陆状态进行判断
            String login_state=PrefsUtil.getString(context,"login_state");
            if(("").equals(login_state)||login_state==null){
                //没有登陆，提示用户登陆
                Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
            }else{
                Intent intent=new Intent(context,OptionGoodsActivity.class);
                context.startActivity(intent);
            }
        }
    });

        nearOrderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //点击跳转到附近订单页面，并传入参数from
                String login_state=PrefsUtil.getString(context,"login_state");
                if(("").equals(login_state)||login_state==null){
                    //没有登陆，提示用户登陆
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent(context,NearOrderActivity.class);
                    // Adds the int extra "from" with value 0 for this entry point.
                    intent.putExtra("from",0);
                    context.startActivity(intent);
                }

            }
        });

        searchOrderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //判断登陆状态
                String login_state=PrefsUtil.getString(context,"login_state");
                if(("").equals(login_state)||login_state==null){
                    //没有登陆，提示用户登陆
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(context,SearchOrderActivity.class);
                    context.startActivity(intent);
                }

            }
        });
    }

}
