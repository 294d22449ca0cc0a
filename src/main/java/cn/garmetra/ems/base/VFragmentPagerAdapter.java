/*
 * Backs a ViewPager tab strip with two lists matched by position: fragments supply the pages and
 * views supply the tab headers.
 */
package cn.garmetra.ems.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.cydatra.nfhelper.view.PagerSlidingTabStrip;

import java.util.List;

public class VFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.ViewTabProvider {
    private List<Fragment> mFragments;
    private List<? extends View> mTabViews;

    public VFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments,
                                 List<? extends View> tabViews) {
        super(fm);
        mFragments = fragments;
        mTabViews = tabViews;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from the fragment list, and is zero when it is null, so
        // tabViews needs at least as many entries for getPageView to succeed.
        return null == mFragments ? 0 : mFragments.size();
    }

    @Override
    public View getPageView(int position) {
        return mTabViews.get(position);
    }

}
