/*
 * Renders circle system messages as list rows, each with an avatar, a sender name, a time, a
 * sentence built from fragments, and action buttons. getView decodes each message's numeric state
 * into a sentence made of gray fixed labels and blue tappable names. It decodes operStatus into
 * which buttons or status label show. The apply, invite, agree and refuse buttons send requests to
 * the circle/member endpoint; on success the handler rewrites operStatus on the model in the list
 * and calls notifyDataSetChanged, so the redrawn row shows the finished status. The isLoading
 * flag, shared by both request methods, lets only one request run at a time.
 */
package com.teldetor.businesscard.discovery.circle.systemmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.group.systemmessage.ui.CircleSystemMsg;
import com.teldetor.businesscard.group.GroupDetail;
import com.teldetor.businesscard.group.GroupJoinHelper;
import com.teldetor.businesscard.group.systemmessage.widget.MultiLinearLayout;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list is kept by reference, so getCount and getView see changes made to it elsewhere, and the
 * success handlers write operStatus straight into its elements.
 */
public class SystemMsgAdapter extends BaseAdapter{
	private FinalBitmap fb; //个人头像
	private FinalBitmap fbqz; //群组头像
	private Context mContext;
	private List<ModelSysMsg> systemMeglist;
	/**
	 * Tags passed to createRlueTv: UserType makes a blue name open a personal center, QZType makes
	 * it open the group detail page.
	 */
	private int UserType=1;
	private int QZType=2;
	/**
	 * True while a request from applyToCircle or getDataFromServer is in flight; it is set before
	 * sending and cleared in onComplete, and taps made meanwhile are dropped silently.
	 */
	private boolean isLoading=false;
	/**
	 * Both loaders share one cache path but differ in placeholder: fb shows the personal default
	 * avatar while loading or on failure, fbqz the group default. The context must be a
	 * SimpleActivity, since the request methods cast it to show the wait dialog, and the agree
	 * handler also casts it to Activity.
	 */
	public SystemMsgAdapter(List<ModelSysMsg> systemMeglists,Context context){
		this.mContext=context;
		this.systemMeglist=systemMeglists;
		fb= FinalBitmap.create(mContext, Constant.path_cache);
		fbqz= FinalBitmap.create(mContext,Constant.path_cache);
		fb.configLoadfailImage(R.drawable.def_touxiang);
		fb.configLoadingImage(R.drawable.def_touxiang);
		fbqz.configLoadfailImage(R.drawable.def_head_qz);
		fbqz.configLoadingImage(R.drawable.def_head_qz);
	}

	public int getCount() {
		return systemMeglist.size();
	}

	/**
	 * Returns the position itself, not the ModelSysMsg; callers wanting the message must index
	 * systemMeglist.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The message is read for this position, and every listener below is rebuilt on each call,
		// so a recycled row never acts on the message it showed before.
		final ModelSysMsg modelSysMsg=systemMeglist.get(position);
		// Holder pattern: child views are looked up only when a row view is first inflated, then
		// reused through the view's tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.circle_sysmsg_listview_item, parent,false);
			holder.iv_downpic=(ImageView) convertView.findViewById(R.id.iv_downpic);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.ml_container=(MultiLinearLayout) convertView.findViewById(R.id.ml_container);
			holder.tv_agreen=(TextView) convertView.findViewById(R.id.tv_agreen);
			holder.tv_avoid=(TextView) convertView.findViewById(R.id.tv_avoid);
			holder.tv_invite=(TextView) convertView.findViewById(R.id.tv_invite);
			holder.tv_apply=(TextView) convertView.findViewById(R.id.tv_apply);
			holder.mTvApplyContent=(TextView) convertView.findViewById(R.id.mTvApplyContent);
			holder.tv_status=(TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// state must be a decimal integer string, or Integer.valueOf throws NumberFormatException;
		// the same holds for operStatus below. This value drives the sentence, the avatar loader
		// and where taps on the avatar and name go.
		final int state =Integer.valueOf(modelSysMsg.state);

		// content is a comma list of up to three names, padded to exactly three slots with blank
		// parts as empty strings. For example, "u1,,g1" gives ["u1","","g1"] and "u1" gives
		// ["u1","",""]; fields past the third are ignored.
		String[] empty=modelSysMsg.content.split(",");
		String[] infos=new String[3];
		infos[0]=empty.length>0&&StringUtil.isNotBlank(empty[0])?empty[0]:"";
		infos[1]=empty.length>1&&StringUtil.isNotBlank(empty[1])?empty[1]:"";
		infos[2]=empty.length>2&&StringUtil.isNotBlank(empty[2])?empty[2]:"";
		//解析加入理由区域
		String str_type=modelSysMsg.type;
		// The reason line shows only for other message types that have a non-blank applyContent,
		// prefixed with the 申请理由 label.
		if("INVITATE".equals(str_type)||"SYSMSG".equals(str_type)||StringUtil.isBlank(modelSysMsg.applyContent)){
			holder.mTvApplyContent.setVisibility(View.GONE);
		}else{
			holder.mTvApplyContent.setVisibility(View.VISIBLE);
			holder.mTvApplyContent.setTextColor(mContext.getResources().getColor(R.color.TextColorGray));
			holder.mTvApplyContent.setText("申请理由："+modelSysMsg.applyContent);
		}
		holder.iv_downpic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // These eleven states are group-side notices, so the avatar opens group detail for
                // circleId; every other state opens the sender's personal center.
                if(state==40||state==151||state==161||state==162||state==401||state==501
                		||state==512||state==511||state==60||state==50||state==61){
                	Intent intent=new Intent(mContext,GroupDetail.class);
            		intent.putExtra("id",systemMeglist.get(position).circleId);
            		mContext.startActivity(intent);
                }else{
                	OtherCenter.intoOtherCenter(mContext, modelSysMsg.showId, modelSysMsg.showName, modelSysMsg.showLogo,null, null,  null,  null,  null,  null,  null,  null,  null);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
		holder.tv_agreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	NBSEventTraceEngine.onClickEventEnter(v, this);
            	// On page 1, agreeing first goes through GroupJoinHelper.doJoinLimit and sends
            	// type 4 only from its callback; on page 2, type 3 is sent directly. Any other
            	// page value makes the tap do nothing.
            	if(CircleSystemMsg.pageItemPosition==1){ //同意
            		GroupJoinHelper.doJoinLimit((Activity)mContext, modelSysMsg.circleId, new Callback() {
						@Override
						public void execute(Object arg) {
                            getDataFromServer(systemMeglist.get(position), "4");
                        }
					});
            	}else if(CircleSystemMsg.pageItemPosition==2){
            		getDataFromServer(systemMeglist.get(position), "3");
            	}
            	NBSEventTraceEngine.onClickEventExit();
            }
        });
		// Applies to join with type 15; on success operStatus becomes 13, which shows 已申请.
		holder.tv_apply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	NBSEventTraceEngine.onClickEventEnter(v, this);
            	applyToCircle(systemMeglist.get(position), "15"); 
            	NBSEventTraceEngine.onClickEventExit();
            }
        });
		// Refusal mirrors agreement: type 6 on page 1, type 5 on page 2; on success operStatus
		// becomes 17, shown as 已拒绝.
		holder.tv_avoid.setOnClickListener(new OnClickListener() {//拒绝
            @Override
            public void onClick(View v) {
            	NBSEventTraceEngine.onClickEventEnter(v, this);
            	if(CircleSystemMsg.pageItemPosition==1){ 
            		getDataFromServer(systemMeglist.get(position), "6"); //拒绝加入
            	}else if(CircleSystemMsg.pageItemPosition==2){
            		getDataFromServer(systemMeglist.get(position), "5");
            	}
            	NBSEventTraceEngine.onClickEventExit();
            }
        });
		// Invites with type 16; on success operStatus becomes 14, shown as 已邀请.
		holder.tv_invite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	NBSEventTraceEngine.onClickEventEnter(v, this);
            	applyToCircle(systemMeglist.get(position), "16");
            	NBSEventTraceEngine.onClickEventExit();
            }
        });
		holder.tv_name.setText(modelSysMsg.showName);
		// A numeric createTime is formatted by HelperChatMsg.parseTimeList; anything isNum rejects
		// shows 刚刚.
		if(Utils.isNum(modelSysMsg.createTime))
			holder.tv_time.setText(HelperChatMsg.parseTimeList(Long.parseLong(modelSysMsg.createTime)));
		else
			holder.tv_time.setText("刚刚");

		holder.ml_container.setTag(position);
		// The container is reused along with the row, so old fragments must be cleared before this
		// message's sentence is appended; the tag records the current position.
		holder.ml_container.removeAllViews();
		// Each case appends fragments in reading order: createWriteTv adds gray fixed text, and
		// createRlueTv adds a tappable name linked to a user id or to circleId. Unknown states
		// leave the sentence empty.
		switch (state) {
		// State 0 shows the whole raw content, without splitting it.
		case 0:
			createWriteTv(systemMeglist.get(position).content, holder.ml_container);
			break;
		case 1:// 邀请
			createWriteTv("邀请你加入", holder.ml_container);
			createRlueTv(infos[1], holder.ml_container,QZType,systemMeglist.get(position).circleId);
			break;
		case 6://拒绝加入
			createRlueTv(infos[0], holder.ml_container,UserType,systemMeglist.get(position).applyId);
			createWriteTv("拒绝加入", holder.ml_container);
			createRlueTv(infos[1], holder.ml_container,QZType,systemMeglist.get(position).circleId);
			break;
		case 10://申请加入
			createWriteTv("申请加入", holder.ml_container);
			createRlueTv(infos[1], holder.ml_container,QZType,systemMeglist.get(position).circleId);
			break;
		case 30://退出群
			createWriteTv("退出", holder.ml_container);
			createRlueTv(infos[1], holder.ml_container,QZType,systemMeglist.get(position).circleId);
			break;
		case 40://被移出社群
			createWriteTv(infos[0]+"被移出社群", holder.ml_container);
			break;
		case 50://被禁言
			createWriteTv("你被禁言", holder.ml_container);
			break;
		case 51://通过申请
			createWriteTv("加入", holder.ml_container);
			createRlueTv(infos[1], holder.ml_container,QZType,systemMeglist.get(position).circleId);
			break;
		// Example: content "u1,g1,u2" renders u2 邀请 u1 加入 g1, where u2 links to inviteId, u1 to
		// applyId and g1 to circleId.
		case 52://邀请加入
			createRlueTv(infos[2], holder.ml_container,UserType,systemMeglist.get(position).inviteId);
			createWriteTv("邀请", holder.ml_container);
			createRlueTv(infos[0], holder.ml_container,UserType,systemMeglist.get(position).applyId);
			createWriteTv("加入", holder.ml_container);
			createRlueTv(infos[1], holder.ml_container,QZType,systemMeglist.get(position).circleId);
			break;
		case 53://通过申请
			createWriteTv("同意加入", holder.ml_container);
			createRlueTv(infos[1], holder.ml_container,QZType,systemMeglist.get(position).circleId);
			createWriteTv("等待群主或管理员审核", holder.ml_container);
			break;
		case 54:
			createWriteTv("同意加入", holder.ml_container);
			createRlueTv(infos[1], holder.ml_container,QZType,systemMeglist.get(position).circleId);
			break;
		case 60://你被提升为管理员
			createWriteTv("你被群主提升为管理员", holder.ml_container);
			break;
		case 61://你被取消管理员
			createWriteTv("你被群主取消管理员", holder.ml_container);
			break;
		case 151://同意你加入
			createWriteTv("管理员已经同意你加入社群", holder.ml_container);
			break;
		case 152:
			createWriteTv("管理员同意", holder.ml_container);
			createRlueTv(infos[0], holder.ml_container,UserType,systemMeglist.get(position).applyId);
			createWriteTv("加入社群", holder.ml_container);
			break;
		case 161:
			createWriteTv("管理员拒绝你加入社群", holder.ml_container);
			break;
		case 162:
			createWriteTv("管理员拒绝", holder.ml_container);
			createRlueTv(infos[0], holder.ml_container,UserType,systemMeglist.get(position).applyId);
			createWriteTv("加入社群", holder.ml_container);
			break;
		case 163:
			createRlueTv(infos[0], holder.ml_container,UserType,systemMeglist.get(position).applyId);
			createWriteTv("加入", holder.ml_container);
			createRlueTv(infos[1], holder.ml_container,QZType,systemMeglist.get(position).circleId);
			break;
		case 401://被移出社群
			createRlueTv(infos[0], holder.ml_container,UserType,systemMeglist.get(position).applyId);
			createWriteTv("被移出社群", holder.ml_container);
			break;
		case 501://被禁言
			createRlueTv(infos[0], holder.ml_container,UserType,systemMeglist.get(position).applyId);
			createWriteTv("被禁言", holder.ml_container);
			break;
		case 511://你被取消禁言
			createWriteTv("你被取消禁言", holder.ml_container);
			break;
		case 512://被取消禁言
			createRlueTv(infos[0], holder.ml_container,UserType,systemMeglist.get(position).applyId);
			createWriteTv("被取消禁言", holder.ml_container);
			break;
		default:
			break;
		}
		// Same eleven group-side states as the avatar tap: their logo loads with the group
		// placeholder, and all others load with the personal one.
		if(state==40||state==151||state==161||state==162||state==401||state==501
        		||state==512||state==511||state==60||state==50||state==61)
			fbqz.display(holder.iv_downpic, modelSysMsg.showLogo);
		else
			fb.display(holder.iv_downpic, modelSysMsg.showLogo);
		holder.tv_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The name tap uses the avatar's state set plus state 0, so a raw-content message
                // opens group detail by circleId.
                if(state==0||state==40||state==151||state==161||state==162||state==401
                		||state==501||state==512||state==511||state==60||state==50||state==61){
                	Intent intent=new Intent(mContext,GroupDetail.class);
            		intent.putExtra("id",systemMeglist.get(position).circleId);
            		mContext.startActivity(intent);
                }else{
                	OtherCenter.intoOtherCenter(mContext, modelSysMsg.showId, modelSysMsg.showName, modelSysMsg.showLogo,null, null,  null,  null,  null,  null,  null,  null,  null);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
		// operStatus picks the action area, and each listed case sets all five controls. A value
		// not listed changes none of them, so the row keeps whatever its recycled view last
		// showed.
		int operStatus=Integer.valueOf(modelSysMsg.operStatus);
		switch (operStatus) {
		case 1://申请加入
			holder.tv_agreen.setVisibility(View.GONE);
			holder.tv_avoid.setVisibility(View.GONE);
			holder.tv_invite.setVisibility(View.GONE);
			holder.tv_apply.setVisibility(View.VISIBLE);
			holder.tv_status.setVisibility(View.GONE);
			break;
		case 2://邀请按钮
		case 12:
			holder.tv_agreen.setVisibility(View.GONE);
			holder.tv_avoid.setVisibility(View.GONE);
			holder.tv_invite.setVisibility(View.VISIBLE);
			holder.tv_apply.setVisibility(View.GONE);
			holder.tv_status.setVisibility(View.GONE);
			break;
		// 3 and 16 both show 已同意; 16 is the value a successful agree writes.
		case 3://同意 拒绝 置灰 已同意
		case 16:
			holder.tv_agreen.setVisibility(View.GONE);
			holder.tv_avoid.setVisibility(View.GONE);
			holder.tv_invite.setVisibility(View.GONE);
			holder.tv_apply.setVisibility(View.GONE);
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.tv_status.setText("已同意");
			break;
		case 4://同意 拒绝置灰 已拒绝
		case 17:
			holder.tv_agreen.setVisibility(View.GONE);
			holder.tv_avoid.setVisibility(View.GONE);
			holder.tv_invite.setVisibility(View.GONE);
			holder.tv_apply.setVisibility(View.GONE);
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.tv_status.setText("已拒绝");
			break;
		// 11 and 15 show agree and refuse together; their taps send the page-dependent types.
		case 11://置灰 置灰 同意 拒绝
		case 15:
			holder.tv_agreen.setVisibility(View.VISIBLE);
			holder.tv_avoid.setVisibility(View.VISIBLE);
			holder.tv_invite.setVisibility(View.GONE);
			holder.tv_apply.setVisibility(View.GONE);
			holder.tv_status.setVisibility(View.GONE);
			break;
		case 13://已申请
			holder.tv_agreen.setVisibility(View.GONE);
			holder.tv_avoid.setVisibility(View.GONE);
			holder.tv_invite.setVisibility(View.GONE);
			holder.tv_apply.setVisibility(View.GONE);
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.tv_status.setText("已申请");
			break;
		case 14://已邀请
			holder.tv_agreen.setVisibility(View.GONE);
			holder.tv_avoid.setVisibility(View.GONE);
			holder.tv_invite.setVisibility(View.GONE);
			holder.tv_apply.setVisibility(View.GONE);
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.tv_status.setText("已邀请");
			break;
		default:
			break;
		}
		return convertView;
	}



	/***
	 * 创建蓝色的tv
	 */
	private void createRlueTv(final String info, MultiLinearLayout ml_container,final int type,final String id) {
		// Builds a blue name fragment whose text color comes from a color state list resource,
		// centered in the container.
		TextView tv_blue = new TextView(mContext);
		LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		frameLayoutParams.gravity = Gravity.CENTER;
		tv_blue.setLayoutParams(frameLayoutParams);
		tv_blue.setText(info);
		tv_blue.setTextColor(mContext.getResources().getColorStateList(R.color.circle_company_menber));
		ml_container.addView(tv_blue);
		tv_blue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Group detail opens for QZType and the personal center, with info as the
                    // display name, for UserType; a blank id makes the tap do nothing.
                    if(type==QZType&&StringUtil.isNotBlank(id)){
                    	Intent intent=new Intent(mContext,GroupDetail.class);
                		intent.putExtra("id",id);
                		mContext.startActivity(intent);
                    }else if(type==UserType&&StringUtil.isNotBlank(id)){
                    	OtherCenter.intoOtherCenter(mContext, id, info, null,null, null,  null,  null,  null,  null,  null,  null,  null);
                    }
                    NBSEventTraceEngine.onClickEventExit();
            }
        });
	}

	/**
	 * Builds a gray text fragment with no click handling, centered like the blue ones so mixed
	 * fragments line up.
	 */
	private void createWriteTv(String info, MultiLinearLayout ml_container) {
		TextView tv_write = new TextView(mContext);
		LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		frameLayoutParams.gravity = Gravity.CENTER;
		tv_write.setLayoutParams(frameLayoutParams);
		tv_write.setTextColor(mContext.getResources().getColor(R.color.TextColorGray));
		tv_write.setText(info);
		ml_container.addView(tv_write);
	}

	private void applyToCircle(final ModelSysMsg modelSysMsg,final String type){
		// Sends a PUT to circle/member for type 15 (apply) or 16 (invite). It is ignored while
		// another request is in flight; otherwise it shows the wait dialog and sets isLoading, and
		// onComplete undoes both.
		if(!isLoading){
			((SimpleActivity)mContext).showWaitDialog("请稍候....");
			isLoading=true;
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId",Constant.getUid());
			map.put("circleId",modelSysMsg.circleId);
			map.put("type",type);
			// applyId goes out as inviteIds, with empty content and with msgId tying the request
			// to this message.
			map.put("inviteIds",modelSysMsg.applyId);
			map.put("content", "");
			map.put("msgId",modelSysMsg.id);
			NetHelper.parseParam(map);

			/**
			 * 返回数据处理接口，用于定义各种情况下的代码执行
			 */
			final BaseRequest<Object> mReq = new BaseRequest<Object>() {

				@Override
				public int parseJson(String paramString) throws org.json.JSONException {

					// ERROR: 失败, SUCCESS: 成功
					int returnState = ERROR;

					if(StringUtil.isNotBlank(paramString)){
						Log.e(paramString);

						try{
							JSONObject jo = NBSJSONObjectInstrumentation.init(paramString);

							//设置提示内容
							if(jo.optInt("code",1)==0||jo.optInt("code",1)==16021){
								returnState = SUCCESS;
							}else{
								t = jo.opt("message");
							}
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
					return returnState;
				}
			};
			NetAsynTask.connectByPutNew(Constant.url_base_api_w+"circle/member", map, new NetCallback() {

				@Override
				public void onGetSucc() {
					// Only types 15 and 16 change operStatus; the new value goes into the list
					// element, and notifyDataSetChanged redraws the row from it.
					if(type.equals("15")){
						ToastUtil.showMessage("申请成功，请等待答复。");
						modelSysMsg.operStatus="13";
					}else if(type.equals("16")){
						ToastUtil.showMessage("邀请成功，请等待答复。");
						modelSysMsg.operStatus="14";
					}
					notifyDataSetChanged();
				}

				@Override
				public void onGetFaild() {
					// Failure and error both toast whatever parseJson stored in t, turned into a
					// string.
					ToastUtil.showMessage(mReq.t + "");
				}

				@Override
				public void onGetError() {
					ToastUtil.showMessage(mReq.t + "");
				}

				@Override
				public void onComplete() {
					// Done here rather than in the success or failure handlers, so the gate and
					// dialog are released on either path.
					isLoading=false;
					((SimpleActivity)mContext).dismisWaitDialog();
				}
			}, mReq);
		}
	}

	/***
	 * 网络请求数据，同意。拒绝 等
	 */
	private void getDataFromServer(final ModelSysMsg modelSysMsg, final String type) {
		// Sends a POST to circle/member for agree (3, 4) or refuse (5, 6), behind the same
		// single-request gate and wait dialog as applyToCircle.
		if(!isLoading){
			((SimpleActivity)mContext).showWaitDialog("请稍候....");
			isLoading=true;
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId",Constant.getUid());
			map.put("circleId",modelSysMsg.circleId);
			map.put("type",type);
			// Here applyId is sent as ids, not as inviteIds.
			map.put("ids",modelSysMsg.applyId);
			map.put("msgId",modelSysMsg.id);

			NetHelper.parseParam(map);

			/**
			 * 返回数据处理接口，用于定义各种情况下的代码执行
			 */
			final BaseRequest<Object> mReq = new BaseRequest<Object>() {

				@Override
				public int parseJson(String paramString) throws org.json.JSONException {

					// ERROR: 失败, SUCCESS: 成功
					int returnState = ERROR;

					if(StringUtil.isNotBlank(paramString)){
						Log.e(paramString);

						try{
							JSONObject jo = NBSJSONObjectInstrumentation.init(paramString);

							//设置提示内容
							t = jo.optString("message", "");

							// Code 0 and six other codes count as success. A missing code defaults
							// to 1, which matches neither list, so it fails with the server
							// message.
							if(jo.optInt("code",1)==0||jo.optInt("code",1)==16015||jo.optInt("code",1)==16016
									||jo.optInt("code",1)==16021||jo.optInt("code",1)==16031||jo.optInt("code",1)==16032
									||jo.optInt("code",1)==16022){
								returnState = SUCCESS;
								t = jo.opt("message");
							}else if(jo.optInt("code",1)==16001||jo.optInt("code",1)==16002
									||jo.optInt("code",1)==16012){
								t = "出现未知异常！";
							}
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
					return returnState;
				}
			};
			NetAsynTask.connectByPost(Constant.url_base_api_w+"circle/member", map, new NetCallback() {

				@Override
				public void onGetSucc() {
					// Types 3 and 4 set operStatus 16 (已同意), and types 5 and 6 set 17 (已拒绝); the
					// redrawn row shows the status label instead of the buttons.
					if(type.equals("3")||type.equals("4")){
						modelSysMsg.operStatus="16";
						if(type.equals("3")){
							String circleName=modelSysMsg.showName;
						}else{
							String userName=Constant.getUName();
						}
					}else if(type.equals("5")||type.equals("6")){
						modelSysMsg.operStatus="17";
					}
					notifyDataSetChanged();
				}

				@Override
				public void onGetFaild() {
					ToastUtil.showMessage(mReq.t + "");
				}

				@Override
				public void onGetError() {
					ToastUtil.showMessage(mReq.t + "");
				}

				@Override
				public void onComplete() {
					isLoading=false;
					((SimpleActivity)mContext).dismisWaitDialog();
				}
			}, mReq);
		}
	}
	/**
	 * Caches one row's child views, so getView looks them up only when a new row is inflated.
	 */
	class ViewHolder{
		ImageView iv_downpic;
		TextView tv_name;
		TextView mTvApplyContent,tv_time;
		MultiLinearLayout ml_container;
		TextView tv_agreen,tv_invite,tv_apply;
		TextView tv_avoid;
		TextView tv_status;
	}
}
