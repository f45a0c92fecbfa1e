/*
 * Binds a list of ModelCardDynamic entries to rows that show a name, position, time and company,
 * with a collect toggle and a marker dot. Tapping the toggle area passes the row's card id and
 * position to the hosting TrendsBaseActivity. That activity removes the collection when attention
 * is "1" and adds one otherwise. notifyDataSet swaps in a new list, and isStopLoadImg pauses or
 * resumes the FinalBitmap loader that the constructor configures.
 */
package com.teldetor.businesscard.trends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BrowseMeAdapter extends BaseAdapter {
	
	private Context mContext;// 上下文
	private List<ModelCardDynamic> data;// 用于存储动态数据
	FinalBitmap fb;// 第三方加载图片框架实例对象
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            列表数据
	 */
	public BrowseMeAdapter(Context context, List<ModelCardDynamic> data) {
		this.mContext = context;
		this.data = data;
		// The loader caches images under Constant.path_cache and shows the same placeholder image
		// while loading and on failure.
		fb = FinalBitmap.create(mContext, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.def_load_img_3_2);
		fb.configLoadingImage(R.drawable.def_load_img_3_2);
	}
	
	public int getCount() {
		return data.size();
	}
	
	/**
	 * Returns the position itself rather than the row model, so callers must look up the model in
	 * their own list.
	 */
	public Object getItem(int position) {
		return position;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 更新集合数据
	 * 
	 * @param blogs
	 *            要更新的数据
	 */
	public void notifyDataSet(List<ModelCardDynamic> blogs) {
		// Only the reference is swapped, and every later bind and click reads from the newly
		// passed list.
		this.data = blogs;
		super.notifyDataSetChanged();
	}
	
	/**
	 * 暂停或恢复加载图片
	 * 
	 * @param isStopLoad
	 *            true 暂停加载，false 重新加载
	 */
	public void isStopLoadImg(boolean isStopLoad) {
		if (fb != null) {
			if (isStopLoad) {
				fb.pauseWork(true);
			} else {
				fb.pauseWork(false);
			}
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		// A row is inflated, and its views are cached in a Holder, only when no recycled view is
		// supplied; a recycled row reuses its tagged Holder.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.trends_browseme_item,null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_gangwei = (TextView) convertView.findViewById(R.id.tv_gangwei);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			holder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.layout_right = (RelativeLayout) convertView.findViewById(R.id.layout_right);
			holder.mPoint = (ImageView) convertView.findViewById(R.id.mPoint);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_name.setText(data.get(position).getName());
		holder.tv_gangwei.setText(data.get(position).getPosition());
		holder.tv_time.setText(data.get(position).getTime());
		holder.tv_company.setText(data.get(position).getCompany());
		// getAttention() must not return null here, because equals is called on it; the value "1"
		// shows the collected icon and the remove label.
		if(data.get(position).getAttention().equals("1")){
			holder.img_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin));
			holder.tv_state.setText("取消收藏");
		}else{
			holder.img_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin1));
			holder.tv_state.setText("收藏");
		}
		// A new listener is set on every bind, so a recycled row acts on its current position, and
		// the row data is read at click time.
		holder.layout_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				String cardId = data.get(position).getId();
				// mContext must be a TrendsBaseActivity, otherwise both casts below throw
				// ClassCastException.
				if(data.get(position).getAttention().equals("1")){
					((TrendsBaseActivity) mContext).showDelSC(cardId, position);
				}else{
					String Atten = "";
					boolean flag;
					if(!StringUtil.isBlank(data.get(position).getAttention())){
						Atten = data.get(position).getAttention();
						// This branch runs only when attention is not "1", so flag comes out false
						// whether or not the value is blank.
						flag = Atten.equals("1");
					}else{
						flag = false;
					}
					((TrendsBaseActivity) mContext).attentionUser(cardId, position, flag);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// "1".equals accepts a null flag and hides the dot in that case; INVISIBLE keeps the dot's
		// space in the layout.
		if("1".equals(data.get(position).getFlag())){
			holder.mPoint.setVisibility(View.VISIBLE);
		}else{
			holder.mPoint.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Keeps the row's child views so that findViewById runs once per inflated row instead of on
	 * every bind.
	 */
	private final class Holder {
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
