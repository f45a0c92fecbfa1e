/*
 * Shows a web page in a WebView, chooses its starting address from the fragment arguments, and
 * lets native code and page script call each other. Native calls into the page go through
 * invokeJS: it wraps a script, stores the callback under the MD5 of the script text, and waits for
 * the JSResult interface to report back to OnJSResult with that key. The inner JSBridge lets page
 * script set the title, share button and menus, start shares and navigate. Before sharing, the
 * code pulls tracking data from zmBuriedPoint() and share data from zmShare(). If zmShare()
 * returns nothing, it scrapes the first image and the meta description instead. Each page start
 * clears per-page share state and pending callbacks, and each page finish sends initial data and
 * calls appLoadInit().
 */
package com.teldetor.businesscard.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.MD5;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.bean.MenuItem;
import com.teldetor.businesscard.browser.js.JSDoAndroid;
import com.teldetor.businesscard.browser.js.JSLogin;
import com.teldetor.businesscard.browser.js.JSResult;
import com.teldetor.businesscard.browser.js.ZMJSAndroid;
import com.teldetor.businesscard.browser.listener.JSBridgeListener;
import com.teldetor.businesscard.browser.listener.JSResponse;
import com.teldetor.businesscard.browser.router.UrlRouter;
import com.teldetor.businesscard.browser.utils.JSShareUtil;
import com.teldetor.businesscard.browser.utils.JSUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.track.bean.TrackBean;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.im.ui.StarCommentList;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.OnPlatformClickListener;
import com.teldetor.support.umeng.OnShareListener;
import com.teldetor.support.umeng.ShareNewUIUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Fragment hosting the WebView; onViewCreated does all setup, and the WebView clients below keep
 * the per-page state in step with navigation.
 */
public class BrowserFragment extends BaseFragment {

    /**
     * Set true in onPageStarted and false again in onPageFinished.
     */
    boolean isLoading = false;//判断Webview是否加载完毕

    boolean isLoadingResource = false;// 加载资源时标记为true

    /**
     * Address picked by loadUrl() for the first load; isSameHost compares later navigations
     * against it to decide whether the token header goes along.
     */
    String base_url = null;

    /**
     * Cleared on every page start and set by onReceivedError, so it only reflects errors of the
     * current page.
     */
    boolean isHasError = false;

    WebView mWebview;
    ProgressBar progressbar;
    /* 用来处理与JS之间的交互 */
    JSDoAndroid mJs;
    /* 是否已经通过JS配置了微信分享 */
    private boolean mHasGetShareByJS = false;
    /**
     * True once page script has configured the share button or a menu for the current page;
     * onPageFinished then skips resetMenu so those settings are kept. Cleared on every page start.
     */
    private boolean mConfigByJs;
    /**
     * Most recent URL seen; share code falls back to it when the page supplies no share link.
     */
    private String mCurrentUrl;
    /**
     * URL of the first page that finished loading; initData is only pushed to a page with this
     * URL.
     */
    private String mFirstUrl;
    /**
     * Keys come from the script text, so two pending calls with the same script share one entry
     * and only the later callback runs. The map is dropped on each page start, so replies to
     * scripts sent to an earlier page find nothing.
     */
    private Map<String, Pair<String, JSResponse>> mJSResponses;//JS调用反馈，key是方法名的MD5，value是方法名和反馈接口对象
    private JSBridgeListener jsBridge;
    /**
     * Holds only the login token; it is attached to loads on the same host as base_url.
     */
    private Map<String, String> mHttpHeaders;
    /**
     * -1 means the arguments gave no type; only then does parseShareData take the type from the
     * page's share JSON.
     */
    private int msgType = -1;
    private String mExtType;
    private String mFollowerId;
    private String mJsonData;
    /**
     * Page types 1 and 4 load fixed addresses, and types 1, 3 and 4 get fixed titles. Any other
     * value loads the "extra_url" argument.
     */
    private int mPageType;
    /**
     * Read from the arguments only for page type 4, where it builds the URL and decides whether
     * the viewer is looking at their own page.
     */
    private String mUserId;
    // 微信分享信息
    private String mTitle;
    /**
     * Filled from the page's share JSON, or from the scraped meta description and first image when
     * the page gives none.
     */
    private String mShareDesc;
    private String mShareImg;
    private String mShareUrl;// 第三方分享页面
    private String mInnerUrl;// 网页跳转使用
    private String mId;//被分享的资源id
    /**
     * Tracking data from the page's zmBuriedPoint(); reset to null on each page start.
     */
    private TrackBean mTrack;
    /**
     * Payment arguments handed to JSDoAndroid when the WebView is set up.
     */
    private String mPayExtras;
    private int mPayType;
    // 控件
    TextView mTxtTitle;
    /**
     * Shown by back() only while there is history behind the current entry; it always closes the
     * whole activity.
     */
    private Button btnclose;
    TextView mBtnCustom;
    View mBtnShare;
    View mBtnMore;
    /**
     * Copied from the arguments in onCreate. isshowshare is also forced off for page type 4, and
     * resetMenu and configShare read it.
     */
    private boolean isshowtitle = true;
    private boolean isshowshare = true;
    private boolean showBack = true;

    public static BrowserFragment newInstance(Bundle args) {
        BrowserFragment f = new BrowserFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * @param url
     * @param data
     * @param isshowshare 是否显示分享按钮
     * @param showBack    是否显示后退按钮
     */

    public static BrowserFragment newInstance(String url, String data,
                                              boolean isshowshare, boolean showBack) {
        // The keys written here are the ones onCreate reads; any other argument keeps its default.
        Bundle args = new Bundle();
        BrowserFragment f = new BrowserFragment();
        args.putString("extra_url", url);
        args.putString("data", data);
        args.putBoolean("isshowshare", isshowshare);
        args.putBoolean("showBack", showBack);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, as both factory methods do. Each missing key falls back to the
        // default given here.
        msgType = getArguments().getInt("msgType", -1);
        mPageType = getArguments().getInt("type", 0);
        mPayType = getArguments().getInt("extras_pay_type", 0);
        mPayExtras = getArguments().getString("extras_pay_value");
        mJsonData = getArguments().getString("data");
        isshowtitle = getArguments().getBoolean("isshowtitle", true);
        isshowshare = getArguments().getBoolean("isshowshare", true);
        showBack = getArguments().getBoolean("showBack", true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.out_web, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews finds the views that initByPageType and doWebView use, and
        // buildHttpHeader must run before loadUrl because the first load sends mHttpHeaders.
        initViews(view);
        initByPageType();
        doWebView();
        buildHttpHeader();
        loadUrl();
    }

    private void initViews(View view) {
        mTxtTitle = (TextView) view.findViewById(R.id.mTxtTitle);
        View mBackView = view.findViewById(R.id.mBtnLeft);
        // When the back arrow is hidden, the close button and the bridge's goBack are the only
        // ways to leave through this UI.
        if (!showBack) {
            mBackView.setVisibility(View.GONE);
        } else {
            mBackView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
        btnclose = (Button) view.findViewById(R.id.mBtnclose);
        // Finishes the host activity right away, whatever WebView history there is.
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mBtnShare = view.findViewById(R.id.mBtnShare);
        // Fetches fresh tracking and share data from the page before sharing, so the share uses
        // what the current page provides.
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeShareData(new Callback<Void>() {
                    @Override
                    public void execute(Void v) {
                        // Page type 1 goes straight to ShareUtil.shareUrl without
                        // createShareDialog; every other type shows the share dialog.
                        if (mPageType == 1) {// 关于掌门页面
                            if (StringUtil.isBlank(mShareUrl)) {
                                mShareUrl = mCurrentUrl;
                            }
                            ShareUtil.shareUrl(getActivity(), mId, mShareImg, mTitle,
                                    mShareDesc, mShareDesc, mInnerUrl, mShareUrl, msgType, mExtType, false, mFollowerId, mTrack);
                        } else {
                            createShareDialog().show();
                        }
                    }
                });
            }
        });
        mBtnCustom = (TextView) view.findViewById(R.id.title_right);
        mBtnMore = view.findViewById(R.id.btn_more);
        mWebview = (WebView) view.findViewById(R.id.mWebview);
        progressbar = (ProgressBar) view.findViewById(R.id.myProgressBar);
    }

    @Override
    public void requestData() {
        // Reload applies only while the WebView exists; after onDestroy mWebview is null and this
        // does nothing.
        super.requestData();
        if (mWebview != null) {
            mWebview.reload();
        }
    }

    /**
     * 创建分享控件
     */
    private ShareNewUIUtil createShareDialog() {
        // Falls back to the current page URL so the dialog never gets a blank link. The other
        // fields are whatever invokeShareData last collected.
        if (StringUtil.isBlank(mShareUrl)) {
            mShareUrl = mCurrentUrl;
        }
        return ShareUtil.shareUrl(getActivity(), mId, mShareImg, mTitle, mShareDesc, mShareDesc, mInnerUrl, mShareUrl, msgType, mExtType, true, 0, mFollowerId, mTrack, false);
    }


    /**
     * 根据页面类型处理界面样式
     */
    private void initByPageType() {
        // Runs at view creation and again on every page start, because onPageStarted hides
        // mBtnCustom. The "message list" button only appears when the viewed user id equals the
        // logged-in user's id. isshowshare is turned off for this type.
        if (mPageType == 4) {// 显示消息列表
            mUserId = getArguments().getString("userId");
            isshowshare = false;
            if (StringUtil.equals(UserUtil.getId(), mUserId)) {
                mBtnCustom.setText("消息列表");
                mBtnCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), StarCommentList.class).putExtra("activitytype", 3));
                    }
                });
                mBtnCustom.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 点击分享按钮时回调
     */
    public void share() {
        // Collects share data, then clicks the share button on the UI thread so the button's own
        // handler does the rest. Nothing happens if the view or activity is gone.
        invokeShareData(new Callback<Void>() {
            @Override
            public void execute(Void arg) {
                if (mBtnShare != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnShare.performClick();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取埋点信息、分享信息
     */
    private void invokeShareData(final Callback<Void> callback) {
        // Two-step chain: zmBuriedPoint() fills mTrack, then zmShare() fills the share fields. The
        // callback only runs if both replies arrive. It never runs when invokeJS cannot send, for
        // example with no WebView or a detached fragment, or when a page start clears the pending
        // map in between.
        invokeJS("zmBuriedPoint()", new JSResponse() {
            @Override
            public void onResponse(String trackData) {
                parseTrackData(trackData);
                invokeJS("zmShare()", new JSResponse() {
                    @Override
                    public void onResponse(String shareData) {
                        parseShareData(shareData);
                        // A page that returns share JSON skips the scraping fallback; otherwise
                        // the first image and meta description fill in the picture and
                        // description.
                        if (JSUtil.isNotBlank(shareData)) {
                            callback.execute(null);
                        } else {
                            invokeImageAndDesc(callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取图片和描述
     */
    private void invokeImageAndDesc(final Callback<Void> callback) {
        invokeJS("zmAndroidGetFirstImage();" +
                "function zmAndroidGetFirstImage() {" +
                "     var imgs=document.getElementsByTagName('img');" +
                "     if (imgs) {" +
                "\t        for (i=0;i<imgs.length;i++) {" +
                "\t\t        var temp = imgs[i];" +
                "\t\t        if (temp && (temp.src.substring(0,7)=='http://' || temp.src.substring(0,8)=='https://')" +
                "                      && temp.src.toLowerCase().substring(temp.src.length-4)!='.gif') {" +
                "\t\t\t        return temp.src;" +
                "\t\t        }" +
                "\t        }" +
                "     }" +
                "};", new JSResponse() {
            @Override
            public void onResponse(String image) {
                // Blank results become "" so the share code gets an empty string, not the raw
                // reply.
                mShareImg = !JSUtil.isNotBlank(image) ? "" : image;
                // Same hoisting pattern; returns the content of the first meta tag whose name,
                // compared case-insensitively, is "description".
                invokeJS("zmAndroidGetMetaDescription();" +
                        "function zmAndroidGetMetaDescription() {" +
                        "     var metas=document.getElementsByTagName('meta');" +
                        "     for (i=0;i<metas.length;i++) {" +
                        "\t        if (metas[i].name&&metas[i].name.toLowerCase()=='description') {" +
                        "\t\t        return metas[i].content;" +
                        "\t        }" +
                        "     };" +
                        "};", new JSResponse() {
                    @Override
                    public void onResponse(String desc) {
                        mShareDesc = !JSUtil.isNotBlank(desc) ? "" : desc;
                        // Runs once both lookups have answered, whether or not they found
                        // anything.
                        callback.execute(null);
                    }
                });
            }
        });
    }

    /**
     * 调用JS方法
     *
     * @param method   方法名称
     * @param callback 方法结果回调
     */
    public void invokeJS(String method, JSResponse callback) {
        // Quietly does nothing with no WebView, a blank script or a detached fragment. The
        // callback may be null; its entry is still registered and removed when the reply comes.
        if (mWebview != null && StringUtil.isNotBlank(method) && getActivity() != null) {
            if (mJSResponses == null) {
                mJSResponses = new ArrayMap<>();
            }
            // The MD5 key is what the page sends back, so the reply can be matched without passing
            // the script text through JavaScript.
            final String md5Method = encodeMethodName(method);
            Log.d("invokeJS START -> method: " + method);
            // Registered before the script is posted, so the reply always finds its entry. A
            // second call with identical script text replaces the first callback.
            mJSResponses.put(md5Method, new Pair<>(method, callback));
            final String scriptMethod = method;
            // WebView.loadUrl must run on the UI thread, and invokeJS is also called from bridge
            // callbacks.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The script text is inlined as an expression assigned to result. Any
                    // exception leaves result as "", and the result always goes back through
                    // window.JSResult under the MD5 key. For example, "appLoadInit()" becomes try
                    // { result = appLoadInit()} followed by onMethodResponse("<md5 of
                    // appLoadInit()>", result).
                    mWebview.loadUrl("javascript:"
                            + "var result = \"\";"
                            + "try {   result = " + scriptMethod + "} catch(e) {}"
                            + "window.JSResult.onMethodResponse(\"" + md5Method + "\", result);");
                }
            });
        }
    }

    private String encodeMethodName(String method) {
        // Lowercase MD5 of the full script text, so the same script always maps to the same key.
        return MD5.md5Lower(method);
    }

    /**
     * Last tracking data parsed, or null before any was fetched on the current page.
     */
    public TrackBean getTrackData() {
        return mTrack;
    }

    /**
     * Blank input leaves every field as it was. On malformed JSON the constructor throws before
     * any field is set, and the error is only printed.
     */
    private void parseShareData(String json) {
        try {
            if (JSUtil.isBlank(json)) {
                return;
            }
            JSONObject obj = new JSONObject(json);
            // optString gives "" for a missing key, so absent fields become empty strings, not
            // null.
            mId = obj.optString("id");
            mTitle = obj.optString("title");
            mShareDesc = obj.optString("desc");
            mShareImg = obj.optString("pic");
            mInnerUrl = obj.optString("innerLink");
            mShareUrl = obj.optString("link");
            // Fallback chain: link falls back to the current page URL, and innerLink falls back to
            // that link. With {"title":"A"} on page P, both mShareUrl and mInnerUrl end up as P.
            if (StringUtil.isBlank(mShareUrl)) {
                mShareUrl = mCurrentUrl;
            }
            if (StringUtil.isBlank(mInnerUrl)) {
                mInnerUrl = mShareUrl;
            }
            // A type passed in the arguments wins over the type in the page JSON.
            if (msgType < 0) {
                msgType = obj.optInt("type", -1);
            }
            mExtType = obj.optString("extType");
            mFollowerId = obj.optString("followerId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the page's keys onto TrackBean: category to bizType, categoryId to bizId, categoryType
     * to pageType. Blank or invalid JSON returns null and leaves the previous mTrack, because the
     * parse fails before mTrack is replaced.
     */
    private TrackBean parseTrackData(String json) {
        try {
            if (JSUtil.isBlank(json)) {
                return null;
            }
            JSONObject obj = new JSONObject(json);
            mTrack = new TrackBean();
            mTrack.action = obj.optString("action");
            mTrack.bizType = obj.optString("category");
            mTrack.bizId = obj.optString("categoryId");
            mTrack.pageType = obj.optString("categoryType");
            mTrack.params = obj.optString("params");
            mTrack.title = obj.optString("title");
            return mTrack;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void buildHttpHeader() {
        // The token is read once, when the view is created; later token changes are not picked up
        // by this fragment.
        mHttpHeaders = new HashMap<>(1);
        mHttpHeaders.put("token", UserUtil.getToken());
    }

    private void loadUrl() {
        // Stops any load in progress so only the page chosen here goes on.
        mWebview.stopLoading();
        if (mPageType == 1) {
            base_url = Constant.url_base + getString(R.string.url_about_zhangmen);
        } else if (mPageType == 4) {
            // Formats the user id into the page path.
            base_url = Urls.parse("https://m.cardapp.example/zm/boss/my/%1$s", mUserId);
        } else {
            base_url = getArguments().getString("extra_url");
            // With no URL argument the WebView stays empty and mCurrentUrl is left unset.
            if (StringUtil.isBlank(base_url)) {
                return;
            }
            if (!base_url.startsWith("http")) {
                base_url = "http://" + base_url;
            }
        }
        Log.e("loadUrl:" + base_url);
        // The first load always sends the token header, since it defines base_url and so the host
        // for later comparisons.
        mCurrentUrl = base_url;
        mWebview.loadUrl(base_url, mHttpHeaders);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void doWebView() {
        // 允许使用WebView调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging follows the app's debug flag.
            WebView.setWebContentsDebuggingEnabled(App.getAppLike().isDebug());
        }
        // Below API 19, images start blocked so text renders first; onPageFinished turns image
        // loading back on.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebview.getSettings().setLoadsImagesAutomatically(false);
        }

        WebSettings settings = mWebview.getSettings();
        // From API 21 on, http resources are allowed inside https pages in compatibility mode.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        // No caching: every load, including back navigation reloads, goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // Appends the app's user agent marker once. The contains check keeps it from being
        // doubled, and a null default agent is replaced by the marker alone.
        String userAgent = settings.getUserAgentString();
        if (Constant.USER_AGENT != null) {
            if (userAgent != null) {
                if (!userAgent.contains(Constant.USER_AGENT)) {
                    settings.setUserAgentString(userAgent + " " + Constant.USER_AGENT);
                }
            } else {
                settings.setUserAgentString(Constant.USER_AGENT);
            }
        }
        // Four script interfaces are exposed. "JSResult" must keep this name because the script
        // built by invokeJS calls window.JSResult.
        mJs = new JSDoAndroid(this, mPayType, mPayExtras);
        jsBridge = new JSBridge();
        mWebview.addJavascriptInterface(mJs, "doAndroid");
        mWebview.addJavascriptInterface(new JSLogin(), "JSLogin");
        mWebview.addJavascriptInterface(new ZMJSAndroid(getContext(), jsBridge), "zmJSBridgeAndroid");
        mWebview.addJavascriptInterface(new JSResult(new OnJSResult()), "JSResult");
        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e("JSConsole", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return true;
            }

            @Deprecated
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.e("JSConsole", message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            // For Android > 4.1.1
            public void openFileChooser(ValueCallback<Uri> uploadFile,
                                        String acceptType, String capture) {
                Log.e("[OutWeb] action in 400 openFileChooser function");
                mJs.doUploadPhoto(uploadFile);
            }

            // For Android 5.0+
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Log.e("[OutWeb] action in 400 onShowFileChooser function");
                mJs.doUploadPhotoes(filePathCallback);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if it was hidden and
                // moves it, so a new page brings the bar back.
                if (newProgress == 100) {
                    //加载完毕进度条消失
                    progressbar.setVisibility(View.GONE);
                } else {
                    //更新进度
                    if (progressbar.getVisibility() == View.GONE)
                        progressbar.setVisibility(View.VISIBLE);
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
                // Uses the WebView's current title rather than the title argument.
                showTitle(view.getTitle());
                super.onReceivedTitle(view, title);
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Resource loads other than the base address set the flag.
                if (StringUtil.isNotBlank(url) && !url.equals(base_url)) {
                    isLoadingResource = true;
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {// 加载完毕
                Log.e("doWebView:" + url);
                // Turns image loading back on where doWebView deferred it (below API 19).
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                // Without page configuration the share button returns to its default visibility
                // from isshowshare.
                if (!mConfigByJs) {
                    jsBridge.resetMenu();
                }
                isLoading = false;
                mCurrentUrl = url;
                // Only the first finished page sets mFirstUrl, so after a redirect it holds the
                // redirect target.
                if (StringUtil.isBlank(mFirstUrl)) {
                    mFirstUrl = url;
                }
                // initData gets the JSON from the arguments each time the first URL finishes,
                // including when the user comes back to it.
                if (StringUtil.isNotBlank(mJsonData)
                        && mFirstUrl != null && mFirstUrl.equals(url)) {
                    invokeJS(JSUtil.buildMethod("initData", false, mJsonData), null);
                }
                // Sent after initData, so a page receives its data before appLoadInit() runs;
                // neither waits for a reply.
                invokeJS("appLoadInit()", null);
                showTitle(view.getTitle());
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clears what the previous page provided, so a share on the new page cannot reuse
                // its title, link, image or tracking.
                Log.e("doWebView:" + url);
                mCurrentUrl = url;
                isHasError = false;
                isLoading = true;
                mTitle = null;
                mShareUrl = null;
                mShareDesc = null;
                mShareImg = null;
                mTrack = null;
                mHasGetShareByJS = false;
                // Dropping the map discards callbacks still waiting on the old page; their chains,
                // such as invokeShareData, stop here.
                mJSResponses = null;
                mConfigByJs = false;
                // Hides every toolbar action and the more button's listener; resetMenu, page
                // configuration or initByPageType bring back what the new page needs.
                ViewUtil.hide(mBtnShare, mBtnCustom, mBtnMore);
                mBtnMore.setOnClickListener(null);
                initByPageType();
                super.onPageStarted(view, url, favicon);
            }

            /*加载失败方法*/
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only flags and logs the error; the WebView's default handling still runs through
                // super.
                isHasError = true;
                Log.e("doWebView:" + errorCode + " " + description + "  " + failingUrl);
                if (errorCode == -6 || errorCode == -2) {
                    Log.e();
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
                // Dial and SMS links open the system apps and are never loaded in the WebView.
                if (url.startsWith("tel:")) {// 拔打电话
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("sms:")) {// 发短信
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                    return true;
                } else if (url.endsWith(".apk")) {// 下载APK
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    getActivity().finish();
                    return true;
                } else if (UrlRouter.dispatch(getContext(), url)) {// 内部URL跳转
                    if (view.copyBackForwardList() != null && view.copyBackForwardList().getSize() == 0) {// 没有历史页面时关闭当前页
                        getActivity().finish();
                    }
                    return true;
                }
                // http,https在当前页面加载
                if (StringUtil.isHttp(url)) {
                    loadUrl(url);
                }
                return true;
            }
        });
    }

    private void loadUrl(String url) {
        // Updated before loading so share fallbacks use the new address even before onPageStarted.
        mCurrentUrl = url;
        // The token goes only to the host of base_url. A URL on the same host that differs only in
        // letter case still gets it; any other host is loaded without headers.
        if (isSameHost(url, base_url)) {
            mWebview.loadUrl(url, mHttpHeaders);
        } else {
            mWebview.loadUrl(url);
        }
    }

    private boolean isSameHost(String url, String other) {
        if (url == null || other == null) {
            return false;
        }
        // Uri.getHost returns null for relative or opaque strings, and such URLs count as a
        // different host.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(other).getHost());
    }

    private void showTitle(String webTitle) {
        // Page types 1, 3 and 4 always use fixed titles, and other pages use the web title. A
        // blank web title clears the text but leaves mTitle unchanged (null after page start).
        // With isshowtitle off, neither the view nor mTitle changes.
        if (isshowtitle) {
            if (mPageType == 1) {
                mTxtTitle.setText("关于掌门");
                mTitle = "关于掌门";
            } else if (mPageType == 3) {
                mTxtTitle.setText("上头条");
                mTitle = "上头条";
            } else if (mPageType == 4) {
                if (StringUtil.equals(UserUtil.getId(), mUserId)) {
                    mTitle = "我的广场";
                } else {
                    mTitle = "他的广场";
                }
                mTxtTitle.setText(mTitle);
            } else if (!StringUtil.isBlank(webTitle)) {
                mTxtTitle.setText(webTitle);
                mTitle = webTitle;
            } else {
                mTxtTitle.setText("");
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (mWebview != null) {
                // The WebView is detached from its parent before being destroyed. The parent is
                // cast to RelativeLayout, so the layout must keep that type.
                RelativeLayout parent = (RelativeLayout) mWebview.getParent();
                if (parent != null) {
                    parent.removeView(mWebview);
                }
                mWebview.stopLoading();
                mWebview.removeAllViews();
                mWebview.destroy();
                // After this, mWebview is null, so invokeJS and requestData do nothing.
                mWebview = null;
            }
        } catch (Exception e) {
            // Errors during teardown are only printed, so super.onDestroy still runs.
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult:" + ((resultCode == Activity.RESULT_OK) ? "OK" : "NO"));
        Log.i("TAG", "ResutCode==" + resultCode);
        // An OK result with the "refresh" extra and type 1 reloads the page. Other OK and all
        // cancelled results go to mJs, for example to finish a pending upload. Any other result
        // code only reaches super.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra("refresh", false)
                    && data.getIntExtra("type", 0) == 1) {// 如果是刷新就刷新页面
                mWebview.reload();
            } else {
                mJs.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mJs.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void back() {
        // On the payment callback page, back closes the screen instead of returning to the payment
        // flow.
        if (mCurrentUrl != null && mCurrentUrl.contains("zm/boss/pay/alipay-callback")) {
            getActivity().finish();
            return;
        }
        // Checked before going back: the close button shows while at least one entry sits behind
        // the current one.
        if (mWebview.copyBackForwardList().getCurrentIndex() >= 1) {
            btnclose.setVisibility(View.VISIBLE);
        } else {
            btnclose.setVisibility(View.GONE);
        }
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Handed to ZMJSAndroid as its listener. Methods that touch views post their work with
     * runOnUiThread, so callers need not be on the UI thread.
     */
    private class JSBridge implements JSBridgeListener {
        @Override
        public void invokeJS(String method, JSResponse callback) {
            BrowserFragment.this.invokeJS(method, callback);
        }

        @Override
        public void configTitle(final String title) {
            // Only sets the text shown; mTitle, which sharing uses, is not changed.
            if (mTxtTitle != null && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTxtTitle.setText(title);
                    }
                });
            }
        }

        @Override
        public void resetTitle() {
            if (mWebview != null && mTxtTitle != null && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTxtTitle.setText(mWebview.getTitle());
                    }
                });
            }
        }

        @Override
        public void configShare(final boolean show) {
            // Ignored entirely when the share button is disabled by arguments or page type; in
            // that case mConfigByJs stays false too.
            if (mBtnShare != null && isshowshare && getActivity() != null) {
                mConfigByJs = true;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (show) {
                            mBtnShare.setVisibility(View.VISIBLE);
                        } else {
                            mBtnShare.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public void configMenu(final MenuItem[] menuItems) {
            // An empty or null list, or a detached fragment, leaves the current toolbar as it is.
            if (ArrayUtil.isEmpty(menuItems) || getActivity() == null) {
                return;
            }
            mConfigByJs = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The share button is hidden along with the other actions, so a menu replaces
                    // sharing in the toolbar.
                    ViewUtil.hide(mBtnShare, mBtnCustom, mBtnMore);
                    // 一个的时候显示 自定义按钮，多个的时候显示气泡
                    if (menuItems.length == 1) {
                        buildSingleMenu(menuItems[0]);
                    } else {
                        buildMenu(menuItems);
                    }
                }
            });
        }

        private void buildMenu(final MenuItem[] menuItems) {
            // A new dropdown is built on every click. Each item calls its page method with no
            // callback and then closes the dialog.
            mBtnMore.setVisibility(View.VISIBLE);
            mBtnMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final MenuDialog dialog = new MenuDialog(getActivity());
                    for (final MenuItem menuItem : menuItems) {
                        dialog.addItem(menuItem.name, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                invokeJS(JSUtil.buildMethod(menuItem.method), null);
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.showAsDropDown(mBtnMore);
                }
            });
        }

        private void buildSingleMenu(final MenuItem menuItem) {
            // One item takes the text button; its page method runs on each click with no callback.
            mBtnCustom.setText(menuItem.name);
            mBtnCustom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invokeJS(JSUtil.buildMethod(menuItem.method), null);
                }
            });
            mBtnCustom.setVisibility(View.VISIBLE);
        }

        @Override
        public void resetMenu() {
            // Touches the view directly, so callers must be on the UI thread, as onPageFinished
            // is.
            if (isshowshare) {
                mBtnShare.setVisibility(View.VISIBLE);
            } else {
                mBtnShare.setVisibility(View.GONE);
            }
        }

        @Override
        public void showShareDialog(final MenuItem[] menuItems, final String callback) {
            invokeShareData(new Callback<Void>() {
                @Override
                public void execute(Void arg) {
                    int[] items = JSShareUtil.parseMenuItems(menuItems);
                    final ShareNewUIUtil ui = createShareDialog();
                    ui.setItems(items);
                    if (menuItems != null) {
                        final SparseArray<String> methodArray = JSShareUtil.parseMenuMethod(menuItems);
                        ui.setOnClickListener(new OnPlatformClickListener() {
                            @Override
                            public boolean onClick(int platform) {
                                String method = methodArray.get(platform);
                                if (StringUtil.isNotBlank(method)) {
                                    invokeJS(method, null);
                                    ui.dismiss();
                                    return true;
                                }
                                return false;
                            }
                        });
                        addCallback(ui, callback);
                    }
                    ui.show();
                }
            });
        }

        @Override
        public void shareImg(final int platform, final String imgData, final String callback) {
            // Fetches tracking data first. parseTrackData also stores it in mTrack, and the
            // returned value goes with the image share.
            invokeJS("zmBuriedPoint()", new JSResponse() {
                @Override
                public void onResponse(String trackData) {
                    TrackBean track = BrowserFragment.this.parseTrackData(trackData);
                    String imgPath;
                    // Picks the folder from the platform code; other platforms use external cache,
                    // falling back to internal cache when external storage is unavailable.
                    if (platform == 110) {
                        imgPath = ImageUtil.PATH_IMAGE;
                    } else if (getContext().getExternalCacheDir() == null) {
                        imgPath = getContext().getCacheDir().getAbsolutePath();
                    } else {
                        imgPath = getContext().getExternalCacheDir().getAbsolutePath();
                    }
                    File appDir = new File(imgPath);
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    // A random file name keeps repeated shares from overwriting each other. The
                    // base64 data is written to this file before sharing.
                    imgPath = new File(appDir, UUID.randomUUID().toString() + ".png").getAbsolutePath();
                    ImageUtil.base64ToImage(imgData, imgPath);
                    ShareNewUIUtil ui = ShareUtil.shareImg(getActivity(), imgPath, track);
                    addCallback(ui, callback);
                    ui.shareTo(platform);
                }
            });
        }

        @Override
        public void shareMiniProgram(final String bizId, final String appId, final String path, final String title,
                                     final String pic, final String shareUrl, final String templateParams,
                                     final String callback) {
            // The tracking reply is not used here. The dialog starts from the current share
            // fields, its content is then replaced by the given title, link and picture, and it
            // goes straight to a fixed platform code.
            invokeJS("zmBuriedPoint()", new JSResponse() {
                @Override
                public void onResponse(String trackData) {
                    ShareNewUIUtil ui = createShareDialog();
                    if (JSUtil.isNotBlank(callback)) {
                        addCallback(ui, callback);
                    }
                    ui.setShareContent(title, null, shareUrl, null, pic);
                    ui.setMiniProgramInfo(bizId, appId, path, templateParams);
                    ui.shareTo(111);
                }
            });
        }

        @Override
        public void shareTo(String platform, final String callback) {
            // Converts the page's platform name into the code that ShareNewUIUtil expects.
            shareTo(JSShareUtil.parseMenuCode(platform), callback);
        }

        private void shareTo(final int platform, final String callback) {
            // Collects share data first, so the direct share uses the page's current fields.
            invokeShareData(new Callback<Void>() {
                @Override
                public void execute(Void arg) {
                    ShareNewUIUtil ui = createShareDialog();
                    if (JSUtil.isNotBlank(callback)) {
                        addCallback(ui, callback);
                    }
                    ui.shareTo(platform);
                }
            });
        }

        private void addCallback(ShareNewUIUtil ui, final String callback) {
            ui.addOnShareListener(new OnShareListener() {
                @Override
                public void onResponse(int platform, int status) {
                    // Status 1 reports success and any other status failure; the page callback
                    // gets the result as its argument.
                    String json = (status == 1) ? "{result:true}" : "{result:false}";
                    invokeJS(JSUtil.buildMethod(callback, false, json), null);
                }
            });
        }

        @Override
        public void openBrowser(final String url, final boolean isSelfBrowser) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The bridge decides where a URL opens: a new in-app browser screen, this
                    // WebView (with the same-host token rule), or an external app.
                    if (isSelfBrowser) {
                        OutWeb.start(getContext(), url);
                    } else if (JSUtil.isOpenInZM(url)) {
                        loadUrl(url);
                    } else {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public void goBack() {
            // Same behaviour as the toolbar back arrow, including the payment-callback exit.
            back();
        }

        @Override
        public void finish() {
            if (getActivity() != null) {
                // Does nothing when the fragment is already detached.
                getActivity().finish();
            }
        }
    }

    /**
     * Receives every reply sent through JSResult. The method is synchronized so replies are
     * handled one at a time.
     */
    private class OnJSResult extends JSResult.OnResultAdapter {
        @Override
        public synchronized void onGetResult(String key, String result) {
            // Each reply runs its callback at most once, because the entry is removed after use. A
            // reply whose entry was cleared by a page start, or that never had one, is only
            // logged.
            if (mJSResponses != null) {
                Pair<String, JSResponse> pair = mJSResponses.get(key);
                if (pair != null) {
                    if (pair.second != null) {
                        pair.second.onResponse(result);
                    }
                    mJSResponses.remove(key);
                    Log.d("invokeJS END -> method: " + pair.first + "\nresult: " + result);
                    return;
                }
            }
            Log.d("invokeJS END -> method: " + key + "\nresult: " + result);
        }
    }
}
