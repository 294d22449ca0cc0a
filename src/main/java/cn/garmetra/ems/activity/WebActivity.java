/*
 * Hosts a CustomWebView that loads the url passed in the launching intent and shows either the
 * intent's title or a title from the page. show builds that intent. initData finds the web view
 * and hides two buttons, and initWebView attaches the clients and loads the url. onNewIntent swaps
 * in the new intent and loads its url. The WebViewClient schedules a page reload for every request
 * whose url differs from the start url. onPause also reloads the page unless mJumpTo is set.
 */
package cn.garmetra.ems.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.garmetra.ems.R;
import cn.garmetra.ems.base.BaseActivity;
import cn.garmetra.ems.module.web.CustomWebView;

import com.cydatra.nfhelper.utils.JumpTo;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.STextUtils;
import com.cydatra.nfhelper.utils.SUtils;

import java.util.Stack;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initData, so it is null before that runs.
     */
    private CustomWebView mWebView;
    /**
     * Only onPause reads or changes this flag. When the flag is true, onPause clears it and skips
     * one reload.
     */
    private boolean mJumpTo;

    /**
     * Must run after mWebView is assigned in initData.
     */
    private void initWebView(){
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(hxqWebChrome);
        initWebViewWhenNewIntent();
    }

    /**
     * Opens the given url with the given title.
     * @param ctx
     * @param url
     * @param name
     */
    public static void show(final Context ctx, String url, String name) {
        // The url goes under JumpTo.TYPE_STRING and the title under "title", the key that
        // initWebViewWhenNewIntent reads back.
        Intent intent = new Intent(ctx, WebActivity.class);
        intent.putExtra(JumpTo.TYPE_STRING, url);
        intent.putExtra("title", name);
        ctx.startActivity(intent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getIntent in initWebViewWhenNewIntent sees the new extras
        // rather than the first launch intent.
        setIntent(intent);
        initWebViewWhenNewIntent();
    }

    protected void initWebViewWhenNewIntent() {
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        // The session value is read only to log it.
        String session = SUtils.getStringData(context, "SESSION");
        Logs.i("SESSION:"+session);
        String urlinit = JumpTo.getString(this);
        // When the url is empty, nothing is loaded and the current page stays.
        if (!STextUtils.isEmpty(urlinit))
            mWebView.loadUrl(urlinit);
    }

    /**
     * Appends the payment result as a query string. For example, base R with userid 7,
     * out_trade_no A1, total_fee 9.90 and result true gives
     * "R?userid=7&out_trade_no=A1&total_fee=9.90&result_code=SUCCESS". The values are not encoded,
     * and "?" is always added.
     */
    public void payCallbackWithUrl(String _return_url, long userid, String out_trade_no, String total_fee, boolean result) {
        loadWebUrl(_return_url+ "?userid=" + userid + "&out_trade_no=" + out_trade_no + "&total_fee=" + total_fee + "&result_code="+(result?"SUCCESS":"FAIL"));
    }

    /**
     * A null or empty url is ignored.
     */
    public void loadWebUrl(String _return_url) {
        if (!TextUtils.isEmpty(_return_url)) {
            mWebView.loadUrl(_return_url);
        }
    }

    boolean isBackPressed = false;

    protected WebView getWebView(){
        return mWebView;
    }

    WebViewClient webViewClient = new WebViewClient() {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logs.d("zxc", "onPageStarted "+url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "onPageFinished    ======    url:" + url);
        }

         @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
             // Both urls are lowercased, so the comparison ignores case. The lowercased url is
             // also the one passed on to super.
             url=url.toLowerCase();
             Logs.i("url:"+url);
            if(url.equals(JumpTo.getString((Activity) context).toLowerCase()))
                return super.shouldInterceptRequest(view, url);

             // WebView calls this method off the UI thread, so the reload is posted back to it.
             // Any request that does not match the start url, including the page's own
             // subresources, schedules a full reload.
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     getWebView().reload();
                 }
             });
            return super.shouldInterceptRequest(view, url);
        }
    };

    private Stack<String> titleArrays = new Stack<>();

    WebChromeClient hxqWebChrome = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Once updateTitleByPageRedirect has stored a non-empty title, it replaces every page
            // title. Nothing in this class clears it.
            if  (!TextUtils.isEmpty(titleByPageRedirect)) {
                setTitle(titleByPageRedirect);
            } else
                setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress below 60 is not logged.
            if (newProgress >= 60) {
                Log.i(TAG, "onProgressChanged    ======    newProgress:" + newProgress+" "+view.getUrl());
            }
        }

    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_share:
                {

                }
                break;
                case R.id.btn_right:
                    break;
            }
        }
    };

    /**
     * Hook called first in initData. It is empty here, and a subclass can override it.
     */
    protected void init() {
    }


    @Override
    protected int setTitleId() {
        // Returns 0 because the title comes from the intent or the page instead.
        return 0;
    }

    @Override
    protected void initData() {
        init();


        // The web view must be found before initWebView uses it.
        mWebView = findViewById(R.id.webview);
        setExplainBtnVisible(false);
        setShareBtnVisible(false);
        // The share button must exist in this layout, because this call is not null-checked,
        // unlike the one in setShareBtnVisible.
        findViewById(R.id.btn_share).setOnClickListener(onClickListener);
        initWebView();
    }



    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void dealDatas(int what, Object extra) {

    }

    public void back(){
        // Goes one step back in the page history, and does nothing when there is no history.
        if (mWebView!=null&&mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    public void setShareBtnVisible(boolean visible){
        Button btn = findViewById(R.id.btn_share);

        // findViewById returns null when the layout has no such button, and the button is then
        // left alone.
        if (btn != null) {
            btn.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    public void setExplainBtnVisible(boolean visible){
        Button btn = findViewById(R.id.btn_right);

        if (btn != null) {
            btn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    boolean shouldNotifyCoins;


    private String titleByPageRedirect;

    public void updateTitleByPageRedirect(String tempTitle) {
        // Overrides the titles received from the page from now on, as long as the value is
        // non-empty.
        titleByPageRedirect = tempTitle;
    }


    private  String createWebForm(String data) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        sb.append("<head>");
        sb.append("</head>");
        sb.append("<body>");
        sb.append("<form action=\"https://wap.lianlianpay.com/payment.htm\"" +
                " method=\"post\"" +
                " enctype=\"application/x-www-form-urlencoded\"" +
                " id=\"payForm\">");
        sb.append("<input type=\"hidden\"" +
                " value='" + data + "'" +
                " name=\"req_data\"" +
                " id=\"req_data\"" +
                "/>");
        sb.append("</form>");
        sb.append("<script>");
        sb.append("(function(){");
        sb.append("  window.document.querySelector('#payForm').submit();");
        sb.append("})();");
        sb.append("</script>");
        sb.append("</body>");
        sb.append("</html>");
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Each pause reloads the page, unless mJumpTo was set, in which case the flag is consumed
        // instead.
        if (mJumpTo) {
            mJumpTo = false;
        }else {
            mWebView.reload();
        }
        super.onPause();

    }

    /**
     * 返回
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The back key runs onBackClick and returns false, so super.onKeyUp is never called
            // for it.
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    public String getUrl() {
        // Reports the web view's current url, which may differ from the intent's url after
        // navigation.
        return mWebView.getUrl();
    }
}
