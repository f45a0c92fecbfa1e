/*
 * Binds contact rows to the list's row layout: avatar, name, position and company, each trimmed by
 * GBK byte length. It also binds a verified badge and a favorite control. The list passed in is
 * kept by reference, so the owner's changes appear after notifyDataSetChanged. Tapping the
 * favorite control on a row not yet favorited sends a favorite request. On success the row is
 * marked, a broadcast goes out, and depending on the server result either a card-exchange offer or
 * a plain success toast is shown. Tapping a row that is already favorited opens that person's
 * profile. A preference records whether the user has ever favorited someone.
 */
package com.teldetor.businesscard.discovery.people;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.net.NetCallbackAdapter;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PeopleListAdapter extends BaseAdapter {
    List<ModelChatInfo> data;
    Activity mCon;
    /**
     * When true, the favorite column is shown and its click handler acts. When false, the column
     * is hidden and clicks do nothing.
     */
    boolean isNeesCollection;

    public PeopleListAdapter(Activity mCon, List<ModelChatInfo> data, boolean isNeesCollection) {
        this.data = data;
        this.mCon = mCon;
        // Field initializers run before the constructor body, so this stored value wins over the
        // false initializer declared further down.
        mHasStarEver = PreferencesUtils.getBoolean(mCon, "has_favorite_people_ever", false);
        this.isNeesCollection = isNeesCollection;
        fb = FinalBitmap.create(mCon, Constant.path_cache);
        fb.configLoadingImage(R.drawable.def_touxiang);
        fb.configLoadfailImage(R.drawable.def_touxiang);
        fb.configBitmapMaxHeight(100);
        fb.configBitmapMaxWidth(100);
        fb.configIsUseAnim(false);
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
        return position;
    }

    FinalBitmap fb;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated only when none is recycled. Its child views are cached in a
        // ViewHolder tag so later calls skip the lookups.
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
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final copy so the favorite callback can update this row's icon and text without a full
        // redraw.
        final ViewHolder favoriteHolder = holder;
        if (isNeesCollection) {
            holder.ll_favorite.setVisibility(View.VISIBLE);
        } else {
            holder.ll_favorite.setVisibility(View.GONE);
        }
        holder.iv_header.setImage(data.get(position).headimg);
        try {
            // Width is measured in GBK bytes, where a Chinese character takes 2 bytes. A
            // 7-character Chinese name is 14 bytes, which is over 12, so it is shortened and "..."
            // is added.
            if (StringUtil.isNotBlank(data.get(position).name) && data.get(position).name.trim().getBytes("gbk").length > 12) {
                holder.tv_name.setText(StringUtil.getSubString(data.get(position).name, 1, 12) + "...");
            } else {
                holder.tv_name.setText(data.get(position).name);
            }

            // Only an authState of 3 shows the verified badge.
            if (data.get(position).authState == 3) {
                holder.iv_verify.setVisibility(View.VISIBLE);
            } else {
                holder.iv_verify.setVisibility(View.GONE);
            }

            if (StringUtil.isNotBlank(data.get(position).zhiwei) && data.get(position).zhiwei.trim().getBytes("gbk").length > 12) {
                holder.tv_position.setText(StringUtil.getSubString(data.get(position).zhiwei, 1, 12) + "...");
            } else {
                holder.tv_position.setText(data.get(position).zhiwei);
            }

            // Company names get a wider limit of 40 bytes before being shortened.
            if (StringUtil.isNotBlank(data.get(position).company) && data.get(position).company.trim().getBytes("gbk").length > 40) {
                holder.tv_company.setText(StringUtil.getSubString(data.get(position).company, 1, 40) + "...");
            } else {
                holder.tv_company.setText(data.get(position).company);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only attention values 0 and 1 change the icon and label. 1 means already favorited.
        if (data.get(position).attention == 0) {
            holder.iv_favorite_icon.setImageResource(R.drawable.btn_contants_shoucang_shixin1);
        } else if (data.get(position).attention == 1) {
            holder.iv_favorite_icon.setImageResource(R.drawable.btn_contants_shoucang_shixin21);
        }

        if (data.get(position).attention == 0) {
            holder.tv_favorite_msg.setText("收藏");
        } else if (data.get(position).attention == 1) {
            holder.tv_favorite_msg.setText("已收藏");
        }
        // The listener is replaced on every bind, so the captured position always matches the row
        // now shown in this recycled view.
        holder.ll_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (isNeesCollection) {
                    if (data.get(position).attention == 1) {
                        // An already favorited row opens the person's profile instead of starting
                        // another favorite request.
                        OtherCenter.intoOtherCenter(mCon, data.get(position).userid, data.get(position).name);
                    } else {
                        // Favoriting your own card is refused with a warning, and no request is
                        // sent.
                        if (User.getId() != null && User.getId().equals(data.get(position).userid)) {
                            new ToastDialog(mCon).showWarn("不能收藏自己");
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        final ToastDialog waitDialog = new ToastDialog(mCon);
                        waitDialog.showWaitMessage("收藏中...");
                        // Handed to doShouCang and read after success. Its bool field chooses
                        // between the exchange offer and the plain toast.
                        final NetHelper.NetHelperResult result = new NetHelper.NetHelperResult();
                        NetHelper.doShouCang(data.get(position).userid, "1", "1", new NetCallback() {

                            @Override
                            public void onGetSucc() {
                                // Rechecked so that a success arriving after the row was already
                                // marked does nothing more.
                                if (data.get(position).attention == 0) {
                                    data.get(position).attention = 1;
                                    doAfterFavorite(result, data.get(position).userid);
                                    favoriteHolder.iv_favorite_icon.setImageResource(R.drawable.btn_contants_shoucang_shixin21);
                                    favoriteHolder.tv_favorite_msg.setText("已收藏");
                                    // Sends the contact-update broadcast action so that receivers
                                    // of that action can react to the new favorite.
                                    Intent intent = new Intent();
                                    intent.setAction(Constant.Broadcast_ContactRM_UPDATE);
                                    mCon.sendBroadcast(intent);
                                    notifyDataSetChanged();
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
                                // Runs whatever the outcome, so the wait dialog is closed on
                                // success and on failure.
                                waitDialog.disWaitMessage();
                            }
                        }, result);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }

            private void doAfterFavorite(NetHelper.NetHelperResult result, final String userId) {
                // When the result flag is set, a dialog offers to send a card-exchange request,
                // and its confirm button sends the request and closes the dialog. Otherwise only a
                // success toast is shown.
                if (result.bool) {
                    new ConfirmDialog(mCon)
                            .setTitle("收藏成功，如希望TA也收藏你的名片，可以请求交换名片。")
                            .setTwoButtonListener("取消",
                                    null,
                                    "交换名片",
                                    new ConfirmDialog.OnConfirmDialogClickListener() {

                                        @Override
                                        public void onClick(ConfirmDialog confirmDialog,
                                                            View v) {
                                            NetHelper.doMingPianJiaoHuan(userId, new NetCallbackAdapter() {

                                                @Override
                                                public void onGetSucc() {
                                                    new ToastDialog(mCon).showSuccess("请求已发送");
                                                }
                                            });
                                            confirmDialog.dismiss();
                                        }
                                    }).show();
                } else {
                    new ToastDialog(mCon).showSuccess("收藏成功");
                }

                // The preference is written only on the first favorite, and later favorites skip
                // the write.
                if (!mHasStarEver) {
                    mHasStarEver = true;
                    PreferencesUtils.putBoolean(mCon, "has_favorite_people_ever", true);
                }
            }
        });

        return convertView;
    }

    private boolean mHasStarEver = false;

    /**
     * Row child views cached on each inflated row through setTag, so binding does no findViewById
     * calls.
     */
    class ViewHolder {
        GYImageView iv_header;
        TextView tv_name, tv_position, tv_company, tv_favorite_msg;
        ImageView iv_verify, iv_favorite_icon;
        View ll_favorite;
    }
}
