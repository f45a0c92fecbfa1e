/*
 * Fragment that lists a group's messages with pull-to-refresh and load-more, and offers two input
 * boxes for posting: one under the list and one inside the empty-state layout. All network work
 * goes through a LeavingPresenter bound in onCreate, and results come back through the LeavingView
 * callbacks. Those callbacks merge each page into mData, switch the empty layout and the bottom
 * input on or off, and end whichever refresh or load-more animation started the request. The group
 * id travels in the fragment arguments, so instances should be created with newInstance. The
 * bottom send button uses its selected state as an enabled flag, kept in step with the text by a
 * TextWatcher.
 */
package com.teldetor.businesscard.leaving.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.imageloader.ImagePipeline;
import com.teldetor.businesscard.common.imageloader.listener.BitmapListener;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.SpannableUtil;
import com.teldetor.businesscard.leaving.bean.LeavingBean;
import com.teldetor.businesscard.leaving.presenter.LeavingPresenter;
import com.teldetor.businesscard.leaving.presenter.impl.LeavingPresenterImpl;
import com.teldetor.businesscard.leaving.ui.adapter.LeavingListAdapter;
import com.teldetor.businesscard.leaving.ui.view.LeavingView;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织留言 Fragment
 */
public class GroupLeavingFragment extends BaseFragment implements LeavingView {
    @BindView(com.teldetor.library.zm.R.id.layout_refresh)
    public RefreshLayout mRefreshLayout;

    @BindView(com.teldetor.library.zm.R.id.layout_recycler)
    public RecyclerView mRecyclerView;

    @BindView(com.teldetor.library.zm.R.id.layout_loading)
    public LoadingView mLoadingView;

    @BindView(R.id.layout_empty) // 无数据状态
    public RelativeLayout mLayoutEmpty;

    @BindView(R.id.tv_commit_bottom) // 底部发布
    public BorderView mTvCommitInList;

    @BindView(R.id.et_content_list) // 底部留言内容
    public EditText mEtContentInList;

    @BindView(R.id.et_content_empty) // 无数据状态留言内容
    public EditText mEtContentEmpty;

    @BindView(R.id.tv_commit_empty) // 无数据状态发布
    public BorderView mTvCommitEmpty;

    /**
     * Read from the arguments in onCreate and passed to every list and post request.
     */
    private String mGroupId;

    private LeavingPresenter mLeavingPresenter;

    /**
     * Handed to the adapter in initView; the success callback clears or appends to this same list
     * and then notifies the adapter.
     */
    private List<LeavingBean> mData = new ArrayList<>();
    private LeavingListAdapter mAdapter;

    /**
     * 组织id
     */
    public static GroupLeavingFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putString("extra_id", groupId);
        GroupLeavingFragment fragment = new GroupLeavingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_fragment_leaving_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and bound before any view exists, so the refresh listener and
        // onActivityCreated can use it later.
        mLeavingPresenter = new LeavingPresenterImpl();
        mLeavingPresenter.bindView(this);
        // Arguments are only set by newInstance; a fragment built any other way has none, and this
        // call throws a NullPointerException.
        mGroupId = getArguments().getString("extra_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // A refresh asks for the first page (true) and load-more asks for the next (false). The
        // same flag comes back in the callbacks to choose between clear and append, and between
        // the two finish calls.
        mRefreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLeavingPresenter.requestMsgList(mGroupId, true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mLeavingPresenter.requestMsgList(mGroupId, false);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new LeavingListAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);

        mEtContentInList.setFocusable(true);
        // The box starts unfocused, so the matching unfocused hint is applied straight away rather
        // than waiting for a focus change.
        mEtContentInList.clearFocus();
        setHint(false);
        mEtContentInList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                setHint(focus);
            }
        });
        mEtContentInList.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, whitespace included, selects the button, and onClick posts
                // from this box only while it is selected. The isSelected checks skip calls that
                // would not change the state.
                if (s.length() > 0) {
                    if (!mTvCommitInList.isSelected()) {
                        mTvCommitInList.setSelected(true);
                    }
                } else {
                    if (mTvCommitInList.isSelected()) {
                        mTvCommitInList.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * Focused shows a plain gray notice; unfocused shows the input icon combined with the
     * placeholder text.
     */
    private void setHint(boolean hasFocus) {
        if (hasFocus) { // 如果当前获得焦点
            mEtContentInList.setHintTextColor(getResources().getColor(R.color.gray7));
            mEtContentInList.setHint("留言将由掌门号筛选后显示");
        } else { // 如果失去焦点了
            mEtContentInList.setHintTextColor(getResources().getColor(R.color.action_bar_title));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_input);
            // A drawable needs bounds before it can be drawn in text; its intrinsic size is used.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CharSequence cs = SpannableUtil.insert(" 写留言...", drawable);
            mEtContentInList.setHint(cs);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested as a refresh. Either result callback then hides the loading
        // view or replaces its text.
        requestData();
        mLoadingView.show("请稍候...");
    }

    @Override
    public void requestData() {
        super.requestData();
        mLeavingPresenter.requestMsgList(mGroupId, true);
    }

    @Override
    public void onRequestListSuccess(List<LeavingBean> list, boolean isRefresh, boolean hasMore) {
        mLoadingView.hide();
        // A refresh replaces the list and load-more appends to it. For example, 10 shown plus a
        // load-more of 10 gives 20; a refresh returning 10 gives 10.
        if (isRefresh) {
            mData.clear();
        }
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();

        // When nothing is loaded, the empty layout with its own input is shown and the bottom
        // input is disabled. Both branches still end the refresh or load-more animation.
        if (ListUtil.isNotEmpty(mData)) {
            mLayoutEmpty.setVisibility(View.GONE);
            mEtContentInList.setEnabled(true);
            onRequestFinish(isRefresh);
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mEtContentInList.setEnabled(false);
            onRequestFinish(isRefresh);
        }
    }

    @Override
    public void onRequestListFailure(boolean isRefresh, int code, String message) {
        // A failure keeps existing data. With no data, the loading view shows the error in place
        // of the list; otherwise the list stays and the message is shown over it.
        onRequestFinish(isRefresh);
        if (ListUtil.isEmpty(mData)) {
            mLoadingView.show(message);
        } else {
            mLoadingView.hide();
            showMsg(message);
        }
    }

    /**
     * The flag picks the animation to end: finishRefresh for a refresh, finishLoadmore for
     * load-more.
     */
    private void onRequestFinish(boolean isRefresh) {
        if (isRefresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onPostContentSuccess(String qrcode) {
        // 成功之后清空编辑内容，隐藏键盘
        mEtContentInList.setText(null);
        // Both boxes are cleared because either one may have sent the message.
        mEtContentEmpty.setText(null);
        Utils.hideSoftInput(getActivity(), mEtContentInList);

        // A non-blank qrcode opens the QR dialog; otherwise a one-button confirm dialog is shown.
        if (StringUtil.isNotBlank(qrcode)) {
            // 显示二维码
            showQRAlert(qrcode);
        } else {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setTitle("掌门号回复将通过掌门公众号发送给您")
                    .setCancelable(true).setSingleButtonListener(R.string.i_see, null).show();
        }
    }

    @OnClick({R.id.tv_commit_empty, R.id.tv_commit_bottom})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_commit_empty:
                // The empty-state box is checked with isBlank here and a toast is shown, while the
                // bottom box relies on the button's selected state and gives no toast.
                if (StringUtil.isBlank(mEtContentEmpty.getText().toString())) {
                    ToastUtil.showMessage("留言内容不能为空");
                } else {
                    mLeavingPresenter.postLeaving(mGroupId, mEtContentEmpty.getText().toString());
                }
                break;
            case R.id.tv_commit_bottom:
                if (mTvCommitInList.isSelected()) {
                    mLeavingPresenter.postLeaving(mGroupId, mEtContentInList.getText().toString());
                }
                break;
        }
    }

    private void showQRAlert(final String qrcode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the view becomes the dialog's content through
        // setView.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.group_dialog_leaving_qrcode, null);

        final AlertDialog dialog = builder.setView(dialogView)
                .setCancelable(true).create();

        GYImageView iv_qr = (GYImageView) dialogView.findViewById(R.id.image_qr);
        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tv_save = (TextView) dialogView.findViewById(R.id.tv_save_qr);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the QR image by the same string later passed to iv_qr.setImage. A null
                // bitmap reports failure and leaves the dialog open.
                ImagePipeline.fetchFromCache(qrcode, new BitmapListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The file name is the current time in milliseconds plus ".jpg", so
                            // repeated saves get distinct names.
                            ImageUtil.saveImageToGallery(getActivity(), bitmap, ImageUtil.PATH_IMAGE, System.currentTimeMillis() + ".jpg");
                            ToastUtil.showMessage("保存成功");
                            if (dialog != null) dialog.dismiss();
                        } else {
                            ToastUtil.showMessage("保存失败");
                        }
                    }
                });
            }
        });

        iv_qr.setImage(qrcode);
        dialog.show();

        // The size is set after show(). 250 by 350 dp are converted to pixels, and the transparent
        // background leaves only the inflated layout visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(DensityUtil.dp2px(250), DensityUtil.dp2px(350));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
