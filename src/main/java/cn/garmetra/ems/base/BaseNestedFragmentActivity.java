package cn.garmetra.ems.base;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.garmetra.ems.R;

/**
 * BaseNestedActivity whose frame (base_nested_fragment_activity) adds the pager of the fragments
 * below the tab strip.
 */
public abstract class BaseNestedFragmentActivity extends BaseNestedActivity {
    @BindView(R.id.viewpager)
    protected ViewPager viewpager;

    /**
     * This frame must contain every id BaseNestedActivity binds, plus viewpager.
     */
    @Override
    protected int frameLayout() {
        return R.layout.base_nested_fragment_activity;
    }
}
