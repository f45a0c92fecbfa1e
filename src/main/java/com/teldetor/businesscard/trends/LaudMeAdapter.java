/*
 * Lists ModelCardDynamic entries, each with a right-hand control that collects or un-collects the
 * person shown. The attention value picks the icon and the label, and also decides which
 * TrendsBaseActivity method a tap calls, so mContext must be that activity. The adapter sends no
 * request itself and only hands the id and position to the activity. Views are reused through a
 * Holder tag, and a dot marks entries whose flag is "1".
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

public class LaudMeAdapter extends BaseAdapter {
private Context mContext;
private List<ModelCardDynamic> data;

public LaudMeAdapter(Context context, List<ModelCardDynamic> data) {
	this.mContext = context;
	this.data = data;
	// The cache path and a single placeholder drawable for loading and failed images are
	// configured once per adapter.
	fb = FinalBitmap.create(mContext, Constant.path_cache);
	fb.configLoadfailImage(R.drawable.def_load_img_3_2);
	fb.configLoadingImage(R.drawable.def_load_img_3_2);


}
@Override
public int getCount() {
	return data.size();
}

@Override
public Object getItem(int position) {
	// Returns the position itself, not the entry stored at it.
	return position;
}

@Override
public long getItemId(int position) {
	return position;
}

public void notifyDataSet(List<ModelCardDynamic> blogs) {
	data = blogs;
	super.notifyDataSetChanged();
}
 FinalBitmap fb;
 /**
  * Pauses or resumes FinalBitmap work, and is a no-op when fb is null.
  */
 public void isStopLoadImg( boolean isStopLoad) {
		if (fb!=null) {
			if (isStopLoad) {
				fb.pauseWork(true);
			}else{
				fb.pauseWork(false);
			}
		}
	}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	Holder holder = null;
	// New rows cache their views in a Holder tag, and recycled rows read them back instead of
	// searching again.
	if (convertView == null) {
		convertView = View.inflate(mContext, R.layout.trends_laudme_item, null);
		holder = new Holder();
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_gangwei = (TextView) convertView
				.findViewById(R.id.tv_gangwei);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.tv_company = (TextView) convertView
				.findViewById(R.id.tv_company);
		holder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
		holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
		holder.layout_right =  (RelativeLayout) convertView.findViewById(R.id.layout_right);
		holder.mPoint =  (ImageView) convertView.findViewById(R.id.mPoint);
		convertView.setTag(holder);
	} else {
		holder = (Holder) convertView.getTag();
	}
	holder.tv_name.setText(data.get(position).getName());
	holder.tv_gangwei.setText(data.get(position).getPosition());
	holder.tv_time.setText(data.get(position).getTime());
	holder.tv_company.setText(data.get(position).getCompany());
	// Attention "1" shows the filled icon with the cancel label; any other value shows the other
	// icon with the collect label.
	if (data.get(position).getAttention().equals("1")) {
		holder.img_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin));
		holder.tv_state.setText("取消收藏");
	}else{
		holder.img_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin1));
		holder.tv_state.setText("收藏");
	}
 
	holder.layout_right.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Sends getId, the account id, rather than the log id used by the exchange adapter.
			String id = data.get(position).getId();
			// Collected entries go to showDelSC. Others go to attentionUser, whose third argument
			// is false when attention is blank and otherwise whether it equals "1". In this branch
			// attention is never "1", so the argument always evaluates to false.
			if (data.get(position).getAttention().equals("1")) {
				((TrendsBaseActivity)mContext).showDelSC(id, position);
			}else {
				((TrendsBaseActivity)mContext).attentionUser(id, position,StringUtil.isBlank(data.get(position).getAttention())?false:(data.get(position).getAttention()).equals("1"));
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	});
	
	// INVISIBLE keeps the dot's space, so the row layout stays the same whether or not the dot is
	// shown.
	if ("1".equals(data.get(position).getFlag())) {
		holder.mPoint.setVisibility(View.VISIBLE);
	}else{
		holder.mPoint.setVisibility(View.INVISIBLE);
	}
	return convertView;
}

private final class Holder {
	private TextView tv_name, tv_gangwei, tv_time, tv_company, tv_state;
	private ImageView img_state,mPoint;
	private RelativeLayout  layout_right;

}


}
