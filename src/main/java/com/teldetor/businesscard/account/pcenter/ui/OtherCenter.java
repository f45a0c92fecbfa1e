/*
 * Shows one person's business card and the actions a viewer can take on it. onCreate first draws
 * whatever the local database or the launching intent already holds, then fetches the card from
 * the server. When that request completes, three follow-up requests (company links, activity
 * statistics, extra contact details) fill the shared UserProfileBean `model` and feed the three
 * tab pages. The favourite, chat, card-exchange, like, call, SMS and share actions all read or
 * change `model`, then call refreshHideView to redraw the buttons. View lookups in initView must
 * run before initViewClick, tryUseOldData and refreshView, because all three dereference those
 * views.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.net.HttpClient;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.account.pcenter.bean.ModelOtherCenterHD;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ValidateUtil;
import com.teldetor.businesscard.contacts.detail.provider.req.RequestOtherCenter;
import com.teldetor.businesscard.im.service.IMUserService;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.MScrollView;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ShareNewUIUtil;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人名片
 *
 */
public class OtherCenter extends SimpleActivity {

    /**
     * Broadcast action sent after the IM profile of the shown user has been fetched; extra_id
     * carries the IM account so other screens can refresh that user.
     */
    public static final String ACTION_USER_INFO_UPDATED = "com.teldetor.user.info_updated";

    /**
     * Tag passed with the page-load requests (card, privacy, company, dynamics, detail); onDestroy
     * cancels everything carrying it.
     */
    public static final String HTTP_TAG = "OtherCenter";

    /**
     * Intent extra keys written by intoOtherCenter; tryUseOldData reads them to build a
     * placeholder model when no cached profile exists.
     */
    public static final String extra_id    = "extra_id";
    public static final String extra_img   = "extra_img";
    public static final String extra_skin = "extra_skin";
    public static final String extra_name  = "extra_name";
    public static final String extra_zhiWu = "extra_zhiWu";
    public static final String extra_phoneNum  = "extra_phoneNum";
    public static final String extra_countCaoZuoLL = "extra_countCaoZuoLL";
    public static final String extra_countPM   = "extra_countPM";
    public static final String extra_countSC   = "extra_countSC";

    /**
     * Used as both key and value of the extra that marks the contacts-update broadcast sent after
     * a card exchange request.
     */
    public static final String jiaohuanMP = "jiaohuanMP";
    public static final String extra_isAttention = "extra_isAttention";
    /**
     * Card owner's id from extra_id; comparing it with Constant.getUid() decides whether this is
     * the viewer's own card.
     */
    String        id          = null;            //人物ID
    /**
     * Chat permission taken from sendMsgAuth in getDataFromServer: 1 opens a session, 0 shows the
     * privacy toast, any other value makes the chat button do nothing. It starts at 1, so chat
     * works before that response arrives and on the viewer's own card, where the request is never
     * made.
     */
    int  mZxCode = 1;

    GYImageView  mImgHeader;                     //头像
    TextView            mTxtName,mTxtTitle;      //公司-姓名
    View				mIvAuth;
    TextView            mTxtPhoneNum;            //电话
    TextView            mTxtGongsi;				 //公司
    TextView            mTxtZhiWu;				 //职务
    TextView            mTxtDiZhi;				 //地址
    TextView            mTxtXinQing;			 //心情
    TextView            mBtnSCTxt;				 //收藏
    View  mBtnSC;                    //收藏
    View  mBtnZX;
    View  mBtnJH;
    View  mGengDou;				//更多
    View  mBtnShare;          //分享
    TextView            mTxtJH;
    View layout2_view1,layout2_view2;

    ImageView			mStar;
    FrameLayout             mLayoutContent;		//下方滑动区内容布局
    View 	mLayoutLianXi;		//联系弹出框
    View 	mLayoutLianXiDH;	//电话
    View 	mLayoutLianXiDX;	//短信
    View	mLayoutLianXiSC;	//取消收藏
    View	mLayoutLianZan;	//点赞
    View	mLayoutLianXiShare;	//联系分享
    /**
     * iv is the like icon whose background shows liked or not liked; tv is the floating text
     * animated by handler.
     */
    private ImageView iv;
    private TextView tv;
    /**
     * Loaded from R.anim.zang in onCreate and played on tv when a like is sent.
     */
    private Animation animation;
    /**
     * Created as a field of an activity built on the main thread, so messages run on the UI
     * thread. Message 1 comes only from the like click: it hides tv, plays the animation on it,
     * hides it again after one second, and shows the "liked" success toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tv.setVisibility(View.GONE);
                tv.startAnimation(animation);
                // The delayed second hide makes sure tv ends up GONE once the one-second animation
                // has played.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tv.setVisibility(View.GONE);
                    }
                }, 1000);
                new ToastDialog(OtherCenter.this).showSuccess("已赞");

            }
        }

    };
    /**
     * Divider views in the contact popup; each is shown or hidden together with the popup item
     * next to it, so no stray separator is left.
     */
    View	mViewLianXiTag1,mViewLianXiTag2,mViewLianXiTag3,mViewLianXiTag4;	//联系分享标识

    MScrollView         mScrollView;             //标题栏下面的滑动区域

    TextView            mTxtMPXQ,mTxtGTJL,mTxtGDXX;
    GYImageView mImgTrendsTitle;
    /**
     * Tab pages are created lazily by whichever of select, refreshView, onActivityResult or a load
     * callback reaches them first, so every use checks for null before creating one.
     */
    OtherCenterQY        mPageQY;  //企业名片
    OtherCenterSJ        mPageSJ;  //个人动态
    OtherCenterQT        mPageQT;  //拓展联系

    /**
     * Shared state for the whole screen. initModel replaces it wholesale on success; initCompany,
     * initDynamic and initMore write their fields into whichever instance is current; the action
     * buttons change collect, cardChangeState and isZan on it in place.
     */
    UserProfileBean 	model;	//人物数据模型
    /**
     * Starts at -1 so the first select(0) is not skipped by the same-tab check.
     */
    int					currPos=-1; //当前滚动是第几项

    /**
     * Set after the first like in this activity instance and never cleared, so later like taps
     * only show the already-liked message.
     */
    private boolean isZan = false;

    /**
     * Stops initModel from starting a second card request while one is running; the refresh button
     * can otherwise trigger overlapping loads.
     */
    boolean isLoading = false;	//数据下载是否加载中
    boolean isAttention = false;
    /**
     * refreshView shows another person's phone number only after this becomes true, that is, after
     * initModel succeeds.
     */
    boolean isDataFromServer = false;  //最外层界面数据是否来源于服务器
    /**
     * Set when the company request finishes. After that, refreshView stops pushing `model` into
     * mPageQY, so later refreshes do not overwrite what initCompany already set.
     */
    boolean isQYDataFromServer = false; //导航第1项内容数据是否来源于服务器
    boolean isSJDataFromServer = false; //导航第2项内容数据是否来源于服务器
    boolean isQTDataFromServer = false; //导航第3项内容数据是否来源于服务器
    /**
     * Overlay shown when getDataFromServer reports viewAuth 2, covering the card content.
     */
    View privacy;
    /**
     * Skin URL most recently applied to mImgTrendsTitle. It starts empty, so the first non-blank
     * skin is always applied and later refreshes reload the image only when the skin changes.
     */
    String skin = "";

    /**
     * Both branches inflate the same layout. The viewer's own card shows bottom1 and skips
     * getDataFromServer, so no privacy overlay appears and chat permission stays at its default.
     * Another person's card shows bottom2. In both branches tryUseOldData runs before initModel,
     * so cached data is drawn while the network request is in flight.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.id = getIntent().getStringExtra(extra_id);
        this.isCollection =  getIntent().getStringExtra("isCollection");
        this.isAnHao = getIntent().getStringExtra("isAnhao");
        this.isAttention = getIntent().getBooleanExtra(extra_isAttention, false);
        // Constant.getUid() is the receiver of equals, so it must not be null here; id itself may
        // be null.
        if(Constant.getUid().equals(id)){
            setContentView(R.layout.other_center);
            initView();
            bottom2.setVisibility(View.GONE);
            bottom1.setVisibility(View.VISIBLE);
            initViewClick();
            animation = AnimationUtils.loadAnimation(this,R.anim.zang);
            // Called on the UI thread, so the runOnUiThread inside runs its body immediately,
            // before initModel starts.
            tryUseOldData();
            initModel(); //从服务器下载名片数据集
        }else {
            setContentView(R.layout.other_center);
            initView();
            initViewClick();
            tryUseOldData();
            initModel(); //从服务器下载名片数据集
            bottom1.setVisibility(View.GONE);
            bottom2.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(this,R.anim.zang);
            getDataFromServer();
        }
    }

    /**
     * Re-checks the auth badge on every return to the screen, using the logged-in user's current
     * authState (3 shows it). On any other person's card this sets the badge GONE; refreshView
     * sets it again from model.authState when it next runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mIvAuth != null){
            if(UserUtil.getUser() != null && StringUtil.equals(UserUtil.getId(),id) && UserUtil.getUser().authState == 3){
                mIvAuth.setVisibility(View.VISIBLE);
            }else {
                mIvAuth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Top-level code from the initMore response; select passes it as a string to the third tab
     * page.
     */
    int code;
    /**
     * viewAuth from getDataFromServer: 1 fills the company page with supply and demand text, 2
     * shows the privacy overlay.
     */
    int perssionCode;
    /**
     * Supply and demand texts parsed by getDataFromServer and handed to mPageQY.setData when
     * viewAuth is 1.
     */
    String customersupply,supplyInfo,customDemandInfo,demandInfo;
    /**
     * Only used for other people's cards. It calls the same card endpoint as initModel, but with
     * its own parser that reads only the permission flags and the supply/demand texts from the
     * first element of results. The parser stores them in fields, and onGetSucc then applies them
     * to the company page or the privacy overlay.
     */
    private void getDataFromServer() {
        BaseRequest req = new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                if (StringUtil.isNotBlank(json)) {
                    try {
                        JSONObject resObj = new JSONObject(json);
                        // A response without a code counts as 1, so it is treated as an error,
                        // like any non-zero code.
                        int succ_ = resObj.optInt("code", 1);
                        if (succ_ != 0) {
                            return ARequest.ERROR;
                        }
                        JSONArray resJArray = resObj.optJSONArray("results");
                        JSONObject jo = resJArray.optJSONObject(0);
                         // getInt, not optInt, so a missing viewAuth or sendMsgAuth throws
                         // JSONException and the request reports ERROR.
                         perssionCode = jo.getInt("viewAuth");
                         mZxCode = jo.getInt("sendMsgAuth");
                        customersupply=jo.optString("customSupplyInfo");
                        supplyInfo=jo.optString("supplyInfo");
                        customDemandInfo=jo.optString("customDemandInfo");
                        demandInfo=jo.optString("demandInfo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ARequest.ERROR;
                    }
                    return ARequest.SUCCESS;
                }
                return ARequest.ERROR;
            }
        };
        NetHelper.getCard(id, 1, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                if (perssionCode == 1) {
                    mPageQY.setData(customersupply, supplyInfo, customDemandInfo, demandInfo);
                } else if (perssionCode == 2) {
                    // The overlay is suppressed when the card was opened from a collection or from
                    // a code-word entry, that is, when either extra was passed.
                    if (isCollection == null && isAnHao == null) {
                        privacy.setVisibility(View.VISIBLE);
                        // 加动画
                        AlphaAnimation alpha = new AlphaAnimation(0.f, 1.0f);
                        alpha.setDuration(1000);
                        AnimationSet set = new AnimationSet(false);
                        set.addAnimation(alpha);
                        privacy.setAnimation(set);
                        // An empty listener still makes the overlay clickable, so taps on it are
                        // consumed instead of reaching the card views beneath.
                        privacy.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                            }
                        });
                    }
                }


            }

            @Override
            public void onComplete() {
                // Ends the loading indicator from onComplete rather than onGetSucc, so it is not
                // tied to the outcome of the privacy request.
                showLoadingDone();
            }
        }, req, HTTP_TAG);
    }

    @Override
    public void onClicknRefresh() {
        super.onClicknRefresh();
        initModel();
    }

    /**
     * Handles the three views registered with this activity in initView: privacy settings, skin
     * change (request 1002) and card editing (request 1001, only once a model exists). Every other
     * view id is passed on to super.
     */
    @Override
    public void onClick(View v) {
        int id_ = v.getId();
        if(id_==R.id.layout_privacy){
            startActivity(new Intent(this, PrivacyEdit.class));
        }else if(id_ == R.id.mTxtPiFu){
            Intent intent = new Intent();
            intent.setClass(OtherCenter .this, MyCenterChangeSkin.class);
            startActivityForResult(intent, 1002);
        }else if(id_==R.id.mTxtMingPian){
            if (model == null) return;
            Intent intent = new Intent();
            intent.setClass(OtherCenter.this, MyCenterMPEdit.class).putExtra("id",id);
            startActivityForResult(intent, 1001);
        }
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1001 && RESULT_OK == resultCode) {
            model = App.getAppLike().getDB().findById(id, UserProfileBean.class);
            refreshView();
            if(mPageQT == null){
                mPageQT = new OtherCenterQT(this);
            }
            mPageQT.setModel(model);

            if (mPageQY == null) {
                mPageQY = new OtherCenterQY(this);
            }
            // The company page is refilled only when the database actually held a profile for this
            // id.
            if (model != null) {
                mPageQY.setData(model.customersupply, model.supply, model.customerdemand, model.demand);
            }
        }
        else if(requestCode == 1002 && 1002 == resultCode){
            mImgTrendsTitle.setImage(intent.getStringExtra("skin"));
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * bottom1 holds the viewer's own-card actions and bottom2 the actions for someone else's card;
     * onCreate shows exactly one of them.
     */
    LinearLayout bottom1,bottom2;
    /**
     * Must run right after setContentView. It ends with initLXDialog so the popup views exist
     * before initViewClick and refreshHideView touch them.
     */
    private void initView(){
        mTxtDiZhi        = (TextView) findViewById(R.id.mTxtDiZhi);
        mTxtXinQing      = (TextView) findViewById(R.id.mTxtXinQing);
        mBtnSCTxt        = (TextView) findViewById(R.id.mBtnSCTxt);
        mBtnSC			 = findViewById(R.id.mBtnSC);
        mBtnZX			= findViewById(R.id.mBtnZX);
        mBtnJH = findViewById(R.id.mBtnJH);
        mTxtJH = (TextView) findViewById(R.id.mBtnJHTxt);
        mStar			 = (ImageView) findViewById(R.id.mImgStar);
        mScrollView      = (MScrollView) findViewById(R.id.mScroll);

        mTxtTitle 		 = (TextView) findViewById(R.id.mTxtTitle);
        mTxtName         = (TextView) findViewById(R.id.mTxtName);
        mIvAuth = findViewById(R.id.iv_auth);
        mTxtZhiWu        = (TextView) findViewById(R.id.mTxtZhiWu);
        mTxtPhoneNum     = (TextView) findViewById(R.id.mTxtPhoneNum);

        mTxtGongsi       = (TextView) findViewById(R.id.mTxtGongsi);
        mTxtMPXQ         = (TextView) findViewById(R.id.mTxtMPXQ);
        mTxtGTJL         = (TextView) findViewById(R.id.mTxtGTJL);
        mTxtGDXX         = (TextView) findViewById(R.id.mTxtGDXX);
        mImgTrendsTitle  = (GYImageView) findViewById(R.id.mImgTrendsTitle);
        mImgHeader 		 = (GYImageView) findViewById(R.id.mImgHeader);
        mBtnShare 		 = findViewById(R.id.mBtnShare);

        mGengDou         = findViewById(R.id.mGengDuo);

        mLayoutContent   = (FrameLayout) findViewById(R.id.mLayoutContent);
        bottom1            = (LinearLayout) findViewById(R.id.mLayoutBottom1);
        bottom2            = (LinearLayout) findViewById(R.id.mLayoutBottom2);
        layout2_view1 = findViewById(R.id.layout2_view1);
        layout2_view2 = findViewById(R.id.layout2_view2);
        findViewById(R.id.mTxtPiFu).setOnClickListener(this);
        findViewById(R.id.mTxtMingPian).setOnClickListener(this);
        findViewById(R.id.layout_privacy).setOnClickListener(this);
        privacy = findViewById(R.id.privacy);

        initLXDialog();
    }


    /**
     * 使用历史本地数据
     */
    private void tryUseOldData() {
        if (StringUtil.isBlank(this.id)) {
            return;
        }
        if (model != null && model.isFromWeb) {
            return;
        }
        // This local shadows the field; inside the Runnable the field is reached only as
        // OtherCenter.this.model, while the bare name is the cached copy.
        @SuppressWarnings({ "static-access" })
        final
        UserProfileBean model = App.getAppLike().getDB().findById(id, UserProfileBean.class);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Worked cases: cache missing and field null lead to the placeholder; cache with
                // id and field null use the cache; field already from the web leaves everything as
                // is.
                if ((OtherCenter.this.model != null && OtherCenter.this.model.isFromWeb)
                        || model == null
                        || StringUtil.isBlank(model.id)) {
                    if ((model == null || StringUtil.isBlank(model.id))
                            && (OtherCenter.this.model == null || !OtherCenter.this.model.isFromWeb)) {
                        OtherCenter.this.model = new UserProfileBean();
                        OtherCenter.this.model.id 				= OtherCenter.this.id;
                        OtherCenter.this.model.imgUrl 			= getIntent().getStringExtra(extra_img);
                        OtherCenter.this.model.skin 			= getIntent().getStringExtra(extra_skin);
                        OtherCenter.this.model.name 			= getIntent().getStringExtra(extra_name);
                        OtherCenter.this.model.zhiWu 			= getIntent().getStringExtra(extra_zhiWu);
                        OtherCenter.this.model.phoneNum 			= getIntent().getStringExtra(extra_phoneNum);

                        OtherCenter.this.model.countCaoZuoLL 	= getIntent().getStringExtra(extra_countCaoZuoLL);
                        OtherCenter.this.model.countPM 			= getIntent().getStringExtra(extra_countPM);
                        OtherCenter.this.model.countSC 			= getIntent().getStringExtra(extra_countSC);
                        if(StringUtil.isNotBlank(OtherCenter.this.model.name)){
                            refreshView();
                        }
                    }
                }
                else {
                    OtherCenter.this.model = model;
                    refreshView();
                }
                 // Runs in every branch, so the first tab is attached even when neither cache nor
                 // extras gave any data.
                 OtherCenter.this.select(0);
            }
        });
    }

    /**
     * Besides the listeners, this looks up iv and tv; handler and initHideZan use them, so this
     * must run before the first refreshView, which tryUseOldData can trigger.
     */
    private void initViewClick(){
        findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTxtMPXQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0);
            }
        });

        mTxtGTJL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });

        mTxtGDXX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(2);
            }
        });

        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });
        iv = (ImageView) findViewById(R.id.mBtnZang);
        tv = (TextView) findViewById(R.id.tv_one);

        mBtnSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All bottom actions are ignored until a model with an id exists, and each hides
                // the contact popup before acting.
                if (model == null || StringUtil.isBlank(model.id)) {
                    return;
                }
                mLayoutLianXi.setVisibility(View.INVISIBLE);
                // collect 0 means not yet favourited: favourite at once. Otherwise removing it
                // first asks for confirmation.
                if (model.collect == 0) {
                    SC();
                } else {
                    showDelSC();
                }
            }
        });

//      ----------------------------------------聊天------------------------------------------
        mBtnZX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (model == null || StringUtil.isBlank(model.id)) {
                return;
            }
            mLayoutLianXi.setVisibility(View.INVISIBLE);

                if(mZxCode ==1){
                    SessionHelper.startP2PSession(mCon, model.id);
                }else if(mZxCode ==0){
                    ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
                }
            }
        });
//      --------------------------------交换名片-----------------------------------
        mBtnJH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == null || StringUtil.isBlank(model.id)) {
                    return;
                }
                // Only state 3 (exchange allowed) sends a request; in state 2 the button shows the
                // already-applied label and taps do nothing.
                if(model.cardChangeState == 3){
                    doJiaoHuanMP();
                }
            }
        });
//      		------------------------------------更多----------------------------------
        mGengDou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == null || StringUtil.isBlank(model.id)) {
                    return;
                }
                // Toggles the contact popup between VISIBLE and INVISIBLE.
                mLayoutLianXi.setVisibility(mLayoutLianXi.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }
    /**
     * Switches the tab highlight and the page attached to mLayoutContent, skipping a repeat of the
     * current position. Pages 1 and 2 receive the current model each time they are shown; page 0
     * instead gets its data from refreshView, initCompany, getDataFromServer and onActivityResult.
     */
    private void select(int pos){
        if (currPos == pos) {
            return;
        }
        currPos = pos;
       final PageItem view;
        if (currPos == 0) {
            mTxtMPXQ.setSelected(true);
            mTxtGTJL.setSelected(false);
            mTxtGDXX.setSelected(false);
            if (mPageQY == null) {
                mPageQY = new OtherCenterQY(this);
            }
            view = mPageQY;
        } else if (currPos == 1) {
            mTxtMPXQ.setSelected(false);
            mTxtGTJL.setSelected(true);
            mTxtGDXX.setSelected(false);
            if (mPageSJ == null) {
                mPageSJ = new OtherCenterSJ(this);
            }
            view = mPageSJ;
            mPageSJ.setModel(model,modelHD);
        } else if (currPos == 2) {
            mTxtMPXQ.setSelected(false);
            mTxtGTJL.setSelected(false);
            mTxtGDXX.setSelected(true);
            if (mPageQT == null) {
                mPageQT = new OtherCenterQT(this);
            }
            view = mPageQT;
            mPageQT.setModel(model);
            // code is 0 until initMore has parsed a response; the int is turned into a string for
            // setId.
            mPageQT.setId(code + "", id);
        }
        else {
            view = null;
        }

        mLayoutContent.removeAllViews();
        mLayoutContent.addView(view);
    }

    /**
     * Redraws the header and the action buttons from `model`, returning early when there is none.
     * Blank texts hide their views instead of showing empty lines. UserUtil.getUser() is
     * dereferenced for the phone rule, so a logged-in user is required here.
     */
    private void refreshView() {
        if (model == null) {
            return;
        }
        refreshHideView();

        mImgHeader.setImage(model.imgUrl, 150, 150);

        // The skin image is reloaded only when a non-blank skin differs from the one already
        // applied.
        if (!skin.equals(model.skin) && StringUtil.isNotBlank(model.skin)) {
            if (!skin.equals(model.skin)) {
                skin = model.skin;
                mImgTrendsTitle.setImage(model.skin);
            }
        }
        if (StringUtil.isBlank(model.name)) {
            mTxtName.setVisibility(View.INVISIBLE);
        }
        else {
            mTxtName.setVisibility(View.VISIBLE);
            mTxtName.setText(model.name);
        }
        if(model.authState ==3){
            mIvAuth.setVisibility(View.VISIBLE);
        }else {
            mIvAuth.setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(model.zhiWu)) {
            mTxtZhiWu.setVisibility(View.GONE);
        }
        else {
            mTxtZhiWu.setVisibility(View.VISIBLE);
            mTxtZhiWu.setText(model.zhiWu);
        }

        // On the viewer's own card, the logged-in user's phone is shown if it is valid, and share
        // replaces the "more" button, matching initHideShare.
        if(Constant.getUid().equals(model.id)){
            if(ValidateUtil.isPhoneValid(UserUtil.getUser().phone)){
                mTxtPhoneNum.setVisibility(View.VISIBLE);
                mTxtPhoneNum.setText(UserUtil.getUser().phone);
            }else{
                mTxtPhoneNum.setVisibility(View.GONE);
            }
            mBtnShare.setVisibility(View.VISIBLE);
            mGengDou.setVisibility(View.GONE);
        }else if(!ValidateUtil.isPhoneValid(UserUtil.getUser().phone) ||!isDataFromServer){
            mTxtPhoneNum.setVisibility(View.GONE);
        }else{
            mTxtPhoneNum.setVisibility(View.VISIBLE);
            mTxtPhoneNum.setText(model.phoneNum);
        }

        if (StringUtil.isBlank(model.company)) {
            mTxtGongsi.setVisibility(View.GONE);
        } else {
            mTxtGongsi.setVisibility(View.VISIBLE);
            mTxtGongsi.setText(model.company);
        }

        if (StringUtil.isBlank(model.sign)) {
            mTxtXinQing.setVisibility(View.GONE);
        } else {
            mTxtXinQing.setVisibility(View.VISIBLE);
            mTxtXinQing.setText(model.sign);
        }
        if (mPageQY == null) {
            mPageQY = new OtherCenterQY(this);
        }
        // Until initCompany finishes, the company page is fed the local model so cached or
        // placeholder data appears; after that, initCompany owns its content.
        if (isQYDataFromServer == false) { //本地数据直接显示
            mPageQY.setModel(model);
        }
    }

    /**
     * 初始化人物数据
     */
    private void initModel() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        final RequestOtherCenter mReq = new RequestOtherCenter();
        NetHelper.getCard(id, 1, new NetCallback() {
            @Override
            public void onGetSucc() {
                // When parsing yields no model, the previous one stays in place, yet the flags
                // below still mark the data as coming from the server and redraw with it.
                if (mReq != null && mReq.model != null) {
                    OtherCenter.this.model = mReq.model;
                    // Fetches the IM profile asynchronously; a non-null result triggers
                    // ACTION_USER_INFO_UPDATED so views that show this user can refresh.
                    IMUserService.getUserInfoFromRemote(model.id, new RequestCallbackWrapper<NimUserInfo>() {
                        @Override
                        public void onResult(int i, NimUserInfo nimUserInfo, Throwable throwable) {
                            if(nimUserInfo != null){
                                sendBroadcast(new Intent(ACTION_USER_INFO_UPDATED).putExtra(extra_id, nimUserInfo.getAccount()));
                            }
                        }
                    });
                    // Saves a contact summary keyed by user id into the local database through
                    // DBUtil, copied field by field from the card.
                    UserBean mUser = new UserBean();
                    mUser.userid = model.id;
                    mUser.name = model.name;
                    mUser.zhiwei = model.zhiWu;
                    mUser.company = model.company;
                    mUser.headimg = model.imgUrl;
                    mUser.phone = model.phoneNum;
                    mUser.authState = model.authState;
                    DBUtil.saveOrUpdate(mUser.userid,mUser);
                }
                // On the viewer's own card, the server's auth state is copied into the logged-in
                // user record, which onResume reads.
                if(UserUtil.getId().equals(id)){
                    UserUtil.setAuthState(model.authState);
                }
               isDataFromServer=true;
                refreshView();
                showLoadingDone();
                isLoading = false;
            }

            @Override
            public void onGetFaild() {
                // A warning appears only when there is no model with an id; with cached or
                // placeholder data on screen, a failed load stays silent.
                if (model == null || StringUtil.isBlank(model.id)) {
                    showWarn();
                }
            }

            @Override
            public void onGetError() {
                if(model == null || StringUtil.isBlank(model.id)){
                    showWarn();
                }
            }

            @Override
            public void onComplete() {
                // Clearing isLoading here, as well as in onGetSucc, lets the refresh button retry
                // after a failure.
                isLoading = false;
                // The follow-up loads are started from onComplete rather than onGetSucc, so they
                // are not gated on the card request succeeding.
                initCompany();
                initDynamic();
                initMore();
            }
        }, mReq, true, HTTP_TAG);
    }

    /**
     * Busy flag for initCompany; set on entry and cleared when its request completes.
     */
    boolean isDoCompany = false;

    /**
     * Requests the enterprise link info for the card owner. The parser writes the shangji values
     * and the three site URL/state pairs into `model`, creating one if none exists yet. Success
     * saves the model to the database and refreshes the company page. Completion marks the company
     * page as server-owned.
     */
    private void initCompany() {
        if (isDoCompany) {
            return;
        }
        isDoCompany = true;
        String url = Constant.url_base + "api/zm/instance/link-info";
        Map<String, String> map = new HashMap<String, String>();
        map.put("targetUserId", id);
        BaseRequest req = new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                if (StringUtil.isNotBlank(json)) {
                    try {
                        JSONObject resObj = new JSONObject(json);
                        int succ_ = resObj.optInt("code", 1);
                        if (succ_ != 0) {
                            // Any non-zero code is reported as FAILURE; this parser never returns
                            // ERROR.
                            return ARequest.FAILURE;
                        }
                        JSONObject jo = resObj.optJSONObject("result");

                        if (model == null) {
                            model = new UserProfileBean();
                        }
                        model.shangjiNum        = jo.optString("shangjiNum");
                        model.shangjiId         = jo.optString("shangjiId");
                        model.insHomepage       = jo.optString("weiZhanUrl");
                        model.insMicroMedia     = jo.optString("weiMeiTiUrl");
                        model.insIntroMedia     = jo.optString("shuoQiyeUrl");
                        // A missing state becomes -1, keeping it apart from any value the server
                        // actually sent.
                        model.insHomepageState  = jo.optInt("weiZhanState",-1);
                        model.insMicroMediaState= jo.optInt("weiMeiTiState",-1);
                        model.insIntroMediaState= jo.optInt("shuoQiyeState",-1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ARequest.FAILURE;
                    }
                    return ARequest.SUCCESS;
                }
                return ARequest.FAILURE;
            }
        };
        NetAsynTask.connectByGet(url, map, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                // Persists the merged model in the background before handing it to the page.
                update();
                if (mPageQY == null) {
                    mPageQY = new OtherCenterQY(OtherCenter.this);
                }
                mPageQY.setModel(model);
            }

            @Override
            public void onComplete() {
                isDoCompany = false;
                isQYDataFromServer = true;
            }
        }, req, HTTP_TAG);
    }

    boolean isDoDynamic = false;
    ModelOtherCenterHD modelHD = null;

    /**
     * Loads activity data for the card. On success it copies browse count, attention count and
     * rank into `model`, saves it, and keeps the full result in modelHD. `model` must be non-null
     * by then; it is dereferenced directly.
     */
    private void initDynamic() {
        if (isDoDynamic) {
            return;
        }
        isDoDynamic = true;
        NetHelper.getCardSJ(id, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                if (mPageSJ == null) {
                    mPageSJ = new OtherCenterSJ(OtherCenter.this);
                }
                ModelOtherCenterHD data = (ModelOtherCenterHD) getReq().getData();
                model.countCaoZuoLL = data.browseMeNum;
                model.countSC = data.attenMeNum;
                model.countPM = data.rank;
                update();
                // modelHD is also required by the like action, which returns early while it is
                // null.
                modelHD=data;
                mPageSJ.setModel(model,modelHD);
            }

            @Override
            public void onComplete() {
                isDoDynamic = false;
                isSJDataFromServer = true;
            }
        }, HTTP_TAG);
    }


    /**
     * Loads the extra contact details (IM ids, email, address, link, intro, hobbies). Unlike the
     * other two follow-ups it has no busy flag of its own; it is only started from initModel's
     * onComplete.
     */
    private void initMore() {
        String url = Constant.url_base + "api/zm/card/detail";
        Map<String, String> map = new HashMap<String, String>();
        map.put("targetUserId", id);
        map.put("currentUserId", Constant.getUid());
        BaseRequest req = new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                if (StringUtil.isNotBlank(json)) {
                    try {
                        JSONObject resObj = new JSONObject(json);
                        // optInt without a default gives 0 when code is absent; the value is kept
                        // both in the field and in model.code.
                        code = resObj.optInt("code");
                        JSONObject jo = resObj.optJSONObject("result");

                        if (model == null) {
                            model = new UserProfileBean();
                        }
                        // Without a result object, only the code is stored and the detail fields
                        // keep their earlier values.
                        if(jo!=null){
                            model.numWX         = jo.optString("weixin");
                            model.numWXQR       = jo.optString("weixinQr");
                            model.numQQ         = jo.optString("qq");
                            model.numLW         = jo.optString("laiwang");
                            model.numYX         = jo.optString("yixin");
                            model.email         = jo.optString("email");
                            model.address       = jo.optString("address");
                            model.linkName      = jo.optString("linkName");
                            model.linkUrl       = jo.optString("linkUrl");
                            model.intro         = jo.optString("sign");
                            model.interests     = jo.optString("hobby");
                        }
                        model.code = code;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ARequest.FAILURE;
                    }
                    return ARequest.SUCCESS;
                }
                return ARequest.FAILURE;
            }
        };
        NetAsynTask.connectByGet(url, map, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                if (mPageQT == null) {
                    mPageQT = new OtherCenterQT(OtherCenter.this);
                }
                mPageQT.setModel(model);
                // Marks the detail section as loaded before the model is saved, so the flag is
                // written to the database too.
                model.hasDetailCompleted = true;
                update();
            }

            @Override
            public void onComplete() {
                isQTDataFromServer = true;
            }
        }, req, HTTP_TAG);
    }

    /**
     * Writes `model` to the app database on a background AsyncTask, skipping models without an id;
     * any exception is printed and dropped, so a failed save leaves the UI unchanged.
     */
    private void update() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (model != null && StringUtil.isNotBlank(model.id)) {
                        App.getAppLike().getDB().update(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Recomputes every action button and popup item from `model`. setLayoutWeight must come last
     * because it reads the favourite button visibility that initHideSCTxt has just set.
     */
    private void refreshHideView(){
        initHideShare();
        initHideZan();
        initHideSCTxt();
        initHideJH();
        initHideLianXi();
        setLayoutWeight();
    }
    //------------------------------------隐藏收藏按钮-----------------------------------
    private void initHideSCTxt(){
        if(model.collect == 0){
            mBtnSC.setVisibility(View.VISIBLE);
            layout2_view1.setVisibility(View.VISIBLE);
        }else{
            mBtnSC.setVisibility(View.GONE);
            layout2_view1.setVisibility(View.GONE);
        }
    }

    //  ------------------隐藏换名片------------------
    private void initHideJH(){
       // Values other than 1, 2 and 3 leave the button and label as they were.
       if(model.cardChangeState == 1){
           //不能交换名片
           mBtnJH.setVisibility(View.GONE);
           layout2_view2.setVisibility(View.GONE);
       }else  if(model.cardChangeState == 2){
           //申请加为友
           mBtnJH.setVisibility(View.VISIBLE);
           layout2_view2.setVisibility(View.VISIBLE);
           mTxtJH.setText("已申请加好友");
       }
       else if(model.cardChangeState == 3){
           //交换名片
           mBtnJH.setVisibility(View.VISIBLE);
           layout2_view2.setVisibility(View.VISIBLE);
           mTxtJH.setText("换名片加好友");
       }

    }

    //---------------------------------------点赞-------------------------------
    private void initHideZan(){
        // A blank isZan or "0" counts as not liked: the idle icon is used and the popup like item
        // is offered.
        if(!StringUtil.isNotBlank(model.isZan) || "0".equals(model.isZan)){
            iv.setBackgroundResource(R.drawable.btn_other_center_zang1);
            mLayoutLianZan.setVisibility(View.VISIBLE);
            mViewLianXiTag1.setVisibility(View.VISIBLE);
        }else{
            iv.setBackgroundResource(R.drawable.btn_other_center_zanged);
            mLayoutLianZan.setVisibility(View.GONE);
            mViewLianXiTag1.setVisibility(View.GONE);
        }
    }
//-------------------------------------------分享------------------------------------
    private void initHideShare(){
        if(Constant.getUid().equals(model.id)){
            mBtnShare.setVisibility(View.VISIBLE);
            mGengDou.setVisibility(View.GONE);
        }else{
            mBtnShare.setVisibility(View.GONE);
            mGengDou.setVisibility(View.VISIBLE);
        }

    }
    /**
     * The popup's unfavourite item follows collect, the reverse of the bottom button; call and SMS
     * items are hidden together when showMobile is 0.
     */
    private void initHideLianXi(){
        if(model.collect == 0){
            mLayoutLianXiSC.setVisibility(View.GONE);
            mViewLianXiTag4.setVisibility(View.GONE);
        }else{
            mLayoutLianXiSC.setVisibility(View.VISIBLE);
            mViewLianXiTag4.setVisibility(View.VISIBLE);
        }

        if(model.showMobile==0){
            mLayoutLianXiDH.setVisibility(View.GONE);
            mLayoutLianXiDX.setVisibility(View.GONE);
            mViewLianXiTag2.setVisibility(View.GONE);
            mViewLianXiTag3.setVisibility(View.GONE);
        }else{
            mLayoutLianXiDH.setVisibility(View.VISIBLE);
            mLayoutLianXiDX.setVisibility(View.VISIBLE);
            mViewLianXiTag2.setVisibility(View.VISIBLE);
            mViewLianXiTag3.setVisibility(View.VISIBLE);
        }

    }
    /**
     * With the favourite button visible, chat, favourite and exchange share the width 2:2:3;
     * without it, chat and exchange split it 2:2.
     */
    private void setLayoutWeight(){
        if(mBtnSC.getVisibility() == View.VISIBLE){
            mBtnZX.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
            mBtnSC.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
            mBtnJH.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.0f));
        }else if(mBtnSC.getVisibility() == View.GONE){
            mBtnZX.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
            mBtnJH.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
        }
    }
//********************以下为收藏********************
    /**
     * 收藏
     */
    private void SC(){
        if(isSc){
            ToastUtil.showMessage("后台正在操作，请稍候..");
            return;
        }
        isSc=true;
        model.collect=1;//默认改为已收藏
        final NetHelper.NetHelperResult result = new NetHelper.NetHelperResult();
        NetHelper.doShouCang(model.id, "1", "1", new NetCallback() {
            @Override
            public void onGetSucc() {
                Intent mIntent = null;
                mIntent = new Intent(Constant.Broadcast_on_update_ui);
                mIntent.putExtra(
                        Constant.Broadcast_on_update_ui_param_type, 2);
                mIntent.putExtra("type", 1);
                mIntent.putExtra("userId", model.id);
                sendBroadcast(mIntent);
                sendBroadcast(new Intent(Constant.Broadcast_ContactRM_UPDATE));
                // NetHelper fills result during the request; a true flag clears isAttention.
                if (result.bool){
                    isAttention = false;
                }
                new ToastDialog(OtherCenter.this).showSuccess("收藏成功");
            }

            @Override
            public void onGetFaild() {
                model.collect=0;
            }

            @Override
            public void onGetError() {
                model.collect=0;
            }

            @Override
            public void onComplete() {
                isSc=false;
                refreshHideView();
            }
        }, result);
    }
    /**
     * 交换名片
     */
    public void doJiaoHuanMP() {
        NetHelper.doMingPianJiaoHuan(model.id, new NetCallback() {
            @Override
            public void onGetSucc() {
                Intent intent = new Intent(Constant.Broadcast_ContactRM_UPDATE);
                intent.putExtra(jiaohuanMP, jiaohuanMP);
                intent.putExtra("id", model.id);
                sendBroadcast(intent);
                isAttention = true;
                model.cardChangeState = 2;
                new ToastDialog(OtherCenter.this).showSuccess("已发送，等待对方接受加好友请求");
                refreshHideView();

            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("获取失败");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage("您的网络环境不太稳定");

            }

            @Override
            public void onComplete() {
                dismisWaitDialog();
                refreshHideView();
            }
        });
    }
    /**
     * 取消收藏弹出框
     */
    private void showDelSC(){
        if(isSc){
            ToastUtil.showMessage("后台正在操作，请稍候..");
            return;
        }
        final Dialog dg=new Dialog(this);
        dg.setBackgroud2(0);
        View vv=View.inflate(this, R.layout.dialog_exit, null);
        TextView txt=(TextView) vv.findViewById(R.id.txt);
        txt.setText("确定取消收藏？");
        Button btnQD=(Button) vv.findViewById(R.id.btnQD);
        btnQD.setText("确定取消");
        Button btnQX=(Button) vv.findViewById(R.id.btnQX);
        btnQX.setText("不取消");
        btnQD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delSC();
                dg.dismiss();
            }
        });
        btnQX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });

        dg.setView(vv);
        dg.show();
    }
    /**
     * Busy flag shared by SC and delSC. SC and showDelSC check it; delSC itself does not, so the
     * popup item below starts removal without this check.
     */
    boolean isSc=false;
    /**
     * 取消收藏
     */
    private void delSC(){
        isSc=true;
        model.collect=0;//默认改为取消收藏
        NetHelper.doShouCang(model.id, "1", "2", new NetCallback() {
            @Override
            public void onGetSucc() {
                ToastUtil.showMessage("收藏已取消");
                Intent mIntent = null;
                mIntent = new Intent(Constant.Broadcast_on_update_ui);
                mIntent.putExtra(
                    Constant.Broadcast_on_update_ui_param_type, 2);
                mIntent.putExtra("type", 2);
                mIntent.putExtra("userId", model.id);
                sendBroadcast(mIntent);
                sendBroadcast(new Intent(Constant.Broadcast_ContactRM_UPDATE));
            }

            @Override
            public void onGetFaild() {
                model.collect=1;
            }

            @Override
            public void onGetError() {
                model.collect=1;
            }


            @Override
            public void onComplete() {
                isSc=false;
                refreshHideView();
            }
        });
    }
    //************************以下为底部联系弹出框及事件********************

    /**
     * 联系弹出框
     */
    void initLXDialog(){
        mLayoutLianXi 		=findViewById(R.id.mLayoutLianXi);
        mLayoutLianXiShare 	=findViewById(R.id.mLayoutShare);
        mLayoutLianZan 		=findViewById(R.id.mZan);
        mLayoutLianXiDH 	=findViewById(R.id.mLayoutLianXiDH);
        mLayoutLianXiDX 	=findViewById(R.id.mLayoutLianXiDX);
        mLayoutLianXiSC 	=findViewById(R.id.mLayoutSC);

        mViewLianXiTag1 	=findViewById(R.id.mViewLianXiTag1);
        mViewLianXiTag2     =findViewById(R.id.mViewLianXiTag2);
        mViewLianXiTag3   	=findViewById(R.id.mViewLianXiTag3);
        mViewLianXiTag4   	=findViewById(R.id.mViewLianXiTag4);
        mLayoutLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutLianXi.setVisibility(View.INVISIBLE);
            }
        });
        mLayoutLianXiShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutLianXi.setVisibility(View.INVISIBLE);
                doShare();
            }
        });
        mLayoutLianZan.setOnClickListener(new View.OnClickListener() {
            // Per-listener time of the last like sent from this screen; it lives only as long as
            // the activity.
            private long		lastLaudTime;

            @Override
            public void onClick(View v) {
                // Ignored until both the card and its activity data (modelHD) have loaded.
                if (model == null || modelHD == null)
                    return;
                if (!Constant.getUid().equals(model.id)) {
                    // Only isZan exactly "0" passes; a null or blank value takes the already-liked
                    // branch.
                    if (!"0".equals(model.isZan)) {
                        ToastUtil.showMessage("亲，你已经赞了.");
                        return;
                    }
                    long cru = System.currentTimeMillis();
                    // 半小时内不可重复点赞
                    if (isZan || cru - 1800000 < lastLaudTime) {
                        ToastUtil.showMessage("亲，你已经赞了.");
                        return;
                    }
                    lastLaudTime = cru;
                    isZan = true;
                    // Plays the like animation and toast through handler, then lets the activity
                    // page send the like via laud, with the page created first if needed.
                    handler.sendEmptyMessage(1);
                    if(mPageSJ == null){
                        mPageSJ = new OtherCenterSJ(OtherCenter.this);
                    }
                    mPageSJ.setModel(model, modelHD);
                    mPageSJ.laud();
                    refreshHideView();
                    mLayoutLianXi.setVisibility(View.INVISIBLE);
                }else {
                    ToastUtil.showMessage("亲，您不能赞自己的名片哦");
                }
            }

        });
        mLayoutLianXiDH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the number is not all digits, for example hidden by the owner's privacy
                // settings, a no-permission message appears instead.
                if (!Utils.isNum(model.phoneNum)) {
                    ToastUtil.showMessage(getResources().getString(R.string.contact_no_phone_quanxian));
                    return;
                }
                Uri uri = Uri.parse("tel:"+model.phoneNum);
                // ACTION_DIAL only opens the dialer with the number filled in; the call is not
                // placed, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                mLayoutLianXi.setVisibility(View.INVISIBLE);
            }
        });
        mLayoutLianXiDX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Utils.isNum(model.phoneNum)) {
                    ToastUtil.showMessage(getResources().getString(R.string.contact_no_phone_quanxian));
                    return;
                }
                Uri uri = Uri.parse("smsto:" + model.phoneNum);
                // smsto: with ACTION_SENDTO opens a messaging app addressed to the number.
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                OtherCenter.this.startActivity(intent);
                mLayoutLianXi.setVisibility(View.INVISIBLE);
            }
        });
        mLayoutLianXiSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the favourite directly, without the confirmation dialog used by the
                // bottom button.
                delSC();
                mLayoutLianXi.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * 分享
     */
    private void doShare() {
        if (model == null) {
            return;
        }
        ShareNewUIUtil shareUtil = ShareNewUIUtil.getInstance(this);
        shareUtil.show();
        shareUtil.setUseDefImg(BizTypes.getIcon(BizTypes.CARD));
        int type = 11;
        String url = Constant.url_base + "/zhangmen/card/info/detail-share-" + id + "?" + "shareUserId=" + UserUtil.getId();
        String smstitle = model.shareSummary + " #share_url# 下载掌门，查看更多内容:" + "http://download.example/app";
        StringBuilder sb = new StringBuilder();
        if (StringUtil.isNotBlank(model.zhiWu)) {
            sb.append("职位："+model.zhiWu);
        }
        if(StringUtil.isNotBlank(model.company)){
            sb.append("\n公司："+model.company);
        }
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("id", model.id);
        extras.put("type", type);
        extras.put("title", model.name);
        // sb.toString() takes a copy here, so the tag and footer appended below reach the summary
        // and chat text but not this desc.
        extras.put("desc", sb.toString());
        shareUtil.setExtras(extras);
        if(StringUtil.isNotBlank(model.sign)){
            sb.append("\n标签：" +model.sign);
        }
        sb.append("\n点击查看更多信息");
        shareUtil.setSummary(sb.toString());
        shareUtil.setShareContent(model.name + "的掌门名片", smstitle, url, model.imgUrl, model.imgUrl);
        shareUtil.setSpecialSMSContentNoShortUrl(smstitle);
        shareUtil.setChat(model.name + "的掌门名片", sb.toString(), type, model.id, "", null);
    }


    @Override
    public void onDestroy() {
        isQYDataFromServer = false;
        isSJDataFromServer = false;
        isQTDataFromServer = false;
        HttpClient.cancelByTag(HTTP_TAG);
        super.onDestroy();
    }

    /**
     * Stored from the launching intent; a non-null value of either only suppresses the privacy
     * overlay in getDataFromServer.
     */
    String	isCollection;
    String      isAnHao; //是否来源于暗号

    /**
     * 打开某人的名片
     */
    public static void intoOtherCenter(Context context, String id, String name) {
        intoOtherCenter(context, id, name, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * 打开某人的名片；资料在服务端返回前先用传入的值显示，isCollection、isAnhao非空时不显示隐私遮挡；
     * company页面不读，只为旧调用保留
     */
    public static void intoOtherCenter(Context context, String id, String name, String img, String zhiWu,
                                       String skin, String phoneNum, String company, String countCaoZuoLL,
                                       String countPM, String countSC, String isCollection, String isAnhao) {
        // A null context or a blank id does nothing, so the activity is never started without a
        // card id.
        if (context == null || StringUtil.isBlank(id)) {
            return;
        }
        Intent intent = new Intent(context, OtherCenter.class);
        intent.putExtra(extra_id, id);
        intent.putExtra(extra_name, name);
        intent.putExtra(extra_img, img);
        intent.putExtra(extra_zhiWu, zhiWu);
        intent.putExtra(extra_skin, skin);
        intent.putExtra(extra_phoneNum, phoneNum);
        intent.putExtra(extra_countCaoZuoLL, countCaoZuoLL);
        intent.putExtra(extra_countPM, countPM);
        intent.putExtra(extra_countSC, countSC);
        // Extras are added only when non-null, so getStringExtra on the other side returns null
        // and the privacy overlay stays enabled.
        if (isCollection != null) {
            intent.putExtra("isCollection", isCollection);
        }
        if (isAnhao != null) {
            intent.putExtra("isAnhao", isAnhao);
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, for
        // example when called from a service or the application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
