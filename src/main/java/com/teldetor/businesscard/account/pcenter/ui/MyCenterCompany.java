/*
 * Shows company promotion web pages in a WebView, with a title bar whose share and menu buttons
 * change from page to page. onCreate reads the start URL and user id from the intent, sets up the
 * WebView, and loads the URL after a short delay. After each page finishes, scripts send the page
 * description, first image and share data back through the JSResult bridge into fields, and
 * judgeurl sets the title, buttons and bind type from the URL. Those fields feed the share
 * actions, and bind_id feeds the re-bind and unbind requests from the menu. Links to other hosts
 * open in an external browser, and back() walks the WebView history with page-specific rules
 * before closing.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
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

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.js.JSDoAndroid;
import com.teldetor.businesscard.browser.js.JSResult;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.mobilecard.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业机构推广
 */
public class MyCenterCompany extends SimpleActivity  implements View.OnClickListener  {
	private WebView mWebview;
	private TextView mTxtTitle;
	private Button mBtnShare, mBtnRight,mBtnclose;
	/**
	 * base_url tracks the current page: onPageFinished sets it and the share JSON's link can
	 * replace it. Share links are built from it.
	 */
	String id = null, base_url = null, shareTitle = "";
	/**
	 * True when the activity opens on the my-ins page but not its forward page; back() then
	 * reloads first_url instead of finishing.
	 */
	boolean ismyQy;
	/**
	 * Set once in onCreate; its host also counts as an in-app host in isOwnPage.
	 */
	private String first_url;
	boolean isLoading = false;
	/**
	 * The one- or two-digit value read from unBindType= by getbind_id, or empty when the URL has
	 * none; sent as bindType or unBindType by the bind requests.
	 */
	String bind_id = "" ;
	private String mPageFirstImg;
	JSDoAndroid mJs;
	private MenuDialog mMenu;
	String bind_success;
	/**
	 * Starts with the start URL; shouldOverrideUrlLoading appends to it, and toback and
	 * webviewback read and trim it.
	 */
	private List<String> historyurls;// 网页历史记录
	/**
	 * Set by gettitle for types 1 to 12 and passed to both share calls; stays 0 until a marketing
	 * URL with a known bindType finishes loading.
	 */
	private int bindId;
	String clickUrl;
	private int defaultimg;
	private String mPageDesc;
	String shareImg;
	boolean isHasError = false;
	Bundle savedWebview;

	boolean hasFinish = false;
	private String userId;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycentercompany);
		// Assumes the launching intent carries extras; without extra_url, base_url and first_url
		// stay null.
		if (getIntent().getExtras().containsKey("extra_url")) {
			base_url = getIntent().getExtras().getString("extra_url");
			first_url = base_url;
			if(StringUtil.isNotBlank(first_url)){
				// For example, ".../instance/my-ins/list" sets ismyQy, while
				// ".../instance/my-ins/forward?x=1" does not.
				if(first_url.contains("instance/my-ins")&&
						!first_url.contains("/instance/my-ins/forward")){
					ismyQy = true;
				}
			}
		}
		userId = getIntent().getExtras().getString("extra_userId");
		// initview must run before doWebView and loadUrl: it seeds historyurls with base_url, and
		// loadUrl needs the WebView that doWebView looks up.
		initview();
		doWebView();
		loadUrl();
	}

	private void initview() {
		mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
		findViewById(R.id.btn_back).setOnClickListener(this);
		mBtnShare = (Button) findViewById(R.id.mBtnShare);
		mBtnRight = (Button) findViewById(R.id.mBtnRight);
		mBtnclose = (Button) findViewById(R.id.mBtnclose);
		mBtnclose.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		defaultimg = R.drawable.my_activity_detail_contacts;
		historyurls=new ArrayList<String>();
		historyurls.add(base_url);
	}
	
    ProgressBar progressbar;
    
	@SuppressLint("SetJavaScriptEnabled")
	private void doWebView() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		progressbar = (ProgressBar) findViewById(R.id.myProgressBar);  
		// Before KitKat, images are held back on the first load, and onPageFinished turns them on,
		// so text shows first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebview.getSettings().setLoadsImagesAutomatically(true);
		} else {
			mWebview.getSettings().setLoadsImagesAutomatically(false);
		}
		
		WebSettings settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		String userAgent = settings.getUserAgentString();
		if (userAgent != null) {
			// The contains check adds the app's agent marker only once.
			if (!userAgent.contains(Constant.USER_AGENT)) {
				settings.setUserAgentString(userAgent + " " + Constant.USER_AGENT);
			}
		} else {
			settings.setUserAgentString(Constant.USER_AGENT);
		}

		mWebview.getSettings().setDomStorageEnabled(true);
		mWebview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		mWebview.getSettings().setAppCachePath(appCachePath);
		mWebview.getSettings().setAllowFileAccess(true);
		mWebview.getSettings().setAppCacheEnabled(true);
		
		mJs = new JSDoAndroid(this);
		// Pages call into JSDoAndroid as window.doAndroid; the file chooser callbacks and
		// onActivityResult also go through mJs.
		mWebview.addJavascriptInterface(mJs, "doAndroid");

		mWebview.addJavascriptInterface(new JSResult(new JSResult.OnResultAdapter() {
			@Override
			public void onGetResult(int type, String result) {
				// The scripts run in onPageFinished report here: type 1 is the meta description, 2
				// is the first image URL, and 1000 is the JSON returned by the page's zmShare().
				// Results arrive asynchronously, so a JSON link overrides the base_url that
				// onPageFinished set just before.
				if (result==null||result.equals("null")) {
					return;
				}
				if (type==1) {
					mPageDesc = result;
				}else if (type==2) {
					mPageFirstImg = result;
				}else if (type==1000) {
					try {
						JSONObject json = new JSONObject(result);
						shareTitle = json.optString("title");
						mPageDesc = json.optString("desc");
						if (StringUtil.isBlank(mPageDesc)) {
							// A blank desc falls back to a fixed prompt, so a share never goes out
							// without a description.
							mPageDesc = "点击查看更多";
						}
						shareImg = json.optString("pic");
						base_url = json.optString("link");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}), "JSResult");

		mWebview.setBackgroundColor(getResources().getColor(R.color.webView));
		mWebview.setWebChromeClient(new WebChromeClient() {
            
			 public void onShowCustomView(View view,CustomViewCallback callback) {           
		             super.onShowCustomView(view,callback);  
		         }    

				// These openFileChooser overloads are hidden WebChromeClient hooks that older
				// Android versions call without @Override. Each one passes the upload callback to
				// mJs, which gets the picked result through onActivityResult.
				public void openFileChooser(ValueCallback<Uri> uploadMsg,	String acceptType) {
					mJs.doUploadPhoto(uploadMsg);
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg) {
					mJs.doUploadPhoto(uploadMsg);
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType,String capture){
					mJs.doUploadPhoto(uploadMsg);
				}
				@Override
			    public void onProgressChanged(WebView view, int newProgress) {  
			        // The bar hides at 100 and reappears on any lower value, so a new load shows
			        // it again.
			        if (newProgress == 100) {  
			            progressbar.setVisibility(View.GONE);
			        } else {  
			            if (progressbar.getVisibility() == View.GONE)  
			                progressbar.setVisibility(View.VISIBLE);  
			            progressbar.setProgress(newProgress);
			        }  
			        super.onProgressChanged(view, newProgress);  
			    } 

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					Log.e("onReceivedTitle", title);
					// Uses view.getTitle() rather than the title argument. A blank title clears
					// both the header and shareTitle.
					if (!StringUtil.isBlank(view.getTitle())) {
						mTxtTitle.setText(view.getTitle());
						shareTitle = view.getTitle();
					} else {
						mTxtTitle.setText("");
						shareTitle = "";
					}
				}
			});

		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void doUpdateVisitedHistory(WebView view, String url,boolean isReload) {
				Log.e("doWebView：" + isReload + "  " + url);
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend,Message resend) {
				Log.e("doWebView");
				super.onFormResubmission(view, dontResend, resend);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				Log.e("doWebView:" + url);
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.e("onPageFinishedurl:" + url);
				// Turns images back on after the pre-KitKat deferred load.
				if (!view.getSettings().getLoadsImagesAutomatically()) {
					view.getSettings().setLoadsImagesAutomatically(true);
				}
				CookieManager cookieManager = CookieManager.getInstance();  
				cookieManager.getCookie(url); 
				Log.e("onPageFinished", view.getTitle());
				base_url = url;
				isLoading = false;
				
				// Three scripts run in this order: meta description (type 1), first img src or an
				// empty string (type 2), and zmShare() JSON (type 1000).
				mWebview.loadUrl("javascript:var metas=document.getElementsByTagName('meta');for(i=0;i<metas.length;i++){if(metas[i].name&&metas[i].name.toLowerCase()=='description'){window.JSResult.setResult(1,metas[i].content);break;}};");
				mWebview.loadUrl("javascript:window.JSResult.setResult(2,document.getElementsByTagName('img')[0]?document.getElementsByTagName('img')[0].src:'')");
				mWebview.loadUrl("javascript:window.JSResult.setResult(1000, zmShare());");
				// For the WebView error page loaded as data:text/html,chromewebdata, the method
				// returns here and skips both judgeurl and super.
				if(url.contains("data:text/html,chromewebdata")){
					return;
				}else{
					judgeurl(url);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				Log.e("doWebView:" + url);
				 isHasError = false;
				isLoading = true;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,	String description, String failingUrl) {
				isHasError = true;
				Log.e("doWebView:" + errorCode + " " + description + "  "+ failingUrl);
				// -6 and -2 are WebViewClient.ERROR_CONNECT and ERROR_HOST_LOOKUP; only these two
				// show the warning.
				if(errorCode==-6||errorCode==-2){//网络错误
					Log.e();
					showWarn("请检查您的网络连接是否正常..");
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,HttpAuthHandler handler, String host, String realm) {
				Log.e("doWebView:" + host + "  " + realm);
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}

			@Override
			public void onReceivedSslError(WebView view,	SslErrorHandler handler, SslError error) {
				Log.e("doWebView");
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale,float newScale) {
				Log.e("doWebView:" + oldScale + "  " + newScale);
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
				// The description is cleared so that a share started before the new page's meta
				// arrives does not carry the previous page's text.
				mPageDesc = "";// 清空标签信息
				if (url.startsWith("jsbridge://NotificationReady")) {
					return false;
				}
				// Returning true swallows the navigation. Off-site http links go to an external
				// viewer, and anything else, such as a non-http scheme, is dropped.
				if (!isOwnPage(url)) {// 站外网页交给浏览器打开
					if (StringUtil.isHttp(url)) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					return true;
				}
				Log.e("UA", view.getSettings().getUserAgentString());
				Log.e("shouldOverrideurl", url);
				// In-app links are loaded here by hand, and the method returns true so the WebView
				// does not load them a second time.
				view.loadUrl(url);
				
				// Only navigations with no hit-test result are added to historyurls; the rest are
				// logged as redirects.
				if(view.getHitTestResult() == null){
					historyurls.add(url);
				}else{
					Log.e("重定向url",url);
				}
				return true;
			}
		});

	}

	private void loadUrl() {
		// Stops any current load, then loads base_url 200 ms later through the activity's
		// mHandler.
		mWebview.stopLoading();
		Log.e("loadUrl:"+base_url);
		mHandler.postDelayed(
				new Runnable() {
					@Override
					public void run() {
						mWebview.loadUrl(base_url);
					}
				}, 200);
	}

	private boolean isOwnPage(String url) {
		String host = Uri.parse(url).getHost();
		// Needs an http URL that StringUtil.isHttp accepts, with a host matching Constant.url_base
		// or first_url, ignoring case. For example, an upper-case host of url_base still matches,
		// and any third-party host fails.
		return StringUtil.isHttp(url) && host != null
				&& (host.equalsIgnoreCase(Uri.parse(Constant.url_base).getHost())
				|| first_url != null && host.equalsIgnoreCase(Uri.parse(first_url).getHost()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.mBtnclose:
			finish();
			break;
		case R.id.mBtnRight:
			// mMenu exists only after judgeurl has built it for the owner's bind pages; those are
			// the only pages where this button is shown.
			mMenu.showAsDropDown(mBtnRight);
			break;
		case R.id.mBtnShare:
			String finalurl;
			if (!base_url.contains("userId=")) {
				if (base_url.contains("?")) {
					finalurl=base_url+"&userId="+userId;
				} else {
					finalurl=base_url+"?userId="+userId;
				}
			}else{
				finalurl=base_url;
			}
			
			// Shares through the marketing template, with defaultimg as the fallback picture
			// chosen by gettitle.
			ShareUtil.shareMarketing(this, finalurl, shareTitle, mPageFirstImg, mPageDesc, bindId, defaultimg);
			break;
		}
	}

	/**
	 * Builds the owner's menu for banding pages. Share adds userId the same way as the share
	 * button; the second item loads the re-bind page; the third asks for confirmation before
	 * unbinding.
	 */
	private void checkmenuDialog() {
		mMenu = new MenuDialog(getApplicationContext());
		mMenu.addItem(getString(R.string.share), new View.OnClickListener() {
			public void onClick(View v) {
				String kk;
				if (base_url.contains("userId=")) {
					kk = base_url;
				}else{
					if(base_url.contains("?")){
						kk= base_url+"&"+"userId="+userId;
					}else{
						kk= base_url+"?userId="+userId;
					}
				}
				ShareUtil.shareMyQY(MyCenterCompany.this,kk, shareTitle, mPageFirstImg, mPageDesc, bindId);
				mMenu.dismiss();
			}
		});
		
		mMenu.addItem("重新入驻", new View.OnClickListener() {
			public void onClick(View v) {
				bindCompany();
				mMenu.dismiss();
			}
		});
		mMenu.addItem("取消入驻", new View.OnClickListener() {
			public void onClick(View v) {
				showFullDialog();
				mMenu.dismiss();
			}
		});
	}

	/**
	 * Builds the same three items as checkmenuDialog; judgeurl calls it for binded pages.
	 */
	private void checkmenuDialogs() {
		mMenu = new MenuDialog(getApplicationContext());
		mMenu.addItem(getString(R.string.share), new View.OnClickListener() {
			public void onClick(View v) {
				String kk;
				if (base_url.contains("userId=")) {
					kk = base_url;
				}else{
					if(base_url.contains("?")){
						kk= base_url+"&"+"userId="+userId;
					}else{
						kk= base_url+"?userId="+userId;
					}
				}
				ShareUtil.shareMyQY(MyCenterCompany.this, kk, shareTitle, mPageFirstImg, mPageDesc, bindId);
				mMenu.dismiss();
			}
		});
		mMenu.addItem("重新入驻", new View.OnClickListener() {
			public void onClick(View v) {
				bindCompany();
				mMenu.dismiss();
			}
		});
		mMenu.addItem("取消入驻", new View.OnClickListener() {
			public void onClick(View v) {
				showFullDialog();
				mMenu.dismiss();
			}
		});
	}
	/**
	 * Loads the marketing management page for the logged-in uid and the current bind_id, and sets
	 * the header text directly.
	 */
	private void spreadCompany(){
		mWebview.loadUrl(Constant.url_base+getString(R.string.company_market)+"?userId="+ Constant.getUid()+"&bindType="+bind_id);
        mTxtTitle.setText("企业机构推广管理");
	}
	/**
	 * Loads the re-bind page in place; its title comes later from onReceivedTitle.
	 */
	private void bindCompany(){
		mWebview.loadUrl(Constant.url_base+getString(R.string.company_rebind)+"?userId="+ Constant.getUid()+"&bindType="+bind_id);
	}
	/**
	 * Sends a DELETE to instance/binding with userId and unBindType. When that succeeds, it loads
	 * the URL the server returned.
	 */
	private void unbindCompany(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		map.put("unBindType", bind_id);
		NetHelper.parseParam(map);
		showLoading();
		BaseRequest parse=new BaseRequest() {

			// SUCCESS：成功，继续处理；ERROR：失败
			@Override
			public int parseJson(String json) throws JSONException {
				
				if (StringUtil.isNotBlank(json)) {
					Log.e(json);
					try {
						JSONObject jobj=new JSONObject(json);
						// A missing code counts as 1, so only an explicit 0 is SUCCESS. Blank or
						// malformed JSON ends as ERROR.
						int code = jobj.optInt("code",1);
						if (code==0) {
							// The single-argument URLDecoder.decode uses the platform default
							// charset.
							bind_success=URLDecoder.decode(jobj.optString("url"));
							return ARequest.SUCCESS;
						} else {
							return ARequest.ERROR;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return ARequest.ERROR;
			}
		};
		NetAsynTask.connectByDelete(Constant.url_base_api_w+"instance/binding", map, new NetCallback() {
			
			@Override
			public void onGetSucc() {
				// bind_success holds the page the server sent back after unbinding.
				mWebview.loadUrl(bind_success);
			}
			
			@Override
			public void onGetFaild() {
				ToastUtil.showMessage(getString(R.string.now_error_network));
			}
			
			@Override
			public void onGetError() {
				ToastUtil.showMessage(getString(R.string.now_error_network));
			}
			
			@Override
			public void onComplete() {
				// Runs after success, failure or error alike, closing the loading view that was
				// opened before the request.
				showLoadingDone();
			}
		}, parse);
		
	}
	/**
	 * Confirmation dialog: only the confirm button starts unbindCompany, and both buttons close
	 * the dialog.
	 */
	private void showFullDialog() {
		final Dialog dg=new Dialog(this);
		dg.setBackgroud2(0);
		View infl=View.inflate(this, R.layout.dialog_exit3, null);
		TextView txt=(TextView) infl.findViewById(R.id.txt);
		txt.setText("确定取消入驻?");
		Button btnQX = (Button) infl.findViewById(R.id.btnQX);
		Button btnQD = (Button) infl.findViewById(R.id.btnQD);
		btnQX.setText("取消");
		btnQD.setText("确定");
		btnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbindCompany();
				dg.dismiss();	
			}
		});
		btnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		dg.setView(infl);
		dg.show();
	}
	
	@Override
	public void finish() {
		// Records that finishing has begun before the activity actually finishes.
		hasFinish = true;
		super.finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mJs.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void back() {
		  String homeUrl = null;
		 // The copy is a snapshot, so later goBack calls do not change its indexes during this
		 // method.
		 WebBackForwardList webBackForwardList = mWebview.copyBackForwardList();
		if (webBackForwardList==null) {
			finish();
			return;
		}
		
	    // The close button is shown whenever the current entry is not the first one. This is
	    // refreshed on each back press.
	    if (webBackForwardList.getCurrentIndex() >= 1) {
	        mBtnclose.setVisibility(View.VISIBLE);
	    }else{
	    	 mBtnclose.setVisibility(View.GONE);
	    }
		
		if (webBackForwardList.getCurrentItem()==null) {
			finish();
			return;
		}else{
			homeUrl = webBackForwardList.getCurrentItem().getUrl();
		}
		// Back from the my-ins home page always closes the activity.
		if (homeUrl != null && homeUrl.contains("instance/my-ins")&&
				!homeUrl.contains("/instance/my-ins/forward")) {
			//我的商业中心
			finish();
			return;
		}
		if (webBackForwardList.getCurrentIndex()==0) {
			finish();
			return;
		}
		
		
		if (webBackForwardList.getSize() >= 2) {
			// 审批状态页：回退到绑定页为止
			if(homeUrl.contains("zm/instance/approve_state")){
				for (int i =  webBackForwardList.getCurrentIndex(); i >=0; i--) {
					 String urldata = webBackForwardList.getItemAtIndex(i).getUrl();
					Log.e("url", urldata);
					if(urldata.contains("teldetorBindType=binded")||
							urldata.contains("teldetorWeiZhan=banding")){
						break;
					}else{
						
						if (mWebview.canGoBack()) {
							mWebview.goBack();// 返回前一个页面
						}else{
							finish();
						}
						
					}
					
				}
			}else if(homeUrl.contains("instance/marketing")||homeUrl.contains("teldetorBindType=binded")||
					homeUrl.contains("teldetorWeiZhan=banding")||
			webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl().contains("/instance/my-ins/forward")) {
				if (ismyQy) {//从我的商业中心进入，回到首页
					mWebview.clearHistory();
					mWebview.loadUrl(first_url);
				}else{
					finish();
				}
				
			}else {
				if (mWebview.canGoBack()) {
					mWebview.goBack();// 返回前一个页面
				}else{
					finish();
				}
			}
		}else{
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * The first matching branch wins, in this order: marketing, banding, binded, then the my-ins
	 * home page. URLs that match none leave the title and buttons as they were.
	 */
	private void judgeurl(String url) {
		if (url.contains("instance/marketing")) {
			if (url.contains("bindType=")) {
				int indexOf = url.indexOf("bindType=");
				int length = url.length();
				// Takes up to two characters after "bindType=" and drops "&". For example,
				// "bindType=3&x" gives "3&" then "3", and "bindType=12" gives "12". A non-number
				// goes to the catch.
				String substring = url.substring(indexOf+9, length>indexOf+11?indexOf+11:length);
				String replace = substring.replace("&", "");
				try {
					shareTitle=gettitle(Integer.valueOf(replace));	
					mTxtTitle.setText(shareTitle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mBtnShare.setVisibility(View.VISIBLE);
			mBtnRight.setVisibility(View.GONE);
			
		} else if (url.contains("teldetorWeiZhan=banding")) {
			if (url.contains("unBindType=")) {
				int indexOf = url.indexOf("unBindType=");
				int length = url.length();
				String substring = url.substring(indexOf+11,length>indexOf+13?indexOf+13:length);
				String replace = substring.replace("&", "");
			}
			// The page belongs to the viewer when the logged-in uid equals extra_userId. Owners
			// get the menu; everyone else gets the share button.
			if (Constant.getUid().equals(userId)) {// 本人企业页面
				checkmenuDialog();
				mBtnRight.setVisibility(View.VISIBLE);
				mBtnShare.setVisibility(View.GONE);
			} else {
				mBtnRight.setVisibility(View.GONE);
				mBtnShare.setVisibility(View.VISIBLE);
			}
			getbind_id(url);
		}else if (url.contains("teldetorBindType=binded")) {
			if (Constant.getUid().equals(userId)) {// 本人企业页面
				checkmenuDialogs();
				mBtnRight.setVisibility(View.VISIBLE);
				mBtnShare.setVisibility(View.GONE);
			} else {
				mBtnRight.setVisibility(View.GONE);
				mBtnShare.setVisibility(View.VISIBLE);
			}
			getbind_id(url);
		}else if(url.contains("instance/my-ins")&&	!url.contains("/instance/my-ins/forward")){
			mTxtTitle.setText("我的商业中心");
			mBtnRight.setVisibility(View.GONE);
			mBtnShare.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the unBindType value. For "unBindType=12&a" it gives "12". For "unBindType=5&a", "5&"
	 * fails Integer.valueOf, so the catch keeps "5". When one digit ends the URL, the
	 * two-character substring throws and the same fallback applies.
	 */
	private void getbind_id(String url) {
		int indexOf = url.indexOf("unBindType=");
		if (indexOf < 0) {
			bind_id = "";
			return;
		}
		int one=indexOf+11,two=one+2;
		try {
			bind_id=url.substring(one,two);
			Log.e("bind_id", bind_id);
			Integer.valueOf(bind_id);
		} catch (Exception e) {
			// 只有一位数字
			bind_id=url.substring(one,one+1);
		}
	}

	/**
	 * For types 1 to 12, sets the title, the share description, bindId and the default image
	 * together. Any other value returns the generic title and leaves those fields unchanged.
	 */
	private String gettitle(int int1) {
		String title="我的营销页";
		switch (int1) {
		case 1:
			title="微网站";
			mPageDesc="手机上的企业官网，全方位展示企业品牌";
			bindId=1;
			defaultimg=R.drawable.icon_weiwangzhan;
			break;
		case 2:
			title="微媒体";
			mPageDesc="拥有自己的报刊、电台、电视台，打造专家身份，整合博文、音频、视频多种表现方式";
			bindId=2;
			defaultimg=R.drawable.icon_weimeiti;
			break;
		case 3:
			title="微海报";
			mPageDesc="用酷炫的方式展示你的企业，重新定义广告传播模式，让宣传风靡朋友圈";
			bindId=3;
			defaultimg=R.drawable.icon_weihaibao;
			break;
		case 4:
			title="微店";
			mPageDesc="轻松开店，一键分享，订单管理；让你随时随地做生意";
			bindId=4;
			defaultimg=R.drawable.icon_weidian;
			break;
		case 5:
			title="微单页";
			mPageDesc="将单品销售进行到极致，创造无限商机";
			bindId=5;
			defaultimg=R.drawable.icon_weidanye;
			break;
		case 6:
			title="分销";
			mPageDesc="连接全网好货，给你更多可能，商品快速销售和流通的平台，让企业更好更快的将货物散出去。";
			bindId=6;
			defaultimg=R.drawable.icon_fenxiao;
			break;
		case 7:
			title="CRM";
			mPageDesc="记录并锁定各个营销渠道的用户来源，与其他系统无缝对接，根据用户数据挖掘、分析分组分类。";
			bindId=7;
			defaultimg=R.drawable.icon_crm;
			break;
		case 8:
			title="BI";
			mPageDesc="运营监控，营销监控，内部管理。大数据，微整合，实现企业经营全面数据化。助你运筹帷幄，决胜千里之外。";
			bindId=8;
			defaultimg=R.drawable.icon_bi;
			break;
		case 9:
			title="微销售";
			mPageDesc="手机签单，掌控每个项目实时进展，缩短销售周期，大幅提升业绩。";
			bindId=9;
			defaultimg=R.drawable.icon_weixiaoshou;
			break;
		case 10:
			title="移动办公";
			mPageDesc="将你的办公室搬到手机上，走到哪里办公就在哪里";
			bindId=10;
			defaultimg=R.drawable.icon_yidongbangong;
			break;
		case 11:
			title="微考勤";
			mPageDesc="随时随地，员工考勤，告别代打卡的时代，自动形成每位员工的考勤轨迹";
			bindId=11;
			defaultimg=R.drawable.icon_weikaoqin;
			break;
		case 12:
			title="微监控";
			mPageDesc="手机跨网段监控，远程监控异地机器，随时了解员工状态，掌控公司运营状况";
			bindId=12;
			defaultimg=R.drawable.icon_weijiankong;
			break;

		default:
			break;
		}
		return title;
	}

	/**
	 * Drops the last URL, then removes and loads the one before it. For example, [A,B,C] loads B
	 * and leaves [A]. An emptied list finishes the activity.
	 */
	private void webviewback() {
		historyurls.remove(historyurls.size()-1);
		if (historyurls.size()-1>=0) {
			String remove3 = historyurls.get(historyurls.size()-1);
			historyurls.remove(remove3);
			mWebview.loadUrl(remove3);
		}else{
			finish();
		}
	}

	/**
	 * With at most one entry, the activity finishes. From a marketing, binded or banding URL, it
	 * resets the list to its first entry and reloads that. Any other URL steps back through
	 * webviewback.
	 */
	private void toback() {
		if (historyurls.size()<=1) {
			finish();
		} else {
				for (int i = 0; i < historyurls.size(); i++) {
					Log.e(i+"",historyurls.get(i));
				}
			String remove2 = historyurls.get(historyurls.size()-1);
			if (remove2.contains("instance/marketing")||remove2.contains("teldetorBindType=binded")||
					remove2.contains("teldetorWeiZhan=banding")) {
				String remove = historyurls.get(0);
				historyurls.clear();
				historyurls.add(remove);
				mWebview.loadUrl(remove);
			}else{
				webviewback();
			}
		}
	}
}
