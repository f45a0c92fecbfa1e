/*
 * Binds today's sign-in plans through data binding, then sets the commit button by hand. The
 * adapter is its own click listener. A tap on an unsigned plan opens the sign-in screen with the
 * item's role and id. A tap on a signed plan is ignored, matching the selected button state set in
 * convert.
 */
package com.teldetor.businesscard.home_v2.ui.adapter;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.ui.SignInActivity;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.teldetor.mobilecardProphet.BR;
import com.teldetor.zm.widget.adapter.BindingAdapter;

import java.util.List;

public class SignInTodayAdapter extends BindingAdapter<TimelineBean<SignInPlanBean>> implements CommonAdapter.OnItemClickListener<TimelineBean<SignInPlanBean>> {

	public SignInTodayAdapter(@Nullable List<TimelineBean<SignInPlanBean>> data) {
		super(R.layout.home_attention_item_signin, data);
		setOnItemClickListener(this);
	}

	@Override
	protected void convert(ViewHolder holder, TimelineBean<SignInPlanBean> item) {
		// The item layout must be inflated through data binding, else binding is null.
		ViewDataBinding binding = holder.getBinding();
		//绑定变量id：6为timeline项，5为签到数据
		binding.setVariable(BR.timeline, item);
		// The signed check below reads item.data without a null check, so each item must carry its
		// plan.
		binding.setVariable(BR.signIn, item.data);
		// Applies the variables now rather than on the next frame, so a recycled row never shows
		// the previous item's values.
		binding.executePendingBindings();
		BorderView commitView = holder.getView(R.id.layout_signin_commit);
		if (item.data.getSigned() == 1) {//已签到
			commitView.setSelected(true);
			commitView.setText(mContext.getString(R.string.home_attention_signin_btn_signed));
		} else {
			commitView.setSelected(false);
			commitView.setText(mContext.getString(R.string.home_attention_signin_btn_signin));
		}
	}

	@Override
	public void onItemClick(View view, @NonNull TimelineBean<SignInPlanBean> bean, int position) {
		if (bean.data.getSigned() == 1) {//已签到
			return;
		}
		//未签到
		SignInActivity.goSignInAct(mContext, bean.role, bean.id);
	}
}
