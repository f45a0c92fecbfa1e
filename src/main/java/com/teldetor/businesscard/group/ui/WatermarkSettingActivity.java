/*
 * Lets a user pick which of three watermark images a circle uses, preview it and save the choice.
 * onCreate reads the circle id, code and name from the intent and builds three checkable items. It
 * renders each watermark variant to a file and decodes it for the preview, checks item "1", then
 * fetches the server's current setting and checks that item instead. Leaving through back, the
 * left button or the right button compares the checked key with the fetched content type: if
 * unchanged it just finishes, otherwise it asks for confirmation or saves. A successful save
 * mirrors the choice into the local watermark store and broadcasts it on RxBus.
 */
package com.teldetor.businesscard.group.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.provider.WatermarkDao;
import com.teldetor.businesscard.group.main.provider.impl.WatermarkDaoImpl;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.item.CheckableItem;
import com.teldetor.businesscard.widget.linearlist.CheckedItemAdapter;
import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class WatermarkSettingActivity extends BaseActivity {
    @BindView(R.id.layout_watermark_content)
    LinearDividerLayout mLayoutWaterContent;
    @BindView(R.id.tv_content_tip)
    TextView mTvContentTip;
    @BindView(R.id.iv_watermark)
    ImageView mIvWatermark;

    private CheckedItemAdapter mAdapter;
    /**
     * Item keys are the content type values sent to and read from the server; list order gives
     * adapter positions 0, 1 and 2 for keys "1", "2" and "3".
     */
    private List<CheckedItemAdapter.Item> mWaterTypeItems = new ArrayList<>();

    private String mCircleId;
    private String mCircleCode;
    private String mCircleName;
    /**
     * Holds the server's content type and stays 0 until getWatermarkData succeeds, so before then
     * any checked key counts as a change.
     */
    private int mContentType;
    /**
     * Overwritten with the server's position, while doSave sends DEFAULT_WATERMARK_POSITION.
     */
    private int mPosition = DEFAULT_WATERMARK_POSITION;
    private static final int DEFAULT_WATERMARK_POSITION = 1;

    private Bitmap mWatermarkName;
    private Bitmap mWatermarkLogo;
    private Bitmap mWatermarkCode;
    private GroupProviderImpl mProvider = new GroupProviderImpl();

    private WatermarkDao mWatermarkDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark_setting);
        mWatermarkDao = new WatermarkDaoImpl();
        initIntent();
        // mAdapter is created here and used by initView and the fetch callback, so this must run
        // before them.
        initItemData();
        // Needs mCircleName and mCircleCode from initIntent, since both are passed to
        // saveWatermark.
        initWatermarkBitmap();
        initView();
        // Asynchronous: item "1" stays checked until the response arrives and onGetWatermark
        // checks the server's type.
        getWatermarkData();
    }

    private void initIntent() {
        mCircleId = getIntent().getStringExtra("circleId");
        mCircleCode = getIntent().getStringExtra("circleCode");
        mCircleName = getIntent().getStringExtra("circleName");
    }

    private void initItemData() {
        mWaterTypeItems.add(new CheckedItemAdapter.Item("1", "掌门图标"));
        mWaterTypeItems.add(new CheckedItemAdapter.Item("2", "掌门号ID"));
        mWaterTypeItems.add(new CheckedItemAdapter.Item("3", "掌门号名称"));
        mAdapter = new CheckedItemAdapter(this, mWaterTypeItems);
        mAdapter.setCancelabled(false);
        mLayoutWaterContent.setAdapter(mAdapter);
        // The preview switches by position: 0 shows the logo image, 1 the code image, and anything
        // else the name image plus the content tip. Uncheck events leave the preview as it is.
        mAdapter.setOnCheckedChangeListener(new CheckedItemAdapter.OnCheckedChangeListener() {
            @Override
            public boolean onCheckedChanged(int position, CheckableItem item, boolean isChecked) {
                if (isChecked) {
                    if (position == 0) {
                        mTvContentTip.setVisibility(View.GONE);
                        mIvWatermark.setImageBitmap(mWatermarkLogo);
                    } else if (position == 1) {
                        mTvContentTip.setVisibility(View.GONE);
                        mIvWatermark.setImageBitmap(mWatermarkCode);
                    } else {
                        mTvContentTip.setVisibility(View.VISIBLE);
                        mIvWatermark.setImageBitmap(mWatermarkName);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Writes each watermark variant to a file through StreamingUtils and decodes it back into a
     * Bitmap for the preview; a file BitmapFactory cannot decode gives a null bitmap, which leaves
     * the preview empty.
     */
    private void initWatermarkBitmap() {
        // watermark types: 1 = logo, 2 = code, 3 = name
        String fileWaterCode = StreamingUtils.saveWatermark(getResources(), 2, mCircleName, mCircleCode);
        String fileWaterName = StreamingUtils.saveWatermark(getResources(), 3, mCircleName, mCircleCode);
        String fileWaterLogo = StreamingUtils.saveWatermark(getResources(), 1, mCircleName, mCircleCode);
        mWatermarkCode = BitmapFactory.decodeFile(fileWaterCode);
        mWatermarkName = BitmapFactory.decodeFile(fileWaterName);
        mWatermarkLogo = BitmapFactory.decodeFile(fileWaterLogo);
    }

    private void initView() {
        mTvContentTip.setVisibility(View.GONE);
        // Default selection before server data arrives; key "1" is the logo item at position 0.
        mAdapter.setChecked("1", true);
    }

    @Override
    @OnClick({R.id.left_button, R.id.right_button})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_button:
                doBack();
                break;
            case R.id.right_button:
                // Saves only when the checked key differs from the server type, e.g. checked "3"
                // with mContentType 3 finishes without a request.
                if (isSelectChanged()) {
                    doSave();
                } else {
                    finish();
                }
                break;
        }
    }

    private boolean isSelectChanged() {
        // Compared as strings because adapter keys are strings, e.g. mContentType 2 becomes "2".
        return !StringUtil.equals(mAdapter.getCheckedKey(), mContentType + "");
    }

    private void showSave() {
        // Two-button confirmation: the first listener discards the edit and finishes, the second
        // saves, which finishes only once the request succeeds.
        new ConfirmDialog(this)
                .setTitle(getString(R.string.warn_cancel_edit))
                .setTwoButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        finish();
                    }
                }, new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        doSave();
                    }
                }).show();
    }

    private void doSave() {
        // Assumes an item is checked; keys "1" to "3" parse to content types 1 to 3.
        final int contentType = Integer.parseInt(mAdapter.getCheckedKey());
        mProvider.saveWatermark(mCircleId, contentType, DEFAULT_WATERMARK_POSITION)
                .bind(this)
                .subscribe(new DialogObserver<MapResult>(this) {
                    @Override
                    public void onSuccess(MapResult bean) {
                        super.onSuccess(bean);
                        ToastUtil.showMessage("保存成功");
                        // The local copy is updated only after the server accepts; when no record
                        // exists one is created keyed by the circle id.
                        WatermarkBean watermark = mWatermarkDao.findById(mCircleId);
                        if (watermark == null) {
                            watermark = new WatermarkBean();
                            watermark.groupId = mCircleId;
                        }
                        watermark.type = contentType;
                        watermark.position = DEFAULT_WATERMARK_POSITION;
                        mWatermarkDao.saveOrUpdate(watermark);
                        // Other subscribers receive the new content type under this event tag.
                        RxBus.getDefault().post(new Event<>("com.teldetor.group.watermark.saved", contentType));
                        finish();
                    }
                });
    }

    private void getWatermarkData() {
        mProvider.getWatermarkInfo(mCircleId).bind(this).subscribe(new DialogObserver<MapResult>(this) {
            @Override
            public void onSuccess(MapResult result) {
                super.onSuccess(result);
                // Unboxing assumes both keys are present with Integer values; a missing key throws
                // here and the selection is not updated.
                mContentType = (Integer) result.get("contentType");
                mPosition = (Integer) result.get("position");
                onGetWatermark();
            }
        });
    }

    private void onGetWatermark() {
        mAdapter.setChecked(mContentType + "", true);
    }

    private void doBack() {
        // With unsaved changes, back asks for confirmation instead of saving directly as the right
        // button does.
        if (isSelectChanged()) {
            showSave();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }
}
