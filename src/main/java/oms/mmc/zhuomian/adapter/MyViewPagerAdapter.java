package oms.mmc.zhuomian.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * ViewPager的适配器：每一页是一个GridView。
 */
public class MyViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The list is kept, not copied; after changing it the pager has to be told with
     * notifyDataSetChanged.
     */
    private ArrayList<GridView> mPages;

    public MyViewPagerAdapter(Context context, ArrayList<GridView> pages) {
        mContext = context;
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page itself as its key, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = mPages.get(position);
        // Each GridView is a single instance with one parent, so it must have been removed by
        // destroyItem before it is added again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
