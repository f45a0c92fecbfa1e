/*
 * Shows person rows with a favourite toggle and acts as the view side of a PeopleListPresenter,
 * which it creates and binds to itself on construction. Each row's favourite area shows an icon
 * and label chosen by the model's attention field. A tap hands that row's icon, label and model to
 * the presenter's collect, and the presenter reports back through collectResult with those same
 * views, so only that row is redrawn. The other callbacks let the presenter open a card detail
 * screen or offer, through a two-button confirm dialog, to request a card exchange, whose confirm
 * button calls changeCard.
 */
package com.teldetor.businesscard.contacts.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.presenter.PeopleListPresenter;
import com.teldetor.businesscard.contacts.presenter.impl.PeopleListPresenterImpl;
import com.teldetor.businesscard.contacts.ui.view.PeopleListView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.adapter.CommonViewAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class PeopleContactListAdapter extends CommonViewAdapter<UserBean> implements PeopleListView {


    /**
     * The field initialiser runs before the constructor body, so the presenter exists when
     * bindView is called.
     */
    PeopleListPresenter peopleListPresenter = new PeopleListPresenterImpl();

    public PeopleContactListAdapter(Context context, List<UserBean> data) {
        super(context, data, R.layout.item_contacts_people);
        peopleListPresenter.bindView(this);
    }

    @Override
    protected void convert(int position, ViewHolder holder, final UserBean model) {

        if (model == null) {
            return;
        }

        TextView tvUserName = (TextView) holder.get(R.id.tv_user_name);
        TextView tvUserPosition = (TextView) holder.get(R.id.tv_user_position);
        TextView tvUserCompany = (TextView) holder.get(R.id.tv_user_company);
        TextView tvCity = (TextView) holder.get(R.id.tv_city);
        ImageView ivVerifyIcon = (ImageView) holder.get(R.id.iv_verify_icon);

        LinearLayout layout = (LinearLayout) holder.get(R.id.ll_favorite);
        // The favourite area is made visible here, so this layout shows the toggle where other
        // adapters using item_contacts_people do not set it.
        layout.setVisibility(View.VISIBLE);
        final TextView tvCollected = (TextView) holder.get(R.id.tv_favorite_msg);
        final ImageView ivCollected = (ImageView) holder.get(R.id.iv_favorite_icon);
        // An attention of 0 picks btn_contants_shoucang_shixin1 and the first label; any other
        // value, not only 1, picks btn_contants_shoucang_shixin21 and the second label, matching
        // collectResult's false and true branches.
        ivCollected.setImageResource(model.attention == 0 ? R.drawable.btn_contants_shoucang_shixin1 : R.drawable.btn_contants_shoucang_shixin21);
        tvCollected.setText(model.attention == 0 ? "收藏" : "已收藏");
        holder.setImage(R.id.iv_head_icon, model.getHeadimg());
        ivVerifyIcon.setVisibility(model.getAuthState() == 3 ? View.VISIBLE : View.INVISIBLE);
        tvUserName.setText(model.getName());
        tvUserPosition.setText(model.getZhiwei());
        tvUserCompany.setText(model.getCompany());
        tvCity.setText(model.getCity());

        // A new listener is set on every bind, so a tap acts on the model this row currently
        // shows, together with the views captured above.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                peopleListPresenter.collect(ivCollected, tvCollected, model);
            }

        });

    }

    @Override
    public void collectResult(boolean attention, ImageView ivCollected, TextView tvCollected) {
        if (attention) {
            ivCollected.setImageResource(R.drawable.btn_contants_shoucang_shixin21);
            tvCollected.setText("已收藏");
        } else {
            ivCollected.setImageResource(R.drawable.btn_contants_shoucang_shixin1);
            tvCollected.setText("收藏");
        }
    }

    @Override
    public void gotoCardDetail(UserBean userBean) {
        // Opens the detail screen for the user's id with mContext from the base adapter and null
        // as the third argument.
        CardDetailsActivity.intoCardDetail(mContext, userBean.getUserid(), null);
    }

    @Override
    public void showChageCardView(final UserBean userBean) {
       // mContext is cast to Activity, so this adapter has to be built with an Activity context
       // for the dialog to open. The cancel button has no listener, and the confirm button calls
       // changeCard and then dismisses the dialog.
       new ConfirmDialog((Activity)mContext).setTitle("收藏成功，如希望TA也收藏你的名片，可以请求交换名片。").setTwoButtonListener("取消", null, "交换名片", new ConfirmDialog.OnConfirmDialogClickListener() {
           @Override
           public void onClick(ConfirmDialog confirmDialog, View view) {
               peopleListPresenter.changeCard(userBean);
               confirmDialog.dismiss();
           }
       }).show();

    }

    @Override
    public void sendChangedRequest(Boolean aBoolean) {

    }
}
