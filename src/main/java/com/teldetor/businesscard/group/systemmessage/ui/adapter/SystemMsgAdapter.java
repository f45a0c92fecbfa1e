/*
 * Renders a list of SysMsgBean system messages about circles as rows, each inflated once and
 * cached in a ViewHolder. getView reads the bean's state and operStatus strings as integers: state
 * picks the avatar placeholder, the click targets and the sentence built in ml_container, and
 * operStatus picks which action button or status label shows. Action buttons call applyToCircle
 * (PUT) or getDataFromServer (POST) on the circle/member endpoint. Both share the isLoading flag,
 * so only one request runs at a time, and both show a wait dialog through the context cast to
 * SimpleActivity, so the context must be one. On success they rewrite the bean's operStatus and
 * call notifyDataSetChanged, so the row redraws with a status label.
 */
package com.teldetor.businesscard.group.systemmessage.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.framework.fragment.SimpleActivity;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.systemmessage.bean.SysMsgBean;
import com.teldetor.businesscard.group.systemmessage.ui.CircleSystemMsg;
import com.teldetor.businesscard.group.systemmessage.widget.MultiLinearLayout;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list is stored as given and indexed directly, so the owner must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<SysMsgBean> systemMeglist;
	/**
	 * Both loaders share one cache path and differ only in placeholders: fb shows the person
	 * avatar while loading or on failure, and fbqz shows the circle head image.
	 */
	private FinalBitmap fb;
	private FinalBitmap fbqz;
	/**
	 * Type tags passed to createRlueTv: UserType makes a token open a card detail, and QZType
	 * makes it open a circle detail.
	 */
	private int UserType=1;
	private int QZType=2;
/**
 * Set while a request started by applyToCircle or getDataFromServer is in flight; further button
 * taps are ignored until onComplete clears it.
 */
private boolean isLoading=false;

	public SystemMsgAdapter(List<SysMsgBean> systemMeglist, Context mContext) {
		this.mContext = mContext;
		this.systemMeglist = systemMeglist;
		fb = FinalBitmap.create(mContext, Constant.path_cache);
		fbqz = FinalBitmap.create(mContext, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.def_touxiang);
		fb.configLoadingImage(R.drawable.def_touxiang);
		fbqz.configLoadfailImage(R.drawable.def_head_qz);
		fbqz.configLoadingImage(R.drawable.def_head_qz);
	}

	@Override
	public int getCount() {
		return systemMeglist.size();
	}

	/**
	 * Returns the position, not the bean; code that needs the message must index systemMeglist
	 * itself.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Fetched once per bind. Several listeners below look up systemMeglist.get(position) again
		// at click time instead of using this reference.
		final SysMsgBean sysMsgBean=systemMeglist.get(position);
		if (convertView == null) {
			// A new row gets a holder that keeps its child views via setTag. Recycled rows reuse
			// the holder, so every view below must be fully reset on each bind.
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_sysmsg_listview_item, parent, false);
			viewHolder.iv_downpic = (ImageView) convertView.findViewById(R.id.iv_downpic);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.ml_container = (MultiLinearLayout) convertView.findViewById(R.id.ml_container);
			viewHolder.tv_agreen = (TextView) convertView.findViewById(R.id.tv_agreen);
			viewHolder.tv_avoid = (TextView) convertView.findViewById(R.id.tv_avoid);
			viewHolder.tv_invite = (TextView) convertView.findViewById(R.id.tv_invite);
			viewHolder.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);
			viewHolder.mTvApplyContent= (TextView) convertView.findViewById(R.id.mTvApplyContent);
			viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Integer.valueOf throws NumberFormatException if state is null or not numeric. The value
		// is captured as final for the click listeners.
		final int state = Integer.valueOf(sysMsgBean.state);

		String type=sysMsgBean.type;
		// The application reason is hidden for INVITATE and SYSMSG messages or when blank.
		// Otherwise it is shown gray, prefixed by the application_reasons string.
		if("INVITATE".equals(type)|| "SYSMSG".equals(type)||StringUtil.isBlank(sysMsgBean.applyContent)){
			viewHolder.mTvApplyContent.setVisibility(View.GONE);
		}else{
			viewHolder.mTvApplyContent.setVisibility(View.VISIBLE);
			viewHolder.mTvApplyContent.setTextColor(mContext.getResources().getColor(R.color.TextColorGray));
			viewHolder.mTvApplyContent.setText(mContext.getString(R.string.application_reasons)+sysMsgBean.applyContent);
		}


		// The avatar opens the circle detail for the same state set that loads the circle
		// placeholder below. Any other state opens the card detail of showId.
		viewHolder.iv_downpic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(state==40 || state==151 || state==161 || state==162|| state==401|| state==501
						|| state==512|| state==511|| state==60|| state==50|| state==61) {
					GroupDetailActivity.start(mContext, systemMeglist.get(position).circleId);

				}else {
					CardDetailsActivity.intoCardDetail(mContext, sysMsgBean.showId, null);
				}
			}
		});

			// Agree posts type "3", but only when CircleSystemMsg.pageItemPosition is 0; on other
			// pages the tap does nothing.
			viewHolder.tv_agreen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CircleSystemMsg.pageItemPosition==0){
						getDataFromServer(systemMeglist.get(position),"3");
					}

				}
			});


		viewHolder.tv_apply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//申请加入
				applyToCircle(systemMeglist.get(position),"15");
			}
		});
		// Reject posts type "5" on pages 0 and 2 only.
		viewHolder.tv_avoid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CircleSystemMsg.pageItemPosition==0){
					getDataFromServer(systemMeglist.get(position),"5");
				}else if(CircleSystemMsg.pageItemPosition==2){
					getDataFromServer(systemMeglist.get(position),"5");
				}
			}
		});
		// Invite sends type "16" through applyToCircle; apply above sends "15".
		viewHolder.tv_invite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				applyToCircle(systemMeglist.get(position),"16");
			}
		});

		viewHolder.tv_name.setText(sysMsgBean.showName);
		// A numeric createTime is treated as a long and formatted by parseTimeList. Anything else
		// shows the just_time_now string.
		if (Utils.isNum(sysMsgBean.createTime)) {
			viewHolder.tv_time.setText((HelperChatMsg.parseTimeList(Long.parseLong(sysMsgBean.createTime))));
		} else {
			viewHolder.tv_time.setText(mContext.getString(R.string.just_time_now));
		}
			// Splits content into exactly three tokens, with missing or blank ones set to "". For
			// example, "Tom,Club," splits into ["Tom","Club"] because split drops trailing
			// empties, giving ["Tom","Club",""]. Below, strings[0] goes with applyId, strings[1]
			// with circleId and strings[2] with inviteId.
			String[] content = sysMsgBean.content.split(",");
			String[] strings = new String[3];
			for (int i = 0; i < strings.length; i++) {
				if (content.length > i && StringUtil.isNotBlank(content[i])) {
					strings[i] = content[i];
				} else {
					strings[i] = "";
				}
			}
			// The container is cleared because a recycled row still holds the previous message's
			// pieces; without this, tokens would pile up.
			viewHolder.ml_container.setTag(position);
			viewHolder.ml_container.removeAllViews();


			// Each case appends its pieces in reading order, mixing gray fixed text with clickable
			// name tokens. A state not listed leaves the container empty, and state 0 shows the
			// raw content unsplit.
			switch (state) {
				case 0:
					createWriteTv(systemMeglist.get(position).content, viewHolder.ml_container);
					break;
				case 6:

					createRlueTv(strings[0], viewHolder.ml_container, UserType,systemMeglist.get(position).applyId);
					createWriteTv(mContext.getString(R.string.refuse), viewHolder.ml_container);
					createRlueTv(strings[1], viewHolder.ml_container, QZType,systemMeglist.get(position).circleId);

					break;
				case 53:
					createWriteTv(mContext.getString(R.string.accept), viewHolder.ml_container);
					createRlueTv(strings[1], viewHolder.ml_container, QZType,systemMeglist.get(position).circleId);
					createWriteTv("等待群主或管理员审核", viewHolder.ml_container);
					break;
				case 54:
					createWriteTv("同意加入", viewHolder.ml_container);
					createRlueTv(strings[1], viewHolder.ml_container, QZType,systemMeglist.get(position).circleId);
					break;
				case 1:
					createWriteTv("邀请你加入", viewHolder.ml_container);
					createRlueTv(strings[1], viewHolder.ml_container, QZType,systemMeglist.get(position).circleId);

					break;
				case 10:

					createWriteTv(mContext.getString(R.string.applications), viewHolder.ml_container);
					createRlueTv(strings[1], viewHolder.ml_container, QZType,systemMeglist.get(position).circleId);
					break;
				case 163:

					createRlueTv(strings[0], viewHolder.ml_container, UserType,systemMeglist.get(position).applyId);
					createWriteTv(mContext.getString(R.string.join), viewHolder.ml_container);
					createRlueTv(strings[1], viewHolder.ml_container, QZType,systemMeglist.get(position).circleId);

					break;
				case 52:

					// Three clickable tokens: the inviter (strings[2], inviteId), the invitee
					// (strings[0], applyId) and the circle (strings[1], circleId).
					createRlueTv(strings[2], viewHolder.ml_container, UserType,systemMeglist.get(position).inviteId);
					createWriteTv("邀请", viewHolder.ml_container);
					createRlueTv(strings[0], viewHolder.ml_container, UserType,systemMeglist.get(position).applyId);
					createWriteTv(mContext.getString(R.string.join), viewHolder.ml_container);
					createRlueTv(strings[1], viewHolder.ml_container, QZType,systemMeglist.get(position).circleId);

					break;
				case 51:

					createWriteTv(mContext.getString(R.string.join), viewHolder.ml_container);
					createRlueTv(strings[1], viewHolder.ml_container, QZType,systemMeglist.get(position).circleId);
					break;
				case 40:

					// Only plain text here, so the name in strings[0] is not clickable for state
					// 40.
					createWriteTv(strings[0]+mContext.getString(R.string.removed), viewHolder.ml_container);

					break;
				case 151:
					createWriteTv("管理员已经同意你加入社群", viewHolder.ml_container);
					break;
				case 152:
					createWriteTv("管理员同意", viewHolder.ml_container);
					createRlueTv(strings[0], viewHolder.ml_container, UserType,systemMeglist.get(position).applyId);
					createWriteTv("加入社群", viewHolder.ml_container);
					break;
				case 161:
					createWriteTv("管理员拒绝你加入社群", viewHolder.ml_container);
					break;
				case 162:
					createWriteTv("管理员拒绝", viewHolder.ml_container);
					createRlueTv(strings[0], viewHolder.ml_container, UserType,systemMeglist.get(position).applyId);
					createWriteTv("加入社群", viewHolder.ml_container);
					break;
				case 30:
					createWriteTv(mContext.getString(R.string.sign_out), viewHolder.ml_container);
					createRlueTv(strings[1], viewHolder.ml_container, QZType,systemMeglist.get(position).circleId);

					break;
				case 401:

					createRlueTv(strings[0], viewHolder.ml_container, UserType,systemMeglist.get(position).applyId);
					createWriteTv(mContext.getString(R.string.removed), viewHolder.ml_container);
					break;
				case 50:
					createWriteTv("你被禁言", viewHolder.ml_container);
					break;
				case 501:
					createRlueTv(strings[0], viewHolder.ml_container, UserType,systemMeglist.get(position).applyId);
					createWriteTv("被禁言", viewHolder.ml_container);
					break;
				case 511:
					createWriteTv("你被取消禁言", viewHolder.ml_container);
					break;
				case 512:
					createRlueTv(strings[0], viewHolder.ml_container, UserType,systemMeglist.get(position).applyId);
					createWriteTv("被取消禁言", viewHolder.ml_container);
					break;
				case 60:
					createWriteTv("你被群主提升为管理员", viewHolder.ml_container);
					break;
				case 61:
					createWriteTv("你被群主取消管理员", viewHolder.ml_container);
					break;
			}


		// The states listed here load the avatar through fbqz with the circle placeholder. All
		// other states use fb with the person placeholder.
		if(state==40|| state==151 || state==161 || state==162|| state==401|| state==501
				|| state==512|| state==511|| state==60|| state==50|| state==61) {
			fbqz.display(viewHolder.iv_downpic, sysMsgBean.showLogo);
		}else {
			fb.display(viewHolder.iv_downpic, sysMsgBean.showLogo);
		}
		// The name uses the avatar's state set plus state 0, so a state-0 message opens the circle
		// detail from the name but the card detail from the avatar.
		viewHolder.tv_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state==0|| state==40|| state==151 || state==161 || state==162|| state==401|| state==501
						|| state==512|| state==511|| state==60|| state==50|| state==61){
					GroupDetailActivity.start(mContext, systemMeglist.get(position).circleId);
				}else {
					CardDetailsActivity.intoCardDetail(mContext, sysMsgBean.showId, null);
				}
			}
		});
		// All five action views are hidden first so a recycled row drops the previous message's
		// buttons. The switch then shows at most one group; 0, 5 and unlisted values leave all
		// hidden.
		int operStatus = Integer.valueOf(sysMsgBean.operStatus);
		viewHolder.tv_agreen.setVisibility(View.GONE);
		viewHolder.tv_avoid.setVisibility(View.GONE);
		viewHolder.tv_invite.setVisibility(View.GONE);
		viewHolder.tv_apply.setVisibility(View.GONE);
		viewHolder.tv_status.setVisibility(View.GONE);
		switch (operStatus) {
			default:
				break;
			case 1:
				viewHolder.tv_agreen.setVisibility(View.GONE);
				viewHolder.tv_avoid.setVisibility(View.GONE);
				viewHolder.tv_invite.setVisibility(View.GONE);
				viewHolder.tv_apply.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setVisibility(View.GONE);
				break;
			case 2:
			case 12:
				viewHolder.tv_agreen.setVisibility(View.GONE);
				viewHolder.tv_avoid.setVisibility(View.GONE);
				viewHolder.tv_invite.setVisibility(View.VISIBLE);
				viewHolder.tv_apply.setVisibility(View.GONE);
				viewHolder.tv_status.setVisibility(View.GONE);
				break;
			// 16 is written by getDataFromServer after a successful agree, and 17 below after a
			// reject.
			case 3:
			case 16:
				viewHolder.tv_agreen.setVisibility(View.GONE);
				viewHolder.tv_avoid.setVisibility(View.GONE);
				viewHolder.tv_invite.setVisibility(View.GONE);
				viewHolder.tv_apply.setVisibility(View.GONE);
				viewHolder.tv_status.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("已同意");
				break;
			case 4:
			case 17:
				viewHolder.tv_agreen.setVisibility(View.GONE);
				viewHolder.tv_avoid.setVisibility(View.GONE);
				viewHolder.tv_invite.setVisibility(View.GONE);
				viewHolder.tv_apply.setVisibility(View.GONE);
				viewHolder.tv_status.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("已拒绝");
				break;
			case 0:
			case 5:
				break;
			case 11:
			case 15:
				viewHolder.tv_agreen.setVisibility(View.VISIBLE);
				viewHolder.tv_avoid.setVisibility(View.VISIBLE);
				viewHolder.tv_invite.setVisibility(View.GONE);
				viewHolder.tv_apply.setVisibility(View.GONE);
				viewHolder.tv_status.setVisibility(View.GONE);
				break;
			// 14 and 13 are written by applyToCircle after a successful invite or apply.
			case 14:
				viewHolder.tv_agreen.setVisibility(View.GONE);
				viewHolder.tv_avoid.setVisibility(View.GONE);
				viewHolder.tv_invite.setVisibility(View.GONE);
				viewHolder.tv_apply.setVisibility(View.GONE);
				viewHolder.tv_status.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("已邀请");
				break;
			case 13:

				viewHolder.tv_agreen.setVisibility(View.GONE);
				viewHolder.tv_avoid.setVisibility(View.GONE);
				viewHolder.tv_invite.setVisibility(View.GONE);
				viewHolder.tv_apply.setVisibility(View.GONE);
				viewHolder.tv_status.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("已申请");
				break;
		}

		return convertView;
	}

	/**
	 * Appends a clickable colored token. A QZType tag opens the circle with id as circleId, and a
	 * UserType tag opens the card with id. A blank id makes the tap do nothing.
	 */
	private void createRlueTv(String content, MultiLinearLayout parent, final int type, final String id) {
		TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER;
		textView.setLayoutParams(params);
		textView.setText(content);
		textView.setTextColor(mContext.getResources().getColorStateList(R.color.circle_company_menber));
		parent.addView(textView);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (type == QZType) {
						if (StringUtil.isNotBlank(id)) {
							GroupDetailActivity.start(mContext, id);
						}

					} else if (type == UserType) {
						if (StringUtil.isNotBlank(id)){
							CardDetailsActivity.intoCardDetail(mContext, id, null);
						}


					}
				}
			});
	}

	/**
	 * Appends a non-clickable gray piece of text to the sentence.
	 */
	private void createWriteTv(String content, MultiLinearLayout parent) {
		TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER;
		textView.setLayoutParams(params);
		textView.setTextColor(mContext.getResources().getColor(R.color.TextColorGray));
		textView.setText(content);
		parent.addView(textView);
	}

	/**
	 * Sends a PUT to circle/member with the bean's circleId, applyId as inviteIds, an empty
	 * content and the message id. type is "15" from apply or "16" from invite. Returns at once if
	 * another request is in flight.
	 */
	private void applyToCircle(final SysMsgBean sysMsgBean, final String type) {
		if (isLoading)
			return;
		//显示等待进度框
		((SimpleActivity) mContext).showWaitDialog("请稍候....");
		isLoading = true;
		Map<String, String> param = new HashMap<String, String>();
		param.put("circleId", sysMsgBean.circleId);
		param.put("type", type);
		param.put("inviteIds", sysMsgBean.applyId);
		param.put("content", "");
		param.put("msgId", sysMsgBean.id);
		final BaseRequest mReq = new BaseRequest<Object>() {
			// SUCCESS signals success, ERROR failure
			@Override
			public int parseJson(String jsonStr) throws JSONException {
				if (StringUtil.isNotBlank(jsonStr)) {
					Log.e(jsonStr);
					try {
						JSONObject jobj = new JSONObject(jsonStr);
						// Code 0 or 16021 counts as success. A missing code defaults to 1 and
						// fails. On failure the server's message is stored in t for the toast.
						if (jobj.optInt("code", 1) == 0||jobj.optInt("code",1)==16021){
							return SUCCESS;
						} else {
							t = jobj.opt("message");
							return ERROR;
						}

					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
				}
				return ERROR;
			}
		};

		NetAsynTask.connectByPut(Constant.url_base_api_w + "circle/member", param, new NetCallback() {
			@Override
			public void onGetSucc() {

				// Success marks the bean 13 for an apply or 14 for an invite; notifyDataSetChanged
				// then rebinds the row, replacing the button with the applied or invited label.
				if (type.equals("15")) {
					ToastUtil.showMessage("申请成功，请等待答复。");
					sysMsgBean.operStatus="13";

				} else if(type.equals("16")){
					ToastUtil.showMessage("邀请成功，请等待答复。");
					sysMsgBean.operStatus="14";
				}
				notifyDataSetChanged();
			}

			@Override
			public void onGetFaild() {
				ToastUtil.showMessage(""+mReq.t);
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage(""+mReq.t);
			}

			// Clears the guard and closes the wait dialog opened before the request, so the next
			// tap can start a new request.
			@Override
			public void onComplete() {
				//关闭等待进度框
				isLoading = false;
				((SimpleActivity) mContext).dismisWaitDialog();
			}
		},mReq);
	}


	/**
	 * Sends a POST to circle/member with the current user id, circleId, type, applyId as ids and
	 * the message id. The map first goes through NetHelper.parseParam. Called with "3" for agree
	 * and "5" for reject.
	 */
	private void getDataFromServer(final SysMsgBean sysMsgBean, final String type) {

		if (isLoading)
			return;
		//显示等待进度框
		((SimpleActivity) mContext).showWaitDialog("请稍候....");
		isLoading = true;
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Constant.getUid());
		param.put("circleId", sysMsgBean.circleId);
		param.put("type", type);
		param.put("ids", sysMsgBean.applyId);
		param.put("msgId", sysMsgBean.id);
		NetHelper.parseParam(param);
		final BaseRequest mReq = new BaseRequest<Object>() {
			// SUCCESS signals success, ERROR failure
			@Override
			public int parseJson(String jsonStr) throws JSONException {
				if (StringUtil.isNotBlank(jsonStr)) {
					Log.e(jsonStr);
					try {
						JSONObject jobj = new JSONObject(jsonStr);
						// The server message is stored up front, so a plain error code still
						// toasts it. The 160xx codes in the next branch count as success; 16001,
						// 16002 and 16012 replace the message with a fixed text.
						t=jobj.optString("message","");
						if (jobj.optInt("code", 1) == 0) {
							t = jobj.opt("message");
							return SUCCESS;
						} else if (jobj.optInt("code", 1) == 16015
								|| jobj.optInt("code",1)==16016
								|| jobj.optInt("code",1)==16021
								|| jobj.optInt("code",1)==16031
								|| jobj.optInt("code",1)==16032
								|| jobj.optInt("code",1)==16022) {
							t = jobj.opt("message");
							return SUCCESS;
						} else if(jobj.optInt("code", 1) == 16001
								|| jobj.optInt("code",1)==16002
								|| jobj.optInt("code",1)==16012){
							t = "出现未知异常！";
							return ERROR;
						} else {
							return ERROR;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}

				}
				return ERROR;
			}
		};

		NetAsynTask.connectByPost(Constant.url_base_api_w + "circle/member", param, new NetCallback() {
			@Override
			public void onGetSucc() {
				// Types "3" and "4" mark the bean 16, which shows the agreed label. Types "5" and
				// "6" mark it 17, which shows the refused label.
				if (type.equals("3") || type.equals("4")) {
					sysMsgBean.operStatus="16";
					if (type.equals("3")) {
						String showName=sysMsgBean.showName;
					} else if (type.equals("4")) {
						String uName=Constant.getUName();
					}
				} else if (type.equals("5") || type.equals("6")) {
					sysMsgBean.operStatus="17";
				}
				notifyDataSetChanged();
			}

			@Override
			public void onGetFaild() {
				ToastUtil.showMessage(""+mReq.t);
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage(""+mReq.t);
			}

			@Override
			public void onComplete() {
				//关闭等待进度框
				isLoading = false;
				((SimpleActivity) mContext).dismisWaitDialog();
			}
		},mReq);
	}


	/**
	 * Holds the row's child views, looked up once when the row is inflated and reused on every
	 * rebind.
	 */
	class ViewHolder {
		ImageView iv_downpic;
		TextView tv_name;
		TextView tv_time;
		MultiLinearLayout ml_container;
		TextView tv_agreen;
		TextView tv_avoid;
		TextView tv_invite;
		TextView tv_apply;
		TextView mTvApplyContent;
		TextView tv_status;

	}

}
