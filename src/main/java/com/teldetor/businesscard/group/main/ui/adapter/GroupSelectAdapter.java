/*
 * Binds rows for the group picker. A row whose id equals CREATE shows a create icon and label;
 * every other row shows the group's logo, name and, when present, its intro.
 */
package com.teldetor.businesscard.group.main.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.basic.StringUtil;

import java.util.List;

/**
 * 分组选择 适配器
 */

public class GroupSelectAdapter extends CommonAdapter<GroupBean>
{
    /**
     * Sentinel id compared with GroupBean.id; GroupSelectActivity checks the same value to send
     * taps on this row to group creation.
     */
    public static final String CREATE="type_create";

    public GroupSelectAdapter(@Nullable final List<GroupBean> data)
    {
        super(R.layout.group_select_item, data);
    }

    @Override protected void convert(final ViewHolder holder, final GroupBean data)
    {
        GYImageView imgLogo=(GYImageView)holder.getView(R.id.img_logo);
        TextView tvName=(TextView)holder.getView(R.id.tv_name);
        TextView tvDesc=(TextView)holder.getView(R.id.tv_desc);

        // The create branch clears the image before setting its placeholder, so a recycled holder
        // does not keep a previous group's logo.
        if(CREATE.equals(data.id))
        {
            //创建
            imgLogo.setImage(null);
            imgLogo.setPlaceholderImage(R.drawable.home_attention_group_icon_create);
            tvName.setText(R.string.home_attention_group_create);
            tvName.setVisibility(View.VISIBLE);
            // Each branch sets both text views' visibility explicitly because holders are recycled
            // between row kinds.
            tvDesc.setVisibility(View.GONE);
        }
        else
        {
            //正常圈子
            imgLogo.setImage(BitmapUrls.addSuffix(data.logo, 40));
            imgLogo.setPlaceholderImage(R.drawable.def_head_qz);
            tvName.setText(data.name);
            tvName.setVisibility(View.VISIBLE);

            // A null, empty or whitespace-only intro hides the description line instead of leaving
            // an empty gap.
            if(StringUtil.isNotBlank(data.intro))
            {
                tvDesc.setText(data.intro);
                tvDesc.setVisibility(View.VISIBLE);
            }
            else
            {
                tvDesc.setVisibility(View.GONE);
            }
        }
    }
}
