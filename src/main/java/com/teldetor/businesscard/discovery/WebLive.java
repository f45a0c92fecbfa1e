/*
 * Hosts a WebView page whose start URL comes from the page type passed in the activity intent,
 * then reads share data from whatever page is loaded. The constructor builds the views through
 * intiView, which calls doWebView to set up the WebView and its JavaScript bridges. The first
 * onGetIn then calls loadUrl. After each page finishes, injected scripts report share fields back
 * through the JSResult bridge, and the share button sends those fields to ShareUtil. Links to
 * other hosts, tel:, sms: and .apk URLs go to system intents; pages on the same host stay in the
 * view. clear() hands any result staged by refresh to the activity and destroys the WebView.
 */
package com.teldetor.businesscard.discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.js.JSDoAndroid;
import com.teldetor.businesscard.js.JSLogin;
import com.teldetor.businesscard.js.JSResult;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.util.ShareUtil;
import com.teldetor.mobilecard.R;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WebLive extends PageItem {
    /**
     * Values for the intent extra "type". LIVE is the default when the extra is absent. Any value
     * other than ABOUT_ZHANGMEN or LIVE, HEAD_LINE included, makes loadUrl take the address from
     * extra_url.
     */
    public static final int LIVE = 2;
    public static final int ABOUT_ZHANGMEN = 1;
    public static final int HEAD_LINE = 3;

    /**
     * Intent extra keys. extra_url is read only for the "other" page types; extra_url_parent is
     * read on every loadUrl and checked later by refresh.
     */
    public static String extra_url = "extra_url";
    public static String extra_msgtype = "msgType";
    public static String extra_url_parent = "extra_url_parent";
    /**
     * Created in doWebView, so it is null until intiView has reached that call.
     */
    WebView mWebview;
    TextView mTxtTitle;
    View mBtnShare;
    private View mBtnHome;
    private View mViewTips;
    /**
     * The share fields below are filled by JSResult callbacks. onPageStarted clears title,
     * description and image for each new page, but not mId, mInnerUrl or mExtType.
     */
    private String mInnerUrl;
    private String mShareDesc;
    private String mTitle;
    private String mId;
    private String mShareImg;
    /**
     * Several writers set this: loadUrl, onPageStarted, onPageFinished, shouldOverrideUrlLoading
     * and the 1000/1001 results. The last writer decides what back() and the share button see.
     */
    private String mCurrentUrl;
    private String mExtType;
    private Button btnclose;

    /**
     * Only builds and wires the views. Nothing is loaded until the first onGetIn or
     * onClicknRefresh.
     */
    public WebLive(Activity context) {
        super(context, R.layout.out_web);
        intiView();
    }

    @Override
    public void onClicknRefresh() {
        loadUrl();
    }

    @Override
    public void onGetIn() {
        super.onGetIn();
        // mFirstTime stops a reload on every later entry. After the first entry, reloading happens
        // only through onClicknRefresh.
        if (mFirstTime) {
            loadUrl();
            mFirstTime = false;
        }

    }

    public void hideTitle() {
        findViewById(R.id.mLayoutTitle).setVisibility(View.GONE);
    }

    private int mPageType;
    /**
     * Once a 1000 or 1001 result has been taken, later description (1) and image (2) results are
     * ignored. onPageStarted clears this flag.
     */
    private boolean mHasGetShareByJS = false;
    /**
     * -1 means unset. A 1000 result may fill it only while it is still negative, so an intent
     * value always wins.
     */
    private int msgType = -1;
    private boolean isshowtitle = true;
    private boolean isshowshare = true;

    private void intiView() {
        mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
        mBtnShare = findViewById(R.id.mBtnShare);
        msgType = mCxt.getIntent().getIntExtra(extra_msgtype, -1);
        // Read before doWebView and loadUrl, both of which branch on it.
        mPageType = mCxt.getIntent().getIntExtra("type", LIVE);
        mBtnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ABOUT_ZHANGMEN pages share with msgType. Live-base URLs use the fixed type 25
                // and a default description when mShareDesc is blank. All other pages use the
                // 11-argument overload.
                if (mPageType == ABOUT_ZHANGMEN) {
                    ShareUtil.shareUrl(mCxt, mId, mShareImg, mTitle, mShareDesc, mShareDesc, mInnerUrl, mCurrentUrl, msgType, mExtType, false, null);
                } else if (mCurrentUrl.startsWith(Constant.url_live_base)) {
                    ShareUtil.shareUrl(mCxt, mId, mShareImg, mTitle, StringUtil.isNotBlank(mShareDesc) ? mShareDesc : "点击查看更多", mShareDesc, mInnerUrl, mCurrentUrl, 25,
                                    mExtType, false, null);
                } else {
                    ShareUtil.shareUrl(mCxt, mId, mShareImg, mTitle, mShareDesc, mShareDesc, mInnerUrl, mCurrentUrl, msgType, mExtType, null);
                }
            }
        });
        findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only steps back in history and never closes the activity. Closing is left to
                // back() and the close button.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                }
            }
        });

        btnclose = (Button) findViewById(R.id.mBtnclose);
        btnclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCxt.finish();
            }
        });
        // The flag stays true when the extra is missing. For LIVE pages, loadUrl later forces it
        // to false whatever the intent said.
        if (mCxt.getIntent().getExtras() != null) {
            if (mCxt.getIntent().getExtras().containsKey("isshowtitle")) {
                isshowtitle = mCxt.getIntent().getExtras().getBoolean("isshowtitle", true);
            }
        }
        if (mCxt.getIntent().getExtras() != null) {
            if (mCxt.getIntent().getExtras().containsKey("isshowshare")) {
                isshowshare = mCxt.getIntent().getExtras().getBoolean("isshowshare");
            }
        }
        // Must run before loadUrl or any listener touches mWebview, because this is where the
        // WebView is created.
        doWebView();
        if (mCxt.getIntent().getBooleanExtra("home", false)) {
            if (mCurrentUrl != null && mCurrentUrl.startsWith(Constant.url_live_base)) {
                mBtnHome = findViewById(R.id.home);
                mBtnHome.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCxt.startActivity(new Intent(mCxt.getApplicationContext(), OutWeb.class).putExtra("type", WebLive.LIVE));
                    }
                });
                mViewTips = findViewById(R.id.tips);
            }
        }
    }

    private void loadUrl() {
        mWebview.stopLoading();
        if (mPageType == ABOUT_ZHANGMEN) {// 关于掌门
            base_url = Constant.url_base + mCxt.getString(R.string.url_about_zhangmen);
        } else if (mPageType == LIVE) {
            base_url = Constant.url_live_base + mCxt.getString(R.string.url_live);
            isshowtitle = false;
        } else {
            base_url = mCxt.getIntent().getStringExtra(extra_url);
            if (StringUtil.isBlank(base_url)) return;
            if (!base_url.startsWith("http://") && !base_url.startsWith("https://")) base_url = "http://" + base_url;
        }
        // Refreshed on every load so that refresh() checks the current parent address.
        parent_url = mCxt.getIntent().getStringExtra(extra_url_parent);
        Log.e("loadUrl:" + base_url);
        mCurrentUrl = base_url;
        mWebview.loadUrl(base_url);
    }

    /**
     * True only for http(s) URLs whose host matches, ignoring case, the host of Constant.url_base
     * or of base_url. Because && binds tighter than ||, the base_url null check guards only the
     * second comparison. A URL with no host returns false.
     */
    private boolean isOwnPage(String url) {
        String host = Uri.parse(url).getHost();
        return StringUtil.isHttp(url) && host != null
                && (host.equalsIgnoreCase(Uri.parse(Constant.url_base).getHost())
                || base_url != null && host.equalsIgnoreCase(Uri.parse(base_url).getHost()));
    }

    ProgressBar progressbar;

    /**
     * isLoading is true between onPageStarted and onPageFinished. isLoadingResource is set once
     * any resource other than base_url is requested.
     */
    boolean isLoading = false;
    boolean isLoadingResource = false;
    String base_url = null;

    @SuppressLint("SetJavaScriptEnabled")
    private void doWebView() {
        mWebview = (WebView) findViewById(R.id.mWebview);
        progressbar = (ProgressBar) findViewById(R.id.myProgressBar);
        // Below API 19, image loading is off during load and is switched on in onPageFinished, so
        // images appear only after the page completes.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebview.getSettings().setLoadsImagesAutomatically(false);
        }
        WebSettings mws = mWebview.getSettings();
        mws.setJavaScriptEnabled(true);
        // No cache, so each load and reload goes to the network.
        mws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mws.setDomStorageEnabled(true);
        // The contains check keeps the app's marker from being appended twice when the settings
        // already carry it.
        String uastr = mws.getUserAgentString();
        if (uastr == null) {
            mws.setUserAgentString(Constant.USER_AGENT);
        } else if (!uastr.contains(Constant.USER_AGENT)) {
            mws.setUserAgentString(uastr + " " + Constant.USER_AGENT);
        }
        // Kept in a field because the file chooser and onActivityResult also forward to it.
        mJs = new JSDoAndroid(mCxt, new Handler());
        mWebview.addJavascriptInterface(mJs, "doAndroid");
        mWebview.addJavascriptInterface(new JSLogin(mCxt), "JSLogin");
        mWebview.addJavascriptInterface(new JSResult(new JSResult.OnResultAdapter() {
            // synchronized makes each result write its share fields one at a time, so one callback
            // never interleaves with another.
            public synchronized void onGetResult(int type, String result) {
                try {
                    // Skips both a Java null and the literal text "null", so a page without the
                    // share function leaves the fields alone.
                    if (result != null && !result.equals("null")) {
                        // Type 1000 carries a full share object. A blank innerLink falls back to
                        // link; for example, {"link":"L","innerLink":""} gives mInnerUrl = "L".
                        if (type == 1000) {
                            if (!mHasGetShareByJS) {
                                JSONObject js = new JSONObject(result);
                                mId = js.optString("id");
                                mTitle = js.optString("title");
                                mShareDesc = js.optString("desc");
                                mShareImg = js.optString("pic");
                                mInnerUrl = js.optString("innerLink");
                                mCurrentUrl = js.optString("link");

                                if (StringUtil.isBlank(mInnerUrl)) {
                                    mInnerUrl = mCurrentUrl;
                                }

                                if (msgType < 0) {
                                    msgType = js.optInt("type", -1);
                                }
                                mExtType = js.optString("extType");
                                mHasGetShareByJS = true;
                            }
                        } else if (type == 1001) {
                            if (!mHasGetShareByJS) {
                                // {shareTitle:'', shareSummary:'', shareUrl:'',sharePicture:''}
                                JSONObject js = new JSONObject(result);
                                mTitle = js.optString("shareTitle");
                                mShareDesc = js.optString("shareSummary");
                                mShareImg = js.optString("sharePicture");
                                mCurrentUrl = js.optString("shareUrl");
                                mHasGetShareByJS = true;
                            }
                            // Runs whether or not a result was already taken. Any 1001 text
                            // containing shareTitle therefore overwrites the title, summary,
                            // picture and URL, even those set by a 1000 result.
                            if (StringUtil.isNotBlank(result) && result.contains("shareTitle")) {
                                JSONObject js = new JSONObject(result);
                                mTitle = js.optString("shareTitle");
                                mShareDesc = js.optString("shareSummary");
                                mShareImg = js.optString("sharePicture");
                                mCurrentUrl = js.optString("shareUrl");
                                mHasGetShareByJS = true;
                            }
                        } else if (type == 1) {
                            // Type 1 is the meta description and type 2 is the first matching
                            // image, both from scripts injected in onPageFinished.
                            if (!mHasGetShareByJS) mShareDesc = result;
                        } else if (type == 2) {
                            if (!mHasGetShareByJS) {
                                mShareImg = result;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }), "JSResult");
        mWebview.setWebChromeClient(new WebChromeClient() {

            public void onShowCustomView(View view, CustomViewCallback callback) {

                super.onShowCustomView(view, callback);
            }

            // File input chooser callback of the web view
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Passes the upload callback together with base_url to mJs.
                mJs.doUploadPhoto(uploadMsg, base_url);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows again on the next lower progress value, which
                // happens when a new page starts.
                if (newProgress == 100) progressbar.setVisibility(View.GONE);

                else {
                    if (progressbar.getVisibility() == View.GONE) progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Uses view.getTitle() rather than the title argument.
                showtitle(view.getTitle());

                super.onReceivedTitle(view, title);
            }

        });
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {

                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (StringUtil.isNotBlank(url) && !url.equals(base_url)) isLoadingResource = true;
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("doWebView:" + url);
                // Turns image loading back on for the older-API case set up in doWebView.
                if (!view.getSettings().getLoadsImagesAutomatically()) view.getSettings().setLoadsImagesAutomatically(true);
                // The share button shows unless the intent turned sharing off or the URL is the
                // live search program page.
                if (isshowshare && !url.contains(Constant.url_live_base + "app/searchProgram.html")) {
                    mBtnShare.setVisibility(View.VISIBLE);
                } else {
                    mBtnShare.setVisibility(View.GONE);
                }
                // mBtnHome is non-null only when the home setup in intiView ran. Message 0 then
                // hides the tips after 3000 ms through mHandler.
                if (mBtnHome != null) {
                    mBtnHome.setVisibility(View.VISIBLE);
                    mViewTips.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                }
                isLoading = false;
                mCurrentUrl = url;
                // The four scripts are sent in this order. If a 1000 or 1001 result arrives before
                // the description or image results, those later results are ignored by the
                // mHasGetShareByJS check.
                mWebview.loadUrl("javascript:window.JSResult.setResult(1000, zmShare());");
                mWebview.loadUrl("javascript:window.JSResult.setResult(1001, getShareJSON());");
                String descScript = "javascript:var metas=document.getElementsByTagName('meta');"
                                + "for (i=0;i<metas.length;i++) {"
                                + "\tif (metas[i].name&&metas[i].name.toLowerCase()=='description') {"
                                + "\t\twindow.JSResult.setResult(1,metas[i].content);" + "\t\tbreak;" + "\t}" + "};";
                mWebview.loadUrl(descScript);

                String imgScript = "javascript:var imgs=document.getElementsByTagName('img');" +
                                "if (imgs) {" +
                                "\tfor (i=0;i<imgs.length;i++) {" +
                                "\t\tvar temp = imgs[i];" +
                                "\t\tif (temp && temp.src.substring(0,7)=='http://' && temp.src.toLowerCase().substring(temp.src.length-4)!='.gif') {" +
                                "\t\t\twindow.JSResult.setResult(2,temp.src);" +
                                "\t\t\tbreak;" +
                                "\t\t}" +
                                "\t}" +
                                "};";

                mWebview.loadUrl(imgScript);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("doWebView:" + url);
                // Clears the previous page's share data so it cannot be shared with the new page.
                // The share button stays hidden until onPageFinished decides.
                mCurrentUrl = url;
                isHasError = false;
                isLoading = true;
                mTitle = null;
                mShareDesc = null;
                mShareImg = null;
                mHasGetShareByJS = false;
                mBtnShare.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Set for every error. Only connection and host-lookup failures also show the
                // network warning.
                isHasError = true;
                Log.e("doWebView:" + errorCode + " " + description + "  " + failingUrl);
                // ERROR_HOST_LOOKUP -2
                if (errorCode == -6 || errorCode == -2) {// ERROR_CONNECT
                    Log.e();
                    showWarn("请检查您的网络连接是否正常..");
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {

                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {

                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isLoadUrl=true;
                if (url.contains("jsbridge:")) {
                    isLoadUrl = false;
                } else if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    mCxt.startActivity(it);
                    isLoadUrl = false;
                } else if (url.startsWith("sms:")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    mCxt.startActivity(it);
                    isLoadUrl = false;
                } else if (url.endsWith(".apk")) {
                    Uri downloadUri = Uri.parse(url);
                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW, downloadUri);
                    mCxt.startActivity(downloadIntent);
                    isLoadUrl = false;
                } else if (!isOwnPage(url)) {// 站外网页交给浏览器打开
                    if (StringUtil.isHttp(url)) {
                        mCxt.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    isLoadUrl = false;
                } else if (StringUtil.startWith(url, "http://")) {
                    mCurrentUrl = url;
                }
                // the web view itself loads the url only when it is not handled here
                return !isLoadUrl;
            }
        });

    }

    String parent_url = null;

    JSDoAndroid mJs;

    boolean isHasError = false;

    /**
     * Does nothing when isshowtitle is false. ABOUT_ZHANGMEN and HEAD_LINE get fixed titles. A
     * blank page title clears the text but keeps the previous mTitle for sharing.
     */
    private void showtitle(String title) {
        if (isshowtitle) {
            if (mPageType == ABOUT_ZHANGMEN) { // 关于掌门
                mTxtTitle.setText("关于掌门");
                mTitle = "关于掌门";
            } else if (mPageType == HEAD_LINE) { // 首页上头条
                mTxtTitle.setText("上头条");
                mTitle = "上头条";
            } else {
                if (!StringUtil.isBlank(title)) {
                    mTxtTitle.setText(title);
                    mTitle = title;
                } else {
                    mTxtTitle.setText("");
                }
            }
        }
    }

    /**
     * Only tag 1 with a parent address containing zhangmen/news/list stages a result. It is
     * delivered in clear() when the page is torn down.
     */
    public void refresh(int tag) {
        if (StringUtil.isNotBlank(parent_url) && parent_url.contains("zhangmen/news/list") && tag == 1) {
            Intent in = new Intent();
            in.putExtra("refresh", true);
            in.putExtra("type", 1);
            inResult = in;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refresh signal of type 1 reloads the page; any other OK result goes to mJs. Results
        // that are not OK are not forwarded to mJs.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra("refresh", false) && data.getIntExtra("type", 0) == 1) {
                mWebview.reload();
            } else
                mJs.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void back() {

        // 如果链接中包含zm/boss/pay/alipay-callback的支付链接,返回的时候直接关闭当前页面

        if (mCurrentUrl != null && mCurrentUrl.contains("zm/boss/pay/alipay-callback")) {
            mCxt.finish();

        } else {
            // Visibility is taken from the history index before stepping back. At index 2 the
            // close button shows, then the view moves to index 1.
            WebBackForwardList mWebBackForwardList = mWebview.copyBackForwardList();
            if (mWebBackForwardList.getCurrentIndex() >= 1) btnclose.setVisibility(View.VISIBLE);
            else
                btnclose.setVisibility(View.GONE);
            // With no history left, back closes the activity instead of doing nothing.
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else
                mCxt.finish();
        }
    }

    boolean hasFinish = false;

    Intent inResult = null;

    @Override
    public void clear() {
        // The staged result is set before destroy so the caller receives it when the activity
        // finishes.
        hasFinish = true;
        if (inResult != null)
            mCxt.setResult(Activity.RESULT_OK, inResult);

        try {
            if (mWebview != null) {
                // stopLoading comes before destroy. Any exception from either is printed and
                // swallowed, so teardown continues.
                mWebview.stopLoading();
                mWebview.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean mFirstTime = true;

    /**
     * Handles only the delayed hide message from onPageFinished. mViewTips is assigned together
     * with mBtnHome, so it is set whenever that message is sent; nothing is hidden once the
     * activity is finishing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!mCxt.isFinishing()){
                mViewTips.setVisibility(View.GONE);}
        };
    };

}
