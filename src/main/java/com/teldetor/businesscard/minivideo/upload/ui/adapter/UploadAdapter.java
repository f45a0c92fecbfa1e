/*
 * Lists pending mini-video uploads as rows built from two parallel lists. mLiveBeanList supplies
 * cover, title, live id and the item count; mMiniVideoBeanList supplies the same position's state
 * and progress, so both lists must keep the same order and length. The row whose live id matches
 * the binder's current live id registers an UploadCallBack that streams progress into its holder
 * and removes the row on success. The type button moves the state along and saves it through the
 * DAO and the binder, and a long press offers deletion after confirmation. The context must be a
 * MiniVideoUploadActivity, whose mBinder and mTvUploadNull are read.
 */
package com.teldetor.businesscard.minivideo.upload.ui.adapter;

import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOADING;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_COMPLETE;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_FAILED;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_PAUSE;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_WAIT;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadDaoImpl;
import com.teldetor.businesscard.minivideo.upload.ui.MiniVideoUploadActivity;
import com.teldetor.businesscard.minivideo.utils.UploadCallBack;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;

import java.util.List;

public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.UpLoadVH> {
    private Context mContext;

    private MiniVideoUploadDaoImpl mMiniVideoUploadDao;
    private MiniVideoUploadActivity mActivity;
    //数据
    private List<MiniVideoBean> mMiniVideoBeanList;
    private List<LiveBean> mLiveBeanList;

    private ConfirmDialog mConfirmDialog;

    public UploadAdapter(Context context, List<MiniVideoBean> miniVideoBeanList, List<LiveBean> liveBeanList) {
        this.mContext = context;
        this.mMiniVideoBeanList = miniVideoBeanList;
        this.mLiveBeanList = liveBeanList;
        // The cast throws ClassCastException unless the context is a MiniVideoUploadActivity.
        this.mActivity = ((MiniVideoUploadActivity) mContext);
    }

    @Override
    public UpLoadVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.upload_item, parent, false);
        UpLoadVH upLoadVH = new UpLoadVH(view);
        return upLoadVH;
    }

    @Override
    public void onBindViewHolder(UpLoadVH holder, int position) {
        // Both lists are read at the same position. getItemCount uses the live list, so a shorter
        // mini-video list throws here.
        LiveBean liveBean = mLiveBeanList.get(position);
        holder.mImageVideoCover.setImage(liveBean.pic);
        holder.mTvVideoTitle.setText(liveBean.title);
        final MiniVideoBean miniVideoBean = mMiniVideoBeanList.get(position);
        final LiveBean liveBeanRef = liveBean;
        // Only the row for the live id the binder reports gets a callback. Its bean is forced to
        // UPLOADING before setTypeAndStateText runs below, so the row shows the uploading texts.
        if (mActivity != null && mActivity.mBinder != null && StringUtil.equals(liveBean.getSid(), mActivity.mBinder.getLiveId())) {
            // One dialog per bind. It is shown when progress reaches exactly 1.0 and dismissed on
            // success or failure.
            final  LoadingDialog dialog=new LoadingDialog(mActivity);
            miniVideoBean.setState(UPLOADING);
            mActivity.mBinder.getUploading(new UploadCallBack() {
                @Override
                public void uploadSuccess() {
                    // On success both lists drop this entry by identity, which keeps them aligned.
                    // When none remain, the activity's empty-list text is shown.
                    mMiniVideoBeanList.remove(miniVideoBean);
                    mLiveBeanList.remove(liveBeanRef);
                    dialog.dismiss();
                    ToastUtil.showMessage("发布成功");
                    if (ListUtil.getSize(mMiniVideoBeanList) == 0) {
                        if (mActivity != null && mActivity.mTvUploadNull != null) {
                            mActivity.mTvUploadNull.setVisibility(View.VISIBLE);
                        }
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void uploadFail(int state) {
                    // The binder's failure state is stored and picks the toast: UPLOAD_COMPLETE
                    // reports a publish failure, UPLOAD_FAILED an upload failure, and other states
                    // show no toast.
                    miniVideoBean.setState(state);
                    dialog.dismiss();
                    if(state==UPLOAD_COMPLETE){
                        ToastUtil.showMessage("发布失败");
                    }else if(state==UPLOAD_FAILED) {
                        ToastUtil.showMessage("上传失败");
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void getProgress(double progress) {
                    // Exact equality, so 0.999 does not bring up the dialog.
                    if(progress==1.0) {
                        dialog.show("请稍后...");
                    }
                    miniVideoBean.setProgress(progress);
                    // The holder may have been recycled for another row while the upload runs. The
                    // bean always gets the new progress, but the views change only if the holder's
                    // current position still maps to this same bean object.
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION || ListUtil.get(mMiniVideoBeanList, current) != miniVideoBean) {
                        return;
                    }
                    SpannableStringBuilder spanBuilder = getSpannableStringBuilder(progress);
                    holder.mTvUploadProgress.setText(spanBuilder);
                    // 0.37 gives bar value 37.
                    holder.mProgressBar.setProgress((int) (100 * progress));
                }
            } );

        } else {

            // Other rows show the progress stored in the bean, so 0.8 gives bar 80.
            SpannableStringBuilder spannableStringBuilder = getSpannableStringBuilder(miniVideoBean.getProgress());
            holder.mTvUploadProgress.setText(spannableStringBuilder);
            holder.mProgressBar.setProgress((int) (100 * miniVideoBean.getProgress()));
        }
        setTypeAndStateText(holder, miniVideoBean.getState());

        holder.mTvUploadType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the bound position may be stale after an item was removed
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // Uploading goes to paused; paused goes to waiting; waiting goes to paused; failed
                // and complete both go to waiting. Any other state does nothing.
                switch (mMiniVideoBeanList.get(current).getState()) {
                    case UPLOADING:
                        clickUploadType(current, UPLOAD_PAUSE);
                        break;
                    case UPLOAD_PAUSE:
                        clickUploadType(current, UPLOAD_WAIT);
                        break;
                    case UPLOAD_WAIT:
                        clickUploadType(current, UPLOAD_PAUSE);
                        break;
                    case UPLOAD_FAILED:
                        clickUploadType(current, UPLOAD_WAIT);
                        break;
                    case UPLOAD_COMPLETE:
                        clickUploadType(current, UPLOAD_WAIT);

                        break;
                }
            }
        });
        //长按事件
        holder.mLayoutUploadItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The delete action needs two steps: choose it in the select dialog, then confirm
                // it in a ConfirmDialog. The confirm dialog opens only while the binder is
                // connected.
                final SelectDialog mDialog = new SelectDialog(mActivity);
                mDialog.addItem("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        if (mActivity != null && mActivity.mBinder != null) {
                            mConfirmDialog = new ConfirmDialog(mActivity)
                                    .setTitle("是否确定删除").setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                                        @Override
                                        public void onClick(ConfirmDialog dialog, View view) {
                                            dialog.dismiss();
                                            // The position is read when the user confirms, because
                                            // rows may have moved while the dialogs were open. The
                                            // else branch covers a position that no longer holds
                                            // an entry.
                                            if (ListUtil.get(mMiniVideoBeanList,holder.getAdapterPosition())!=null) {
                                                // The binder deletes the task first. Then both lists
                                                // drop the same index to stay aligned, and
                                                // notifyItemRemoved updates just that row.
                                                mActivity.mBinder.deleteTask(mMiniVideoBeanList.get(holder.getAdapterPosition()),mLiveBeanList.get(holder.getAdapterPosition()));
                                                mMiniVideoBeanList.remove(holder.getAdapterPosition());
                                                mLiveBeanList.remove(holder.getAdapterPosition());
                                                notifyItemRemoved(holder.getAdapterPosition());
                                                ToastUtil.showMessage("删除成功");
                                            }else{
                                                ToastUtil.showMessage("删除内容已不存在");
                                            }
                                        }
                                    });
                            mConfirmDialog.show();
                        }

                    }
                });
                mDialog.show();
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });
    }

    /**
     * 特定格式的文本
     */
    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder(double progress) {
        double d = progress * 100;
        String percentNumStr = "(" + StringUtil.parseNumber(d) + "%)";//"(100%)"
        SpannableStringBuilder builder = new SpannableStringBuilder(percentNumStr);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, 1, percentNumStr.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 点击状态切换
     */
    private void clickUploadType(int position, int state) {
        //切换状态
        MiniVideoBean miniVideoBean = mMiniVideoBeanList.get(position);
        // The new state is stored, saved through a DAO created on first use, passed to the binder,
        // and then every row is rebound. mActivity.mBinder is read without a null check, so the
        // binder must be connected before the button is tapped.
        miniVideoBean.setState(state);
        if (mMiniVideoUploadDao == null) {
            mMiniVideoUploadDao = new MiniVideoUploadDaoImpl();
        }
        mMiniVideoUploadDao.saveOrUpdate(miniVideoBean);
        mActivity.mBinder.refreshState(miniVideoBean);
        notifyDataSetChanged();
    }

    /**
     * 根据状态结果
     * 判断状态是暂停、继续还是上传
     */
    private void setTypeAndStateText(UpLoadVH holder, int state) {
        // States outside the five cases leave both texts empty. UPLOAD_COMPLETE shows a publish
        // failure with a continue button, matching the toast uploadFail gives for that state.
        String uploadType = "";
        String uploadState = "";
        switch (state) {
            case UPLOADING:
                uploadType = "暂停";
                uploadState = "上传中";
                break;
            case UPLOAD_PAUSE:
                uploadType = "继续";
                uploadState = "已暂停";
                break;
            case UPLOAD_WAIT:
                uploadType = "暂停";
                uploadState = "等待上传";
                break;
            case UPLOAD_FAILED:
                uploadType = "上传";
                uploadState = "上传失败";
                break;
            case UPLOAD_COMPLETE:
                uploadType = "继续";
                uploadState = "发布失败";
                break;
        }
        holder.mTvUploadType.setText(uploadType);
        holder.mTvUploadState.setText(uploadState);
    }

    @Override
    public int getItemCount() {
        // The count comes from the live list alone, so the mini-video list must be at least as
        // long.
        return mLiveBeanList.size();
    }

    /**
     * ButterKnife binds the six annotated views by id. mLayoutUploadItem is the row's root view
     * and receives the long-press listener.
     */
    class UpLoadVH extends RecyclerView.ViewHolder {

        @BindView(R.id.image_video_cover)
        GYImageView mImageVideoCover;
        @BindView(R.id.tv_video_title)
        TextView mTvVideoTitle;
        @BindView(R.id.tv_upload_state)
        TextView mTvUploadState;
        @BindView(R.id.tv_upload_type)
        TextView mTvUploadType;
        @BindView(R.id.tv_upload_progress)
        TextView mTvUploadProgress;
        @BindView(R.id.pb_upload_progress)
        ProgressBar mProgressBar;
        View mLayoutUploadItem;

        private UpLoadVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.mLayoutUploadItem=view;
        }
    }

}
