/*
 * Keeps the signed-in user's card details in one shared static ModelMyCenter, loaded lazily from
 * the local database, and syncs local edits to the server. Setters mark the model dirty through
 * hasEdit and editCount, and the getters that take an argument merge server values with unsent
 * local ones. saveBG, usually reached through check, first uploads a local avatar file when imgUrl
 * is not a remote URL, then posts the card fields, and separately posts supply and demand data
 * when hasZYEdit is set. Successful replies clear the matching flag and write the model back
 * through save.
 */
package com.teldetor.businesscard.util;

import android.os.AsyncTask;
import android.util.Base64;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallbackAdapter;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.im.service.IMUserService;
import com.teldetor.businesscard.pcenter.ModelMyCenter;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperMyDetail {
    /**
     * Shared by every method here; stays null until init finds a database, and afterwards changes
     * only through setModel.
     */
    static ModelMyCenter model;

    public static void setModel(ModelMyCenter m) {
        model = m;
    }

    public static ModelMyCenter getModel() {
        init();
        return model;
    }

    /**
     * Does nothing when logged out. The model is loaded on a worker thread because init may read
     * the database, and saveBG is then posted to the main handler, skipped while a card post is in
     * flight (isLoading).
     */
    public static void check() {
        if (!User.isLogin()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                ModelMyCenter m = HelperMyDetail.getModel();
                if (m != null && !isLoading) {
                    App.app.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            HelperMyDetail.saveBG();
                        }
                    });
                }
            }
        }.start();
    }

    private static void upload() {
        final String path = model.imgUrl;
        if (StringUtil.isBlank(path) || path.startsWith("http://") || path.startsWith("https://")) {
            saveUserInfo();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "touxiang");
        NetHelper.parseParam(map);
        List<com.teldetor.base.net.ModelUpload> data = new ArrayList<>();
        com.teldetor.base.net.ModelUpload item = new com.teldetor.base.net.ModelUpload();
        item.path = path;
        item.type = 1;
        item.contentType = "image/jpeg";
        item.name = "file";
        data.add(item);
        final BaseRequest<String> mReq = new BaseRequest<String>() {
            @Override
            public int parseJson(String data) throws JSONException {
                if (!StringUtil.isBlank(data)) {
                    JSONObject jo = NBSJSONObjectInstrumentation.init(data);
                    // A missing code counts as 1, so only an explicit 0 is success; the returned
                    // url becomes the request data read in onGetSucc.
                    if (jo.optInt("code", 1) == 0) {
                        setT(jo.optString("url"));
                        return super.parseJson(data);
                    }
                }
                return FAILURE;
            }
        };
        NetAsynTask.upload(Constant.url_base_api_w + "images/upload", map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                try {
                    String data = mReq.getData();
                    if (!StringUtil.isBlank(data)) {
                        // Replacing the local path with the remote URL means a later saveBG skips
                        // the upload and posts the card directly.
                        model.imgUrl = data;
                        saveUserInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mReq, data);
    }

    /**
     * Accepts only local paths: anything starting with http, which also covers https, or a null
     * loader returns at once. The image bytes are read and Base64-encoded on a background thread,
     * and the encoding serves only as a non-blank check. On success the local path is stored as
     * imgUrl and persisted, without touching hasEdit, so upload sends the file on the next save
     * that has edits.
     */
    public static void beforeUpload(final String path, final UtilsGetLocImg mLoc) {
        if (StringUtil.isBlank(path) || path.startsWith("http") || path.startsWith("https://") || mLoc == null) {
            return;
        }
        NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                byte[] temp = mLoc.getImageFile(path);
                return Base64.encodeToString(temp, 0, temp.length, Base64.DEFAULT);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    if (!StringUtil.isBlank(result)) {
                        model.imgUrl = path;
                        save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Void[0]);
    }

    /**
     * Handle of the in-flight supply and demand post; it is cancelled before each new one, so only
     * the latest data is sent.
     */
    private static Call zyTask;

    /**
     * Runs only when hasZYEdit is set. On code 0 the flag is cleared and the model saved; any
     * other reply keeps hasZYEdit, so the next saveBG retries.
     */
    private static void saveZY() {
        if (!model.hasZYEdit) {
            return;
        }
        try {
            if (zyTask != null) {
                zyTask.cancel();
                zyTask = null;
            }
        } catch (Exception e) {
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", Constant.getUid());
        NetHelper.parseParam(map);
        map.put("customSupply", model.supply);
        map.put("supplyIds", model.sup);
        map.put("customDemand", model.demand);
        map.put("demandIds", model.dems);
        BaseRequest<Object> mReq = new BaseRequest<Object>() {
            @Override
            public int parseJson(String data) throws JSONException {
                if (StringUtil.isNotBlank(data)) {
                    try {
                        JSONObject jo = NBSJSONObjectInstrumentation.init(data);
                        if (jo.optInt("code", 1) == 0) {
                            model.hasZYEdit = false;
                            save();
                            return SUCCESS;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return ERROR;
            }
        };
        zyTask = NetAsynTask.connectByPost(Constant.url_base_api_w + "card/supply-demand", map, null, mReq);
    }

    /**
     * Entry point for syncing: it returns when there is no model or neither flag is set. Both
     * calls start network work at once; upload leads to the card post, while saveZY runs
     * independently, and each checks its own flag.
     */
    public static void saveBG() {
        if (model == null) {
            return;
        }
        if (!model.hasEdit && !model.hasZYEdit) {
            return;
        }
        upload();
        saveZY();
    }

    /**
     * Handle of the in-flight card post, cleared in onComplete.
     */
    private static Call task;
    /**
     * True from the start of a card post until onComplete; check skips saving while it is set.
     */
    private static boolean isLoading;

    /**
     * Counts setter changes, so a card post only clears hasEdit when nothing changed meanwhile.
     */
    private static volatile int editCount;

    /**
     * Posts every card field, with Utils.getString applied to each model value. A post still
     * running is cancelled first, so only the newest snapshot is sent. editCount is captured as
     * edits before the request. If it is 3 and setName runs during the request, editCount becomes
     * 4, so success leaves hasEdit set and the next saveBG sends the newer name.
     */
    private static void saveUserInfo() {
        if (!model.hasEdit) {
            return;
        }
        try {
            if (task != null) {
                isLoading = false;
                task.cancel();
                task = null;
            }
        } catch (Exception e) {
        }
        isLoading = true;
        final String uid = User.getId();
        final int edits = editCount;
        Map<String, String> map = new HashMap<>();
        NetHelper.parseParam(map);
        map.put("userId", uid);
        map.put("linkName", Utils.getString(model.linkName));
        map.put("linkUrl", Utils.getString(model.linkUrl));
        map.put("weixin", Utils.getString(model.numWX));
        map.put("weixinQr", Utils.getString(model.numWXQR));
        map.put("qq", Utils.getString(model.numQQ));
        map.put("yixin", Utils.getString(model.numYX));
        map.put("laiwang", Utils.getString(model.numLW));
        // The model's sign field goes out under insSign, while intro goes out under the sign key.
        map.put("insSign", Utils.getString(model.sign));
        map.put("hobby", Utils.getString(model.interests));
        map.put("email", Utils.getString(model.email));
        map.put("name", Utils.getString(model.name));
        map.put("mobile", Utils.getString(model.phoneNum));
        map.put("position", Utils.getString(model.zhiWu));
        map.put("company", Utils.getString(model.company));
        map.put("province", Utils.getString(model.province));
        map.put("provinceCode", Utils.getString(model.provinceId));
        map.put("city", Utils.getString(model.city));
        map.put("cityCode", Utils.getString(model.cityId));
        map.put("address", Utils.getString(model.address));
        map.put("logo", Utils.getString(model.imgUrl));
        map.put("sign", Utils.getString(model.intro));
        BaseRequest<Object> mReq = new BaseRequest<Object>() {
            @Override
            public int parseJson(String data) throws JSONException {
                if (StringUtil.isNotBlank(data)) {
                    try {
                        JSONObject jo = NBSJSONObjectInstrumentation.init(data);
                        // On success the flag is cleared, unless a setter changed the card since
                        // the post started, and persisted. Name, company, position,
                        // phone and avatar are then copied into User.
                        if (jo.optInt("code", 1) == 0) {
                            if (edits == editCount) {
                                model.hasEdit = false;
                            }
                            save();
                            setModel(model);
                            //保存数据到用户
                            ModelChatInfo user = new ModelChatInfo();
                            user.name = model.name;
                            user.company = model.company;
                            user.zhiwei = model.zhiWu;
                            user.phone = model.phoneNum;
                            user.headimg = model.imgUrl;
                            User.setUser(user);
                            return SUCCESS;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return ERROR;
            }
        };
        task = NetAsynTask.connectByPost(Constant.url_base_api_w + "card", map, new NetCallbackAdapter() {
            @Override
            public void onComplete() {
                // Resetting here lets check save again; the uid captured at post time is then used
                // to refresh the user's info from the server.
                isLoading = false;
                task = null;
                IMUserService.getUserInfoFromRemote(uid, null);
            }
        }, mReq);
    }

    /**
     * Loads the model once: the first stored ModelMyCenter row, or a new empty one when the table
     * is empty. With no database it returns without touching model.
     */
    public static void init() {
        if (App.app.getDB() == null)
            return;
        if (model == null) {
            List<ModelMyCenter> data = App.app.getDB().findAll(ModelMyCenter.class);
            if (data != null && data.size() > 0) {
                model = data.get(0);
            } else {
                model = new ModelMyCenter();
            }
        }
    }

    /**
     * Keeps the table at one row by deleting all ModelMyCenter rows before saving the model;
     * database errors are swallowed, so a failed write goes unreported.
     */
    public static void save() {
        try {
            if (model != null) {
                App.app.getDB().deleteAll(ModelMyCenter.class);
                App.app.getDB().save(model);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Merges a server value with the local one: while hasEdit is set, the unsent local value wins
     * and is returned; otherwise ret is adopted into the model, in memory only since save is not
     * called, and returned. With hasEdit false, getLogo("u2") stores and returns u2; with hasEdit
     * true and a local u1, it returns u1. The other getX(String) methods follow the same rule.
     */
    public static String getLogo(String ret) {
        init();
        if (model.hasEdit) {
            ret = model.imgUrl;
        } else {
            model.imgUrl = ret;
        }
        return ret;
    }

    public static String getLogo() {
        init();
        return model.imgUrl;
    }

    /**
     * Marks the model dirty only on a real change, with nulls handled: null over null is no
     * change, null over a value is a change, and otherwise equals decides. Setting "a" when imgUrl
     * is already "a" leaves hasEdit and editCount alone. The other setters repeat this check.
     */
    public static void setLogo(String ret) {
        init();
        if (!(ret == null && model.imgUrl == null) && (ret == null || !ret.equals(model.imgUrl))) {
            model.hasEdit = true;
            editCount++;
        }
        model.imgUrl = ret;
    }

    public static String getName(String ret) {
        init();
        if (model.hasEdit) {
            ret = model.name;
        } else {
            model.name = ret;
        }
        return ret;
    }

    public static String getName() {
        init();
        return model.name;
    }

    public static void setName(String ret) {
        init();
        if (!(ret == null && model.name == null) && (ret == null || !ret.equals(model.name))) {
            model.hasEdit = true;
            editCount++;
        }
        model.name = ret;
    }

    public static String getCompany(String ret) {
        init();
        if (model.hasEdit) {
            ret = model.company;
        } else {
            model.company = ret;
        }
        return ret;
    }

    public static String getCompany() {
        init();
        return model.company;
    }

    public static void setCompany(String ret) {
        init();
        if (!(ret == null && model.company == null) && (ret == null || !ret.equals(model.company))) {
            model.hasEdit = true;
            editCount++;
        }
        model.company = ret;
    }

    public static String getPosition(String ret) {
        init();
        if (model.hasEdit) {
            ret = model.zhiWu;
        } else {
            model.zhiWu = ret;
        }
        return ret;
    }

    public static String getPosition() {
        init();
        return model.zhiWu;
    }

    public static void setPosition(String ret) {
        init();
        if (!(ret == null && model.zhiWu == null) && (ret == null || !ret.equals(model.zhiWu))) {
            model.hasEdit = true;
            editCount++;
        }
        model.zhiWu = ret;
    }

    public static String getPhone(String ret) {
        init();
        if (model.hasEdit) {
            ret = model.phoneNum;
        } else {
            model.phoneNum = ret;
        }
        return ret;
    }

    public static String getPhone() {
        init();
        return model.phoneNum;
    }

    public static void setPhone(String ret) {
        init();
        if (!(ret == null && model.phoneNum == null) && (ret == null || !ret.equals(model.phoneNum))) {
            model.hasEdit = true;
            editCount++;
        }
        model.phoneNum = ret;
    }

    public static String getQYQianMing(String ret) {
        init();
        if (model.hasEdit) {
            ret = model.sign;
        } else {
            model.sign = ret;
        }
        return ret;
    }

    public static String getQYQianMing() {
        init();
        return model.sign;
    }

    public static void setQYQianMing(String ret) {
        init();
        if (!(ret == null && model.sign == null) && (ret == null || !ret.equals(model.sign))) {
            model.hasEdit = true;
            editCount++;
        }
        model.sign = ret;
    }

    public static String getProvince(String ret) {
        init();
        if (model.hasEdit) {
            ret = model.province;
        } else {
            model.province = ret;
        }
        return ret;
    }

    public static String getProvince() {
        init();
        return model.province;
    }

    public static void setProvince(String ret) {
        init();
        if (!(ret == null && model.province == null) && (ret == null || !ret.equals(model.province))) {
            model.hasEdit = true;
            editCount++;
        }
        model.province = ret;
    }

    public static String getAddressDetail(String ret) {
        init();
        if (model.hasEdit) {
            ret = model.address;
        } else {
            model.address = ret;
        }
        return ret;
    }

    public static String getAddressDetail() {
        init();
        return model.address;
    }

    public static void setAddressDetail(String ret) {
        init();
        if (!(ret == null && model.address == null) && (ret == null || !ret.equals(model.address))) {
            model.hasEdit = true;
            editCount++;
        }
        model.address = ret;
    }

    public static String getSkin(String ret) {
        init();
        if (model.hasEdit) {
            ret = model.skin;
        } else {
            model.skin = ret;
        }
        return ret;
    }

    public static String getSkin() {
        init();
        return model.skin;
    }

    /**
     * Sets hasEdit on a change like the other setters but leaves editCount as it is; skin is not
     * among the fields saveUserInfo posts.
     */
    public static void setSkin(String ret) {
        init();
        if (!(ret == null && model.skin == null) && (ret == null || !ret.equals(model.skin))) {
            model.hasEdit = true;
        }
        model.skin = ret;
    }
}
