/*
 * Draws upload rows from a list of MiniVideoBean and keeps them up to date from RxBus events. The
 * constructor subscribes to the bus. Each event with this adapter's update code carries a bean.
 * upDateItem finds that bean by key in getData(), looks up the row's views by position and redraws
 * them through refreshViewState, the same method convert uses for a full bind. Taps travel the
 * other way: convert's listeners reload the bean from DBUtil by key, and sendEvent posts it under
 * the activity's update code. The four view fields and preBean are shared between successive
 * upDateItem calls.
 */
package com.teldetor.businesscard.minivideo.upload.ui.adapter;

import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOADING;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_COMPLETE;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_FAILED;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_PAUSE;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_WAIT;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.List;

public class UpAdapter extends CommonAdapter<MiniVideoBean> {
    /**
     * Binding to the RecyclerView is what lets getViewByPosition find row views later, and
     * bindLifecycle(this) ties the subscription to this adapter. The event data is cast to
     * MiniVideoBean without a check, so anything posting this code must send that type.
     */
    public UpAdapter(@Nullable List<MiniVideoBean> data, RecyclerView recyclerView) {
        super(R.layout.upload_item, data);
        this.recyclerView = recyclerView;
        this.bindToRecyclerView(recyclerView);
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Events with any other code are ignored. The null check must come before
                // event.code is read.
                if (event != null && event.code.equals("com.teldetor.businesscard.minivideo.upload.ui.upadapter_update")) {
                    upDateItem((MiniVideoBean) event.data);
                }
            }
        });
    }

    @Override
    protected void convert(ViewHolder helper, MiniVideoBean item) {
        // A null item returns early, so the recycled row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        // A final copy lets the anonymous listeners capture the item; they read only its key.
        final MiniVideoBean otherBean = item;
        GYImageView gyImageView = helper.getView(R.id.image_video_cover);
        gyImageView.setImage(item.getCover());
        TextView tvTitle = helper.getView(R.id.tv_video_title);
        tvTitle.setText(item.getTitle());
        TextView tvState = helper.getView(R.id.tv_upload_state);
        TextView tvProgress = helper.getView(R.id.tv_upload_progress);
        TextView tvType = helper.getView(R.id.tv_upload_type);
        ProgressBar progressBar = helper.getView(R.id.pb_upload_progress);
        // Progress is a fraction, so 0.42 gives bar value 42, and the cast truncates, so 0.999
        // gives 99. Setting the bar here matters: in the UPLOADING case refreshViewState only
        // moves the bar forward, so a recycled row still holding another item's higher value would
        // otherwise keep it.
        progressBar.setProgress((int) (item.getProgress() * 100));
        tvProgress.setText(getSpannableStringBuilder(item.getProgress()));
        refreshViewState(item, tvState, tvProgress, tvType, progressBar);
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is reloaded from the database by key when tapped, so the posted event
                // carries the stored state rather than the bound copy.
                MiniVideoBean miniVideoBean = DBUtil.getDb().findById(otherBean.getKey(), MiniVideoBean.class);
                sendEvent(miniVideoBean);
            }
        });
        helper.getView(R.id.layout_upload_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MiniVideoBean  videoBean = DBUtil.getDb().findById(otherBean.getKey(), MiniVideoBean.class);
                // A long press posts the stored bean with state 15 through the same event as a
                // tap. Returning false means the long press is not reported as consumed.
                videoBean.setState(15);
                sendEvent(videoBean);
                return false;
            }
        });


    }

    /**
     * The code posted here differs from the one the constructor filters on, so this adapter's own
     * subscriber ignores its own taps.
     */
    public void  sendEvent(MiniVideoBean videoBean){
        //点击事件
        RxBus.getDefault().post(new Event<MiniVideoBean>("com.teldetor.businesscard.minivideo.upload.ui.MvUploadActivity_update", videoBean));
    }
    /**
     * The bean from the previous upDateItem call. Its key is compared with the next event's key.
     */
    MiniVideoBean preBean = null;
    public void upDateItem(MiniVideoBean miniVideoBean) {
        if (miniVideoBean == null) {
            return;
        }
        if (preBean != null && !preBean.getKey().equals(miniVideoBean.getKey())) {
            //内容改变了
            this.progressBar = null;
            tvProgress = null;
            tvType = null;
            tvState = null;
        }
        // If no key matches, index stays 0 and the first row is the one updated. With keys a, b, c
        // and event key b, the loop stops at index 1.
        int index = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getKey().equals(miniVideoBean.getKey())) {
                index = i;
                break;
            }
        }
        Log.d(TAG, "upDateItem()index=[" + index + "]key=" + miniVideoBean.getKey() + "state=" + miniVideoBean.getState());
        // Each view is looked up again for every event, since a recycled row may now show
        // another item.
        progressBar = (ProgressBar) getViewByPosition(index, R.id.pb_upload_progress);
        tvProgress = (TextView) getViewByPosition(index, R.id.tv_upload_progress);
        tvType = (TextView) getViewByPosition(index, R.id.tv_upload_type);
        tvState = (TextView) getViewByPosition(index, R.id.tv_upload_state);
        preBean=miniVideoBean;
        // If any view is not found, for example because the row is not laid out, nothing is
        // redrawn for this event.
        if (tvState != null && tvProgress != null && tvType != null && progressBar != null)
        refreshViewState(miniVideoBean, tvState, tvProgress, tvType, progressBar);
    }


    /**
     * Views of the row last targeted by upDateItem. convert does not use them; it takes its views
     * from the holder.
     */
    ProgressBar progressBar;
    TextView tvProgress;
    TextView tvType;
    TextView tvState;
    RecyclerView recyclerView;

    public void refresh() {
    }

    /**
     * Maps the bean's state to button text, status text and progress visibility. States not listed
     * leave the views unchanged. State 10 and UPLOAD_COMPLETE both show the complete status and
     * hide progress, and differ only in button text.
     */
    private void refreshViewState(MiniVideoBean item, TextView tvState, TextView tvProgress, TextView tvType, ProgressBar progressBar) {

        switch (item.getState()) {
            case 10:
                tvType.setText(R.string.up_to_send);
                tvState.setText(R.string.up_complete);
                progressBar.setVisibility(View.INVISIBLE);
                tvProgress.setVisibility(View.INVISIBLE);
                break;
            case UPLOAD_COMPLETE:
                tvType.setText(R.string.up_send);
                tvState.setText(R.string.up_complete);
                progressBar.setVisibility(View.INVISIBLE);
                tvProgress.setVisibility(View.INVISIBLE);
                break;
            case UPLOADING:
                tvType.setText(R.string.up_pause);
                tvState.setText(R.string.up_ing);
                progressBar.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                int progress = (int) (item.getProgress() * 100);
                // While uploading, the bar only moves forward. With the bar at 60, an event
                // carrying 0.55 gives 55 and is skipped, so late or out-of-order events cannot
                // pull it back. The text changes under the same condition.
                if(progress>progressBar.getProgress()) {
                    progressBar.setProgress(progress);
                    tvProgress.setText(getSpannableStringBuilder(item.getProgress()));
                }
                Log.d(TAG, "refreshViewState() called with: uploading = [" + item.getProgress());
                break;
            case UPLOAD_PAUSE:

                tvType.setText(R.string.up_continue);
                tvState.setText(R.string.up_paused);
                progressBar.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                // A paused row sets the bar unconditionally, so it may show a lower value than the
                // uploading branch would accept.
                progressBar.setProgress((int) (item.getProgress() * 100));
                tvProgress.setText(getSpannableStringBuilder(item.getProgress()));
                break;
            case UPLOAD_WAIT:

                tvType.setText(R.string.up_pause);
                tvState.setText(R.string.up_wait);
                progressBar.setVisibility(View.INVISIBLE);
                tvProgress.setVisibility(View.INVISIBLE);
                break;


            case UPLOAD_FAILED:
                tvType.setText(R.string.up_up);
                tvState.setText(R.string.up_failed);
                progressBar.setVisibility(View.INVISIBLE);
                tvProgress.setVisibility(View.INVISIBLE);
                break;

        }
    }

    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder(double percent) {
        // Puts the percent in parentheses and colours everything between them red. For 0.5, d is
        // 50.0; if parseNumber renders it as 50, the text is (50%) and the span from index 1 to
        // length-1 covers 50%.
        double d = percent * 100;
        String percentNumStr = "(" + StringUtil.parseNumber(d) + "%)";//"(100%)"
        SpannableStringBuilder builder = new SpannableStringBuilder(percentNumStr);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also be coloured.
        builder.setSpan(redSpan, 1, percentNumStr.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }
}
