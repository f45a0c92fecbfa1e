/*
 * Queues post ids in ids, with each one's picture list at the same index in datas, and works only
 * on the head. A non-blank currentId means a post is in progress. publish splits the pictures into
 * server URLs and local paths and uploads the local ones. save then PUTs the post. Success and
 * failure both call next, which pops the head and calls publish again; publish stops the service
 * once the queue is empty.
 */
package com.teldetor.businesscard.group;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.ui.Boss;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布广场内容: publishes the square posts HairBossTopic saved (a BossBean row, state 1, under
 * the "id" extra), one after another: uploads the pictures ("uploadImagePathList"), then puts
 * the post. On success the local row goes and Boss gets the post under its server id
 * (INTENT_FILTER_BOSS_TOPIC, "bossBean", "oldId"); on failure the row is kept with state 2
 * (INTENT_FILTER_BOSS_TOPIC_UPDATE).
 */
public class UploadBossTopicService extends Service {

    private static final int STATE_FAIL = 2;

    /**
     * ids and datas are parallel lists and are always added to and removed from together.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<ArrayList<String>> datas = new ArrayList<>();
    /**
     * Blank while idle. It is set to the head id in publish and cleared there when the queue runs
     * out.
     */
    private String currentId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can get a null intent, and a missing id just returns without
        // queueing anything.
        String id = intent == null ? null : intent.getStringExtra("id");
        if (StringUtil.isBlank(id)) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Without the extra, the picture list is rebuilt from the stored row's picUrl, or left
        // empty if there is no row or no pictures.
        ArrayList<String> data = intent.getStringArrayListExtra("uploadImagePathList");
        if (data == null) {
            data = new ArrayList<>();
            BossBean bean = App.getAppLike().getDB().findById(id, BossBean.class);
            if (bean != null && bean.picUrl != null) {
                Collections.addAll(data, bean.picUrl);
            }
        }
        // An id already queued is not added again, so repeated starts do not publish twice, and
        // the first picture list is kept.
        if (!ids.contains(id)) {
            ids.add(id);
            datas.add(data);
        }
        // If a post is already in progress, the new one waits in the queue and is reached through
        // next.
        if (StringUtil.isBlank(currentId)) {
            publish();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void publish() {
        if (ids.isEmpty()) {
            currentId = null;
            stopSelf();
            return;
        }
        currentId = ids.get(0);
        final BossBean bean = App.getAppLike().getDB().findById(currentId, BossBean.class);
        // A row that is no longer in the database is skipped.
        if (bean == null) {
            next();
            return;
        }
        List<String> local = new ArrayList<>();
        final List<String> uploaded = new ArrayList<>();
        for (String path : datas.get(0)) {
            // Paths starting with "http" are sent as they are. Uploaded local files are appended
            // after them, so the order can change: [local a, remote b] becomes [b, a's new URL].
            if (path.startsWith("http")) {
                uploaded.add(path);
            } else {
                local.add(path);
            }
        }
        if (ListUtil.isNotEmpty(local)) {
            NetHelper.uploadMediaFiles(local, new NetHelper.picUrlsCallBack() {
                @Override
                public void onSuccess(List<ModelImages> files) {
                    for (ModelImages file : files) {
                        uploaded.add(file.url);
                    }
                    save(bean, uploaded);
                }

                @Override
                public void onFail(String msg) {
                    fail(bean);
                }
            }, 1);
        } else {
            save(bean, uploaded);
        }
    }

    /**
     * 保存到服务器
     */
    private void save(final BossBean bean, final List<String> pics) {
        Map<String, String> map = new HashMap<>();
        // Only fields that are set are sent, and a tagId of 0 or less is left out.
        if (bean.content != null) {
            map.put("content", bean.content);
        }
        if (bean.tagId > 0) {
            map.put("tagId", bean.tagId + "");
        }
        if (!pics.isEmpty()) {
            map.put("picArr", StringUtil.join(pics.toArray(new String[pics.size()]), ","));
        }
        map.put("userId", Constant.getUid());
        map.put("type", "24");
        NetHelper.parseParam(map);
        // Two slots that let the parser pass the server id and staticUrl to the success callback.
        final String[] result = new String[2];
        BaseRequest<Object> req = new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                JSONObject jObj = new JSONObject(json);
                // A missing code counts as 1, so success needs both code 0 and a result object.
                if (jObj.optInt("code", 1) != 0 || jObj.optJSONObject("result") == null) {
                    return ERROR;
                }
                result[0] = jObj.optJSONObject("result").optString("id");
                result[1] = jObj.optJSONObject("result").optString("staticUrl");
                return SUCCESS;
            }
        };
        NetAsynTask.connectByPut(Constant.url_base_api_w + "boss/", map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                // The local row is deleted under its old id before the bean takes the server id.
                // The broadcast carries both ids so Boss can swap the entries.
                App.getAppLike().getDB().deleteById(BossBean.class, currentId);
                DBUtil.deleteDraft("Boss", Constant.getUid());
                bean.id = result[0];
                bean.staticUrl = result[1];
                bean.state = 0;
                // With no pictures the bean keeps whatever picUrl it had.
                if (!pics.isEmpty()) {
                    bean.picUrl = pics.toArray(new String[pics.size()]);
                    bean.picLargeUrl = bean.picUrl;
                }
                sendBroadcast(new Intent(Boss.INTENT_FILTER_BOSS_TOPIC)
                        .putExtra("bossBean", bean).putExtra("oldId", currentId));
                next();
            }

            @Override
            public void onGetFaild() {
                fail(bean);
            }

            @Override
            public void onGetError() {
                fail(bean);
            }
        }, req);
    }

    /** Keeps the post for a retry from the list (state 2) and goes on with the next one. */
    private void fail(BossBean bean) {
        // The row stays in the database with state 2, and the broadcast tells Boss to reload its
        // state.
        bean.state = STATE_FAIL;
        App.getAppLike().getDB().update(bean);
        sendBroadcast(new Intent(Boss.INTENT_FILTER_BOSS_TOPIC_UPDATE));
        next();
    }

    private void next() {
        // Removing index 0 from both lists keeps them aligned before the next head is published.
        ids.remove(0);
        datas.remove(0);
        publish();
    }
}
