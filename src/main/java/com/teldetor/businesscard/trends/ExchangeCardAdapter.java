/*
 * Lists card-exchange entries from a ModelCardDynamic list and lets the user collect a card with
 * one tap. getView binds the name, position, time and company, then uses exchangeState to choose
 * between showing the collect button and showing the collected label. Tapping the button calls
 * attentionUser, which posts the entry's log id with the current user id. On success it sets
 * exchangeState to 2 and refreshes, so the next getView shows the label. The isSc flag blocks a
 * second request until the first reports completion, and mContext must be a SimpleActivity because
 * the wait-dialog calls cast to it.
 */
package com.teldetor.businesscard.trends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

public class ExchangeCardAdapter extends BaseAdapter {


	private Context mContext;
	private List<ModelCardDynamic> data;

	/**
	 * The FinalBitmap instance is created per adapter with the shared cache path, and one
	 * placeholder drawable serves for both loading and failed images.
	 */
	public ExchangeCardAdapter(Context context, List<ModelCardDynamic> data) {
		this.mContext = context;
		this.data = data;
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
		// Returns the position itself, not the ModelCardDynamic stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps in the new list reference and redraws. The list is held, not copied, so later changes
	 * to it appear on the next refresh.
	 */
	public void notifyDataSet(List<ModelCardDynamic> blogs) {
		data = blogs;
		super.notifyDataSetChanged();
	}

	/**
	 * Pauses or resumes FinalBitmap work, and does nothing when fb is null.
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
		// A freshly inflated row stores its views in a Holder tag and a recycled row reads them
		// back, so findViewById runs only once per row view.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.trends_exchangecard_item, null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_gangwei = (TextView) convertView
					.findViewById(R.id.tv_gangwei);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_company = (TextView) convertView
					.findViewById(R.id.tv_company);
			holder.img_state = (Button) convertView.findViewById(R.id.img_state);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.mPoint =  (ImageView) convertView.findViewById(R.id.mPoint);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_name.setText(data.get(position).getName());
		holder.tv_gangwei.setText(data.get(position).getPosition());
		holder.tv_time.setText(data.get(position).getTime());
		holder.tv_company.setText(data.get(position).getCompany());
		// State 2 means the card is already collected, so the button is hidden and the label
		// shown. Any other value, such as 0 or 1, shows the button and hides the label.
		if (data.get(position).exchangeState==2) {
			holder.img_state.setVisibility(View.GONE);//收藏 
			holder.tv_state.setVisibility(View.VISIBLE);//已收藏
			holder.tv_state.setText("已收藏");
		}else{
			holder.img_state.setVisibility(View.VISIBLE);//收藏 
			holder.tv_state.setVisibility(View.GONE);//已收藏
			holder.tv_state.setText("收藏");
		}
		// The listener is replaced on every bind, so a recycled row always acts on the position it
		// currently shows.
		holder.img_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				String id = data.get(position).getLogId();
				// Entries whose attention is "1" ignore the tap and send no request.
				if (!data.get(position).getAttention().equals("1")) {
					attentionUser(id, position);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		if ("1".equals(data.get(position).getFlag())) {
			holder.mPoint.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the dot's space in the layout, so the text does not shift between
			// rows with and without the dot.
			holder.mPoint.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private final class Holder {
		private TextView tv_name, tv_gangwei, tv_time, tv_company, tv_state;
		private Button img_state;
		private ImageView mPoint;

	}
	 /**
	  * Set once when the adapter is constructed, so this instance keeps the uid it read at that
	  * moment.
	  */
	 private String userId = Constant.getUid();
	 FinalBitmap fb;
	 /** 收藏 */
		public void attentionUser(String logId, final int pos) {
			// While a request is in flight, further taps only show the busy toast and return
			// before any dialog or request is started.
			if (isSc) {
				ToastUtil.showMessage("后台正在操作，请稍候..");
				return;
			}
			isSc = true;
			((SimpleActivity) mContext).showWaitDialog("请稍候...");
			final Map<String, String> map = new HashMap<String, String>();
			// NetHelper.parseParam receives the map first and userId and id are put afterwards, so
			// these two keys replace any entries of the same name it added.
			NetHelper.parseParam(map);
			map.put("userId", userId);
			map.put("id", logId);
			BaseRequest<Boolean> req = new BaseRequest<Boolean>() {
				@Override
				public int parseJson(String json) throws JSONException {
					// A blank body, unparsable JSON, or a missing or non-zero code (the default is
					// 1) keeps FAILURE. Only code 0 yields SUCCESS.
					int result = FAILURE;
					if (StringUtil.isNotBlank(json)) {
						try {
							if (NBSJSONObjectInstrumentation.init(json).optInt("code", 1) == 0) {
								result = SUCCESS;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					return result;
				}
			};


			NetAsynTask.connectByPost(Constant.url_base+"api/zm/w/card/exchange", map, new NetCallback () {

				@Override
				public void onGetSucc() {
					ToastUtil.showMessage("操作成功，你可以在通讯录中查看管理");
					// pos is the index captured when the row was bound. The new state is written
					// into that list entry, and notifyDataSetChanged redraws the row as collected.
					data.get(pos).exchangeState = 2;
					notifyDataSetChanged();
				}

				@Override
				public void onGetFaild() {
					ToastUtil.showMessage("操作失败，请重试..");
				}

				@Override
				public void onGetError() {
					ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
				}

				@Override
				public void onComplete() {
					((SimpleActivity) mContext).dismisWaitDialog();
					// isSc returns to false only here, together with closing the wait dialog.
					isSc = false;
				}
			}, req);
		}
		boolean isSc=false;

}
