/*
 * Runs as a started service that queues topic publications by id and sends them to the server one
 * at a time. onStartCommand either cancels the network call for an id or adds the id to the queue
 * with its image list; if no item has been taken yet, it posts a message to the handler, which
 * makes the head of the queue current and calls publishTopic. Items with no images go straight to
 * saveDataToServer_wenzi. Other items upload their images first, and PicUrlsCallback fills
 * listpath or singleUrl before calling saveDataToServer. Each success, failure and error path
 * shown ends in init(), which removes the head and either posts the next item or stops the
 * service.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.boss.ModelBoss;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBossTopicService extends Service {
    /**
     * ids and datas are parallel queues; index 0 is the item being sent, and init() removes index
     * 0 from both.
     */
    List<String> ids = new ArrayList<String>();
    ArrayList<ArrayList<String>> datas = new ArrayList<ArrayList<String>>();
    /**
     * currentData is the image list of the head item; its size chooses between the single-image
     * and multi-image forms in saveDataToServer.
     */
    ArrayList<String> currentData;
    String singleUrl;
    /**
     * Set by PicUrlsCallback after an upload; when it is null, saveDataToServer falls back to
     * model.picUrl.
     */
    ArrayList<String> listpath;
    ModelBoss model;
    /**
     * url and htid are filled by parseJson from the server reply; htid becomes the new id
     * broadcast on success.
     */
    String url;
    public static final int METHOD_SAVE = 1;
    public static final int METHOD_DELETE = 2;
    String htid;
    /**
     * Maps an item id to its pending network call, so a delete request can cancel it; onComplete
     * removes the entry.
     */
    Map<String, Call> mTasks = new HashMap<String, Call>();
    String currentId = null;
    /**
     * One buffer reused for every item; saveDataToServer clears it before writing the image list.
     */
    StringBuffer jsondata = new StringBuffer();
    boolean fromChat = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flag, int startId) {
        String id = null;
        ArrayList<String> data = null;
        // super.onStartCommand returns the default sticky mode, so the system can restart the
        // service with a null intent; id then stays null and the blank check below returns.
        if (intent != null) {
            id = intent.getStringExtra("id");
            data = intent.getStringArrayListExtra("data1");
            fromChat = intent.getBooleanExtra("fromChat", false);
            int method = intent.getIntExtra("method", 0);
            // A delete request only cancels and forgets the call registered under that id; it does
            // not queue anything.
            if (method == METHOD_DELETE) {
                Call task = mTasks.get(id);
                if (task != null) {
                    task.cancel();
                    mTasks.remove(id);
                }
                return super.onStartCommand(intent, flag, startId);
            }
        }
        if (StringUtil.isBlank(id)) {
            return super.onStartCommand(intent, flag, startId);
        }
        // With no list in the intent, the list is rebuilt from the stored record's picUrl; with no
        // record or no URLs it stays empty, which sends the item as text only.
        if (data == null) {
            data = new ArrayList<String>();
            ModelBoss model = null;
            if (id != null) {
                model = App.app.getDB().findById(id,
                        ModelBoss.class);
            }
            String[] Urls = null;
            if (model != null) {
                Urls = model.picUrl;
            }
            if (Urls != null) {
                for (int i = 0; i < Urls.length; i++) {
                    data.add(Urls[i]);
                }
            }
        }
        // A repeated id is not queued again, and its new list is ignored.
        if (!ids.contains(id)) {
            ids.add(id);
            datas.add(data);
        }
        // currentId is set only by the handler and cleared only in onDestroy, so a start that
        // arrives while an item is in progress only queues; init() posts the next item later.
        if (StringUtil.isBlank(currentId)) {
            handler.sendEmptyMessage(0);
        }
        Log.e("onStartCommand" + ids.size());
        return super.onStartCommand(intent, flag, startId);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, so each
     * queued item starts on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            currentId = ids.get(0);
            currentData = datas.get(0);
            // A null id or list at the head is not sent; init() drops it and moves on.
            if (!(currentId == null || currentData == null)) {
                try {
                    model = App.app.getDB().findById(currentId,
                            ModelBoss.class);
                } catch (Exception e) {
                }
                publishTopic(model, currentData, currentId);
            } else {
                init();
            }
        };
    };

    /**
     * 发布话题
     *
     * @param localPathList
     */
    private void publishTopic(final com.teldetor.businesscard.boss.ModelBoss model,
                              final ArrayList<String> localPathList, final String id_content) {
        // An empty path list means the topic has only text, so no upload is made.
        if (localPathList.size() == 0) {
            saveDataToServer_wenzi();
        } else {
            AsyncTask<Void, Void, String[]> uploadTask = new AsyncTask<Void, Void, String[]>() {
                @Override
                protected String[] doInBackground(Void... params) {
                    // 上传图片
                    final PicUrlsCallback callback = new PicUrlsCallback(UploadBossTopicService.this,
                            localPathList, id_content, model);
                    try {
                        // The callback receives the returned URLs or the failure; the service
                        // keeps the head item until one of them calls init().
                        NetHelper.uploadPickPicArray(
                                Constant.url_base_api_w + "api/asyncTask/upFiles",
                                localPathList, callback);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // No answer comes for an upload that never started: the item fails as on a
                        // failed answer, on the main thread, and the queue moves on.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail("");
                            }
                        });
                    }

                    return null;
                }
            };
            NBSAsyncTaskInstrumentation.execute(uploadTask, new Void[0]);
        }
    }

    /**
     * Expects at least one queued item, because remove(0) on an empty list throws; singleUrl is
     * cleared here, but listpath and currentId are not.
     */
    public void init() {
        singleUrl = null;
        ids.remove(0);
        datas.remove(0);
        if (ids.size() > 0) {
            handler.sendEmptyMessage(0);
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing currentId lets the next start of the service post the first item again.
        currentId = null;
    }

    /**
     * Sends a topic that has images, with the URLs joined in picArr, and registers the call under
     * currentId.
     */
    final void saveDataToServer() {
        final ModelBoss modelBoss = model;
        // For example, a listpath of a and b is written as "a,b," and then cut to "a,b" by
        // removing the last character.
        if (currentData.size() > 1 && jsondata != null) {
            jsondata.delete(0,jsondata.length());
            StringBuffer sb = new StringBuffer();
            if (listpath == null) {
                for (int i = 0; i < model.picUrl.length; i++) {
                    sb.append(model.picUrl[i] + ",");
                }

            } else {
                for (int i = 0; i < listpath.size(); i++) {
                    sb.append(listpath.get(i) + ",");
                }
            }
            jsondata.append(sb.substring(0, sb.length() - 1));
        } else if (currentData.size() == 1) {
            jsondata.delete(0, jsondata.length());
            jsondata.append(singleUrl);
        }
        Map<String, String> map = new HashMap<String, String>();
        // Content is sent URL-encoded as UTF-8; if encoding fails, the request goes without a
        // content field.
        if (model.content != null) {
            try {
                map.put("content",
                        URLEncoder.encode(model.content, "utf-8"));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        map.put("userId", Constant.getUid());
        map.put("picArr", jsondata + "");
        map.put("type", "24");
        // tagId is sent only when it is positive.
        if (model.tagId > 0) {
            map.put("tagId", model.tagId + "");
        }
        NetHelper.parseParam(map);
        BaseRequest<Object> mReq = new BaseRequest<Object>() {
            @Override
            public int parseJson(String result) throws JSONException {
                if (StringUtil.isNotBlank(result)) {
                    Log.e(result);
                    try {
                        JSONObject mJson = NBSJSONObjectInstrumentation.init(
                                result);
                        // A reply counts as success only when code is 0; a missing code defaults
                        // to 1, which is treated as an error.
                        if (mJson.optInt("code", 1) == 0) {
                            JSONObject resultObject = mJson
                                    .optJSONObject("result");
                            url = resultObject.optString("staticUrl");
                            htid = resultObject.optString("id");

                            return ARequest.SUCCESS;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return ARequest.ERROR;
            }
        };
        Call task = NetAsynTask.connectByPutNew(Constant.url_base_api_w
                + "boss/", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                // The local record under its temporary id is deleted, and the broadcast carries
                // the model with the server id and state 0, plus oldId so receivers can replace
                // the old entry.
                DBUtil.deleteDraft("Boss", Constant.getUid());
                App.app.getDB().deleteById(ModelBoss.class, currentId);
                Intent broadcast = new Intent();
                modelBoss.id = htid;
                modelBoss.state = 0;
                broadcast.putExtra("modelBoss", modelBoss);
                broadcast.putExtra("oldId", currentId);
                broadcast.setAction("intent_filter_boss_topic");
                sendBroadcast(broadcast);
                init();
            }

            @Override
            public void onGetFaild() {
                // Failure keeps the stored record and writes state 2 to it, which is the same
                // value the upload failure path writes.
                ModelBoss model = App.app.getDB().findById(
                        currentId, ModelBoss.class);
                if (model != null) {
                    model.state = 2;
                    App.app.getDB().update(model);
                }
                Intent broadcast = new Intent();
                broadcast.setAction("intent_filter_boss_topic_update");
                sendBroadcast(broadcast);
                init();
            }

            @Override
            public void onGetError() {
                ModelBoss model = App.app.getDB().findById(
                        currentId, ModelBoss.class);
                if (model != null) {
                    model.state = 2;
                    App.app.getDB().update(model);
                }
                Intent broadcast = new Intent();
                broadcast.setAction("intent_filter_boss_topic_update");
                sendBroadcast(broadcast);
                init();
            }

            // onComplete only removes the call from mTasks; moving the queue forward is left to
            // the success and failure callbacks.
            @Override
            public void onComplete() {
                if (StringUtil.isNotBlank(currentId)) {
                    mTasks.remove(currentId);
                }
            }
        }, mReq);
        // The call is registered after connectByPutNew returns, so a delete request for currentId
        // can cancel it.
        if (StringUtil.isNotBlank(currentId)) {
            mTasks.put(currentId, task);
        }
    }

    /**
     * Sends a topic that has no images: it is the same request as saveDataToServer but without
     * picArr.
     */
    private void saveDataToServer_wenzi() {
        final ModelBoss modelBoss = model;
        Map<String, String> map = new HashMap<String, String>();
        // With no stored model, only the refresh broadcast is sent and the item is dropped.
        if (model == null) {
            sendBroadcast(new Intent("intent_filter_boss_topic_update"));
            init();
            return;
        }
        try {
            // A null content makes encode throw, and the catch below stops that from failing the
            // request, so it is sent without content.
            map.put("content", URLEncoder.encode(model.content, "utf-8"));
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (model.tagId > 0) {
            map.put("tagId", model.tagId + "");
        }
        map.put("userId", Constant.getUid());
        map.put("type", "24");
        NetHelper.parseParam(map);
        BaseRequest<Object> mReq = new BaseRequest<Object>() {
            @Override
            public int parseJson(String result) throws JSONException {
                if (StringUtil.isNotBlank(result)) {
                    Log.e(result);
                    try {
                        JSONObject mJson = NBSJSONObjectInstrumentation.init(
                                result);
                        if (mJson.optInt("code", 1) == 0) {
                            JSONObject resultObject = mJson
                                    .optJSONObject("result");
                            url = resultObject.optString("staticUrl");
                            htid = resultObject.optString("id");

                            return ARequest.SUCCESS;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return ARequest.ERROR;
            }
        };
        Call task = NetAsynTask.connectByPutNew(Constant.url_base_api_w
                + "boss/", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                // The record is deleted by currentId only when that id is present.
                if (StringUtil.isNotBlank(currentId)) {
                    App.app.getDB().deleteById(ModelBoss.class, currentId);
                }
                DBUtil.deleteDraft("Boss", Constant.getUid());
                init();
                Intent broadcast = new Intent();
                modelBoss.id = htid;
                modelBoss.state = 0;
                // Unlike the image path, this success also sets the creator to the current user
                // before the broadcast.
                modelBoss.creator = Constant.getUid();
                broadcast.putExtra("modelBoss", modelBoss);
                broadcast.putExtra("oldId", currentId);
                broadcast.setAction("intent_filter_boss_topic");
                sendBroadcast(broadcast);
            }

            @Override
            public void onGetFaild() {
                if (StringUtil.isNotBlank(currentId)) {
                    ModelBoss model = App.app.getDB().findById(
                            currentId, ModelBoss.class);
                    if (model != null) {
                        model.state = 2;
                        App.app.getDB().update(model);
                    }
                }
                Intent broadcast = new Intent();
                broadcast.setAction("intent_filter_boss_topic_update");
                sendBroadcast(broadcast);
                init();
            }

            @Override
            public void onGetError() {
                if (StringUtil.isNotBlank(currentId)) {
                    ModelBoss model = App.app.getDB().findById(
                            currentId, ModelBoss.class);
                    if (model != null) {
                        model.state = 2;
                        App.app.getDB().update(model);
                    }
                }
                Intent broadcast = new Intent();
                broadcast.setAction("intent_filter_boss_topic_update");
                sendBroadcast(broadcast);
                init();
            }

            @Override
            public void onComplete() {
                if (StringUtil.isNotBlank(currentId)) {
                    mTasks.remove(currentId);
                }
            }
        }, mReq);
        if (StringUtil.isNotBlank(currentId)) {
            mTasks.put(currentId, task);
        }
    }

}
