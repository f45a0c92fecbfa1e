/*
 * Lists cards that may be exchanged, binding ModelCardDynamic entries to trends_exchangecard_item
 * rows, and sends the exchange request itself. getView picks button or label from exchangeState
 * and wires the button to attentionUser. attentionUser posts the card's log id and the user id to
 * api/zm/w/card/exchange under Constant.url_base. On success the item's state becomes 2 and the
 * list redraws, so the row swaps its button for the "已收藏" label. The isSc flag allows one request
 * at a time. The Context must be a SimpleActivity, whose wait dialog covers each request.
 */
package com.teldetor.businesscard.contacts.trends.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.trends.bean.ModelCardDynamic;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ExchangeCardAdapter
 * @Description: 我的通行证----容许交换名片页面数据适配类
 *
 */
public class ExchangeCardAdapter extends BaseAdapter {
	private Context mContext;
	
	private List<ModelCardDynamic> data;
	FinalBitmap fb;
	/**
	 * Read once when the adapter is built, so every request from this adapter uses the uid current
	 * at construction.
	 */
	private String userId = Constant.getUid();
	public ExchangeCardAdapter(Context context,List<ModelCardDynamic> data){
		this.mContext=context;
		this.data=data;
		// Cache directory and placeholders match the other trends adapters: Constant.path_cache
		// and def_load_img_3_2.
		fb =FinalBitmap.create(mContext, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.def_load_img_3_2);
		fb.configLoadingImage(R.drawable.def_load_img_3_2);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * getItem and getItemId both return the position, not the card.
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
	 * Adopts the given list directly and rebinds all rows from it.
	 */
	public void notifyDataSet(List<ModelCardDynamic> data){
		this.data=data;
		super.notifyDataSetChanged();
	}
	/**
	 * true pauses FinalBitmap's work and false resumes it; ignored if fb is null.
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
		// Inflates and caches children only when no row is recycled; img_state here is a Button,
		// not an ImageView.
		if (view==null) {
			view =View.inflate(mContext, R.layout.trends_exchangecard_item, null);
			holder =new Holder();
			holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
			holder.tv_gangwei=(TextView) view.findViewById(R.id.tv_gangwei);
			holder.tv_time=(TextView) view.findViewById(R.id.tv_time);
			holder.tv_company=(TextView) view.findViewById(R.id.tv_company);
			holder.img_state=(Button) view.findViewById(R.id.img_state);
			holder.tv_state=(TextView) view.findViewById(R.id.tv_state);
			holder.mPoint=(ImageView) view.findViewById(R.id.mPoint);
			view.setTag(holder);
		}else{
			holder=(Holder) view.getTag();
		}
		holder.tv_name.setText(data.get(position).getName());
		holder.tv_gangwei.setText(data.get(position).getPosition());
		holder.tv_time.setText(data.get(position).getTime());
		holder.tv_company.setText(data.get(position).getCompany());
		/**
		 * 2：名片已交换
		 */
		if(data.get(position).exchangeState == 2){
			// State 2 means exchanged: the button is GONE, taking no space, and the label shows
			// "已收藏". Any other state shows the button and hides the label.
			holder.img_state.setVisibility(View.GONE);
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state.setText("已收藏");
		}else{
			holder.img_state.setVisibility(View.VISIBLE);
			holder.tv_state.setVisibility(View.GONE);
			// The text is set while the label is GONE, so it only matters if visibility later
			// changes.
			holder.tv_state.setText("收藏");
		}
		// Reattached on each bind so the captured position tracks the visible row. The request
		// uses getLogId, not getId, and cards whose attention is "1" send nothing, so tapping them
		// has no effect.
		holder.img_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				String id=data.get(position).getLogId();
				if (!data.get(position).getAttention().equals("1")) {
					attentionUser(id, position);
				}
				
			}
		});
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
		private Button img_state;
		private TextView tv_state;
		private ImageView mPoint;
	}
	/**
	 * Raised before a request starts and lowered only in onComplete; while raised, taps only show
	 * a toast, so at most one exchange is in flight from this adapter.
	 */
	boolean isSc = false;//正在收藏操作
	/**
	 * 名片收藏（添加到通讯录）
	 * @param id
	 */
	public  void attentionUser(String id,final int pos){
		if(isSc){
			ToastUtil.showMessage("后台正在操作，请稍候..");
			return;
		}
		// Set before the dialog and request, so a quick second tap already hits the guard.
		isSc = true;
		
		((SimpleActivity)mContext).showWaitDialog("请稍候...");
			
			// NetHelper.parseParam fills the map first; userId and id are put afterwards and so
			// replace any same-named entries.
			Map<String, String> params = new HashMap<String, String>();
			NetHelper.parseParam(params);
			params.put("userId", userId);
			params.put("id", id);
			BaseRequest request =new BaseRequest<Boolean>() {
				@Override
				public int parseJson(String json) throws JSONException {
					// Blank body, invalid JSON or any code other than 0 gives FAILURE. A missing
					// code defaults to 1 and fails too: {"code":0} gives SUCCESS, {"msg":"x"}
					// reads code 1 and gives FAILURE.
					int code = ARequest.FAILURE;
					if (StringUtil.isNotBlank(json)) {
						JSONObject obj;
						try {
							obj = new JSONObject(json);
							code =obj.optInt("code",1);
						} catch (JSONException e) {
							e.printStackTrace();
							return ARequest.FAILURE;
						}
						//0是收藏成功，1是收藏失败  
						if(code == 0){
							//操作成功
							return ARequest.SUCCESS;
						}else{
							return ARequest.FAILURE;
					
						}
					}else{
						return ARequest.FAILURE;
					}
				}
			};
			// The request object is passed as the response parser, so its parseJson result decides
			// which callback runs.
			NetAsynTask.connectByPost(Constant.url_base + "api/zm/w/card/exchange", params, new NetCallback() {
				@Override
				public void onGetSucc() {
					// pos was captured at tap time, so the state change lands on whatever item
					// holds that index when the response arrives.
					ToastUtil.showMessage("操作成功，你可以在通讯录中查看管理");
					//收藏的名片1移至2
					data.get(pos).exchangeState = 2;
					// Reruns getView for visible rows so the exchanged row switches from button to
					// label.
					ExchangeCardAdapter.this.notifyDataSetChanged();
				}
				@Override
				public void onGetFaild() {
					ToastUtil.showMessage("操作失败，请重试..");
					
				}
				@Override
				public void onGetError() {
					ToastUtil.showMessage(mContext.getString(R.string.now_error_network));
				}

				// Runs after the outcome callback; it closes the wait dialog and lowers isSc so
				// the next tap can send a request.
				@Override
				public void onComplete() {
					((SimpleActivity)mContext).dismisWaitDialog();
					isSc = false;
				}
				
			}, request);
	}
}
