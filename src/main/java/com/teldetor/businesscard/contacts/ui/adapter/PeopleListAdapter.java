/*
 * Binds a caller-owned list of UserBean to people_list_item rows, showing the avatar, the name,
 * position and company trimmed by GBK byte length, a verify badge and the favorite state. Inflated
 * rows keep their child views in a ViewHolder stored in the view tag, so recycled rows are rebound
 * without lookups. When isNeesCollection is set, tapping the favorite area either opens the card
 * detail or sends a favorite request through NetHelper. On success it updates the item and the row
 * in place, broadcasts the change and offers a card exchange. With addListener, the whole row
 * opens the card detail.
 */
package com.teldetor.businesscard.contacts.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class PeopleListAdapter extends BaseAdapter {

    private Activity mCon;
    /**
     * The caller's list, used directly. getCount and getView read it, and a successful favorite
     * writes attention = 1 into its elements.
     */
    private List<UserBean> data;
    /**
     * Whether the user has favorited anyone before. It is read from the preference
     * has_favorite_people_ever at construction and set once, on the first successful favorite.
     */
    private boolean mHasStarEver = false;
    /**
     * Shows the favorite area and enables its click handling. When false, the area is GONE and its
     * click handler does nothing.
     */
    private boolean isNeesCollection;
    /**
     * When true, every bound row gets a click listener that opens the card detail for its item.
     */
    private boolean mAddListener;

    public PeopleListAdapter(Activity con, List<UserBean> data, boolean isNeesCollection, boolean addListener) {
        this.data = data;
        mCon = con;
        mHasStarEver = PreferencesUtils.getBoolean(mCon, "has_favorite_people_ever", false);
        this.isNeesCollection = isNeesCollection;
        this.mAddListener = addListener;
    }

    /**
     * Same as the four-argument constructor with addListener false, so the rows themselves get no
     * click listener.
     */
    public PeopleListAdapter(Activity con, List<UserBean> data, boolean isNeesCollection) {
        this(con, data, isNeesCollection, false);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a newly inflated row. Recycled rows reuse the holder
        // from the tag, so every view below must be reset on each bind.
        if (convertView == null) {
            convertView = View.inflate(mCon, R.layout.people_list_item, null);

            holder = new ViewHolder();
            holder.iv_header = (GYImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);

            holder.tv_favorite_msg = (TextView) convertView.findViewById(R.id.tv_favorite_msg);
            holder.iv_favorite_icon = (ImageView) convertView.findViewById(R.id.iv_favorite_icon);

            holder.iv_verify = (ImageView) convertView.findViewById(R.id.iv_verify);

            holder.ll_favorite = convertView.findViewById(R.id.ll_favorite);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isNeesCollection) {
            holder.ll_favorite.setVisibility(View.VISIBLE);
        }
        else {
            holder.ll_favorite.setVisibility(View.GONE);
        }

        holder.iv_header.setImage(BitmapUrls.getAvatarUrl(data.get(position).headimg));

        // Truncation is decided by the GBK byte length of the trimmed text: 12 bytes for name and
        // position, 40 for company. A name of seven Chinese characters is 14 bytes, so it goes
        // through getSubString with "..." appended. Six characters (12 bytes) or twelve ASCII
        // letters are shown in full. If GBK is unsupported, the exception skips the rest of this
        // block and only the stack trace is printed.
        try {
            if (StringUtil.isNotBlank(data.get(position).name)
                    && data.get(position).name.trim().getBytes("gbk").length > 12) {
                String tmpName =
                        data.get(position).name;
                holder.tv_name.setText(StringUtil.getSubString(tmpName,
                        1, 12) + "...");
            }
            else {
                holder.tv_name.setText(data.get(position).name);
            }
            // Only authState 3 shows the verify icon. Any other value hides it.
            if (data.get(position).authState == 3)
                holder.iv_verify.setVisibility(View.VISIBLE);
            else
                holder.iv_verify.setVisibility(View.GONE);

            if (StringUtil.isNotBlank(data.get(position).zhiwei)
                    && data.get(position).zhiwei.trim().getBytes("gbk").length > 12) {
                holder.tv_position.setText(StringUtil.getSubString(
                        data.get(position).zhiwei,
                        1, 12) + "...");
            }
            else {
                holder.tv_position.setText(data.get(position).zhiwei);
            }

            if (StringUtil.isNotBlank(data.get(position).company)
                    && data.get(position).company.trim().getBytes("gbk").length > 40) {
                holder.tv_company.setText(StringUtil.getSubString(data.get(position).company, 1,
                        40) + "...");
            }
            else {
                holder.tv_company.setText(data.get(position).company);
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // attention 0 is the not-yet-favorited state and 1 the favorited state. Any other value
        // leaves the icon and label as the reused row last had them.
        if (data.get(position).attention == 0) {
            holder.iv_favorite_icon
                    .setImageResource(R.drawable.btn_contants_shoucang_shixin1);
        }
        else if (data.get(position).attention == 1) {
            holder.iv_favorite_icon
                    .setImageResource(R.drawable.btn_contants_shoucang_shixin21);
        }

        if (data.get(position).attention == 0) {
            holder.tv_favorite_msg.setText("收藏");
        }
        else if (data.get(position).attention == 1) {
            holder.tv_favorite_msg.setText("已收藏");
        }

        // A final copy of the holder, so the network callback can update this row's views
        // directly.
        final ViewHolder h = holder;
        // The listener is replaced on every bind, so the captured position always matches the item
        // currently shown in this row.
        holder.ll_favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNeesCollection) {
                    // For an already favorited item, the click opens the card detail instead of
                    // sending another request.
                    if (data.get(position).attention == 1) {
                        CardDetailsActivity.intoCardDetail(mCon,
                                data.get(position).userid, null);
                    }
                    else {
                        // Favoriting one's own card is refused before any request is made. A null
                        // current user id skips this check.
                        if (UserUtil.getId() != null
                                && UserUtil.getId().equals(data.get(position).userid)) {
                            new ToastDialog(mCon).showWarn("不能收藏自己");
                            return;
                        }
                        final ToastDialog waitDialog = new ToastDialog(mCon);
                        waitDialog.showWaitMessage("收藏中...");
                        // Passed to doShouCang and read later in doAfterFavorite. Its bool field
                        // chooses between the exchange prompt and a plain success toast.
                        final NetHelper.NetHelperResult result = new NetHelper.NetHelperResult();
                        NetHelper.doShouCang(data.get(position).userid,
                                "1", "1", new NetCallback() {

                                    @Override
                                    public void onGetSucc() {
                                        // Only a 0 state is changed, so a repeated success
                                        // callback does not repeat the dialog, broadcast or
                                        // preference write.
                                        if (data.get(position).attention == 0) {
                                            data.get(position).attention = 1;
                                            doAfterFavorite(result,
                                                    data.get(position).userid);

                                            h.iv_favorite_icon
                                                    .setImageResource(R.drawable.btn_contants_shoucang_shixin21);
                                            h.tv_favorite_msg.setText("已收藏");
                                            // Announces the change with the
                                            // Broadcast_ContactRM_UPDATE action.
                                            // notifyDataSetChanged then rebinds the visible rows
                                            // from data, even if this holder now shows another
                                            // item.
                                            Intent intent = new Intent();
                                            intent.setAction(Constant.Broadcast_ContactRM_UPDATE);
                                            mCon.sendBroadcast(intent);
                                            PeopleListAdapter.this.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onGetError() {
                                        new ToastDialog(mCon).showWarn("收藏失败");
                                    }

                                    @Override
                                    public void onGetFaild() {
                                        new ToastDialog(mCon).showWarn("收藏失败");
                                    }

                                    @Override
                                    public void onComplete() {
                                        waitDialog.disWaitMessage();
                                    }

                                    // When result.bool is true, this shows a two-button dialog
                                    // whose second button sends a card-exchange request for userid
                                    // and toasts once that request succeeds. Otherwise it shows a
                                    // success toast. In both cases the first favorite ever is
                                    // recorded.
                                    private void doAfterFavorite(NetHelper.NetHelperResult result, final String userid) {

                                        if (result.bool) {
                                            ConfirmDialog dialog = new ConfirmDialog(mCon);
                                            dialog.setTitle("收藏成功，如希望TA也收藏你的名片，可以请求交换名片。");
                                            dialog.setTwoButtonListener("取消", null,
                                                    "交换名片",
                                                    new ConfirmDialog.OnConfirmDialogClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                ConfirmDialog dialog,
                                                                View v) {
                                                            NetHelper.doMingPianJiaoHuan(
                                                                    userid,
                                                                    new NetCallbackAdapter(null) {
                                                                        @Override
                                                                        public void onGetSucc() {
                                                                            new ToastDialog(
                                                                                    mCon)
                                                                                                    .showSuccess("请求已发送");
                                                                        }
                                                                    });
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            dialog.show();
                                        }
                                        else {
                                            new ToastDialog(mCon).showSuccess("收藏成功");
                                        }
                                        // The preference is written only on the first transition,
                                        // so later favorites cause no storage write.
                                        if (!mHasStarEver) {
                                            mHasStarEver = true;
                                            PreferencesUtils
                                                    .putBoolean(mCon, "has_favorite_people_ever",
                                                            true);
                                        }
                                    }
                                }, result);
                    }
                }
            }
        });

        // Set on every bind because a recycled row may now show a different position.
        if (mAddListener) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardDetailsActivity.intoCardDetail(mCon, data.get(position).userid, null);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches a row's child views, so findViewById runs once per inflated row.
     */
    class ViewHolder {
        GYImageView iv_header;// 头像
        TextView tv_name;
        TextView tv_position;
        TextView tv_company;
        TextView tv_favorite_msg;
        ImageView iv_favorite_icon;
        ImageView iv_verify;// 实名认证图标
        View ll_favorite;
    }
}
