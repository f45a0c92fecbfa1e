/*
 * Shows a server-defined form and submits it, either to enroll in an activity or, when the intent
 * carries BUSINESSMESSAGE, to leave a message on a business item. The form comes from a cached
 * JSON string in the intent when it has columns, and is then always re-fetched; each time,
 * InventoryTool builds the input views into ll_container. mReq holds the parsed form and is read
 * at submit time, while inventoryTool.data1 holds the attached picture paths and list_camera marks
 * which of them came from the camera. Submitting uploads any pictures first, then sends every
 * column as an indexed PUT parameter.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UtilsGetLocImg;
import com.teldetor.businesscard.topic.ui.ShowPhoto;
import com.teldetor.businesscard.topic.utils.SharePreferenceTools;
import com.teldetor.businesscard.zmactivity.bean.ActivityBean;
import com.teldetor.businesscard.zmactivity.bean.BusinessBean;
import com.teldetor.businesscard.zmactivity.provider.req.ReqActivitySignDetail;
import com.teldetor.businesscard.zmactivity.utils.InventoryTool;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySignDetail extends SimpleActivity implements View.OnClickListener {

	private LinearLayout ll_container;
    /**
     * Parsed form; its mSignDetailBean.model.listmodel drives both the views built by
     * InventoryTool and the columns sent by signActivity().
     */
    public ReqActivitySignDetail mReq;

    private TextView tv_complete;
	private InventoryTool inventoryTool;
	private FinalDb mFinalDb;
	private String actId;
	private String investId;
	private String invitationFormId;
	/**
	 * Holds the value of the BUSINESSMESSAGE extra, not the key, so later checks against
	 * "BUSINESSMESSAGE" compare that value; the empty default lets equals() run when the extra is
	 * absent.
	 */
	private String type = "";
	private TextView mTxtTitle;
    private View mFlLoading;
	/**
	 * Paths taken with the camera, kept so album picks in inventoryTool.data1 can be told apart
	 * from camera shots.
	 */
	private List<String> list_camera;
	UtilsGetLocImg mLoc;
	private ArrayList<String> listpath;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitysigndetail);
		mFinalDb = App.getAppLike().getDB();
		initview();
		// The mode decides the title, the button text, which ids are read and which form endpoint
		// is called; if the needed ids are missing, nothing is loaded.
		if(getIntent().getExtras().containsKey("BUSINESSMESSAGE")){
			type = getIntent().getExtras().getString("BUSINESSMESSAGE");
			mTxtTitle.setText("我要留言");
			tv_complete.setText("留  言");
			if(getIntent().getExtras().containsKey("investId")){
				investId = getIntent().getExtras().getString("investId");
				// getCacheData() must run first because it creates mReq, which the fetch below
				// passes to the request and then reads the reply from in onGetSucc.
				getCacheData();
				getBussinessmessage();
			}
		}else{
			mTxtTitle.setText("我要报名");
			tv_complete.setText("报  名");
			if(getIntent().getExtras().containsKey("actId") && getIntent().getExtras().containsKey("invitationFormId")){
				actId = getIntent().getExtras().getString("actId");
				invitationFormId = getIntent().getExtras().getString("invitationFormId");
				getCacheData();
				signActivitylist();
			}
		}
	}
	
	/**
	 * Builds mReq and, if the intent's "form" JSON parses to a non-empty column list, draws that
	 * form at once and hides the loading view; otherwise it shows the loading view until the fetch
	 * completes.
	 */
	private void getCacheData(){
		String form = getIntent().getStringExtra("form");
		mReq = new ReqActivitySignDetail(type);
		if(StringUtil.isNotBlank(form)){
			mReq.parseJson(form);
			if((mReq.mSignDetailBean != null) 
					&& (mReq.mSignDetailBean.model != null) 
					&& (mReq.mSignDetailBean.model.listmodel != null) 
					&& !mReq.mSignDetailBean.model.listmodel.isEmpty()){
				mFlLoading.setVisibility(View.GONE);
				inventoryTool = new InventoryTool(mReq.mSignDetailBean.model.listmodel,ll_container,ActivitySignDetail.this);
				return;
			}
		}
		mFlLoading.setVisibility(View.VISIBLE);
	}

	private void initview() {
		list_camera = new ArrayList<String>();
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		tv_complete.setOnClickListener(this);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
        mFlLoading = findViewById(R.id.loading);
	}

	// 商机留言详情
	private void getBussinessmessage() {
		Map<String, String> m = new HashMap<String, String>();
		NetHelper.parseParam(m);
		m.put("userId", Constant.getUid());
		m.put("id", investId);
		NetAsynTask.connectByGet(Constant.url_base_api + "shangji/enrollment-form", m, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                // Clears any form already drawn from the cached JSON so the fresh one is not added
                // below it.
                ll_container.removeAllViews();
                inventoryTool = new InventoryTool(mReq.mSignDetailBean.model.listmodel, ll_container, ActivitySignDetail.this);
                // Hands the fresh form JSON back to the caller as the result.
                setResult(Activity.RESULT_OK,new Intent().putExtra("form",mReq.json));
                // Stores the JSON in the local database row with this investId off the main
                // thread; nothing is written if no such row exists.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        BusinessBean activityDetailsBean = mFinalDb.findById(investId,BusinessBean.class);
                        if(activityDetailsBean != null){
                            activityDetailsBean.formJson = mReq.json;
                            mFinalDb.update(activityDetailsBean);
                        }
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("请求服务器失败，请稍候重试..");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(mReq.erromsg);
            }

            @Override
            public void onComplete() {
                // Runs after success, failure or error, so the loading view is hidden in every
                // case.
                mFlLoading.setVisibility(View.GONE);
            }

        }, mReq);
	}

	// 活动报名详情
	private void signActivitylist() {
		// Same flow as getBussinessmessage() for an activity: invitationFormId is sent as staffId
		// and the reply is cached in the ActivityBean row keyed by actId.
		Map<String, String> m = new HashMap<String, String>();
		NetHelper.parseParam(m);
		m.put("userId", Constant.getUid());
		m.put("actId", actId);
		m.put("staffId", invitationFormId);
		m.put("actCreator", "");
		NetAsynTask.connectByGet(Constant.url_base_api + "activity/enrollment-form", m, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                ll_container.removeAllViews();
                inventoryTool = new InventoryTool(mReq.mSignDetailBean.model.listmodel, ll_container, ActivitySignDetail.this);
                setResult(Activity.RESULT_OK,new Intent().putExtra("form",mReq.json));
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        ActivityBean activityDetailsBean = mFinalDb.findById(actId,ActivityBean.class);
                        if(activityDetailsBean != null){
                            activityDetailsBean.formJson = mReq.json;
                            mFinalDb.update(activityDetailsBean);
                        }
                        return null;
                    }
                }.execute();
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("请求服务器失败，请稍候重试..");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(mReq.erromsg);
            }

            @Override
            public void onComplete() {
                mFlLoading.setVisibility(View.GONE);
            }

        }, mReq);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mBtnLeft:
			finish();
			break;
		case R.id.tv_complete:
			// With attached pictures, the files are uploaded before anything is submitted. With or
			// without pictures, nothing is uploaded or submitted unless detailData() returns true.
			if(inventoryTool == null){
				break;
			}
			if(inventoryTool.data1.size()>0){
				if(!inventoryTool.detailData()){
					break;
				}
				// The wait dialog opens before the upload; onFail closes it, and on the success
				// path signActivity()'s onComplete does.
				checkrequest();
                NetHelper.picUrlsCallBack picUrl = new NetHelper.picUrlsCallBack() {
                    @Override
                    public void onSuccess(List<ModelImages> picUrlList) {
                        // The local paths in data1, one or more, are swapped for the uploaded
                        // URLs. detailData() then runs again so the form values carry those URLs
                        // before signActivity() sends them.
                        listpath = new ArrayList<String>();
                        for (int i = 0; i < picUrlList.size(); i++) {
                            listpath.add(picUrlList.get(i).url);
                        }
                        inventoryTool.data1 = listpath;
                        // The return value is not checked here, since the same data already passed
                        // detailData() before the upload.
                        inventoryTool.detailData();
                        signActivity();
                    }

                    @Override
                    public void onFail(String erromsg) {
                        dismisWaitDialog();
                        ToastUtil.showMessage("报名失败");
                    }
                };
                // data1 still holds the local paths at this point; they are only replaced once the
                // upload reports its URLs.
                NetHelper.uploadMediaFiles(inventoryTool.data1, picUrl, 1);
			}else{
				if(inventoryTool.detailData()){
					checkrequest();
					signActivity();
				}
			}
			break;
		}
	}
	
	// 显示提交中的等待对话框
	private void checkrequest() {
		// Picks the wait text by mode; the dialog stays open until the submit request completes or
		// the upload fails.
		if(type.equals("BUSINESSMESSAGE")){
			showWaitDialog("正在留言，请稍候..");
		}else{
			showWaitDialog("正在报名，请稍候..");
		}
	}

	// 活动报名
	public void signActivity(){
		// Flattens the form into indexed keys: with two columns, cLength is "2" and keys run
		// columnId0, columnName0, columnType0, columnValue0, then the same with suffix 1. Values
		// are read from listmodel, so they must already have been filled by detailData().
		Map<String, String> m = new HashMap<String, String>();
		m.put("userId", Constant.getUid());
		m.put("cLength", mReq.mSignDetailBean.model.listmodel.size()+"");
		if(type.equals("BUSINESSMESSAGE")){
			m.put("investId", investId);
		}else{
			m.put("actId", actId);
		}
		m.put("pubCallId", mReq.mSignDetailBean.pubCallId);
		m.put("actCreator", "");
		m.put("staffId", mReq.staffId);
		m.put("formId", mReq.mSignDetailBean.model.formId);
		for (int i = 0; i < mReq.mSignDetailBean.model.listmodel.size(); i++) {
			m.put("columnId"+i, mReq.mSignDetailBean.model.listmodel.get(i).columnId);
			m.put("columnName"+i, mReq.mSignDetailBean.model.listmodel.get(i).name);
			m.put("columnType"+i, mReq.mSignDetailBean.model.listmodel.get(i).type);
			m.put("columnValue"+i, mReq.mSignDetailBean.model.listmodel.get(i).value);
		}

        // SUCCESS 表示成功，ERROR 表示失败
        BaseRequest req = new BaseRequest() {
            @Override
            public int parseJson(String json) throws JSONException {
                if (StringUtil.isNotBlank(json)) {
                    int c;
                    try {
                        JSONObject j = new JSONObject(json);
                        c = j.optInt("code", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ERROR;
                    }
                    if (c != 0) return ERROR;
                    return SUCCESS;
                }
                return ERROR;
            }
        };
        NetAsynTask.connectByPut(Constant.url_base_api_w + "enrollment", m, new NetCallback() {
            @Override
            public void onGetSucc() {
                // In message mode the screen just closes; an enrollment with feeState set shows
                // the on-site payment notice instead, and otherwise broadcasts
                // intent_filter_refresh and returns result 1000.
                if (type.equals("BUSINESSMESSAGE")) {
                    ToastUtil.showMessage("留言成功！");
                    finish();
                } else {
                    if (mReq.mSignDetailBean.feeState) {
                        showdialog();
                    } else {
                        ToastUtil.showMessage("报名成功！");
                        Intent intent = new Intent();
                        intent.putExtra("success", "success");
                        intent.setAction("intent_filter_refresh");
                        sendBroadcast(intent);
                        setResult(1000, intent);
                        finish();
                    }

                }
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("您的网络环境不稳定，保存失败..");
            }

            @Override
            public void onGetError() {
                if (type.equals("BUSINESSMESSAGE")) {
                    ToastUtil.showMessage("留言失败！");
                } else {
                    ToastUtil.showMessage("报名失败！");
                }
            }

            @Override
            public void onComplete() {
                // Closes the wait dialog opened by checkrequest() whatever the outcome.
                dismisWaitDialog();
            }

        }, req);

	}
	/**
	 * One-button notice for paid activities: the cancel button and its divider are hidden, and the
	 * remaining button returns result 1000 with "success" and closes, without the refresh
	 * broadcast that the no-fee path sends.
	 */
	private void showdialog() {
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(0);
		View view = View.inflate(this, R.layout.dialog_exit2, null);
		((TextView) view.findViewById(R.id.txt)).setText("报名成功");
		((TextView) view.findViewById(R.id.mTxt2))
				.setText("此活动需要现场付费，付费详情请咨询活动发布人");
		Button btn1 = (Button) view.findViewById(R.id.btnQX);
		Button btn2 = (Button) view.findViewById(R.id.btnQD);
		btn1.setVisibility(View.GONE);
		btn2.setText("我知道了");
		view.findViewById(com.teldetor.base.R.id.line3).setVisibility(View.GONE);
		btn2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dg.dismiss();
				Intent intent = new Intent();
				intent.putExtra("success", "success");
				setResult(1000, intent);
				finish();
			}
		});
		dg.setView(view);
		dg.show();
	}
	
	/**
	 * Sets up a camera helper sized to 180dp squares and a chooser dialog, where mTxt1 takes a
	 * photo and mTxt2 opens ShowPhoto for album pictures.
	 */
	public void selectPhoto() {
		// 从相机获取
		mLoc = new UtilsGetLocImg(this, Utils.dp2px(mCon,180), Utils.dp2px(mCon,180));
		mLoc.cfgIsShowQD(false);
		mLoc.cfgOnGetImgListener(new UtilsGetLocImg.OnGetImgListener() {

			// Left empty, so images arriving through this callback are not added to the form.
			@Override
			public void OnGetLocImgEnd(Bitmap imgb, String imgPath) {
			}

			@Override
			public void OnGetCameraImgEnd(Bitmap imgb, String imgPath) {
				try {
					if (StringUtil.isBlank(imgPath) || imgb == null) {
						ToastUtil.showMessage("选择图片失败");
						return;
					}
					// A camera shot goes into both lists; adding it to list_camera keeps it from
					// being removed by the album sync in onActivityResult.
					list_camera.add(imgPath);
					if(list_camera.size()>0){
						inventoryTool.data1.add(imgPath);
						inventoryTool.adapter_gridview.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(0);
		View view = View.inflate(this, R.layout.dialog_upload_photo, null);
		view.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mLoc.getCameraImg(false);

				dg.dismissNoAnim();
			}
		});
		
		view.findViewById(R.id.mTxt2).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(ActivitySignDetail.this,
								ShowPhoto.class);
						// ShowPhoto receives only the album paths (data1 minus camera shots), plus
						// the camera count as a string, and replies under request code 1.
						List<String> list_part = new ArrayList<String>();
						for (int i = 0; i < inventoryTool.data1.size(); i++) {
							if (!list_camera.contains(inventoryTool.data1.get(i))) {
								list_part.add(inventoryTool.data1.get(i)); // 得到从相册获取的数据
							}
						}
						intent.putStringArrayListExtra("imageList",(ArrayList<String>) list_part);
						intent.putExtra("data1size", list_camera.size()+"");
						intent.putExtra("biaoshi", "need");
						startActivityForResult(intent, 1);
						dg.dismissNoAnim();
					}
				});

		dg.setView(view);
		dg.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result list is checked only when present, and ss2 or the stored record (result
		// 1002) replaces data1 entirely, overriding any ss1 merge done before it.
		if(data!=null){
			ArrayList<String> list01 = data.getStringArrayListExtra("ss1"); 
			if(list01!=null){
				// Walks backwards so each removal does not shift the indices still to be visited.
				// Album paths missing from list01 are dropped, and camera paths stay. Example:
				// data1 [a, c1, b], camera [c1], list01 [b, d] gives [c1, b] here and [c1, b, d]
				// after the loop below.
				for (int i = inventoryTool.data1.size()-1; i >=0; i--) {
					if(!list01.contains(inventoryTool.data1.get(i)) && !list_camera.contains(inventoryTool.data1.get(i)) ){
						inventoryTool.data1.remove(i);
					}
				}
				for (int i = 0; i < list01.size(); i++) {
					if(!inventoryTool.data1.contains(list01.get(i))){
						inventoryTool.data1.add(list01.get(i));
					}
				}
				Log.e("拿到的图片:"+list01.toString());
				Log.e("拿到的size大小:"+ list01.size());
				inventoryTool.adapter_gridview.notifyDataSetChanged();
			}
			ArrayList<String> list02 = data.getStringArrayListExtra("ss2"); 
			if(list02!=null){
				inventoryTool.data1.clear();
				inventoryTool.data1.addAll(list02);
				inventoryTool.adapter_gridview.notifyDataSetChanged();
			}
			// Restores the picture list from the "num" preference, whose "jilu" entry holds the
			// paths joined by "***"; "p1***p2" becomes [p1, p2].
			if(resultCode == 1002){
				 boolean flag = data.getBooleanExtra("readSharePreFlag", false);
				 if(flag){
					SharePreferenceTools st = new SharePreferenceTools(ActivitySignDetail.this);
					Map<String,Object> map = st.readSharedPreference("num");
					if(map.size()>0){
						String result = map.get("jilu").toString();
						String res[] = result.split("\\*\\*\\*");
						List<String> list = new ArrayList<String>();
						for (int i=0;i<res.length;i++) {
							list.add(res[i]);
						}
						inventoryTool.data1.clear();
						inventoryTool.data1.addAll(list);
						inventoryTool.adapter_gridview.notifyDataSetChanged();
					}
				 }
			}
			
		}
		// Forwarded on every result, even when data is null, so the camera helper can deliver its
		// shot to OnGetCameraImgEnd.
		if (mLoc != null) mLoc.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
