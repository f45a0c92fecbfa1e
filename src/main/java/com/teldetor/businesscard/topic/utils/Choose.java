/*
 * Composes and publishes a topic post for a circle. The user types text, with an emoji panel, and
 * attaches photos from the camera or the gallery. Publishing saves a TopicBean locally, notifies
 * listeners and hands the photo paths to UploadTopicService. Photo paths live in data1, which
 * feeds the grid adapter, the preview screen and the service, while photoInfos holds the matching
 * PhotoInfo objects for the gallery picker. Draft text is restored from a "content" preference in
 * onCreate and from the DB draft on the first onResume, and is saved on exit through a confirm
 * dialog. A receiver tracks mute and removal notices for the current user and closes the screen
 * when it gets the finish broadcast.
 */
package com.teldetor.businesscard.topic.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.account.widget.BindPhoneDialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.bean.DraftBean;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.HTMLSpirit;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.TwitterHandyFilter;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.businesscard.topic.ui.Yulan_fuben;
import com.teldetor.businesscard.contacts.circle.fahuati.Adapter_gridview;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.widget.WidgetBiaoQing;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Choose extends SimpleActivity implements View.OnClickListener {

    /**
     * Broadcast action that makes the receiver set RESULT_OK with the broadcast intent as data,
     * dismiss any loading dialog and finish; it is registered in initBroadcast.
     */
    public static final String INTENT_PUSH_TOPC_FINSH = "intent_push_topc_finsh";

    /**
     * Starts the composer only when UserUtil.checkPhone() passes; otherwise it shows the
     * phone-binding dialog and starts nothing.
     */
    public static void start(Activity from, String circleId) {
        if (UserUtil.checkPhone()) {
            from.startActivity(new Intent(from, Choose.class).putExtra("circleId", circleId));
        } else {
            new BindPhoneDialog(from).show();
        }
    }

    /**
     * Same phone gate as start, but sets extra_boolean so that a successful publish opens
     * GroupDetailActivity's topic page instead of finishing.
     */
    public static void startFromHome(Activity from, String circleId) {
        if (UserUtil.checkPhone()) {
            from.startActivity(new Intent(from, Choose.class).putExtra("circleId", circleId).putExtra("extra_boolean", true));
        } else {
            new BindPhoneDialog(from).show();
        }
    }

    /**
     * Starts without the phone check and without a circleId; because publishing needs a non-blank
     * circleId, the publish button in this mode only hides the keyboard and clears the "content"
     * preference.
     */
    public static void startFeedback(Context from) {
        from.startActivity(new Intent(from, Choose.class).putExtra("isFeedBack", true));
    }

    /**
     * Selected photo paths in display order. It is changed in place with clear, add or addAll,
     * always followed by notifyDataSetChanged on the adapter built from it.
     */
    ArrayList<String> data1;
    GridView gridView;
    /**
     * Collects the path of each camera shot; it is only appended to, in onCallSuccess case 4.
     */
    List<String> list_camera;
    EditText mEditText;
    /**
     * Trimmed editor text read on back, to choose between finishing at once and the save-draft
     * prompt.
     */
    String ss;
    Button back, fabu;
    /**
     * content is the trimmed editor text at publish or save time; id_content is a random UUID
     * fixed in onCreate and used both as the TopicBean id and as the service's id extra, so
     * repeated publishes from one screen reuse one id.
     */
    String content, id_content;
    String circleId;
    ImageView bq;
    Adapter_gridview adapter_gridview;
    SharePreferenceTools mSharePreferenceTools;
    TopicBean mTopicBean;
    WidgetBiaoQing mWidgetBQ;
    View mLayoutBQ;
    private boolean mFromHome;
    private boolean fromChat = false;
    private BroadcastReceiver mReceiver;
    /**
     * Created lazily, only on the fromChat path, and dismissed by the finish broadcast.
     */
    LoadingDialog dialog;
    /**
     * 群成员状态
     * 0正常 1已被删除 2已被禁言
     */
    private int mMemberState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose);

        // Both flags default to false, so a screen opened by start or startFeedback finishes right
        // after publishing.
        mFromHome = getIntent().getBooleanExtra("extra_boolean", false);
        fromChat = getIntent().getBooleanExtra("fromChat", false);
        id_content = UUID.randomUUID().toString();
        gridView = (GridView) findViewById(R.id.gridview);
        mEditText = (EditText) findViewById(R.id.edit);
        circleId = getIntent().getStringExtra("circleId");

        fabu = (Button) findViewById(R.id.fabu);
        mEditText.setOnClickListener(this);
        // Registers the watcher that recolors the publish button on every text change.
        mEditText.addTextChangedListener(mTextWatcher);

        mWidgetBQ = (WidgetBiaoQing) findViewById(R.id.mWidgetBiaoQing);
        mLayoutBQ = findViewById(R.id.mLayoutBiaoQing);
        // Binds the emoji widget to the editor so that picked emojis go into mEditText.
        mWidgetBQ.cfgEdit(mEditText);

        bq = (ImageView) findViewById(R.id.bq);
        bq.setOnClickListener(this);

        data1 = new ArrayList<String>();
        photoInfos = new ArrayList<>();
        list_camera = new ArrayList<String>();

        // Cell width for a three-column grid with 50 px taken off; e.g. a 1080 px screen gives
        // (1080 - 50) / 3 = 343 px, the remainder dropped by integer division.
        int width = (Mobile.SCREEN_WIDTH - 50) / 3;
        adapter_gridview = new Adapter_gridview(data1, this, false, width);

        mSharePreferenceTools = new SharePreferenceTools(this);
        Map<String, Object> mapcontent = mSharePreferenceTools.readSharedPreference("content");
        // Restores text stored under "content" when the picker was last opened; HTML tags are
        // stripped and the result goes through TwitterHandyFilter.parse before it reaches the
        // editor.
        if (mapcontent.size() > 0) {
            String ss = mapcontent.get("content").toString();
            CharSequence str = TwitterHandyFilter.parse(mCon, HTMLSpirit.delHTMLTag(ss), mCon);
            mEditText.setText(str);
        }

        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        gridView.setAdapter(adapter_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A position equal to data1.size(), one past the last photo, counts as the
                // add-photo cell: it opens the camera/gallery choice and stores the current text
                // under "content". Any other position opens Yulan_fuben on that photo with request
                // code 2, passing the index as a string; e.g. tapping the second photo sends "1".
                if (data1 == null || data1.size() == i) {
                    Utils.hideSoftInputAlways(Choose.this, mEditText);
                    selectPhoto();
                    content = mEditText.getText().toString().trim();

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("content", content);
                    mSharePreferenceTools.writeSharedPreference("content", map);
                } else {
                    Intent intent = new Intent(Choose.this, Yulan_fuben.class);
                    intent.putStringArrayListExtra("path_list", data1);
                    intent.putExtra("position", i + "");
                    startActivityForResult(intent, 2);
                }
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the editor hides the emoji panel and unselects the emoji button.
                if (hasFocus) {
                    setShowBQ(false);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The emoji panel starts hidden with the button unselected.
        setShowBQ(false);

        fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A muted member (2) or removed member (1) gets a warning and the click returns
                // before anything is cleared or published; the receiver in initBroadcast sets this
                // state.
                if (mMemberState == 2) {
                    new ToastDialog(mCon).showWarn(getString(R.string.toast_group_slience));
                    return;
                } else if (mMemberState == 1) {
                    new ToastDialog(mCon).showWarn(getString(R.string.toast_group_delete));
                    return;
                }
                Utils.hideSoftInputAlways(Choose.this, mEditText);
                // The "content" preference is wiped before the content check, so even an empty or
                // circle-less attempt discards the text stored when the picker was opened.
                SharedPreferences sp = getSharedPreferences("content", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
                content = mEditText.getText().toString().trim();
                // Publishing needs text or at least one photo, plus a non-blank circleId;
                // otherwise the click ends here without feedback.
                if (content.length() > 0 || data1.size() > 0) {
                    if (StringUtil.isNotBlank(circleId)) {
                        // The same local path array fills both picUrl and picLargeUrl.
                        String[] s = data1.toArray(new String[data1.size()]);
                        mTopicBean = new TopicBean();
                        mTopicBean.id = id_content;
                        mTopicBean.creator = Constant.getUid();
                        mTopicBean.topicContent = content;
                        if (s != null) {
                            mTopicBean.picUrl = s;
                            mTopicBean.picLargeUrl = s;
                        }
                        mTopicBean.createTime = Long.toString(System.currentTimeMillis());
                        mTopicBean.circleid = circleId;
                        mTopicBean.state = 1;
                        // The bean is stored locally under its id before any broadcast, event or
                        // service start.
                        DBUtil.saveOrUpdate(mTopicBean.id, mTopicBean);
                        // Only topics with photos go out on the intent_filter_topic broadcast,
                        // carrying the whole bean; the RxBus event "101" and RESULT_OK follow for
                        // every topic, text-only ones included.
                        if (mTopicBean.picUrl.length > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("model_topic", mTopicBean);
                            intent.setAction("intent_filter_topic");
                            sendBroadcast(intent);
                        }
                        RxBus.getDefault().post(new Event<>("101"));
                        setResult(RESULT_OK);

                        // The service gets the shared id, the photo path list and the fromChat
                        // flag.
                        Intent intent = new Intent(Choose.this, UploadTopicService.class);//耗时动作放到service里面执行
                        intent.putExtra("id", id_content);
                        intent.putStringArrayListExtra("data1", data1);//用于读取图片上传到服务器
                        intent.putExtra("fromChat", fromChat);
                        startService(intent);

                        // After the service starts: fromChat shows a loading dialog and waits for
                        // INTENT_PUSH_TOPC_FINSH; the home path opens the group's topic page;
                        // otherwise the screen finishes at once with RESULT_OK already set.
                        if (fromChat) {
                            if (dialog == null) {
                                dialog = new LoadingDialog(Choose.this);
                            }
                            dialog.show("发布中..");
                        } else if (mFromHome) {
                            GroupDetailActivity.startTopic(Choose.this, circleId);
                        } else {
                            finish();
                        }
                    }
                }
            }
        });

        // Registered last in onCreate and unregistered in onDestroy.
        initBroadcast();

    }

    /**
     * Handles two actions. SYSTEM_NOTIFY carries an int extra_type and a JSON extra_json, and
     * changes mMemberState only when its circleId and userId match this screen and the current
     * user: 1201 sets 2, 1202 sets 0, 13 sets 1, and any other type leaves it. A blank JSON is
     * ignored, and a JSON parse failure is printed and ignored.
     */
    private void initBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())) {
                    try {
                        int type = intent.getIntExtra("extra_type", 0);
                        String json = intent.getStringExtra("extra_json");
                        if (StringUtil.isBlank(json)) {
                            return;
                        }
                        JSONObject object = new JSONObject(json);
                        // This local shadows the circleId field, which is why the comparison names
                        // Choose.this.circleId.
                        final String circleId = object.optString("circleId");
                        String userId = object.optString("userId");
                        if (StringUtil.equals(Choose.this.circleId, circleId) && StringUtil.equals(UserUtil.getId(), userId)) {
                            if (type == 1201) {
                                //被禁言
                                mMemberState = 2;
                            } else if (type == 1202) {
                                //被解除禁言
                                mMemberState = 0;
                            } else if (type == 13) {
                                //被删除
                                mMemberState = 1;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (INTENT_PUSH_TOPC_FINSH.equals(intent.getAction())) {
                    // Hands the finish broadcast's intent back to the caller as result data.
                    Choose.this.setResult(RESULT_OK, intent);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(IMBuilder.SYSTEM_NOTIFY);
        filter.addAction(INTENT_PUSH_TOPC_FINSH);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Showing selects the button, hides the keyboard and makes the panel visible only after a 200
     * ms delay posted to mHandler; hiding is immediate. The button's selected flag is the state
     * that onClick toggles.
     */
    private void setShowBQ(boolean show) {
        if (show) {
            bq.setSelected(true);
            Utils.hideSoftInput(this, mEditText);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutBQ.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {
            mLayoutBQ.setVisibility(View.GONE);
            bq.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edit:
                setShowBQ(false);
                break;
            case R.id.bq:
                // Toggles the panel based on the button's current selected flag.
                setShowBQ(!bq.isSelected());
                break;
            case R.id.back:
                // Empty trimmed text finishes at once and leaves any stored draft untouched;
                // otherwise the save-draft dialog appears. The keyboard is hidden in both cases.
                ss = mEditText.getText().toString().trim();
                if (ss.length() == 0) {
                    finish();
                } else {
                    showTishi("是否保存草稿？");
                }
                Utils.hideSoftInput(this, mEditText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data1) {
        if (data1 != null) {
            ArrayList<String> pathList = data1.getStringArrayListExtra("ss2");
            if (pathList != null) {
                this.data1.clear();
                this.data1.addAll(pathList);
                // Walking backwards keeps the remaining indices valid while entries are removed.
                for (int i = photoInfos.size() - 1; i >= 0; i--) {
                    if (!pathList.contains(photoInfos.get(i).getPhotoPath())) {
                        photoInfos.remove(i);
                    }
                }
                if (this.data1.size() > 0) {
                    fabu.setTextColor(ContextCompat.getColor(this, R.color.action_bar_item_text));
                } else {
                    fabu.setTextColor(ContextCompat.getColor(this, R.color.action_bar_item_text_disabled));
                }
                adapter_gridview.notifyDataSetChanged();
            }

            // Result code 1002 with readSharePreFlag true replaces data1 with the "jilu" value of
            // the "num" preference, split on the literal "***"; e.g. "a.jpg***b.jpg" gives [a.jpg,
            // b.jpg]. photoInfos is not touched on this path.
            if (resultCode == 1002) {
                boolean read = data1.getBooleanExtra("readSharePreFlag", false);
                if (read) {
                    mSharePreferenceTools = new SharePreferenceTools(this);
                    Map<String, Object> map = mSharePreferenceTools.readSharedPreference("num");
                    if (map.size() > 0) {
                        String jilu = map.get("jilu").toString();
                        String sss[] = jilu.split("\\*\\*\\*");
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < sss.length; i++) {
                            list.add(sss[i]);
                        }
                        Log.e("ttt", list.toString());
                        this.data1.clear();
                        this.data1.addAll(list);
                        if (this.data1.size() > 0) {
                            fabu.setTextColor(ContextCompat.getColor(this, R.color.action_bar_item_text));
                        } else {
                            fabu.setTextColor(ContextCompat.getColor(this, R.color.action_bar_item_text_disabled));
                        }
                        adapter_gridview.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Returns without showing anything when the editor is blank. The dialog is built once and
     * reused, and its listeners read the editor at click time. The no button deletes the Topic
     * draft for this circle and finishes; the yes button saves the trimmed text as the draft when
     * it is not blank, then finishes.
     */
    private void showTishi(String str) {
        if (StringUtil.isBlank(mEditText.getText().toString())) {
            return;
        }
        if (mExitDialog == null) {
            mExitDialog = new ConfirmDialog(this);
            mExitDialog.showClose(true)
                    .setTitle(str)
                    .setTwoButtonListener(getString(R.string.no),
                            new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View btn) {
                                    DBUtil.deleteDraft("Topic", circleId);
                                    finish();
                                }
                            }, getString(R.string.yes),
                            new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View btn) {
                                    content = mEditText.getText().toString().trim();
                                    if (StringUtil.isNotBlank(content)) {
                                        DBUtil.saveDraft("Topic", circleId, content);
                                    }
                                    finish();
                                }
                            });
        }
        mExitDialog.show();
    }

    private ConfirmDialog mExitDialog;
    /**
     * One callback instance serves both the camera and the gallery requests.
     */
    HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);

    @Override
    public void onDestroy() {
        // Guards the unregister, then calls TwitterHandyFilter.release() before the superclass
        // teardown.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        TwitterHandyFilter.release();
        super.onDestroy();
    }

    /**
     * Holds the activity weakly, so the pending callback does not keep the activity reachable.
     * Results that arrive after the activity is collected or finishing are dropped, and failures
     * are ignored.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<Choose> act;

        public HandlerCallBack(Choose act) {
            this.act = new WeakReference<>(act);
        }

        @Override
        public void onHanlderSuccess(int reqeStringkey, List<PhotoInfo> resultList) {
            if (act == null) {
                return;
            }
            Choose activity = act.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.onCallSuccess(reqeStringkey, resultList);
        }

        @Override
        public void onHanlderFailure(int reqeStringkey, String errorMsg) {

        }
    }

    /**
     * PhotoInfo objects for the current selection; they are passed to the gallery picker as its
     * existing selection.
     */
    List<PhotoInfo> photoInfos;

    /**
     * Offers two choices: mTxt1 opens the camera with request code 4, and mTxt2 opens multi-select
     * gallery with code 2 and the current photoInfos. Both close the dialog without animation, and
     * results reach onCallSuccess through mHandlerCallBack with the same code.
     */
    public void selectPhoto() {
        final Dialog dg = new Dialog(this);
        dg.setBackgroud2(0);
        final View v = View.inflate(this, R.layout.dialog_upload_photo, null);
        v.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectorHelper.getInstance().openCamera(Choose.this, 4, mHandlerCallBack);
                dg.dismissNoAnim();
            }
        });
        v.findViewById(R.id.mTxt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectorHelper.getInstance().openMultiGallerySelectedFiles(Choose.this, 2, photoInfos, mHandlerCallBack);
                dg.dismissNoAnim();
            }
        });
        dg.setView(v);
        dg.show();
    }

    /**
     * Code 2 replaces the whole selection: data1 is cleared first, and photoInfos is replaced only
     * when the result is non-empty, so an empty result empties the grid but keeps the earlier
     * PhotoInfo entries. Code 4 appends the first returned path to list_camera and data1, adds
     * every returned entry to photoInfos and marks the button enabled.
     */
    private void onCallSuccess(int reqeCode, List<PhotoInfo> resultList) {
        switch (reqeCode) {
            case 2:
                data1.clear();
                if (ListUtil.isNotEmpty(resultList)) {
                    photoInfos.clear();
                    photoInfos.addAll(resultList);
                    for (PhotoInfo photoInfo : resultList) {
                        data1.add(photoInfo.getPhotoPath());
                    }
                }
                // Publish button color follows the photo count here, ignoring any text.
                if (data1.size() > 0) {
                    fabu.setTextColor(ContextCompat.getColor(this, R.color.action_bar_item_text));
                } else {
                    fabu.setTextColor(ContextCompat.getColor(this, R.color.action_bar_item_text_disabled));
                }
                adapter_gridview.notifyDataSetChanged();
                break;
            case 4:
                if (ListUtil.isNotEmpty(resultList)) {
                    list_camera.add(resultList.get(0).getPhotoPath());
                    if (list_camera.size() > 0) {
                        photoInfos.addAll(resultList);
                        data1.add(resultList.get(0).getPhotoPath());
                        fabu.setTextColor(ContextCompat.getColor(this, R.color.action_bar_item_text));
                        adapter_gridview.notifyDataSetChanged();
                    }
                }
            default:
                break;
        }
    }

    /**
     * Latest text snapshot from onTextChanged, read in afterTextChanged.
     */
    private CharSequence temp;
    /**
     * Colors the publish button by text length alone, enabled for any text and disabled when
     * empty, whatever photos are attached.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > 0) {
                fabu.setTextColor(ContextCompat.getColor(Choose.this, R.color.action_bar_item_text));
            } else {
                fabu.setTextColor(ContextCompat.getColor(Choose.this, R.color.action_bar_item_text_disabled));
            }
            mEditText.getSelectionEnd();
        }
    };

    /**
     * A plain field that is not saved in the instance state, so a recreated activity loads the
     * draft again.
     */
    private boolean mDraftLoaded;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume only, so return from the picker or preview keeps the editor
        // text. A stored draft for this circle replaces the editor text and puts the cursor at the end.
        if (mDraftLoaded) {
            return;
        }
        mDraftLoaded = true;
        // This runs after onCreate's preference restore, so when both a preference text and a DB
        // draft exist, the draft replaces the restored text.
        DraftBean bean = DBUtil.getDraft("Topic", circleId);
        if (bean != null && StringUtil.isNotBlank(bean.getContent())) {
            CharSequence str = TwitterHandyFilter.parse(mCon, HTMLSpirit.delHTMLTag(bean.getContent()), mCon);
            mEditText.setText(str);
            mEditText.setSelection(str.length());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows the back button's logic, but hides the keyboard only before the
        // dialog; returning true consumes the key, so the default back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ss = mEditText.getText().toString().trim();
            if (ss.length() == 0) {
                finish();
            } else {
                Utils.hideSoftInput(this, mEditText);
                showTishi("是否保存草稿？");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
