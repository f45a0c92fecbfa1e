/*
 * Binds a list of ModelCardDynamic entries to trends_browseme_item rows, filling name, position,
 * time and company text, a collect toggle and a new-item dot. Rows are recycled through a Holder
 * stored as the view tag, so getView resets every child it touches on each call. Taps on the
 * right-hand area go to the hosting TrendsBaseActivity, which must be the Context passed in.
 * notifyDataSet swaps in a new list and redraws, and isStopLoadImg pauses or resumes the shared
 * FinalBitmap loader.
 */
package com.teldetor.businesscard.contacts.trends.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.contacts.trends.bean.ModelCardDynamic;
import com.teldetor.businesscard.contacts.trends.ui.TrendsBaseActivity;
import com.teldetor.mobilecard.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @ClassName: BrowseMeAdapter
 * @Description: 我的通行证----浏览我的名片（和浏览我的MP的适配器一样）
 *
 */
public class BrowseMeAdapter extends BaseAdapter {
	private Context mContext;
	private List<ModelCardDynamic> data;
	FinalBitmap fb;
	public BrowseMeAdapter(Context context,List<ModelCardDynamic> data){
		this.mContext=context;
		this.data=data;
		// The loader caches under Constant.path_cache and uses def_load_img_3_2 both while loading
		// and when loading fails.
		fb =FinalBitmap.create(mContext, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.def_load_img_3_2);
		fb.configLoadingImage(R.drawable.def_load_img_3_2);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the ModelCardDynamic; callers needing
	 * the row model must index the list.
	 */
	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	/**
	 * Keeps the caller's list as is rather than copying it, so later edits to that list show only
	 * after another notify.
	 */
	public void notifyDataSet(List<ModelCardDynamic> data){
		this.data=data;
		super.notifyDataSetChanged();
	}
	/**
	 * true pauses FinalBitmap's pending work and false resumes it; nothing happens if fb is null.
	 */
	public void isStopLoadImg(boolean isStop){
		if (fb!=null) {
			if (isStop) {
				fb.pauseWork(true);
			}else{
				fb.pauseWork(false);
			}
		}
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		// With no recycled view, the layout is inflated and its children are cached once in a
		// Holder; recycled rows reuse that Holder and skip findViewById.
		if (view==null) {
			view =View.inflate(mContext, R.layout.trends_browseme_item, null);
			holder =new Holder();
			holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
			holder.tv_gangwei=(TextView) view.findViewById(R.id.tv_gangwei);
			holder.tv_time=(TextView) view.findViewById(R.id.tv_time);
			holder.tv_company=(TextView) view.findViewById(R.id.tv_company);
			holder.img_state=(ImageView) view.findViewById(R.id.img_state);
			holder.tv_state=(TextView) view.findViewById(R.id.tv_state);
			holder.layout_right=(RelativeLayout) view.findViewById(R.id.layout_right);
			holder.mPoint=(ImageView) view.findViewById(R.id.mPoint);
			view.setTag(holder);
		}else{
			holder=(Holder) view.getTag();
		}
		holder.tv_name.setText(data.get(position).getName());
		holder.tv_gangwei.setText(data.get(position).getPosition());
		holder.tv_time.setText(data.get(position).getTime());
		holder.tv_company.setText(data.get(position).getCompany());
		// An attention of "1" means already collected and gets the shixin icon with "取消收藏"; any
		// other value gets shixin1 with "收藏". Both branches set icon and text so a recycled row
		// never keeps the old state, and attention must be non-null since equals is called on it.
		if (data.get(position).getAttention().equals("1")) {
			holder.img_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin));
			holder.tv_state.setText("取消收藏");
		}else{
			holder.img_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin1));
			holder.tv_state.setText("收藏");
		}
		// The listener is replaced on every bind so its captured position matches the row now
		// shown, and it reads data at click time.
		holder.layout_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				String id=data.get(position).getId();
				// Collected cards go to showDelSC; otherwise attentionUser is called, and because
				// this branch runs only when attention is not "1", its third argument always
				// evaluates to false.
				if (data.get(position).getAttention().equals("1")) {
					((TrendsBaseActivity)mContext).showDelSC(id, position);
				}else{
					((TrendsBaseActivity)mContext).attentionUser(id, position, 
							StringUtil.isBlank(data.get(position).getAttention())?false:data.get(position).getAttention().equals("1")?true:false);
				}
			}
		});
		// A flag of "1" shows the mPoint dot; INVISIBLE rather than GONE keeps the row's layout
		// the same either way.
		if ("1".equals(data.get(position).getFlag())) {
			// 说明是新数据
			holder.mPoint.setVisibility(View.VISIBLE);
		}else{
			holder.mPoint.setVisibility(View.INVISIBLE);
		}
		return view;
	}
	
	private final class Holder{
		private TextView tv_name;
		private TextView tv_gangwei;
		private TextView tv_time;
		private TextView tv_company;
		private ImageView img_state;
		private TextView tv_state;
		private RelativeLayout layout_right;
		private ImageView mPoint;
	}

}
