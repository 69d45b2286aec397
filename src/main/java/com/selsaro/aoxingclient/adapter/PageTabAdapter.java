/*
 * Feeds a ViewPager with prebuilt BaseView pages and tab titles. Each page's rootView is added
 * when the pager asks for it and removed when dropped, and that view is its own key.
 */
package com.selsaro.aoxingclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selsaro.aoxingclient.base.BaseView;

import java.util.List;

/**
 * ViewPager页面适配器
 */
public class PageTabAdapter extends PagerAdapter {

    private List<BaseView> pages;
    private String[] titles;
    private Context context;
    public PageTabAdapter(String[] titles, List<BaseView> pages, Context context){
        this.titles = titles;
        this.pages = pages;
        this.context = context;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).rootView; // 将要显示的视图
        // A view can have only one parent, so destroyItem must remove it before it can be added
        // again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public int getCount() {
        return pages == null ? 0: pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as pages, or this index throws.
        return titles[position];
    }
}
