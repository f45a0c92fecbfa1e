/*
 * Turns gallery picks into compressed private copies. On success, each picked photo is copied and
 * compressed to a new random-named JPEG in Constant.path_cache on an AsyncTask background thread.
 * The list of copy paths then reaches onHandleCacheSuccess on the main thread. Any exception
 * discards the whole batch and goes through onHanlderFailure, which ends in onHandleCacheFailure
 * just as gallery failures do, so subclasses implement only the two cache callbacks.
 */
package com.teldetor.businesscard.common.utils.imageutil;

import android.os.AsyncTask;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 先把图片选择然后压缩到缓存里，然后返回缓存图片路径
 */
public abstract class FinalCacheCallback implements GalleryFinal.OnHanlderResultCallback
{
    @Override
    public void onHanlderSuccess(final int requestCode, final List<PhotoInfo> photos)
    {
        // An empty or missing selection returns silently, so neither cache hook is called.
        if (ListUtil.isEmpty(photos))
        {
            return;
        }

        new AsyncTask<Void, Void, List<String>>()
        {
            @Override
            protected List<String> doInBackground(Void... params)
            {
                List<String> cachePaths = new ArrayList<String>(photos.size());
                String photoPath;
                String cachePath;
                try
                {
                    for (PhotoInfo photo : photos)
                    {
                        photoPath = photo.getPhotoPath();
                        // A random UUID name keeps copies of photos that share a file name from
                        // overwriting each other, for example path_cache plus "<uuid>.jpg".
                        cachePath = Constant.path_cache + UUID.randomUUID() + ".jpg";
                        FileUtil.copyPicTodestAndCompress(photoPath, cachePath);
                        cachePaths.add(cachePath);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Null is the failure signal that onPostExecute checks; copies already written
                    // for earlier photos stay in the cache.
                    return null;
                }
                
                return cachePaths;
            }

            @Override
            protected void onPostExecute(List<String> cachePaths)
            {
                if (cachePaths == null)
                {
                    onHanlderFailure(requestCode, "选择失败");
                    return;
                }
                onHandleCacheSuccess(requestCode, cachePaths);
            }

        }.execute();
    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg)
    {
        onHandleCacheFailure(requestCode, errorMsg);
    }
    
    public abstract void onHandleCacheSuccess(int requestCode, List<String> cachePaths);
    
    public abstract void onHandleCacheFailure(int requestCode, String msg);
}
