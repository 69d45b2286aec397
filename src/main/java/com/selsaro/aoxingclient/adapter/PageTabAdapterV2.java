/*
 * Serves BaseView pages to a ViewPager. Each page's rootView is attached in instantiateItem and
 * detached in destroyItem, the view is used as its own page key, and tab titles are supplied by
 * index.
 */
package com.selsaro.aoxingclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selsaro.aoxingclient.base.BaseView;

import java.util.List;

/**
 * Same as PageTabAdapter.
 */
public class PageTabAdapterV2 extends PagerAdapter {

    private List<BaseView> pages;
    private String[] titles;
    private Context context;
    public PageTabAdapterV2(String[] titles, List<BaseView> pages, Context context){
        this.titles = titles;
        this.pages = pages;
        this.context = context;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).rootView; // 将要显示的视图
        container.addView(view);
        // Returning the view itself as the key lets isViewFromObject match by identity.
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
        // A null page list gives no pages.
        return pages == null ? 0: pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
