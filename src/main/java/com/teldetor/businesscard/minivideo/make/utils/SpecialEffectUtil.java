/*
 * Helpers around effect entries for video effects, background music and themes. They install
 * downloaded packages into the NvsStreamingContext asset manager and order a list for display
 * while marking the user's saved choice. They also build storage paths and file names per type and
 * fire requests that prefetch each effect list. Type codes 1, 2 and 3 are shared by getPath,
 * getSaveName and preLoadEffect, and any other code gets an empty string.
 */
package com.teldetor.businesscard.minivideo.make.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.minivideo.make.constant.MiniConstant;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;
import com.teldetor.businesscard.minivideo.make.entity.VideoEffectBean;
import com.teldetor.businesscard.minivideo.make.presenter.impl.EffectDownLoadPresenterImpl;
import com.teldetor.businesscard.minivideo.make.provider.impl.VideoEffectProviderImpl;
import com.meicam.sdk.NvsStreamingContext;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SpecialEffectUtil {
    private static final String TAG = "SpecialEffectUtil";

    public static void preLoadResource(NvsStreamingContext nvs, List<SpecialEffectEntity> list) {
        if (nvs == null) return;
        // A null or empty list returns early. Only entries already downloaded are installed, each
        // with license passed as true.
        if (!ListUtil.isNotEmpty(list)) return;
        for (SpecialEffectEntity bean : list) {
            if (bean.isDownloaded()) {
                int success = installAssetPackage(nvs, bean, true);
                Log.d(TAG, "预加载：" + bean.getNickName() +
                        ":::path=" + bean.getPath() + "-------successs=" + success);
            }
        }
    }

    public static int installAssetPackage(NvsStreamingContext nvs, SpecialEffectEntity bean, boolean license) {
        int success = 0;
        // 已有资源包ID时不再安装
        if (!StringUtil.isNotBlank(bean.getAssetPackageId().toString())) {
            System.out.println(bean);
            success = nvs.getAssetPackageManager()
                    .installAssetPackage(bean.getPath(), bean.getAuthFilePath(), bean.getPacageType(), license, bean.getAssetPackageId());

        }
        return success;
    }

    @NonNull
    public static ArrayList sortAndSelected(List<SpecialEffectEntity> list) {
        // Builds the order in three passes: downloaded non-asset entries, then asset entries, then
        // non-asset entries not yet downloaded. These cases do not overlap, so each entry is added
        // once. For example, [A not downloaded, B asset, C downloaded] becomes [C, B, A].
        ArrayList ite = new ArrayList();
        for (SpecialEffectEntity bean : list) {
            if (bean.isDownloaded() && !bean.isFromAsset()) ite.add(bean);
        }
        for (SpecialEffectEntity bean : list) {
            if (bean.isFromAsset()) ite.add(bean);
        }
        for (SpecialEffectEntity bean : list) {
            if (!bean.isFromAsset() && !bean.isDownloaded()) ite.add(bean);
        }
        // The selected flag is set on every input entry. An entry is selected when its name equals
        // the string saved in preferences under the key for its type, so a blank saved value
        // clears all of them.
        for (SpecialEffectEntity bean : list) {
            String seleced = PreferencesUtils.getString(App.app.getApplicationContext(), SpecialEffectEntity.getkey(bean.getType()));
            if (StringUtil.isNotBlank(seleced) && StringUtil.isNotBlank(bean.getName()) && bean.getName().equals(seleced)) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        return removeDuplicateWithOrder(ite);
    }

    /**
     * Keeps the first occurrence of each element by equals/hashCode, in order, and refills the
     * same list object. The caller's list is changed and returned, so [x, y, x, z] becomes [x, y,
     * z].
     */
    public static ArrayList removeDuplicateWithOrder(ArrayList list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        return list;
    }

    /**
     * The directory is the type's base folder plus the entry's nick name and a trailing slash. An
     * unknown type gives an empty path, which is still logged.
     */
    public static String getPath(int type, SpecialEffectEntity entity) {
        String path = "";
        if (type == 3) {//主题特效
            path = MiniConstant.getEffectThemeFilesPath() + entity.getNickName() + "/";
        } else if (type == 1) {//视频特效
            path = MiniConstant.getEffectFxFilesPath() + entity.getNickName() + "/";
        } else if (type == 2) {//背景音乐
            path = MiniConstant.getEffectAudioFilesPath() + entity.getNickName() + "/";
        }
        com.teldetor.base.util.Log.i(TAG, "getPath: " + path);
        return path;
    }

    /**
     * The file name is the entry's file name plus an extension chosen by type. With license set,
     * the package extension becomes .lic, so a package and its licence share a base name. Music
     * always ends in .mp3 and ignores license. For example, type 1 with file name "a" gives
     * "a.videofx" or "a.lic".
     */
    public static String getSaveName(int type, SpecialEffectEntity entity, boolean license) {
        String saveName = "";
        if (type == 3) {//主题特效
            saveName = entity.getFileName() + (license ? ".lic" : ".theme");
        } else if (type == 1) {//视频特效
            saveName = entity.getFileName() + (license ? ".lic" : ".videofx");
        } else if (type == 2) {//背景音乐
            saveName = entity.getFileName() + ".mp3";
        }
        return saveName;
    }

    /**
     * 预加载特效列表：1 视频特效，2 背景音乐，3 主题
     *
     * @param type 仅用于主题列表的请求参数
     */
    public static void preLoadEffect(int type) {
        // Requests go out for music, then video effects, then themes. Only the theme request uses
        // the type argument; the other two always pass 1.
        List<Integer> tabs = Arrays.asList(2, 1, 3);
        for (Integer item : tabs) {
            new VideoEffectProviderImpl().getResultObservable((item + ""), item == 3 ? type : 1)
                    .subscribeOn(Schedulers.io()).subscribe(new Observer<Result<List<VideoEffectBean>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Result<List<VideoEffectBean>> result) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public static void clearDirtyData() {
        // Resets the download record by storing an empty string under the presenter's download
        // key.
        PreferencesUtils.putString(App.app.getApplicationContext(), EffectDownLoadPresenterImpl.DOWN_KEY, "");
    }
}
