/*
 * Shows a web page in a WebView. With type 1 it builds a user's page address from the userId extra
 * and adds a button that opens StarCommentList. Any other type loads the extra_url address, and
 * the screen closes if that address is blank. The WebChromeClient drives the progress bar and
 * title, and the WebViewClient keeps isLoading and the warning layout in step with each load. The
 * back key and the left button go through back(), which steps back in web history before
 * finishing; the close button finishes at once, and onDestroy stops and destroys the WebView.
 */
package com.teldetor.businesscard.manyviews;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.im.ui.StarCommentList;
import com.teldetor.mobilecard.R;

/**
 * 网页页面（旧版）：type 1 打开某人的BOSS圈主页（userId），其余打开 extra_url。
 * 标题栏：返回先后退网页，关闭直接退出；BOSS圈主页右上角进入收到的评论和赞。
 */
public class OtherActivity extends SimpleActivity {

    /**
     * Intent key of the address to open. It is read only when type is not TYPE_BOSS, and a blank
     * value closes the screen before anything loads.
     */
    public static final String extra_url = "extra_url";
    /** 某人的BOSS圈 */
    public static final int TYPE_BOSS = 1;

    /**
     * ReloadClick also reaches this directly; back() and onDestroy() check it for null before use.
     */
    WebView mWebview;
    /**
     * True from onPageStarted until onPageFinished or onReceivedError. While it is true,
     * ReloadClick ignores taps on the warning layout.
     */
    boolean isLoading = false;

    private ProgressBar mProgressBar;
    private TextView mTxtTitle;
    private View mLayoutWarn;
    /**
     * Read from the "type" extra, which defaults to 0. Only TYPE_BOSS changes behaviour; any other
     * value means the extra_url mode.
     */
    private int mType;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_activity);

        mType = getIntent().getIntExtra("type", 0);
        mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
        mProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        mLayoutWarn = findViewById(R.id.mLayoutWarn);
        mWebview = (WebView) findViewById(R.id.mWebview);

        findViewById(R.id.mBtnLeft).setOnClickListener(new BackClick(this));
        findViewById(R.id.mBtnclose).setOnClickListener(new CloseClick(this));
        // The warning layout is the tap target for reloading, and it only becomes visible after
        // onReceivedError.
        mLayoutWarn.setOnClickListener(new ReloadClick(this));
        View btnMsg = findViewById(R.id.mBtnRight);
        if (mType == TYPE_BOSS) {
            // 收到的BOSS圈评论和赞
            btnMsg.setVisibility(View.VISIBLE);
            btnMsg.setOnClickListener(new StarCommentsClick(this));
        } else {
            btnMsg.setVisibility(View.GONE);
        }

        // Settings and clients must be in place before loadUrl() starts the first load, or the
        // first page's progress, title and errors would go unseen.
        initWebView();
        loadUrl();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages are never served from the WebView cache, so each load and reload goes to the
        // network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends Constant.USER_AGENT to the default agent once. A default of "A" becomes "A "
        // plus the constant, and a default already containing it is left as is. A null default is
        // replaced by the constant alone, and a null constant with a non-null default changes
        // nothing.
        String ua = settings.getUserAgentString();
        if (ua == null) {
            settings.setUserAgentString(Constant.USER_AGENT);
        } else if (Constant.USER_AGENT != null && !ua.contains(Constant.USER_AGENT)) {
            settings.setUserAgentString(ua + " " + Constant.USER_AGENT);
        }
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar is shown for 0–99 and hidden at 100: a page reporting 60 keeps it
                // visible, and the final 100 removes it.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Blank titles are skipped, so text set earlier ("BOSS圈" in type 1) stays until
                // the page reports a real title.
                if (StringUtil.isNotBlank(title)) {
                    mTxtTitle.setText(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isLoading = true;
                // Each new load, including a reload from the warning layout, hides the warning
                // again.
                mLayoutWarn.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                isLoading = false;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Clearing isLoading here lets the next tap on the now-visible warning layout call
                // reload().
                isLoading = false;
                // 网络不通时显示"点击刷新"
                mLayoutWarn.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    private void loadUrl() {
        if (mType == TYPE_BOSS) {
            mTxtTitle.setText("BOSS圈");
            // The userId extra fills the %1$s slot of the page pattern. The title is set first, so
            // the bar reads "BOSS圈" before the page's own title arrives.
            mUrl = Urls.parse("https://m.cardapp.example/zm/boss/my/%1$s", getIntent().getStringExtra("userId"));
        } else {
            mUrl = getIntent().getStringExtra(extra_url);
            // For a blank or missing address, finish() returns before mWebview.loadUrl, so nothing
            // loads; onDestroy still tears the WebView down.
            if (StringUtil.isBlank(mUrl)) {
                finish();
                return;
            }
            if (!mUrl.startsWith("http")) {
                mUrl = "http://" + mUrl;
            }
        }
        mWebview.loadUrl(mUrl);
    }

    /**
     * 网页能后退就后退，否则关闭页面。
     */
    public void back() {
        // Uses the WebView's own history. When there is no earlier page, or the view is null, the
        // activity finishes.
        if (mWebview != null && mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed through back(); every other key keeps the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (mWebview != null) {
            // Stops any load in progress, then destroys the WebView before the activity's own
            // teardown runs.
            mWebview.stopLoading();
            mWebview.destroy();
        }
        super.onDestroy();
    }

    /**
     * Attached to the right-hand button only in type 1; otherwise the button is hidden.
     */
    private static class StarCommentsClick implements View.OnClickListener {
        final OtherActivity activity;

        StarCommentsClick(OtherActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            // Each listener wraps its work in a trace enter/exit pair, which must stay balanced
            // around the body.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Opens StarCommentList with activitytype 3, building the intent from the application
            // context and starting it through the enclosing activity.
            Intent intent = new Intent(this.activity.getApplicationContext(), StarCommentList.class);
            intent.putExtra("activitytype", 3);
            this.activity.startActivity(intent);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private static class BackClick implements View.OnClickListener
    {
        final OtherActivity activity;

        BackClick(OtherActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Goes through the enclosing activity's back() instead of finishing it directly, as the
            // CloseClick listener does.
            this.activity.back();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private static class CloseClick implements View.OnClickListener {
        final OtherActivity activity;

        CloseClick(OtherActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Finishes the enclosing activity outright and skips its back() handling.
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Listener on the warning layout, which onReceivedError makes visible and onPageStarted hides.
     */
    private static class ReloadClick implements View.OnClickListener {
        final OtherActivity activity;

        ReloadClick(OtherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Taps do nothing while the enclosing activity's isLoading is true, so a reload never
            // restarts a load already running.
            if(!this.activity.isLoading)
                this.activity.mWebview.reload();
            NBSEventTraceEngine.onClickEventExit();

        }
    }
}
