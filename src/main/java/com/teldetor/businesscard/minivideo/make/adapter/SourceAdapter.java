/*
 * Renders a list of special-effect entries, each with a title, cover image, download icon,
 * selection marker and circular progress bar. convert sets the title and then hands off to four
 * helpers. Two of those helpers read, from shared preferences under
 * EffectDownLoadPresenterImpl.DOWN_KEY, the name of the effect currently downloading. The row
 * whose file name matches shows the progress bar and hides the download icon. Apart from that
 * preference, each row depends only on the fields of its SpecialEffectEntity.
 */
package com.teldetor.businesscard.minivideo.make.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;
import com.teldetor.businesscard.minivideo.make.presenter.impl.EffectDownLoadPresenterImpl;
import com.teldetor.businesscard.minivideo.make.widget.RoundProgressBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * Description:
 * <p> 源适配器</p>
 */
public class SourceAdapter extends CommonAdapter<SpecialEffectEntity> {
    List<SpecialEffectEntity> saveData;

    public SourceAdapter(@Nullable List<SpecialEffectEntity> data) {
        super(R.layout.minivideo_source_item_view, data);
        saveData = data;
    }

    @Override
    protected void convert(ViewHolder helper, SpecialEffectEntity item) {
        // Keeps each holder out of the recycle pool, so a holder's views are never reused for
        // another item.
        helper.setIsRecyclable(false);
        GYImageView iv_cover = (GYImageView) helper.getView(R.id.iv_cover);
        View view_select = helper.getView(R.id.view_select);
        ImageView iv_down_icon = (ImageView) helper.getView(R.id.iv_down_icon);
        RoundProgressBar round_pb = (RoundProgressBar) helper.getView(R.id.round_pb);

        helper.setText(R.id.tv_title, item.getNickName());
        loadCover(item, iv_cover);
        loadImageDown(item, iv_down_icon);
        loadSelectedView(item, view_select);
        loadProgressBar(item, round_pb);
    }

    /**
     * Reads the preference on every call, so each row bind reads it twice: once for the progress
     * bar and once for the download icon.
     */
    private String getDowningName() {
        String downingName = PreferencesUtils.getString(App.app.getApplicationContext(),
                EffectDownLoadPresenterImpl.DOWN_KEY);
        return downingName;
    }

    /* 加载进度条 */
    private void loadProgressBar(SpecialEffectEntity item, RoundProgressBar round_pb) {
        String downingName = getDowningName();
        // Both names must be non-blank. A blank file name never matches, even when the preference
        // is blank too.
        if (StringUtil.isNotBlank(downingName) && StringUtil.isNotBlank(item.getFileName())) {
            if (downingName.equals(item.getFileName())) {
                round_pb.setVisibility(View.VISIBLE);
            } else {
                round_pb.setVisibility(View.GONE);
            }
        } else {
            round_pb.setVisibility(View.GONE);
        }
        // Progress is set whether or not the bar is visible, so a hidden bar already holds the
        // current value.
        round_pb.setProgress(item.getProgress());
    }

    /* 加载选择态 */
    private void loadSelectedView(SpecialEffectEntity item, View view_select) {
        if (item.isSelected()) {
            view_select.setVisibility(View.VISIBLE);
        } else {
            view_select.setVisibility(View.GONE);
        }
    }

    /* 加载下载标识 */
    private void loadImageDown(SpecialEffectEntity item, ImageView iv_down_icon) {
        String downIng = getDowningName();
        // The icon shows only when the item is not downloaded and is not the one downloading. For
        // example, a not-yet-downloaded effect whose file name equals the preference value hides
        // the icon, and the progress bar shows in its place.
        if (!item.isDownloaded() && !(StringUtil.isNotBlank(downIng)
                && downIng.equals(item.getFileName()))) {
            iv_down_icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row does not
            // shift.
            iv_down_icon.setVisibility(View.INVISIBLE);
        }
    }


    /* load 封面图 */
    private void loadCover(SpecialEffectEntity item, GYImageView iv_cover) {
        // Clears the previous image first, so a row with no URL and no resource id shows nothing
        // left over from before.
        iv_cover.setImage(null);
        if (StringUtil.isNotBlank(item.getCoverUrl())) {
            iv_cover.setCornersRadius(DensityUtil.dp2px(2f));
            iv_cover.setPlaceholderImage(R.drawable.minivideo_mg_effect_bg);
            iv_cover.setImage(item.getCoverUrl());
        } else if (item.getCoverImg() > 0) {
            iv_cover.setImageResource(item.getCoverImg());
        }
    }
}
