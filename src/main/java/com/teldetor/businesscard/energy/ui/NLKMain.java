/*
 * Shows an energy card (an image, a text and an optional title) for the signed-in user or for
 * another person, and lets the user send, edit, pick or share it. In detail mode, entered through
 * getInDetail, onCreate fills the views from intent extras and fetches the card only when an id
 * was passed. Otherwise tryUseOldData reads cached rows from the local database on a worker
 * thread, posts the first cached card to the UI, and calls initModel. initModel fetches the card
 * over the network and, in its onComplete, starts initImgs and initContents, which page image and
 * text lists into dataImg and dataContent and rewrite their cached rows. model, the lists, the
 * page counters, the loading flags and the static ins are public, so code outside this class can
 * read and change them.
 */
package com.teldetor.businesscard.energy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.energy.bean.NLKBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//主界面
public class NLKMain extends SimpleActivity {
    /**
     * Set to this activity in onCreate and reset to null in onDestroy.
     */
    public static NLKMain ins;
    GYImageView mImg, mImgHeader;
    TextView mTxtChengHu, mTxtContent, mTxtName, mTxtGS, mTxtZW, mTxtShare, mTxtTitle;

    /**
     * dataImg holds image entries (statu=2) and dataContent holds text entries (statu=3); both are
     * first filled from the cache, then replaced by page 1 or extended by later pages.
     */
    public List<NLKBean> dataImg, dataContent;
    /**
     * The card on screen; it stays null until the cache or the network supplies one, or detail
     * mode builds it from extras, and the share and edit buttons do nothing while it is null.
     */
    public NLKBean model = null;

    /**
     * Read from the "fromChat" extra; when true, sharing hands the card back to the caller as an
     * activity result instead of sharing it out.
     */
    private boolean fromChat = false;
    /**
     * Sent as "id" to the energycard request; it stays "" outside detail mode.
     */
    private String nlkId = "";
    /**
     * Guards that allow only one image request and one content request in flight; each is set
     * before its request and cleared in its onComplete.
     */
    public boolean isLoadingContent = false, isLoadingImg = false;
    /**
     * One-based page numbers; a load-more raises them before the request and lowers them again on
     * failure or error.
     */
    public int pageImg = 1;
    public int pageContent = 1;
    /**
     * Holds the "content" extra from the result of the activity started with request code 1886.
     */
    String currContent;
    /**
     * Whose card is shown: the signed-in user's id outside detail mode, the personId extra in
     * detail mode (null when it was blank); onResume compares it with Constant.getUid().
     */
    String userId;
    /**
     * From the fromzx extra; when non-blank, onResume hides mLayout1 and shows mLayout2.
     */
    String fromzx;

    /**
     * Extra keys written by getInDetail and read back in onCreate and onResume.
     */
    private static final String extra_nlkId = "extra_nlkId";
    private static final String extra_personId = "extra_personId";
    private static final String extra_personName = "extra_personName";
    private static final String extra_personImg = "extra_personImg";
    private static final String extra_personZhiWei = "extra_personZhiWei";
    private static final String extra_personCompany = "extra_personCompany";
    private static final String extra_title = "extra_title";
    private static final String extra_content = "extra_content";
    private static final String extra_img = "extra_img";
    private static final String extra_fromzx = "extra_fromzx";
    private static final String extra_is_detail = "extra_is_detail";

    /**
     * Passed as "index" to NLKEdit and NLKMy and replaced by the "index" returned in their result;
     * it starts at 0.
     */
    int currentIndex;

    /**
     * Opens this screen in detail mode. extra_is_detail is always set, but a string argument is
     * only put when it is non-blank, so getStringExtra returns null for any blank argument in
     * onCreate and onResume.
     */
    public static void getInDetail(Context context, String nlkId, String personId, String personName,
                                   String personImg, String personZhiWei, String personCompany,
                                   String title, String content, String img, String fromzx) {
        Intent intent = new Intent(context, NLKMain.class);
        intent.putExtra(extra_is_detail, true);
        if (StringUtil.isNotBlank(nlkId)) {
            intent.putExtra(extra_nlkId, nlkId);
        }
        if (StringUtil.isNotBlank(personId)) {
            intent.putExtra(extra_personId, personId);
        }
        if (StringUtil.isNotBlank(personId)) {
            intent.putExtra(extra_personId, personId);
        }
        if (StringUtil.isNotBlank(personName)) {
            intent.putExtra(extra_personName, personName);
        }
        if (StringUtil.isNotBlank(personImg)) {
            intent.putExtra(extra_personImg, personImg);
        }
        if (StringUtil.isNotBlank(personZhiWei)) {
            intent.putExtra(extra_personZhiWei, personZhiWei);
        }
        if (StringUtil.isNotBlank(personCompany)) {
            intent.putExtra(extra_personCompany, personCompany);
        }
        if (StringUtil.isNotBlank(title)) {
            intent.putExtra(extra_title, title);
        }

        if (StringUtil.isNotBlank(content)) {
            intent.putExtra(extra_content, content);
        }

        if (StringUtil.isNotBlank(img)) {
            intent.putExtra(extra_img, img);
        }
        if (StringUtil.isNotBlank(fromzx)) {
            intent.putExtra(extra_fromzx, fromzx);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nlk_main);

        // Must be read before the labels are set, because it picks the text of the share button
        // below.
        fromChat = getIntent().getBooleanExtra("fromChat", false);
        ins = this;
        dataImg = new ArrayList<>();
        dataContent = new ArrayList<>();

        mImg = (GYImageView) findViewById(R.id.mImg);
        mImg.setAspectRatio(1);
        mImgHeader = (GYImageView) findViewById(R.id.mImgHeader);
        mTxtChengHu = (TextView) findViewById(R.id.mTxtChengHu);
        mTxtContent = (TextView) findViewById(R.id.mTxtContent);
        mTxtName = (TextView) findViewById(R.id.mTxtName);
        mTxtGS = (TextView) findViewById(R.id.mTxtGS);
        mTxtZW = (TextView) findViewById(R.id.mTxtZW);
        mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
        findViewById(R.id.mBtnBJ).setOnClickListener(this);
        findViewById(R.id.mTxtFaSongNLK).setOnClickListener(this);
        findViewById(R.id.mBtnShare).setOnClickListener(this);
        findViewById(R.id.mBtnMP).setOnClickListener(this);
        findViewById(R.id.mBtnLeft).setOnClickListener(this);
        findViewById(R.id.mBtnRight).setOnClickListener(this);
        findViewById(R.id.title_share).setOnClickListener(this);
        mTxtShare = (TextView) findViewById(R.id.mTxtShare);
        if (fromChat) {
            mTxtShare.setText("发送");
        } else {
            mTxtShare.setText(getString(R.string.send_to_friend));
        }
        // Defaults from the signed-in user's profile; detail mode may overwrite them, and onResume
        // sets them again.
        mTxtName.setText(Constant.getUName());
        mTxtGS.setText(Constant.getUGongSi());
        mTxtZW.setText(Constant.getUZhiWu());

        // Sets the card image height to the width from getW.
        mImg.getLayoutParams().height = getW();
        // Detail mode builds model only from extras, so it has no id or imgId until initModel
        // fills them.
        if (getIntent().getBooleanExtra(extra_is_detail, false)) {
            userId = getIntent().getStringExtra(extra_personId);
            fromzx = getIntent().getStringExtra(extra_fromzx);
            model = new NLKBean();
            model.imgUrl = getIntent().getStringExtra(extra_img);
            model.content = getIntent().getStringExtra(extra_content);
            mImgHeader.setImage(getIntent().getStringExtra(extra_personImg));
            mImg.setImage(model.imgUrl);

            String title = getIntent().getStringExtra(extra_title);
            // Without a title, the title view is hidden and the content is shown as is. With a
            // title, the content is prefixed with eight spaces, e.g. "Keep going" is shown as "
            // Keep going".
            if (StringUtil.isBlank(title)) {
                mTxtChengHu.setVisibility(View.GONE);
                mTxtContent.setText(model.content);
            } else {
                mTxtChengHu.setText(title);
                mTxtContent.setText("        " + model.content);
            }
            // Detail mode has no card picker (mBtnRight) and uses the title-bar share button
            // instead.
            findViewById(R.id.mBtnRight).setVisibility(View.GONE);
            findViewById(R.id.title_share).setVisibility(View.VISIBLE);
            String name = getIntent().getStringExtra(extra_personName);
            // A blank name gives "能量卡"; a name such as "Li" gives "Li的能量卡".
            mTxtTitle.setText(StringUtil.isBlank(name) ? "能量卡" : name + "的能量卡");
            // Without a person id there is no profile to show or open, so the header, name,
            // company, job and card button are hidden and mLayout2 replaces mLayout1. The texts
            // are still set.
            if (StringUtil.isBlank(userId)) {
                findViewById(R.id.mViewJG).setVisibility(View.GONE);
                mImgHeader.setVisibility(View.GONE);
                mTxtGS.setVisibility(View.GONE);
                mTxtZW.setVisibility(View.GONE);
                mTxtName.setVisibility(View.GONE);
                findViewById(R.id.mBtnMP).setVisibility(View.GONE);
                findViewById(R.id.mLayout1).setVisibility(View.INVISIBLE);
                findViewById(R.id.mLayout2).setVisibility(View.VISIBLE);
                mTxtGS.setText(getIntent().getStringExtra(extra_personCompany));
                mTxtZW.setText(getIntent().getStringExtra(extra_personZhiWei));
                mTxtName.setText(name);
            }
            nlkId = getIntent().getStringExtra(extra_nlkId);
            // Without an id the card comes only from the extras, and no list is loaded.
            if (StringUtil.isNotBlank(nlkId)) {
                initModel();
            }
        } else {
            // For the own card, the cache is shown first and initModel then refreshes it from the
            // network.
            userId = Constant.getUid();
            mImgHeader.setImage(Constant.getULogo());
            tryUseOldData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For the own card, the profile is re-read on each resume so that profile changes show
        // after returning; for anyone else, including a null userId, the extras are used.
        if (userId != null && userId.equals(Constant.getUid())) {
            mTxtName.setText(Constant.getUName());
            mTxtGS.setText(Constant.getUGongSi());
            mTxtZW.setText(Constant.getUZhiWu());
        } else {
            String personName = getIntent().getStringExtra(extra_personName);
            mTxtName.setText(personName);
            mTxtGS.setText(getIntent().getStringExtra(extra_personCompany));
            mTxtZW.setText(getIntent().getStringExtra(extra_personZhiWei));
        }
        // Applied on each resume so that the fromzx layout holds even on the own-card path, which
        // onCreate does not switch.
        if (StringUtil.isNotBlank(fromzx)) {
            findViewById(R.id.mLayout1).setVisibility(View.INVISIBLE);
            findViewById(R.id.mLayout2).setVisibility(View.VISIBLE);
        }

        // The detail path does not always reach the showLoadingDone call in initModel's success
        // callback (no id means no request), so it is called here on each resume.
        if (getIntent().getBooleanExtra(extra_is_detail, false)) {
            showLoadingDone();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_share:
            case R.id.mBtnShare:
                if (model == null) {
                    return;
                }
                // From chat, the visible texts are copied into model and the card is always
                // uploaded first, so shareNLK gets a fresh id. Otherwise an upload happens only
                // when model has no id yet.
                if (fromChat) {
                    model.title = mTxtChengHu.getText().toString();
                    model.content = mTxtContent.getText().toString();
                    doShare();
                } else {
                    if (StringUtil.isBlank(model.id)) {
                        doShare();
                    } else {
                        shareNLK();
                    }
                }
                break;

            case R.id.mTxtFaSongNLK:
                // Opens a new non-detail instance for the signed-in user's own card on top of this
                // one.
                startActivity(new Intent(this, NLKMain.class));
                break;

            case R.id.mBtnBJ:
                if (model == null) {
                    return;
                }

                // url and title are cleared before the editor opens; onActivityResult redraws from
                // model when request 1886 returns OK.
                model.url = "";
                model.title = "";
                startActivityForResult(new Intent(this, NLKEdit.class).putExtra("index", currentIndex), 1886);
                break;

            case R.id.mBtnLeft:
                finish();
                break;
            case R.id.mBtnMP:
                // Opens the card details of the person whose energy card is shown.
                CardDetailsActivity.intoCardDetail(this, userId, null);
                break;

            case R.id.mBtnRight:
                // Uses the same request code as the editor, so its result goes through the same
                // redraw in onActivityResult.
                startActivityForResult(new Intent(this, NLKMy.class).putExtra("index", currentIndex), 1886);
                break;
            default:
                break;
        }
    }

    private void shareNLK() {
        // In chat mode the card id, image URL and shown texts are returned with RESULT_OK and this
        // screen finishes; otherwise ShareUtil shares model.
        if (fromChat) {
            Intent intent = new Intent();
            intent.putExtra("id",model.id);
            intent.putExtra("pic",model.imgUrl);
            intent.putExtra("title",mTxtChengHu.getText().toString());
            intent.putExtra("content",mTxtContent.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ShareUtil.shareEnergyCard(this, model);
        }
    }

    public void doShare() {
        // Uploads the card as shown: the image id and URL from model plus the texts currently in
        // the views. The dialog is dismissed in onComplete.
        showWaitDialog("请稍候..");
        String url;
        String content;
        String title;
        content = mTxtContent.getText().toString();
        title = mTxtChengHu.getText().toString();
        url = Constant.url_base_api_w + "energycard/share-content";

        Map<String, String> m = new HashMap<>();
        m.put("id", model.imgId);
        m.put("pic", model.imgUrl);
        m.put("content", content);
        m.put("title", title);

        ReqCommon<String> mReq = new ReqCommon<String>() {
            @Override
            protected void parseResult(@NonNull JSONObject object) throws Exception {
                // The server's "id" becomes the request data; on code 0 it is stored as model.id
                // before shareNLK runs.
                setT(object.optString("id"));
            }
        };

        NetAsynTask.connectByPut(url, m, new NetCallbackWrapper(mReq) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (mReq.code == 0) {
                    model.id=mReq.getData();
                    shareNLK();
                }
            }

            @Override
            public void onComplete() {
                dismisWaitDialog();
            }
        }, mReq);
    }

    // 从缓存数据库获取数据
    public void tryUseOldData() {
        // Database reads run in doInBackground. The cached lists are appended there, while the
        // view updates and initModel are posted to mHandler so that they run on the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Rows with statu=1 are read as the card to show, statu=2 as image entries and
                // statu=3 as text entries.
                final List<NLKBean> nlks = App.getAppLike().getDB().findAllByWhere(NLKBean.class, "statu=1");
                List<NLKBean> imgList = App.getAppLike().getDB().findAllByWhere(NLKBean.class, "statu=2");
                if (ListUtil.isNotEmpty(imgList)) {
                    dataImg.addAll(imgList);
                }
                List<NLKBean> contentList = App.getAppLike().getDB().findAllByWhere(NLKBean.class, "statu=3");
                if (ListUtil.isNotEmpty(contentList)) {
                    dataContent.addAll(contentList);
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first cached card is used. showLoadingDone runs only when one
                        // exists; otherwise the screen waits for the network. initModel runs in
                        // both cases.
                        if (nlks != null && nlks.size() > 0) {
                            model = nlks.get(0);
                            mImg.setImage(model.imgUrl);
                            mTxtContent.setText(model.content);
                            showLoadingDone();
                        }
                        initModel();
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * 初始化模型
     */
    public void initModel() {
        Map<String, String> m = new HashMap<>();
        m.put("id", nlkId);
        // parseJson returns ERROR on blank data, a non-zero code or a JSON error, and SUCCESS
        // otherwise. On a parsed card it also creates the model if needed and, outside detail
        // mode, deletes the statu=1 cache rows.
        BaseRequest nlkRequest = new BaseRequest() {
            @Override
            public int parseJson(String data) throws JSONException {
                if (StringUtil.isNotBlank(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // A missing "code" defaults to 1 and so counts as an error.
                        int code = json.optInt("code", 1);
                        if (code != 0) {
                            return ERROR;
                        }
                        JSONObject energyCard = json.optJSONObject("energyCard");
                        if (energyCard != null) {
                            // An existing model is reused and its image, content and title are
                            // overwritten by the server values, including one built from extras in
                            // detail mode.
                            if (model == null) {
                                model = new NLKBean();
                            }
                            model.imgId = energyCard.optString("id");
                            model.imgUrl = energyCard.optString("pic");
                            model.content = energyCard.optString("content");
                            // The title comes from "nickName" and defaults to "".
                            model.title = energyCard.optString("nickName", "");
                            if (!getIntent().getBooleanExtra(extra_is_detail, false)) {
                                App.getAppLike().getDB().deleteByWhere(NLKBean.class, "statu=1");
                            }
                        }
                        return SUCCESS;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ERROR;
                    }
                }
                return ERROR;
            }
        };
        NetAsynTask.connectByGet(Constant.url_base_api + "energycard", m, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                // model stays null when neither the cache nor the response supplied a card; then
                // nothing is drawn.
                if (model == null) {
                    return;
                }
                mImg.setImage(model.imgUrl);
                mTxtContent.setText(model.content);
                // Unlike onCreate and onActivityResult, this path never indents the content.
                if (StringUtil.isBlank(model.title)) {
                    mTxtChengHu.setVisibility(View.GONE);
                    mTxtContent.setText(model.content);
                } else {
                    mTxtChengHu.setVisibility(View.VISIBLE);
                    mTxtChengHu.setText(model.title);
                }
                showLoadingDone();
            }

            @Override
            public void onComplete() {
                // Both lists start from page 1 once the card request has finished.
                initImgs(false);
                initContents(false);
            }
        }, nlkRequest);
    }

    /**
     * 初始化图片
     */
    public void initImgs(boolean isMore) {
        // Loads without a completion listener.
        initImgs(isMore, null);
    }

    public void initImgs(final boolean isMore, final OnCompleteListener lis) {
        // A call made while a request is in flight returns at once without touching the page.
        if (isLoadingImg) {
            return;
        }
        isLoadingImg = true;
        Map<String, String> m = new HashMap<>();
        // Paging example: pageImg 1 with isMore true sends pageNo 2; if that fails, it drops back
        // to 1. Any call with isMore false resets it to 1.
        if (isMore) {
            ++pageImg;
        } else {
            pageImg = 1;
        }
        m.put("userId", "");
        m.put("pageNo", pageImg + "");
        m.put("pageSize", "20");
        BaseRequest imgRequest = new BaseRequest() {
            @Override
            public int parseJson(String data) throws JSONException {
                if (StringUtil.isNotBlank(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        int code = json.optInt("code", 1);
                        if (code != 0) {
                            return ERROR;
                        }
                        JSONObject results = json.optJSONObject("results");
                        if (results != null) {
                            JSONArray resultsArr = results.optJSONArray("results");
                            // Every successful page first deletes all statu=2 rows, including on
                            // load-more, so the cache holds only the most recently parsed page.
                            App.getAppLike().getDB().deleteByWhere(NLKBean.class, "statu=2");
                            // A refresh replaces the list, while load-more appends to it. A
                            // missing array still returns SUCCESS after the clearing, leaving an
                            // empty page.
                            if (!isMore) dataImg.clear();
                            for (int i = 0; resultsArr != null && i < resultsArr.length(); i++) {
                                NLKBean model = new NLKBean();
                                // A local key made of the current milliseconds and the index, e.g.
                                // "<millis>_3"; the server id goes into imgId.
                                model.id = System.currentTimeMillis() + "_" + i;
                                model.imgUrl = resultsArr.getJSONObject(i).optString("pic");
                                model.imgId = resultsArr.getJSONObject(i).optString("id");
                                model.statu = 2;
                                dataImg.add(model);
                                App.getAppLike().getDB().save(model);
                            }
                        }
                        return SUCCESS;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ERROR;
                    }
                }
                return ERROR;
            }
        };
        NetAsynTask.connectByGet(Constant.url_base_api + "energycard/list", m, new NetCallback() {
            @Override
            public void onGetSucc() {
            }

            @Override
            public void onGetFaild() {
                // Undoes the page increment so that the next load-more asks for the same page
                // again.
                if (isMore) pageImg -= 1;
            }

            @Override
            public void onGetError() {
                if (isMore) pageImg -= 1;
            }

            @Override
            public void onComplete() {
                // The guard is released before the listener runs, so the listener can start the
                // next load.
                isLoadingImg = false;
                if (lis != null) lis.onComplete();
            }
        }, imgRequest);
    }

    /**
     * 初始化语句
     */
    public void initContents(boolean isMore) {
        // Loads without a completion listener.
        initContents(isMore, null);
    }

    public void initContents(final boolean isMore, final OnCompleteListener lis) {
        // The same guard and page rules as initImgs, using isLoadingContent and pageContent.
        if (isLoadingContent) {
            return;
        }
        isLoadingContent = true;
        Map<String, String> m = new HashMap<>();
        if (isMore) {
            ++pageContent;
        } else {
            pageContent = 1;
        }
        m.put("userId", "");
        m.put("pageNo", pageContent + "");
        m.put("pageSize", "20");
        BaseRequest contentRequest = new BaseRequest() {
            @Override
            public int parseJson(String data) throws JSONException {
                if (StringUtil.isNotBlank(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        int code = json.optInt("code", 1);
                        if (code != 0) {
                            return ERROR;
                        }
                        JSONObject results = json.optJSONObject("results");
                        if (results != null) {
                            JSONArray resultsArr = results.optJSONArray("results");
                            // The statu=3 cache is emptied and refilled with this page only. Each
                            // entry keeps just the "content" text.
                            App.getAppLike().getDB().deleteByWhere(NLKBean.class, "statu=3");
                            if (!isMore) dataContent.clear();
                            for (int i = 0; resultsArr != null && i < resultsArr.length(); i++) {
                                NLKBean model = new NLKBean();
                                model.id = System.currentTimeMillis() + "_" + i;
                                model.content = resultsArr.getJSONObject(i).optString("content");
                                model.statu = 3;
                                dataContent.add(model);
                                App.getAppLike().getDB().save(model);
                            }
                        }
                        return SUCCESS;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ERROR;
                    }
                }
                return ERROR;
            }
        };
        NetAsynTask.connectByGet(Constant.url_base_api + "energycard/content/list", m, new NetCallback() {
            @Override
            public void onGetSucc() {
            }

            @Override
            public void onGetFaild() {
                // Undoes the page increment so that the next load-more retries the same page.
                if (isMore) pageContent -= 1;
            }

            @Override
            public void onGetError() {
                if (isMore) pageContent -= 1;
            }

            @Override
            public void onComplete() {
                // Releases the guard, then notifies the listener.
                isLoadingContent = false;
                if (lis != null) lis.onComplete();
            }
        }, contentRequest);
    }

    public int getW() {
        // Screen width minus the image margin in pixels, e.g. 1080 − 60 = 1020, which becomes the
        // card image height.
        return Mobile.SCREEN_WIDTH - getResources().getDimensionPixelSize(R.dimen.nlk_img_margin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1886 with RESULT_OK and data is handled. The redraw reads title, content,
        // path and imgUrl from model; only index and content are taken from the intent.
        if (requestCode == 1886 && resultCode == RESULT_OK && data != null) {
            currentIndex = data.getIntExtra("index", 0);
            currContent = data.getStringExtra("content");
            if (model == null) return;
            // A blank title leaves the title view as it was unless non-blank content follows.
            if (StringUtil.isNotBlank(model.title)) {
                mTxtChengHu.setVisibility(View.VISIBLE);
                mTxtChengHu.setText(model.title);
            }
            if (StringUtil.isNotBlank(model.content)) {
                // With a title, the content gets the eight-space indent; without one, the title
                // view is emptied and hidden.
                if (StringUtil.isNotBlank(model.title)) {
                    mTxtContent.setText("        " + model.content);
                } else {
                    mTxtChengHu.setText("");
                    mTxtChengHu.setVisibility(View.GONE);
                    mTxtContent.setText(model.content);
                }
            }
            // A non-blank path takes priority over imgUrl.
            if (StringUtil.isNotBlank(model.path)) {
                mImg.setImage(model.path);
            } else if (StringUtil.isNotBlank(model.imgUrl)) {
                mImg.setImage(model.imgUrl);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field so that it no longer holds this destroyed activity.
        if (ins != null) {
            ins = null;
        }
    }

    /**
     * Called from the onComplete of initImgs and initContents after their loading flag has been
     * reset.
     */
    public interface OnCompleteListener {
        void onComplete();
    }
}
