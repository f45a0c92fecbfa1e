/*
 * Opens the app's local FinalDb database and prunes stored data. create opens it under Constant's
 * name and version, and on any version upgrade it hands the raw SQLiteDatabase to
 * DBUpdateHelper.updateDB. clear runs its cleanup steps one after another on a new background
 * thread, so the caller returns before any pruning is done. Those steps reset state flags on
 * topics and bosses, clear mini-video upload data, drop group, user-cache and profile-cache
 * records by a 7-day age, drop drafts by a 30-day age, and clear the live-trial cache.
 */
package com.teldetor.businesscard.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.teldetor.base.util.Log;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.bean.DraftBean;
import com.teldetor.businesscard.common.utils.DBUpdateHelper;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.provider.impl.LiveTrialDaoImpl;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadDaoImpl;
import com.teldetor.businesscard.topic.bean.TopicBean;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.utils.ClassUtils;

/**
 * 数据库存储类
 */
public class Database {

    public static FinalDb create(Context context) {

        // The application context is passed so the database does not keep an Activity alive.
        return FinalDb.create(context.getApplicationContext(), Constant.getDBName(), false, Constant.DB_CODE, new FinalDb.DbUpdateListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Log.e("DBUpdateHelper:updateDB——oldVersion：" + oldVersion + "  newVersion:" + newVersion);
                // Only the two version numbers are logged; updateDB receives neither, so it must
                // work out for itself which changes to apply.
                DBUpdateHelper.updateDB(db);
            }
        });
    }

    public static void clear() {
        try {
            // Runs on its own thread so the SQL and DAO work stays off the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // state 1 改为 2
                    App.getAppLike().getDB().execSQL("UPDATE " + ClassUtils.getTableName(TopicBean.class) +" SET state=2 WHERE state=1",new Class[]{TopicBean.class});
                    App.getAppLike().getDB().execSQL("UPDATE " + ClassUtils.getTableName(BossBean.class) +" SET state=2 WHERE state=1",new Class[]{BossBean.class});

                    new MiniVideoUploadDaoImpl().clearData();

                    //清除7天前的讨论组记录
                    new GroupDaoImpl().clear(7 * 24*3600*1000);

                    //清除7天前的缓存纪录
                    long mseconds7 = 7 * 24 * 3600 * 1000;
                    // 7 * 24 * 3600 * 1000 is 604,800,000 ms, which still fits in an int.
                    DBUtil.clearCacheByDate(UserBean.class, mseconds7);
                    DBUtil.clearCacheByDate(UserProfileV2Bean.class, mseconds7);

                    //草稿，30天后自动删除
                    long mseconds30 = 30L * 24 * 3600 * 1000;
                    // The 30L keeps the product in long arithmetic, since 30 * 86,400,000 is
                    // 2,592,000,000 and would overflow an int.
                    DBUtil.clearCacheByDate(DraftBean.class, mseconds30);

                    new LiveTrialDaoImpl().clearCache();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
