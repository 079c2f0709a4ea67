/*
 * Serves a fixed list of prebuilt views as ViewPager pages, adding each one to the pager when it
 * is requested and removing it when it is destroyed.
 */
package com.sylarix.module.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class PhotosPagerAdapter extends PagerAdapter {
    private ViewPager mPager;
    ArrayList<View>   layouts;

    public PhotosPagerAdapter(ViewPager mPager, ArrayList<View> layouts) {
        this.mPager  = mPager;
        this.layouts = layouts;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View v = layouts.get(position);
        mPager.addView(v);
        // The view itself is the page key, so isViewFromObject can match it by identity.
        return v;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Looks the view up again by position rather than using object, which is the same view.
        View v = layouts.get(position);
        mPager.removeView(v);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public int getCount() {
        return layouts.size();
    }
}
