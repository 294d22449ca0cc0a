/*
 * show puts the url under JumpTo.TYPE_STRING and the title under "title". initData reads both
 * back, sets the title and loads the page into the layout's web view.
 */
package cn.garmetra.ems.module.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebViewClient;

import cn.garmetra.ems.R;
import cn.garmetra.ems.base.BaseActivity;

import com.cydatra.nfhelper.utils.JumpTo;

/**
 * Shows a web page under the given title.
 */
public class WebContainerActivity extends BaseActivity {

    CustomWebView webview;

    public static void show(Context context, String url, String title) {
        Intent intent = new Intent(context, WebContainerActivity.class);
        intent.putExtra(JumpTo.TYPE_STRING, url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int setTitleId() {
        // No title resource is given here. The title text comes from the intent in initData.
        return 0;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_web_container;
    }

    @Override
    protected void initData() {
        webview = findViewById(R.id.webview);
        setTitle(getIntent().getStringExtra("title"));
        // Links and redirects stay in this screen instead of opening a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(JumpTo.getString(this));
    }

    @Override
    protected void dealDatas(int what, Object extra) {

    }
}
