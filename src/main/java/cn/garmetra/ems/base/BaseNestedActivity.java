package cn.garmetra.ems.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmetra.ems.R;
import cn.garmetra.ems.utils.ActivitysManager;

import com.cydatra.nfhelper.recycle.NestefreshLayout;
import com.cydatra.nfhelper.utils.SUtils;
import com.cydatra.nfhelper.view.PagerSlidingTabStrip;
import com.cydatra.nfhelper.view.ScrollableLayout;

/**
 * Base of the nested screens, in the manner of BaseActivity: onCreate measures the screen, shows
 * the frame (base_nested_activity: title bar, then the header with the layout of setContentView()
 * inside llNestedContainer above the tab strip), binds the views, sets the title of
 * setTitleId() (0: none), registers the screen with ActivitysManager and then calls initData.
 */
public abstract class BaseNestedActivity extends BaseRequestActivity {

    protected Context context;

    @BindView(R.id.ll_nested_container)
    protected LinearLayout llNestedContainer;
    @BindView(R.id.pagerStrip)
    protected PagerSlidingTabStrip pagerStrip;
    @BindView(R.id.rl_pager)
    protected RelativeLayout rlPager;
    @BindView(R.id.scrollableLayout)
    protected ScrollableLayout scrollableLayout;
    @BindView(R.id.refreshlayout)
    protected NestefreshLayout refreshlayout;
    @BindView(R.id.iv_nav)
    protected ImageView ivNav;
    @BindView(R.id.tv_hint_content)
    protected TextView tvHintContent;
    @BindView(R.id.iv_back)
    protected ImageView ivBack;
    @BindView(R.id.ll_back)
    protected LinearLayout llBack;
    @BindView(R.id.btn_edit_profile)
    protected Button btnEditProfile;
    @BindView(R.id.btn_share)
    protected Button btnShare;
    @BindView(R.id.rl_back)
    protected RelativeLayout rlBack;
    @BindView(R.id.rl_main_top)
    protected RelativeLayout rlMainTop;
    @BindView(R.id.line_title)
    protected View lineTitle;
    @BindView(R.id.tv_nest_title)
    protected TextView tvNestTitle;

    /**
     * The header's layout.
     */
    protected abstract int setContentView();

    /**
     * The title's string resource, or 0 for none.
     */
    protected abstract int setTitleId();

    protected abstract void initData();

    /**
     * The frame that holds the header, the tab strip and what a subclass adds.
     */
    protected int frameLayout() {
        return R.layout.base_nested_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        SUtils.initScreenDisplayMetrics(this);
        // The frame must hold every id bound by @BindView in this class and its subclasses, or
        // ButterKnife throws.
        super.setContentView(frameLayout());
        // Binding comes before the header is inflated, so @BindView can reach only views of the
        // frame; views of setContentView()'s layout are not there yet.
        ButterKnife.bind(this);
        // Attached to llNestedContainer, so the header's views sit in the scrolling header above
        // the tab strip.
        getLayoutInflater().inflate(setContentView(), llNestedContainer, true);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        if (setTitleId() != 0) {
            // The title goes to tvNestTitle; setTitle is not overridden here, so calling it does
            // not change this view.
            tvNestTitle.setText(setTitleId());
        }
        ActivitysManager.addActivity(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        ActivitysManager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * The back end of the title bar was tapped: closes the screen.
     */
    protected void onBackClick() {
        finish();
    }
}
