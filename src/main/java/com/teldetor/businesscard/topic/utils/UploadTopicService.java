/*
 * Publishes locally saved topic drafts to the server one at a time from a started service. Each
 * start command queues a topic id and its local picture paths in the parallel lists ids and datas.
 * publishTopic takes the head of the queue and loads its TopicBean from the local database. It
 * compresses the pictures on a background task, uploads them unless the stored URLs already start
 * with "http", and then PUTs the content, circle id and picture list. Success or failure updates
 * or deletes the local record and sends broadcasts. init() then drops the head and starts the next
 * topic, and the service stops itself once the queue is empty.
 */
package com.teldetor.businesscard.topic.utils;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.util.image.ZmImageCore;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.businesscard.topic.provider.req.ReqPublishTopic;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadTopicService extends Service {
	/**
	 * Bean of the topic now being published, reloaded from the database by publishTopic and read
	 * by saveDataToServer and its callbacks.
	 */
	private TopicBean model;
	private String[] picUrl;
	private ArrayList<String> data;
	/**
	 * ids and datas are parallel queues whose index 0 is the topic in flight; an id that is
	 * already queued is not added a second time.
	 */
	private ArrayList<String> ids;
	private ArrayList<ArrayList<String>> datas;
	/**
	 * Reused buffer, emptied before each picArr string is built.
	 */
	private StringBuffer jsondata;

	private ArrayList<String> currentData;

	private final int TOPIC_STATE_SUCCESS = 2;
	private final int TOPIC_STATE_FAIL = 1;

	private GroupDao mGroupDao;// 圈子 数据库

	/**
	 * Non-blank while a topic is being published, so later start commands only queue their topic
	 * instead of starting a second publish.
	 */
	private String currentId = null;

	private GroupBean mCircleBean;
	private boolean fromChat = false;

	public UploadTopicService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ids = new ArrayList<>();
		datas = new ArrayList<>();
		jsondata = new StringBuffer();
		mGroupDao = new GroupDaoImpl();
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String id = null;
		// On a restart the intent can be null; id then stays null and the command returns without
		// queuing anything.
		if (intent != null) {
			id = intent.getStringExtra("id");
			data = intent.getStringArrayListExtra("data1");
			fromChat = intent.getBooleanExtra("fromChat", false);
		}
		if (StringUtil.isBlank(id)) {
			return super.onStartCommand(intent, flags, startId);
		}
		// Without a "data1" extra, the paths stored on the bean are used. A missing bean or a null
		// array leaves an empty list, so the topic is published as text only.
		if (data == null) {
			data = new ArrayList<>();
			TopicBean stored = App.getAppLike().getDB().findById(id, TopicBean.class);
			String[] storedPics = null;
			if (stored != null)
				storedPics = stored.getPicUrl();
			if (storedPics != null) {
				Collections.addAll(data, storedPics);
			}
		}
		if (!ids.contains(id)) {
			ids.add(id);
			datas.add(data);
		}
		if (StringUtil.isBlank(currentId)) {
			publishTopic();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("StaticFieldLeak")
	private void publishTopic() {
		if (!ListUtil.isNotEmpty(ids) || !ListUtil.isNotEmpty(datas)) {
			stopSelf();
			return;
		}
		currentId = ids.get(0);
		currentData = datas.get(0);
		// Cleared so URLs from the previous topic are never sent with this one.
		listpath = null;
		model = App.getAppLike().getDB().findById(currentId, TopicBean.class);
		mCircleBean = mGroupDao.findBasicById(model.circleid);
		if (ListUtil.isNotEmpty(currentData)) {
			String[] datas2 = currentData.toArray(new String[currentData.size()]);
			new AsyncTask<String[], Void, ArrayList<String>>() {
				@Override
				protected ArrayList<String> doInBackground(String[]... params) {
					return ZmImageCore.bulkCompression(params[0]);
				}

				@Override
				protected void onPostExecute(ArrayList<String> result) {
					if (result == null || result.size() <= 0) {
						onFailure(currentId);
						return;
					}
					// URLs starting with "http" mean upload() already stored the server URLs on
					// the bean, for example on a retry, so they are reused instead of being
					// uploaded again.
					if (!model.picUrl[0].startsWith("http"))
						upload(result, currentId);
					else {
						listpath = new ArrayList<String>(Arrays.asList(model.picUrl));
						saveDataToServer();
					}
				}
			}.execute(datas2);
		} else
			saveDataToServer();
	}

	/**
	 * 上传话题内的图片
	 */
	private void upload(final List<String> files, final String id) {
		// The returned URLs are written into both picUrl and picLargeUrl of the stored bean before
		// the server save, which lets a later retry skip the upload.
		NetHelper.uploadMediaFiles(files, new NetHelper.picUrlsCallBack() {

			@Override
			public void onSuccess(List<ModelImages> files) {
				listpath = new ArrayList<String>();
				for (ModelImages li : files) {
					listpath.add(li.url);
				}
				String[] pics = listpath.toArray(new String[listpath.size()]);
				TopicBean bean = App.getAppLike().getDB().findById(id, TopicBean.class);
				bean.picLargeUrl = pics;
				bean.picUrl = pics;
				App.getAppLike().getDB().update(bean);
				saveDataToServer();
			}

			@Override
			public void onFail(String response) {
				onFailure(id);
			}
		}, 1);
	}

	/**
	 * Server URLs of the current topic's pictures; null until an upload succeeds or stored http
	 * URLs are copied in.
	 */
	private ArrayList<String> listpath;

	/**
	 * 更新失败
	 */
	private void onFailure(String id) {
		// Marks the stored topic, notifies listeners and moves on to the next queued topic.
		TopicBean bean = App.getAppLike().getDB().findById(id, TopicBean.class);
		bean.state = TOPIC_STATE_SUCCESS;
		App.getAppLike().getDB().update(bean);
		onSendBroadCast(TOPIC_STATE_FAIL);
		init();
	}

	private void init() {
		if (ListUtil.isNotEmpty(ids) && ListUtil.isNotEmpty(datas)) {
			// The head is removed before currentData is cleared, because remove(Object) matches
			// lists by their contents.
			ids.remove(currentId);
			datas.remove(currentData);
			currentId = null;
			currentData.clear();
			currentData = null;
			publishTopic();
		} else
			stopSelf();
	}

	@Override
	public void onDestroy() {
		currentId = null;
		if (currentData != null) {
			currentData.clear();
			currentData = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 把数据保存网路上去
	 */
	private void saveDataToServer() {
		final Map<String, String> params = new HashMap<>();
		params.put("content", model.topicContent);
		params.put("circleId", model.circleid);
		// Pictures are sent only when there are both local paths and server URLs. For URLs "a" and
		// "b", picArr becomes "a#a_r72x72,b#b_r72x72" and picCount is the number of local paths.
		if (ListUtil.isNotEmpty(currentData) && ListUtil.isNotEmpty(listpath)) {
			jsondata.delete(0, jsondata.length());
			for (int i = 0; i < listpath.size(); i++) {
				jsondata.append(listpath.get(i) + "#" + listpath.get(i) + "_r72x72");
				if (i != listpath.size() - 1) {
					jsondata = jsondata.append(",");
				}
			}

			params.put("picArr", jsondata.toString());
			params.put("picCount", "" + currentData.size());
		}
		final ReqPublishTopic mReq = new ReqPublishTopic();
		// mReq receives the parsed response fields code, htid and url that the callbacks below
		// read.
		NetAsynTask.connectByPut(Constant.url_base_api_w + "circle/topic/", params, new NetCallbackWrapper(mReq) {

			@Override
			public void onGetSucc() {
				super.onGetSucc();
				// Only code 0 counts as published; any other code takes the onGetFaild path.
				if (mReq.code == 0) {
					DBUtil.deleteDraft("Topic", model.circleid);
					ToastUtil.showMessage("发布成功");
					String title;
					// The share title falls back to the circle name when the topic has no text.
					if (StringUtil.isNotBlank(model.topicContent)) {
						title = model.topicContent;
					} else
						title = model.circleName;
					String pic;
					if (listpath != null && !listpath.isEmpty()) {
						pic = listpath.get(0);
					} else {
						pic = null;
					}
					// The local record is deleted only after a successful publish, and failures
					// keep it.
					App.getAppLike().getDB().deleteById(TopicBean.class,currentId);
					onSendBroadCast(TOPIC_STATE_SUCCESS);
					onSendBroadCastToChoose(pic, title, model.circleid, mReq.htid, mReq.url);
					init();
				} else
					onGetFaild();
			}

			@Override
			public void onGetFaild() {
				TopicBean bean = App.getAppLike().getDB().findById(currentId, TopicBean.class);
				bean.state = TOPIC_STATE_SUCCESS;
				// Code 1005 is kept on the bean; other failure codes are not recorded.
				if (mReq.code == 1005) {
					bean.code = 1005;
				}
				App.getAppLike().getDB().update(bean);
				onSendBroadCast(TOPIC_STATE_FAIL);
				init();
			}

			@Override
			public void onGetError() {
				onFailure(currentId);
			}

			@Override
			public void onComplete() {
			}
		}, mReq);
	}

	private void onSendBroadCast(int type) {
		switch (type) {
		case TOPIC_STATE_SUCCESS:
			sendBroadcast(new Intent("intent_filter_update"));
			break;
		case TOPIC_STATE_FAIL:
			sendBroadcast(new Intent("intent_filter_update"));
			break;
		default:
			break;
		}
	}

	private void sendMsg(String pic, String title, String bizId, String id, String url) {
		// A team message is sent only when the publish was not started from chat and the circle
		// was found in the group database; the title is cut to 50 characters.
		if (!fromChat && mCircleBean != null) {
			ContentAttachment attachment = new ContentAttachment();
			attachment.setContentType(1);
			attachment.setTitle(StringUtil.substring(title, 0, 50));
			attachment.setPic(pic);
			attachment.setDesc("来自" + Constant.getUName() + "的动态");
			attachment.setId(id);
			attachment.setBizId(bizId);
			attachment.setLink(url);
			MessageHelper.sendCustom(mCircleBean.tid + "", SessionTypeEnum.Team, attachment)
					.setCallback(new RequestCallbackWrapper<Void>() {

				@Override
				public void onResult(int code, Void arg1, Throwable arg2) {
					// Code 200 means the message was sent, so a reload broadcast is issued.
					if (code == 200) {
						sendBroadcast(new Intent("com.teldetor.im.message_reload"));
					}
				}
			});
		}
	}

	private void onSendBroadCastToChoose(String pic, String title, String bizId, String id, String url) {
		// Broadcasts the published topic's details, then shares them in the circle's team chat
		// through sendMsg.
		Intent intent = new Intent("intent_push_topc_finsh");
		intent.putExtra("content", "来自" + Constant.getUName() + "的动态");
		intent.putExtra("pic", pic);
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		intent.putExtra("bizId", bizId);
		intent.putExtra("url", url);
		sendBroadcast(intent);
		sendMsg(pic, title, bizId, id, url);
	}
}
