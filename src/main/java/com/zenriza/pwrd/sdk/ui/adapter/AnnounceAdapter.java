/*
 * Pages a fixed list of AnnouncementView objects in a ViewPager. Each page's view is its own key
 * object, so isViewFromObject compares by identity and destroyItem can cast the key back to a
 * View.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenriza.pwrd.sdk.view.AnnouncementView;

import java.util.List;

public class AnnounceAdapter extends PagerAdapter {
    private List<AnnouncementView> viewList;
    public AnnounceAdapter(Context context, List<AnnouncementView> viewList){
        this.viewList = viewList;
    }
    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same instance is reused each time. It has to be removed in destroyItem before it is
        // added again, because adding a view that already has a parent throws.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
