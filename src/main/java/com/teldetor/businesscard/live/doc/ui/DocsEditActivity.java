/*
 * Screen for reordering and deleting the images of a live document. The list arrives by intent, is
 * snapshotted, and is shown in a three-column grid whose adapter supports drag-to-reorder and
 * receives a separate list for deleted items. Leaving with changes asks for confirmation. Saving
 * joins the current order and the deleted ids into comma-separated strings and hands them to
 * DocEditPresenterImpl. The presenter reports back through docEdit: success returns the new list
 * to the caller with RESULT_OK, failure restores the snapshot. The intent must be read before
 * initView, because the adapter and the footer count use mData.
 */
package com.teldetor.businesscard.live.doc.ui;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.teldetor.base.R;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.live.doc.presenter.impl.DocEditPresenterImpl;
import com.teldetor.businesscard.live.doc.ui.adapter.DocEditAdapter;
import com.teldetor.businesscard.live.doc.view.DocEditView;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播文档编辑页面，包括对图片拖动排序以及删除图片
 */
public class DocsEditActivity extends BaseActivity implements DocEditView {
    private static final String TAG = "DocsEditActivity";
    @BindView(com.teldetor.mobilecard.R.id.tv_doc_edit_tip)
    TextView mTvDocEditTip;
    @BindView(com.teldetor.mobilecard.R.id.rv_docs)
    RecyclerView mRecyclerView;
    @BindView(com.teldetor.mobilecard.R.id.left_button)
    View mViewBack;
    @BindView(com.teldetor.mobilecard.R.id.right_button)
    View mViewSave;
    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;

    private DocEditAdapter mAdapter;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Current image order, shared with the adapter and read by getDocEdit when saving.
     */
    private List<ImageBean> mData;
    /**
     * Snapshot of the order as received, restored into mData when saving fails.
     */
    private List<ImageBean> mDataDef;
    /**
     * Handed to the adapter; when it is non-empty, the screen counts as edited.
     */
    private List<ImageBean> mDelData = new ArrayList<>();
    private String mLiveId;
    private String mGroupId;
    private DocEditPresenterImpl mDocEditPresenter;

    public static final int REQUEST_CODE = 1001;

    /**
     * Set by a finished drag, so dropping an item back where it started still marks the screen as
     * edited.
     */
    private boolean isEdited = false; //是否进行过排序操作

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_docs_edit);

        getIntents();

        initView();
    }

    private void getIntents() {
        // The same three extra keys are written back into the result intent in docEdit.
        mData = getIntent().getParcelableArrayListExtra("extra_list");
        mLiveId = getIntent().getStringExtra("extra_id");
        mGroupId = getIntent().getStringExtra("extra_string");
        for (ImageBean imageBean : mData) {
            Log.i(TAG, "排序前  getIntents: imageBean = " + imageBean.imgId);
        }
        // A new list holding the same ImageBean objects, so later moves or removals in mData leave
        // this order intact.
        mDataDef = new ArrayList<>();
        mDataDef.addAll(mData);
    }

    private void initView() {
        mDocEditPresenter = new DocEditPresenterImpl();
        mDocEditPresenter.bindView(this);
        // Three columns. With 7 images, the grid shows rows of 3, 3 and 1, followed by the footer.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "onItemDragStart start");
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                Log.d(TAG, "onItemDragMoving from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "onItemDragEnd end");
                // Only this flag records a reorder. The loop below just logs the order after the
                // drop.
                isEdited = true;
                for (ImageBean imageBean : mData) {
                    Log.i(TAG, "排序后  getIntents: imageBean = " + imageBean.imgId);
                }
            }
        };

        OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int i) {
                Log.d(TAG, "onItemSwipeStart start: " + i);
                BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int i) {
                Log.d(TAG, "clearView reset: " + i);
                BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                Log.d(TAG, "onItemSwiped Swiped: " + i);
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float v, float v1, boolean b) {
                Log.i(TAG, "onItemSwipeMoving: ");
            }
        };

        mAdapter = new DocEditAdapter(this, mData, mDelData);

        // The callback takes the adapter so that moves made by the touch helper reach the
        // adapter's data.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // 侧滑方向设为左右
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        // Swiping is switched off, so the swipe flags and listener never act. Only drag changes
        // the order here.
        mAdapter.disableSwipeItem(); // 关闭侧滑
        mAdapter.setOnItemSwipeListener(onItemSwipeListener);

        // Drag starts through the same touch helper that was attached to the RecyclerView above.
        mAdapter.enableDragItem(mItemTouchHelper);
        mAdapter.setOnItemDragListener(onItemDragListener);

        //添加尾部文本，显示当前数据集
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Building the footer assigns textView. setShowCount dereferences it, so it must not run
        // before this point.
        mAdapter.addFooterView(getFooterView());
    }

    private View getFooterView() {
        // The parent supplies layout params, and attachToRoot is false because the adapter adds
        // the footer itself.
        View inflate = LayoutInflater.from(this).inflate(com.teldetor.mobilecard.R.layout.docs_edit_footerview, (ViewGroup) mRecyclerView.getParent(), false);
        textView = (TextView) inflate.findViewById(com.teldetor.mobilecard.R.id.tv_data_size);
        setShowCount();
        return inflate;
    }

    public void setShowCount() {
        // With 5 images, the text is "5" followed by the doc_data_size string. A null list shows
        // "0".
        String t = (mData == null ? "0" : mData.size() + "") + getString(com.teldetor.mobilecard.R.string.doc_data_size);
        textView.setText(t);
    }

    @OnClick({com.teldetor.mobilecard.R.id.left_button, com.teldetor.mobilecard.R.id.right_button})
    public void onViewClicked(View view) {
        int i = view.getId();
        // With no changes, back and save both close without a request. With changes, back asks
        // first and save submits at once.
        if (i == com.teldetor.mobilecard.R.id.left_button) {
            if (isEdited()) {
                showBackDialog();
            } else {
                finish();
            }
        } else if (i == com.teldetor.mobilecard.R.id.right_button) {
            if (isEdited()) {
                getDocEdit();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the left button.
        if (isEdited()) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The cancel button discards changes and closes. The save button closes the dialog and starts
     * the request; the outcome arrives in docEdit.
     */
    private void showBackDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(com.teldetor.mobilecard.R.string.warn_cancel_edit));
        confirmDialog.setTwoButtonListener(getString(com.teldetor.mobilecard.R.string.edit_cancle), new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View button) {
                dialog.dismiss();
                finish();
            }
        }, getString(com.teldetor.mobilecard.R.string.edit_save), new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View button) {
                dialog.dismiss();
                getDocEdit();
            }
        });
        confirmDialog.show();
    }

    private boolean isEdited() {
        // Edited means a drag has ended or at least one image sits in the deleted list.
        return this.isEdited || mDelData.size() > 0;
    }

    /**
     * 图片编辑完成，完成排序之后，开始确定操作
     */
    private void getDocEdit() {
        // Each id is prefixed with a comma and the leading one is dropped afterwards. Ids 3, 7, 9
        // give ",3,7,9" and then "3,7,9".
        StringBuffer stringBuffer = new StringBuffer();
        for (ImageBean imageBean : mData) {
            stringBuffer.append("," + imageBean.imgId);
        }
        // The length check keeps deleteCharAt(0) from throwing on an empty list, which leaves "".
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(0);
        }
        StringBuffer delStringBuffer = new StringBuffer();
        for (ImageBean imageBean : mDelData) {
            delStringBuffer.append("," + imageBean.imgId);
        }
        if (delStringBuffer.length() > 0) {
            delStringBuffer.deleteCharAt(0);
        }
        Log.i(TAG, "getDocEdit: ids = " + stringBuffer.toString() + ", delIds = " + delStringBuffer.toString());
        // The circle id is the group id taken from the intent. Deletions are passed before the
        // kept order, matching the presenter's parameters.
        mDocEditPresenter.getDocEdit(mGroupId, mLiveId, delStringBuffer.toString(), stringBuffer.toString());
    }

    @Override
    public void docEdit(boolean succeed, String message) {
        Log.i(TAG, "docEdit: succeed = " + succeed);
        // Success hands the new order back to the caller under the same extra keys it sent.
        if (succeed) {
            Intent intent = new Intent();
            // The cast holds because mData came from getParcelableArrayListExtra, which yields an
            // ArrayList.
            intent.putParcelableArrayListExtra("extra_list", (ArrayList<ImageBean>) mData);
            intent.putExtra("extra_id", mLiveId);
            intent.putExtra("extra_string", mGroupId);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // 数据还原
            mData.clear();
            mData.addAll(mDataDef);
            mDelData.clear();
            //更新视图
            mAdapter.notifyDataSetChanged();
            setShowCount();
            // The server message is shown when present. Otherwise a generic failure string is
            // used.
            ToastUtil.showMessage(StringUtil.isBlank(message) ? getString(com.teldetor.mobilecard.R.string.doc_edit_failure) : message);
        }
    }
}
