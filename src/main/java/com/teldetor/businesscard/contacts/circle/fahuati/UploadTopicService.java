/*
 * Publishes queued circle topics one at a time in the background. onStartCommand enqueues a topic
 * id with its image paths, and a main-thread Handler takes the head of the queue, zips the images,
 * uploads the archive, then PUTs the topic with the returned image URLs. The parallel ids/datas
 * lists form the queue; the success and failure callbacks end an item by calling init(), which
 * dequeues it and either posts the next message or stops the service. Per-item state (model,
 * listpath, path, jsondata, str, htid, url) lives in fields shared by the whole chain, so the
 * chain handles one item at a time. On success the local topic row is deleted and broadcasts plus
 * an optional team chat message announce it; on failure the stored topic is kept with state 2 and
 * an update broadcast is sent.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.teldetor.base.net.ModelUpload;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.discovery.circle.ModelCircle;
import com.teldetor.businesscard.discovery.topic.TopicModel;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTopicService extends Service{

    /**
     * Parallel FIFO queue: ids.get(i) and datas.get(i) describe the same topic, and index 0 is the
     * item being published. init() removes both heads together so the two lists stay aligned.
     */
    List<String> ids = new ArrayList<String>();
    ArrayList<ArrayList<String>> datas = new ArrayList<ArrayList<String>>();
    /**
     * Set when the first publish is posted and by the handler, and cleared only in onDestroy. After
     * the first publish, a new start only
     * enqueues, and init() drives the next item.
     */
    String currentId = null;
    /**
     * Image paths from the latest start intent. When the intent carries none, they are rebuilt
     * from the stored topic's picUrl.
     */
    ArrayList<String> data;
    TopicModel model;
    ModelCircle modelCircle;
    /**
     * Head-of-queue image list. Its size picks the picArr format and is sent as picCount.
     */
    ArrayList<String> currentData;
    /**
     * Image URLs returned by the zip upload for the current item. The handler resets this to null
     * before each publish.
     */
    ArrayList<String> listpath;
    /**
     * Zip archive path for the current item. zipAndSave reads it, and the archive is deleted when
     * the upload request completes.
     */
    String path;
    /**
     * Reused across items, so the image publish clears it before appending.
     */
    StringBuffer jsondata = new StringBuffer();
    /**
     * Topic id and static URL parsed from a successful publish response. They are passed on in the
     * finish broadcast and the chat message.
     */
    String htid;
    String url;
    /**
     * First uploaded image URL, or null when the response listed none. It is used for the
     * single-image picArr.
     */
    String str;
    String[] picUrl;
    // 为 true 时发布后不向群聊发送消息
    boolean fromChat = false;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {

        String id = null;
        // The intent can be null when the system restarts the service, so each extra falls back to
        // its default.
        if (intent != null) {
            id = intent.getStringExtra("id");
            data = intent.getStringArrayListExtra("data1");
            fromChat = intent.getBooleanExtra("fromChat", false);
}		
        // Without an id there is nothing to queue. The start is ignored and any item already
        // running continues.
        if (StringUtil.isBlank(id)) {
            return super.onStartCommand(intent, flags, startId);
        }
        
        // With no list in the intent, this falls back to the image URLs stored on the topic. If
        // the topic or its picUrl is missing, the list stays empty, which leads to a text-only
        // publish.
        if(data ==null){
        data = new ArrayList<String>();
        TopicModel stored = App.app.getDB().findById(id, TopicModel.class);
        String[] picUrl = null;
        if (stored!= null) {
        	picUrl = stored.getPicUrl();
		}
        if (picUrl!=null) {
    	  	for (int i = 0; i < picUrl.length; i++) {
    	  		data.add(picUrl[i]);
    	  	}
		}
       
}		
        // A repeated id is not queued twice. Its first image list stays in datas even if this
        // intent carried a different one.
        if(!ids.contains(id)){
            ids.add(id);
            datas.add(data);
        }

        if(StringUtil.isBlank(currentId)){
            currentId = id;
            // Posting the message, rather than publishing directly, runs the first publish on the
            // handler after onStartCommand returns.
            handler.sendEmptyMessage(0);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each message publishes the head of the queue. An exception here reports failure, logs the
     * id and calls init() to move on to the next item.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Reads the head without removing it; init() removes it once the item ends.
            currentId = ids.get(0);
            currentData = datas.get(0);
            try {
                // A missing topic leaves model null, so model.circleid throws and the catch below
                // fails the item and moves on to the next.
                model = App.app.getDB().findById(currentId, TopicModel.class);
                modelCircle = App.app.getDB().findById(model.circleid, ModelCircle.class);
                // The millisecond timestamp gives each attempt its own archive file name.
                path = "/sdcard/teldetor/mobilecard/"+System.currentTimeMillis()+".zip";
                // Cleared so URLs from the previous item cannot leak into this item's picArr.
                listpath = null;
                publishTopic(model, currentData, path,currentId);
            } catch (Exception e) {
                e.printStackTrace();
                onSendBroadCast(sendFail);
                ToastUtil.showMessage("发布失败");
                Log.e("发布话题的 ===== currentId  = " + currentId);
                init();
            }
        }
    };




    /**
     * Chooses the route for one item. With no image paths it publishes text only; otherwise it
     * wraps each path in a File and hands them to zipAndSave, which zips, uploads and then
     * publishes.
     */
    public void publishTopic(final TopicModel model, final ArrayList<String> data1, final String path,final String id_content) {
        if (data1.size() <= 0) {
            saveDataToServer_wenzi();
        } else {
            new AsyncTask<Void, Void, File[]>() {
                @Override
                protected File[] doInBackground(Void... params) {
                    // Only File objects are built here and nothing is read, so a missing source
                    // file surfaces later in ZipFiles.
                    File[] file1 = new File[data1.size()];
                    for (int i = 0; i < data1.size(); i++) {
                        file1[i] = new File(data1.get(i));
                    }
                    return file1;
                }

                @Override
                protected void onPostExecute(File[] file1) {
                    // onPostExecute runs on the main thread, which is where the next AsyncTask has
                    // to be started from.
                    zipAndSave(file1, id_content);
                }
            }.execute();
        }
    }

    /**
     * Zips into the path field set by the handler, not into a parameter, then checks that the
     * archive exists. ZipFiles deletes the archive on any IOException, so a missing file means
     * failure. Example: one source path no longer exists, FileInputStream throws, the archive is
     * deleted, and the item is failed with state 2.
     */
    final void zipAndSave(final File[] files, final String id) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ZipFiles(files, new File(path));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (!new File(path).exists()) {
                    init();
                    TopicModel model = App.app.getDB().findById(id, TopicModel.class);
                    model.state = 2;
                    App.app.getDB().update(model);
                    onSendBroadCast(sendFail);
                    return;
                }
                upload(path, id);
            }
        }.execute();
    }

    /**
     * Codes passed to onSendBroadCast for the sending and failed outcomes.
     */
    private int sending = 2;
    private int sendFail = 1;

    /**
     * Uploads the archive as multipart field "file" to images/zip-upload. On success the returned
     * URLs replace the topic's stored picUrl and picLargeUrl, and then saveDataToServer publishes
     * the topic.
     */
    public void upload(String path,final String id_content) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "huati");
        NetHelper.parseParam(map);
        List<ModelUpload> data = new ArrayList<ModelUpload>();
        ModelUpload m = new ModelUpload();
        m.path = path;
        m.type = 1;
        m.contentType = "application/zip";
        m.name = "file";
        data.add(m);
       
        final BaseRequest<String> mReq = new BaseRequest<String>() {

            @Override
            public int parseJson(String paramString) throws JSONException {
                // A blank body, or any code other than 0, is a failure. A missing code counts as
                // 1.
                if (StringUtil.isBlank(paramString)) {
                    return ARequest.FAILURE;
                }
                JSONObject mObject = new JSONObject(paramString);
                int code = mObject.optInt("code", 1);
                if (code != 0) {
                    return ARequest.FAILURE;
                }
                JSONArray urls = mObject.optJSONArray("urls");
                // Replaces listpath with the URLs in response order. That order is also the
                // thumbnail order in picArr.
                listpath = new ArrayList<>();
                for (int i = 0; i < urls.length(); i++) {
                    listpath.add(urls.getString(i));
                }
                return super.parseJson(paramString);
            }

        };


        NetAsynTask.upload(Constant.url_base_api_w + "images/zip-upload", map, new NetCallback() {

            @Override
            public void onGetSucc() {

                // str takes the first URL, or null when the list is empty.
                String[] imagepaths = listpath.toArray(new String[listpath.size()]);
                str = imagepaths.length > 0 ? imagepaths[0] : null;
                TopicModel m= App.app.getDB().findById(id_content,TopicModel.class); //查询模型
                m.picLargeUrl=imagepaths;
                m.picUrl=imagepaths;
                App.app.getDB().update(m);
                saveDataToServer();
            }

            @Override
            public void onGetFaild() {
                // Dequeues first, then marks the stored topic with state 2 so it remains in the
                // database; on success the topic is deleted instead.
                init();
                TopicModel model = App.app.getDB().findById(id_content, TopicModel.class);
                model.state = 2;
                App.app.getDB().update(model);
                onSendBroadCast(sendFail);
            }

            @Override
            public void onGetError() {
                onGetFaild();
            }

            @Override
            public void onComplete() {
                // Removes the temporary archive once the request finishes.
                FileUtil.deleteFile(path);
            }
        }, mReq, data);
    }


    public void upload1(ArrayList<String> data1,final String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "huati");
        NetHelper.parseParam(map);
        List<ModelUpload> data = new ArrayList<ModelUpload>();
        String path = data1.get(0);
        ModelUpload m = new ModelUpload();
        m.path = path;
        m.type = 1;
        m.contentType = "image/jpeg";
        m.name = "file";
        data.add(m);

        final BaseRequest<String> mReq = new BaseRequest<String>() {

                    @Override
                    public int parseJson(String paramString) throws JSONException {
                        if (StringUtil.isBlank(paramString)) {
                            return ARequest.FAILURE;
                        }
                        JSONObject mObject = new JSONObject(paramString);
                        int code = mObject.optInt("code", 1);
                        if (code != 0) {
                            return ARequest.FAILURE;
                        }
                        setT(mObject.optString("url"));

                        return super.parseJson(paramString);
                    }

                };


        NetAsynTask.upload(Constant.url_base_api_w + "images/upload/", map, new NetCallback() {

            @Override
            public void onGetSucc() {
                try{
                    if(listpath==null){
                        listpath = new ArrayList();
                    }
                    str = mReq.getData();
                    listpath.add(str);
                        saveDataToServer();
                }catch (Exception e){
                    e.printStackTrace();

                }
            }

            @Override
            public void onGetFaild() {
                init();
                TopicModel model = App.app.getDB().findById(id, TopicModel.class);
                model.state = 2;
                App.app.getDB().update(model);
                onSendBroadCast(sendFail);
            }

            @Override
            public void onGetError() {
                onGetFaild();
            }

            @Override
            public void onComplete() {
                FileUtil.deleteFile(path);
            }
        }, mReq, data);
    }

    /**
     * Precondition: the queue is non-empty and its head is the item that just ended. A second call
     * for the same item would drop the next item unpublished. When the queue empties the service
     * stops itself, and onDestroy clears currentId so the next start posts again.
     */
    public void init(){
        ids.remove(0);
        datas.remove(0);
        if(ids.size() >0){
            handler.sendEmptyMessage(0);
        } else{
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        currentId = null;
    }

    /**
     * Builds the publish form for an item with images and PUTs it to circle/topic/. picArr pairs
     * each URL with its _r72x72 variant: for listpath [a, b] it becomes a#a_r72x72,b#b_r72x72,
     * with substring cutting the trailing comma. A single image uses str instead and gives
     * a#a_r72x72. picCount is the number of local paths, not the number of returned URLs.
     */
    final void saveDataToServer() {

        if (currentData.size()>1&&jsondata!=null) {
            jsondata.delete(0,jsondata.length()); //清空 
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < listpath.size(); i++) {
                sb.append(listpath.get(i)+"#"+listpath.get(i) + "_r72x72,");
            }
            jsondata.append(sb.substring(0, sb.length()-1));
		}else if (currentData.size()==1) {
            jsondata.delete(0,jsondata.length()); //清空 
            jsondata.append(str+"#"+str + "_r72x72");
		}
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Content is URL-encoded as UTF-8. If encoding throws, for example on null content,
            // the content key is left out.
            map.put("content", URLEncoder.encode(model.topicContent, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("userId", Constant.getUid());
        map.put("circleId", model.circleid);
        map.put("picArr", ""+jsondata);
        map.put("picCount", currentData.size()+"");
        NetHelper.parseParam(map);
        BaseRequest<Object> mReq = new BaseRequest<Object>() {
            // Code 0 yields SUCCESS and stores result.staticUrl and result.id in url and htid. Any
            // other code, or a blank or unparsable body, is ERROR.
            public int parseJson(String paramString) throws JSONException {
                if (StringUtil.isNotBlank(paramString)) {
                    Log.e(paramString);
                    try {
                        JSONObject mJsonObject = new JSONObject(paramString);
                        int code = mJsonObject.optInt("code", 1);

                        if (code == 0) {
                            JSONObject mJsonObject2 = mJsonObject.optJSONObject("result");
                            url = mJsonObject2.optString("staticUrl");
                            htid = mJsonObject2.optString("id");
                            return ARequest.SUCCESS;
                        } else {
                            return ARequest.ERROR;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ARequest.ERROR;
                    }
                }
                return ARequest.ERROR;
            }
        };


        NetAsynTask.connectByPutNew(Constant.url_base_api_w + "circle/topic/", map, new NetCallback() {

            @Override
            public void onGetSucc() {

                // On success the draft is cleared, the queue advances and the local topic row is
                // deleted. The title falls back to the circle name when the content is blank, and
                // the first image URL, or null, becomes the preview.
                DBUtil.deleteDraft("Topic", Constant.getUid());
                init();
                ToastUtil.showMessage("发布成功");
                String title="";
                if (StringUtil.isNotBlank(model.topicContent)) {
                    title = model.topicContent;
                }else {
                    title = model.circleName;
                }
                
                String imgURL = null;
                if(listpath != null && !listpath.isEmpty()){
                    imgURL = listpath.get(0);
                }

                App.app.getDB().deleteById(TopicModel.class, currentId);
                onSendBroadCast(sending);
                onSendBroadCastToChoose(imgURL, title, model.circleid,htid,url);//给选择页面发送广播

            }

            @Override
            public void onGetFaild() {
                init();
                TopicModel model = App.app.getDB().findById(currentId, TopicModel.class);
                model.state = 2;
                App.app.getDB().update(model);
                onSendBroadCast(sendFail);
            }

            @Override
            public void onGetError() {
                init();
                TopicModel model = App.app.getDB().findById(currentId, TopicModel.class);
                model.state = 2;
                App.app.getDB().update(model);
                onSendBroadCast(sendFail);
            }

            @Override
            public void onComplete() {

            }
        }, mReq);
    }

    /**
     * Text-only publish, used when the item has no image paths. It sends content, userId and
     * circleId without picArr or picCount, and handles the response and success as
     * saveDataToServer does.
     */
    private void saveDataToServer_wenzi(){
        if (currentData.size()>1&&jsondata!=null) {
            jsondata.delete(0,jsondata.length()); //清空 
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < listpath.size(); i++) {
                sb.append(listpath.get(i)+"#"+listpath.get(i) + "_r72x72,");
            }
            jsondata.append(sb.substring(0, sb.length()-1));
        }else if (currentData.size()==1) {
            jsondata.append(str+"#"+str + "_r72x72");
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("content", URLEncoder.encode(model.topicContent, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("userId", Constant.getUid());
        map.put("circleId", model.circleid);
        NetHelper.parseParam(map);
        BaseRequest<Object> mReq = new BaseRequest<Object>() {
            public int parseJson(String paramString) throws JSONException {
                if (StringUtil.isNotBlank(paramString)) {
                    Log.e(paramString);
                    try {
                        JSONObject mJsonObject = new JSONObject(paramString);
                        int code = mJsonObject.optInt("code", 1);

                        if (code == 0) {
                            JSONObject mJsonObject2 = mJsonObject.optJSONObject("result");
                            url = mJsonObject2.optString("staticUrl");
                            htid = mJsonObject2.optString("id");
                            return ARequest.SUCCESS;
                        } else {
                            return ARequest.ERROR;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ARequest.ERROR;
                    }
                }
                return ARequest.ERROR;
            }
        };


        NetAsynTask.connectByPutNew(Constant.url_base_api_w + "circle/topic/", map, new NetCallback() {

            @Override
            public void onGetSucc() {

                DBUtil.deleteDraft("Topic", Constant.getUid());
                init();

                ToastUtil.showMessage("发布成功");
                String title="";
                if (StringUtil.isNotBlank(model.topicContent)) {
                    title = model.topicContent;
                }else {
                    title = model.circleName;
                }

                String imgURL = null;
                if(listpath != null && !listpath.isEmpty()){
                    imgURL = listpath.get(0);
                }

                App.app.getDB().deleteById(TopicModel.class, currentId);

                Intent intent = new Intent();
                intent.setAction("intent_filter_update");
                onSendBroadCast(sending);
                onSendBroadCastToChoose(imgURL, title, model.circleid,htid,url);//给选择页面发送广播

            }

            // This failure path is handled the same way as an error.
            @Override
            public void onGetFaild() {
                onGetError();
            }

            @Override
            public void onGetError() {
                init();
                TopicModel model = App.app.getDB().findById(currentId, TopicModel.class);
                model.state = 2;
                App.app.getDB().update(model);
                onSendBroadCast(sendFail);
            }

            @Override
            public void onComplete() {

            }
        }, mReq);
    }

    /**
     * Sends intent_filter_update with no extras, for both the sending and the sendFail callers.
     */
    private void onSendBroadCast(int sending){
        Intent intent = new Intent();
        intent.setAction("intent_filter_update");
        sendBroadcast(intent);
    }
    /**
     * modelCircle is the circle the handler loaded for the item. When it is null, no chat message
     * is sent and only the broadcast from onSendBroadCastToChoose goes out.
     */
    private void sendMsg(String imgURL,String title,String circleid,String htid,String url) {
        if(!fromChat && modelCircle != null ){
            // 向圈子所在的群聊发送动态消息
            ContentAttachment  contentAtt = new ContentAttachment();
            contentAtt.setContentType(1);
            contentAtt.setTitle(title);
            contentAtt.setPic(imgURL);
            contentAtt.setDesc("来自"+Constant.getUName()+"的动态");
            contentAtt.setId(htid);
            contentAtt.setBizId(circleid);
            contentAtt.setLink(url);
            MessageHelper.sendCustom(modelCircle.tid + "", SessionTypeEnum.Team, contentAtt)
	    .setCallback(new RequestCallbackWrapper<Void>() {
				@Override
				public void onResult(int code, Void result,
						Throwable exception) {
					if (code == 200) {
						// 通知消息界面刷新
						sendBroadcast(new Intent("com.teldetor.im.message_reload"));
					}
				}
			});
        }
}

    /**
     * Broadcasts intent_push_topc_finsh carrying the description, preview image, title, topic id,
     * circle id and static URL, then hands the same values to sendMsg.
     */
    private void onSendBroadCastToChoose(String imgURL, String title,String circleid,String htid,String url){
        Intent intent = new Intent();
        intent.setAction("intent_push_topc_finsh");
        intent.putExtra("content", "来自"+Constant.getUName()+"的动态");
        intent.putExtra("pic", imgURL);
        intent.putExtra("title", title);
        intent.putExtra("id", htid);
        intent.putExtra("bizId",circleid);
        intent.putExtra("url", url);
        sendBroadcast(intent);
        sendMsg(imgURL, title, circleid, htid, url);
    }

    /**
     * Each entry is named by the file name only, so two sources with the same name make
     * putNextEntry throw. That IOException is caught and logged, and the partial archive is deleted.
     */
    public static void ZipFiles(File[] srcfile, File zipfile) {
        // Each file is copied into its entry in 1024-byte chunks.
        byte[] buf = new byte[1024];
        ZipOutputStream out = null;
        FileInputStream in = null;
        boolean done = false;
        try {
            out = new ZipOutputStream(new FileOutputStream(
                    zipfile));
            for (int i = 0; i < srcfile.length; i++) {
                in = new FileInputStream(srcfile[i]);
                out.putNextEntry(new ZipEntry(srcfile[i].getName()));
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.closeEntry();
                // in is nulled after closing so the finally block does not close it twice. After a
                // mid-file exception it is still set, and closeQuietly closes it.
                in.close();
                in = null;
            }
            // Closing inside the try writes out the rest of the archive. If that fails, done stays
            // false and the file is deleted.
            out.close();
            out = null;
            done = true;
            System.out.println("压缩完成.");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            // done is set only after every entry and the close succeed, so any failure removes the
            // partial file.
            if (!done) {
                zipfile.delete();
            }
        }
    }

    /**
     * Closes without propagating an IOException, so cleanup in finally cannot replace the original
     * outcome; null is skipped.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
