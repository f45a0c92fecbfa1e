/*
 * Uploads a video file in the background and then records it with the server. onStartCommand reads
 * the path and desc extras, builds the request parameters and runs an HttpMultipartPost. Its
 * callbacks drive one notification (id 0) with throttled progress, broadcasts on the action
 * update.broadcast.progress.vodio, and per-user preference flags. After a successful upload, the
 * returned url and the description go to saveMessage, whose completion stops the service; a failed
 * upload stops it directly. The static isUploading flag is set on start and cleared in onDestroy,
 * and while it is set further start requests return without starting a second upload.
 */
package com.teldetor.businesscard.video;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.Log;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 视频上传服务
 * 
 */
public class VideoUploadService extends Service {
	
	/**
	 * Taken from the start intent; desc is later URL-encoded and sent as the description.
	 */
	String path, desc;
	
	/**
	 * Highest progress reported so far; it starts at -1 so that a first report of 0 counts as a
	 * rise.
	 */
	int current;
	
	/**
	 * Time in milliseconds of the last throttled refresh; 0 lets the first rising report refresh
	 * at once.
	 */
	long time;
	
	String url;
	
	private Notification mNotification;
	
	private NotificationManager mNotificationManager;
	
	/**
	 * Static, so it is shared with every caller in the process; it is true from an accepted start
	 * until onDestroy.
	 */
	public static boolean isUploading;

	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	public void onCreate() {
		
		super.onCreate();
		
		mNotificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Returned only when a new upload starts, asking the system to redeliver this intent if
		// the process is killed.
		int ret = START_REDELIVER_INTENT;
		
		if(isUploading){
			// An upload is already running, so this request's extras are dropped.
			return START_STICKY_COMPATIBILITY;
		}
		
		// The notification must exist before any callback touches mNotification.
		setUpNotification();
		
		path = intent.getStringExtra("path");
		Log.e("视频上传地址:"+path);
		
		desc = intent.getStringExtra("desc");
		
		time = 0;
		
		current = -1;
		
		isUploading = true;
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("userId", Constant.getUid());
		
		map.put("type", "3f");
		NetHelper.parseParam(map);
		
		HttpMultipartPost post = new HttpMultipartPost(this , path , Urls.Upload.VIDEO_OLD, new HttpMultipartPost.UploadCallBack() {
		
			@Override
			public void onSuccess(String json) {
				
				try {
					
					Log.e("json:" + json);
					
					JSONObject jo = NBSJSONObjectInstrumentation.init(json);
					
					url = jo.optString("url");
					Log.e("url",jo.optString("url"));
					saveMessage(url);
				} catch (Exception e) {
					e.printStackTrace();
					// A parse or save exception goes through onFail, which shows the failure
					// notification and stops the service.
					onFail(String.valueOf(e.getMessage()));
					return;
				}
				// Reached only when parsing and saving did not throw.
				PreferencesUtils.putBoolean(VideoUploadService.this, Constant.getUid() + "isUploadSuccess", true);
			}

			@Override
			public void onFail(String msg) {
				
				// A progress of -1 tells receivers the upload failed; 100 marks completion.
				Intent intent = new Intent("update.broadcast.progress.vodio");
				intent.putExtra("progress", -1);
				VideoUploadService.this.sendBroadcast(intent);
				PreferencesUtils.putBoolean(VideoUploadService.this, Constant.getUid() + "isUploadFail", true);
				
				mNotification.icon = R.drawable.icon_notification;
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				// Dropping the progress layout turns the ongoing notification into a dismissible
				// one that opens MediaDetail.
				mNotification.contentView = null;
				PendingIntent contentIntent = PendingIntent.getActivity(  
						VideoUploadService.this, 0, new Intent(VideoUploadService.this, MediaDetail.class), PendingIntent.FLAG_UPDATE_CURRENT);  
				mNotification.contentIntent = contentIntent;
				mNotificationManager.notify(0, mNotification);
				VideoUploadService.this.stopSelf();
			}

			@Override
			public void updateProgress(int progress) {
				
				// 100 always refreshes. Otherwise only rising values count, and time advances only
				// when the notification refreshes, so refreshes are at least 100 ms apart.
				if(progress == 100){
					
					updateNotifiction(100);
				}else if(progress > current){
					
					current = progress;
					
					// Example: with time at 0 and current at -1, a report of 5 refreshes and
					// stamps time; a 7 arriving 40 ms later only raises current to 7; a later 6 is
					// ignored.
					if(System.currentTimeMillis() - time > 100){
						
						updateNotifiction(progress);
						
						time = System.currentTimeMillis();
					}
				}
			}
		} , map);
		
		
		// Run with no parameters, through the instrumentation wrapper when the post is an
		// AsyncTask and directly otherwise.
		Void[] params = new Void[0];
		if(!(post instanceof AsyncTask)){
			post.execute(params);
		}else{
			NBSAsyncTaskInstrumentation.execute((AsyncTask) post,params);
		}
		
		return ret;
	}
	

	protected void updateNotifiction(int progress) {
		
		// Values above 100 skip the text update but still repost the notification.
		if (progress <= 100) {
			
		    RemoteViews contentView = mNotification.contentView;
			
		    try {
		    	
		    	// A notification whose view was dropped is cancelled and a fresh one is posted.
		    	if(contentView == null){
		    		
		    		mNotificationManager.cancel(0);
		    		setUpNotification();
		    	}
		    	
		        contentView.setTextViewText(R.id.rate, "正在上传微拍(" + progress + "%)");
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
		
		mNotificationManager.notify(0, mNotification);
		
		// At 100 the completion broadcast is sent and the notification removed; the service keeps
		// running until saveMessage completes.
		if(progress == 100){
			
			Intent intent = new Intent("update.broadcast.progress.vodio");
			intent.putExtra("progress", progress);
			this.sendBroadcast(intent);
			
			mNotificationManager.cancel(0);
		}
	}
	
	/**
	 * Sets up the "ongoing" bit of the notification (ie the stuff that stays in the notification
	 * area while the upload is in progress).
	 */
	private void setUpNotification() {
		
		// Replaces the previous notification object, so later updates and the failure path act on
		// this one.
		mNotification = new Notification();
		mNotification.icon = R.drawable.icon_notification;
		mNotification.tickerText = "开始上传";
		mNotification.when = System.currentTimeMillis();
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
		mNotification.contentView = contentView;
		
		mNotificationManager.notify(0, mNotification);
	}
	
	public void onDestroy() {
		
		isUploading = false;
		super.onDestroy();
	}


	/**
	 * Records the uploaded url for the user with a PUT request; on success it sets the per-user
	 * flags and clears the saved upload content.
	 */
	private void saveMessage(String url) {
		Map<String, String> params = new HashMap<String, String>();
		NetHelper.parseParam(params);
		params.put("userId", Constant.getUid());
		params.put("url", url);
		String desc1 = null;
		try {
			// If encoding throws, the description is left out of the request.
			desc1 = URLEncoder.encode(desc, "utf-8");
			params.put("description", desc1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		CacheRequest<String> Req = new CacheRequest<String>() {

			@Override
			public int parse(String response) {
				try {

					// A missing code defaults to 1, so only an explicit 0 counts as success.
					int code = NBSJSONObjectInstrumentation.init(response).optInt("code", 1);
					if(code==0){
						// success
						return SUCCESS;
					}else {
						// failure
						return FAILURE;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return FAILURE;
			}
		};

		NetAsynTask.connectByPutNew(Constant.url_base_api_w + "card/speak-instance", params, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				// Per-user keys are formed by prefixing the uid to a fixed suffix.
				App.app.getSharedPreferences("BusinessCard", MODE_APPEND).edit().putInt(Constant.getUid()+"3fz", 1).commit();
				App.app.getSharedPreferences("BusinessCard", MODE_APPEND).edit().putInt(Constant.getUid()+"3fz_delete", -1).commit();
				PreferencesUtils.putString(VideoUploadService.this, Constant.getUid()+ "uploadContent", "");
				PreferencesUtils.putBoolean(VideoUploadService.this, Constant.getUid() + "isUploadFail", false);
			}

			@Override
			public void onComplete() {
				// Stops the service once the save request completes.
				VideoUploadService.this.stopSelf();
			}
		}, Req);
	}

}
