/*
 * Edits an existing activity entry: onCreate reads the id and type, loads the entry by GET into
 * mModelInfo, fills the form and rebuilds the content text from its text and image items. Most
 * edits need the loaded model, because taps write straight into it (city, audience, address),
 * while title, contact and content are copied from the widgets only in save(). cloneModelInfo
 * keeps a snapshot at load time, which isChange compares against so leaving asks only when
 * something differs. save() validates and then POSTs every field, and a success returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.zmactivity.bean.MyActivityInfoBean;
import com.teldetor.businesscard.zmactivity.provider.req.ReqMyActivityInfo;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublishEdit;
import com.teldetor.businesscard.zmactivity.ui.CityDialog;
import com.teldetor.mobilecard.R;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActictyEdit extends SimpleActivity {

    private EditText mEditTitle;
    private View mImgClearTitle;
    private TextView mTvStartTime;
    private TextView mTvCity;
    private TextView mTvAddress;
    public TextView mTvContent;
    private EditText mEditContactName;
    private EditText mEditContactNum;
    private View mLayoutSelectPerson;
    private View ImgSelectedAll;
    private View ImgSelectedOnlyQZ;
    private CityDialog mCityDialog;
    private MyActivityInfoBean mModelInfo;

    private String id;
    private int type;
    public static final String extra_bundle = "extra_bundle";
    public static final String extra_id = "extra_id";
    public static final String extra_index = "extra_index";
    public static final String extra_type = "extra_type";
    boolean isQZHD = false;
    boolean isLoading = false;
    boolean isPublishing = false;//是否正在发布活动

    /**
     * Wraps id, index and type in a Bundle stored under extra_bundle, so onCreate must read them
     * from that bundle and not from the plain intent extras. The result comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void intoActivityPublishEditForResult(Activity activity, int requestCode, int index, String id, int type) {
        Intent intent = new Intent(activity, MyActictyEdit.class);

        Bundle pBundle = new Bundle();
        pBundle.putString(extra_id, id);
        pBundle.putInt(extra_index, index);
        pBundle.putInt(extra_type, type);
        intent.putExtra(extra_bundle, pBundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_edit);
        // Static handle to the live screen, cleared in onDestroy.
        ins = this;

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(extra_bundle);
        // Without the bundle, id stays null and type stays 0, so the request is sent with a null
        // actId and the audience row is hidden.
        if (bundle != null) {
            id = bundle.getString(extra_id);
            type = bundle.getInt(extra_type);
        }

        initView();
        hideView();

        // Runs after initView, because the success callback writes into the views found there.
        getActiviyInfo(id);
    }

    public static MyActictyEdit ins;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                // Before the model loads there is nothing to lose, so back leaves at once.
                // Otherwise showTishi itself finishes when isChange finds no edits.
                if (mModelInfo == null) {
                    finish();
                } else {
                    showTishi("你编辑的内容还未保存，确定要放弃编辑吗？");
                }

                break;
            case R.id.right_button:
                Utils.hideSoftInput(this, mEditContactName);
                save();
                break;
            case R.id.mImgClearTitle:
                mEditTitle.setText("");
                mImgClearTitle.setVisibility(View.INVISIBLE);
                break;
            case R.id.mTxtTime:
                // The date dialog parses mModelInfo.startTime, so it must not open before the
                // model exists.
                if (!haveModle()) {
                    return;
                }
                showDialog(DATE_DIALOG);
                mEditTitle.setCursorVisible(false);
                break;
            case R.id.mTxtOnlyQZ:
                mEditTitle.setCursorVisible(false);
                if (mModelInfo != null) {
                    // "1" and "0" are the two authStatus values that changeStatu draws; the
                    // indicators change only when type is 1.
                    mModelInfo.authStatus = "1";
                    changeStatu(mModelInfo.authStatus);
                }
                break;
            case R.id.mTxtAllPerson:
                mEditTitle.setCursorVisible(false);
                if (mModelInfo != null) {
                    mModelInfo.authStatus = "0";
                    changeStatu(mModelInfo.authStatus);
                }
                break;
            case R.id.mTxtContent:
                if (!haveModle()) {
                    return;
                }
                mEditTitle.setCursorVisible(false);
                Utils.hideSoftInput(mCon, mEditContactName);
                Intent intent = new Intent(this, ActivityPublishEdit.class).putExtra("type", "edit");
                intent.putExtra("content", mTvContent.getText().toString());
                intent.putExtra("fromClass", "MyActictyEdit");
                // 1876 is the request code that onActivityResult handles as the content-editor
                // result.
                startActivityForResult(intent, 1876);
                break;
            case R.id.mTxtCity:
                mEditTitle.setCursorVisible(false);
                if (!haveModle()) {
                    return;
                }
                // Built once and reused; the callback writes the province and area names and both
                // codes into the model, which save() later requires to be non-blank.
                if (mCityDialog == null) {
                    mCityDialog = new CityDialog(MyActictyEdit.this, new CityDialog.CityCallBack() {

                        @Override
                        public void onCallBack(String city, String province,
                                               String provinceCode, String area, String areaCode) {
                            mModelInfo.province = province;
                            mModelInfo.area = area;
                            mModelInfo.areaCode = areaCode;
                            mModelInfo.provinceCode = provinceCode;
                            mTvCity.setText(city);
                        }
                    });
                }
                mCityDialog.show();
                break;
        }
    }

    private void initView() {
        findViewById(R.id.left_button).setOnClickListener(this);
        findViewById(R.id.right_button).setOnClickListener(this);
        mEditTitle = (EditText) findViewById(R.id.mEditTitle);
        mImgClearTitle = findViewById(R.id.mImgClearTitle);
        mImgClearTitle.setOnClickListener(this);

        mTvStartTime = (TextView) findViewById(R.id.mTxtTime);
        mTvStartTime.setOnClickListener(this);
        mTvCity = (TextView) findViewById(R.id.mTxtCity);
        mTvCity.setOnClickListener(this);
        mTvAddress = (TextView) findViewById(R.id.mTxtAddress);
        mTvAddress.setOnClickListener(this);
        mTvContent = (TextView) findViewById(R.id.mTxtContent);
        mTvContent.setOnClickListener(this);
        mEditContactName = (EditText) findViewById(R.id.mEditLXR);
        mEditContactNum = (EditText) findViewById(R.id.mEditLXRNum);
        mLayoutSelectPerson = findViewById(R.id.mLayoutSelectPerson);
        ImgSelectedAll = findViewById(R.id.ImgSelectedAll);
        ImgSelectedOnlyQZ = findViewById(R.id.ImgSelectedOnlyQZ);
        View mTxtAllPerson = findViewById(R.id.mTxtAllPerson);
        View mTxtOnlyQZ = findViewById(R.id.mTxtOnlyQZ);
        mTxtAllPerson.setOnClickListener(this);
        mTxtOnlyQZ.setOnClickListener(this);

        // afterTextChanged shows the clear icon only while the title is non-empty, and
        // beforeTextChanged brings the cursor back after other taps have hidden it.
        mEditTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                mEditTitle.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mImgClearTitle.setVisibility(View.VISIBLE);
                } else {
                    mImgClearTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Gaining focus puts back the normal background after save() has swapped in the
        // blank-title one.
        mEditTitle
                .setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mEditTitle
                                    .setBackgroundResource(R.drawable.edit_activity);
                        }
                    }
                });

        mEditTitle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Setting the same text again fires the TextWatcher above, which shows the cursor
                // again. Returning false lets the EditText handle the touch as usual.
                if (StringUtil.isNotBlank(mEditTitle.getText().toString())) {
                    mEditTitle.setText(mEditTitle.getText().toString());
                }
                return false;
            }
        });
    }

    private void getActiviyInfo(String id) {
        // isLoading is set here and not cleared in any callback, so each screen instance loads the
        // entry at most once.
        if (isLoading) {
            return;
        }
        isLoading = true;
        final ReqMyActivityInfo req = new ReqMyActivityInfo();

        Map<String, String> params = new HashMap<String, String>();
        params.put("actId", id);
        params.put("userId", Constant.getUid());

        NetHelper.parseParam(params);
        // The same req object goes to the net task, and onGetSucc reads req.model afterwards, so
        // the request parses the response into itself.
        NetAsynTask.connectByGet(Constant.url_base_api + "activity", params, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                if (req.model != null) {
                    mModelInfo = req.model;
                    // The snapshot is taken before the views are filled, so isChange compares
                    // against the server values and not the widget text.
                    cloneModelInfo();
                    setTextView();
                }
            }

            @Override
            public void onGetFaild() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onGetError() {

            }
        }, req);

    }

    private void setTextView() {
        if (mModelInfo != null) {
            mEditTitle.setText(mModelInfo.subject);
            mEditContactName.setText(mModelInfo.contactName);
            mEditContactNum.setText(mModelInfo.contact);
            // startTime must be a decimal millisecond string, or Long.valueOf throws.
            String strDate = DateUtil.getStringDate(Long.valueOf(mModelInfo.startTime));
            mTvStartTime.setText(strDate);
            // The city text is rebuilt from the province and area names joined by a space.
            mTvCity.setText(mModelInfo.province + " " + mModelInfo.area);
            mTvAddress.setText(mModelInfo.place);
            changeStatu(mModelInfo.authStatus);
            showPic();
        }
    }

    /**
     * Created in showPic; onDestroy clears its listeners.
     */
    private FinalBitmap fb;
    /**
     * spanImg and spanImgEnd wrap an image URL as an HTML paragraph; handlePic puts a bitmap over
     * that markup in the content text.
     */
    private final static String spanImg = "<p style=\"text-align:center\"><img src=\"";
    private final static String spanImgEnd = "\"></p>";

    private void showPic() {
        // Each completed load calls handlePic, which appends the image to mTvContent, and stores
        // the bitmap in mapBp under the same tag.
        fb = FinalBitmap.create(this, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_touxiang);
        fb.configLoadingImage(R.drawable.def_touxiang);
        fb.configIsUseAnim(false);
        fb.configBitmapMaxHeight(getResources().getDimensionPixelSize(R.dimen.def_touxiang));
        fb.configBitmapMaxWidth(getResources().getDimensionPixelSize(R.dimen.def_touxiang));
        fb.configOnCompleteListener(new FinalBitmap.OnCompleteListener() {

            @Override
            public void onDowning(String url, int rateCurrent, int rateTotal) {

            }

            @Override
            public void onComplete(Bitmap bp, View view, String localViewTag) {
                handlePic(bp, localViewTag);
                mapBp.put(localViewTag, bp);
            }
        });
        fb.configBitmapFilter(new BitmapDisplayConfig.OnFilterBitmap() {

            @Override
            public Bitmap onFilter(Bitmap bp) {
                if (bp != null) {
                    // A corner radius of 0.0F is passed, so the filter returns the image with
                    // square corners.
                    return ImageUtil.getRoundedCornerBitmap(bp, 0.0F);
                }
                return null;
            }
        });

        // Item types: "0" is text appended with a trailing " \n", "2" is an image URL, and "1" and
        // "3" add nothing. Text items go in during the loop, while images go in when their loads
        // complete.
        for (int i = 0; i < mModelInfo.contentApp.size(); i++) {
            if ("0".equals(mModelInfo.contentApp.get(i).type)) {
                mTvContent.append(mModelInfo.contentApp.get(i).content + " \n");
            } else if ("1".equals(mModelInfo.contentApp.get(i).type)) {
                continue;
            } else if ("2".equals(mModelInfo.contentApp.get(i).type)) {
                // images are appended to the content once loaded, see handlePic
                ImageView iv = new ImageView(this);
                // The ImageView only receives the load; it is never added to a layout.
                fb.display(iv, mModelInfo.contentApp.get(i).content);
            } else if ("3".equals(mModelInfo.contentApp.get(i).type)) {
            }
        }
    }

    private void handlePic(Bitmap bp, String localViewTag) {
        if (bp == null) {
            return;
        }
        String imgUrl = localViewTag;
        // The tag, used here as the image URL, is embedded in HTML so that
        // mTvContent.getText().toString() gives this markup. save() then sends it as part of
        // content, while the screen shows the bitmap.
        String html = spanImg + imgUrl + spanImgEnd;
        SpannableString span = new SpannableString(html);
        float padding = Mobile.SCREEN_WIDTH / 2;
        // Scales to half the screen width and keeps the aspect ratio. For example, with a width of
        // 1080, padding is 540, and a 400x300 bitmap becomes 540 by 540/400*300 = 405.
        bp = ImageUtil.scaleBitmap(bp, padding, (int) (padding / (bp.getWidth() * 1.0f) * bp.getHeight()));
        // The span covers the whole HTML string, so the markup is drawn as the one image.
        span.setSpan(new ImageSpan(this, bp, ImageSpan.ALIGN_BOTTOM), 0, html.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvContent.append(span);
    }

    private void hideView() {
        // Only type 1 shows the audience row. For other types changeStatu returns early and save()
        // leaves authStatus as loaded.
        if (type == 1) {//畏圈
            mLayoutSelectPerson.setVisibility(View.VISIBLE);
        } else {
            mLayoutSelectPerson.setVisibility(View.GONE);
        }
    }

    private void save() {
        if (mModelInfo == null) {
            return;
        }
        // The model is overwritten from the form before any check, so a failed check still leaves
        // these values in mModelInfo.
        mModelInfo.actId = id;
        mModelInfo.subject = mEditTitle.getText().toString();
        mModelInfo.content = mTvContent.getText().toString();
        mModelInfo.contactName = mEditContactName.getText().toString();
        mModelInfo.contact = mEditContactNum.getText().toString();
        mModelInfo.place = mTvAddress.getText().toString();
        if (type == 1) {//畏圈
            // The audience is read back from which indicator is visible: the all-person mark gives
            // "0", anything else gives "1".
            mModelInfo.authStatus = ImgSelectedAll.getVisibility() == View.VISIBLE ? "0" : "1";
        }
        // c exists only once the date dialog has been created, and until then the loaded startTime
        // is kept.
        if (c != null) {
            mModelInfo.startTime = "" + c.getTimeInMillis();
        }
        // The text is the placeholder after a rejected time, or it is empty, so this catches both
        // cases.
        if (mTvStartTime.getText().toString().trim().equals("活动开始时间") || StringUtil.isBlank(mTvStartTime.getText().toString().trim())) {
            ToastUtil.showMessage("活动时间不能为空");
            return;
        }

        if (StringUtil.isBlank(mModelInfo.subject)) {
            ToastUtil.showMessage("活动标题不能为空");
            mEditTitle.setBackgroundResource(R.drawable.edit_activity3);
            return;
        }
        if (StringUtil.isBlank(mModelInfo.content)) {
            ToastUtil.showMessage("活动内容不能为空");
            return;
        }
        try {
            // GBK stores a Chinese character in 2 bytes and ASCII in 1. Ten Chinese characters
            // give 20 bytes and are refused, eleven give 22 and pass, and 21 ASCII characters
            // pass.
            if (mModelInfo.content.getBytes("gbk").length < 21) {//活动详情至少10个字
                ToastUtil.showMessage("活动详情字数太少哦");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The codes come only from the city dialog or the loaded entry; the address result sets
        // place and area but not these codes.
        if (StringUtil.isBlank(mModelInfo.provinceCode) || StringUtil.isBlank(mModelInfo.areaCode)) {
            ToastUtil.showMessage("活动所在地不能为空");
            return;
        }
        // Checked after validation, so a second tap during an upload still gets the validation
        // toasts but sends nothing. isPublishing is cleared only in saveServer's onComplete.
        if (isPublishing) {
            return;
        }
        isPublishing = true;
        saveServer(mModelInfo);
    }

    /**
     * The body uses contactTel for model.contact. longitude and latitude come from the loaded
     * entry or the address result.
     */
    public void saveServer(final MyActivityInfoBean model) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constant.getUid());
        map.put("actId", model.actId);
        map.put("subject", model.subject);
        map.put("content", model.content);
        map.put("startTime", model.startTime);
        map.put("province", model.province);
        map.put("area", model.area);
        map.put("place", model.place);
        map.put("longitude", model.longitude);
        map.put("latitude", model.latitude);
        map.put("provinceCode", model.provinceCode);
        map.put("areaCode", model.areaCode);
        map.put("contactName", model.contactName);
        map.put("contactTel", model.contact);
        map.put("circleId", model.circleId);
        map.put("authStatus", model.authStatus);
        final BaseRequest<Object> req = new BaseRequest<Object>() {

            @Override
            public int parseJson(String json) throws JSONException {
                if (StringUtil.isNotBlank(json)) {
                    try {
                        JSONObject jobj = new JSONObject(json);
                        // A missing code defaults to 1, so a response without one counts as
                        // failure.
                        int code = jobj.optInt("code", 1);
                        if (code == 0) {//正常返回
                            JSONObject result = jobj.optJSONObject("result");
                            if (result != null) {
                                // A success writes the detail URL back into the caller's model.
                                model.staticUrl = result.optString("actDetailUrl", "");
                            }
                            // This value is returned only when the code is 0. Any other code, a
                            // blank body or malformed JSON returns ERROR.
                            return SUCCESS;
                        } else {
                            return ERROR;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ERROR;
                    }
                }
                return ERROR;
            }
        };
        showWaitDialog("正在发布，请稍候..");
        NetAsynTask.connectByPost(Constant.url_base_api_w + "activity", map, new NetCallback() {

            @Override
            public void onGetSucc() {
                // The caller gets RESULT_OK with no data and must refresh itself.
                ToastUtil.showMessage("发布成功！");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onGetError() {
                // Skips the toast when the screen is already gone.
                if (!isDestroy) {
                    ToastUtil.showMessage("您的网络环境不稳定，保存失败..");
                }
            }

            @Override
            public void onGetFaild() {
                if (!isDestroy) {
                    ToastUtil.showMessage("您的网络环境不稳定，保存失败..");
                }
            }

            @Override
            public void onComplete() {
                // The wait dialog shown before the request is closed here, and isPublishing is
                // reset so save() can upload again.
                dismisWaitDialog();
                isPublishing = false;
            }

        }, req);
    }


    /**
     * The parameter shadows the type field; this.type decides visibility and type is the
     * authStatus value. Values other than "0" and "1" leave both indicators unchanged.
     */
    private void changeStatu(String type) {
        if (this.type != 1) {//畏圈
            return;
        }
        if (type.equals("0")) {
            ImgSelectedAll.setVisibility(View.VISIBLE);
            ImgSelectedOnlyQZ.setVisibility(View.INVISIBLE);
        } else if (type.equals("1")) {
            ImgSelectedAll.setVisibility(View.INVISIBLE);
            ImgSelectedOnlyQZ.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address text is updated even without a model, but place, coordinates and area are
        // stored only when one exists. The "city" extra replaces the area name, while areaCode is
        // left as it was.
        if (requestCode == 1893 && resultCode == Activity.RESULT_OK) {//点击地址
            if (data != null) {
                mTvAddress.setText(data.getStringExtra("address"));
                if (mModelInfo == null) {
                    return;
                }
                mModelInfo.place = mTvAddress.getText().toString();
                mModelInfo.latitude = data.getStringExtra("lat");
                mModelInfo.longitude = data.getStringExtra("lon");
                mModelInfo.area = data.getStringExtra("city");
            }

        } else if (requestCode == 1876 && resultCode == RESULT_OK) {//添加内容回调
            if (data != null) {
                mModelInfo.content = data.getStringExtra("content");
                data.getCharSequenceExtra("cs_content");
                // The content text itself is not snapshotted, so this flag is how isChange learns
                // the content was edited.
                content_change = true;
            }
        }
    }

    private boolean haveModle() {
        if (mModelInfo != null)
            return true;
        return false;
    }

    /**
     * Values captured by cloneModelInfo when the entry loads, compared by isChange.
     */
    private String subject, startTime, province, area, place, contactName, contact, authStatus;

    private void cloneModelInfo() {
        if (mModelInfo == null)
            return;
        subject = mModelInfo.subject;
        startTime = mModelInfo.startTime;
        province = mModelInfo.province;
        area = mModelInfo.area;
        place = mModelInfo.place;
        contactName = mModelInfo.contactName;
        contact = mModelInfo.contact;
        authStatus = mModelInfo.authStatus;
    }

    private boolean isChange() {
        // Title and contact fields are compared with the live widgets, while province, area, place
        // and authStatus are compared with the model that taps update. startTime is compared only
        // once c exists. For example, picking another province in the city dialog makes this true
        // even if nothing was typed.
        return !subject.equals(mEditTitle.getText().toString()) || content_change || !startTime.equals(c != null ? "" + c.getTimeInMillis() : startTime)
                || !province.equals(mModelInfo.province)
                || !area.equals(mModelInfo.area)
                || !place.equals(mModelInfo.place)
                || !contactName.equals(mEditContactName.getText().toString())
                || !contact.equals(mEditContactNum.getText().toString())
                || !authStatus.equals(mModelInfo.authStatus);
    }

    private void showTishi(String s) {
        // With no differences the screen closes without asking.
        if (!isChange()) {
            finish();
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.setBackgroud2(0);
        View head = View.inflate(this,
                R.layout.dialog_exit3, null);
        TextView mTxt = (TextView) head.findViewById(R.id.txt);
        mTxt.setText(s);
        // The variable mBtnQD holds the btnQX view, is labeled for giving up and finishes. mBtnQX
        // holds btnQD, is labeled for continuing and only dismisses.
        Button mBtnQD = (Button) head.findViewById(R.id.btnQX);
        Button mBtnQX = (Button) head.findViewById(R.id.btnQD);
        mBtnQD.setText("放弃");
        mBtnQX.setText("继续编辑");
        mBtnQX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mBtnQD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setView(head);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed; other keys go to the default handling. With a model loaded, back
        // asks before leaving when there are edits.
        if (keyCode == KeyEvent.KEYCODE_BACK && mModelInfo == null) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mModelInfo != null) {
            showTishi("你编辑的内容还未保存，确定要放弃编辑吗？");
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }    //选择时间

    /**
     * c holds the start time being picked and is null until the date dialog is first created;
     * current is the moment it is compared against.
     */
    Calendar c;
    Calendar current;

    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog.
     */
    final int DATE_DIALOG = 110;
    final int TIME_DIALOG = 112;

    @Override
    protected android.app.Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {
            case DATE_DIALOG:
                // Activity's managed dialogs call this once per id, so c is seeded from the loaded
                // startTime the first time and then carries the user's picks.
                c = Calendar.getInstance();
                c.setTimeInMillis(Long.parseLong(mModelInfo.startTime));
                current = Calendar.getInstance();
                dialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker dp,
                                                  int year, int month, int dayOfMonth) {
                                Log.e(year + "  " + month + "  "
                                        + dayOfMonth);
                                // Arms the time dialog; onTimeSet ignores a time unless a date was
                                // just set.
                                hasChange = true;

                                // Calendar months start at 0, hence month + 1.
                                mTvStartTime.setText(year + "年"
                                        + (month + 1) + "月" + dayOfMonth + "日");

                                showDialog(TIME_DIALOG);
                                // Only the date fields change here, so c keeps the previous hour
                                // and minute until onTimeSet runs.
                                c.set(year, month, dayOfMonth);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH));
                break;
            case TIME_DIALOG:
                dialog = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view,
                                                  int hourOfDay, int minute) {
                                if (!hasChange)
                                    return;
                                hasChange = false;
                                Log.e(hourOfDay + "  "
                                        + minute);


                                String str = mTvStartTime.getText()
                                        .toString();
                                // Hour and minute are appended without padding; for example, 9 and
                                // 5 add " 9时5分" after the date text.
                                mTvStartTime.setText(str + " " + hourOfDay
                                        + "时" + minute + "分");

                                // Year, month and day are re-read from c so that only the hour and
                                // minute change.
                                c.set(c.get(Calendar.YEAR),
                                        c.get(Calendar.MONTH),
                                        c.get(Calendar.DAY_OF_MONTH),
                                        hourOfDay, minute);
                                current = Calendar.getInstance();


                                // A chosen time at or before `current`, the moment the time is
                                // set, is rejected. The text reverts to the placeholder, which
                                // makes save() refuse, but c keeps the chosen time.
                                if (c.compareTo(current) < 1) {
                                    ToastUtil.showMessage("请选择正确的活动时间");
                                    mTvStartTime.setText("活动开始时间");
                                }
                            }
                        }, c.get(Calendar.HOUR_OF_DAY), c
                        .get(Calendar.MINUTE), false);
                break;
        }
        return dialog;
    }

    /**
     * hasChange links a date pick to the following time pick; content_change records a returned
     * content edit; mapBp keeps each loaded bitmap keyed by its view tag.
     */
    boolean hasChange = false;
    private boolean content_change = false;
    Map<String, Bitmap> mapBp = new HashMap<String, Bitmap>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced ins, so it is cleared only if it still points
        // here.
        if (ins == this) {
            ins = null;
        }
        if (fb != null) {
            // Removing the listeners stops late image loads from calling handlePic on this
            // destroyed screen.
            fb.configBitmapFilter(null);
            fb.configOnCompleteListener(null);
        }
    }
}
