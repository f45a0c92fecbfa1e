/*
 * Handles the answer to a batch image upload for the upload service's current queued topic,
 * reading and writing that service's fields directly. On failure it marks the stored record with
 * state 2, sends the refresh broadcast, and lets the service move on to the next item. On success
 * it puts the returned URLs into the service's listpath (and singleUrl for one image) before
 * calling saveDataToServer, which reads them. It also writes the URLs into the stored record and,
 * on pool threads, deletes the compressed cache copies and saves scaled local copies paired with
 * the remote URLs for ImageUploadService.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.boss.ModelBoss;
import com.teldetor.businesscard.common.utils.MD5Util;
import com.teldetor.businesscard.util.ModelImages;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.util.image.ImageUploadService;
import com.teldetor.businesscard.util.image.ModelOriginalImage;
import com.teldetor.businesscard.util.image.ZmImageCore;
import com.teldetor.businesscard.common.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

class PicUrlsCallback implements NetHelper.picUrlsCallBack {
    final UploadBossTopicService service;
    /**
     * Local paths in upload order; index i is used to find the i-th compressed cache file to
     * delete.
     */
    final ArrayList<String> localPathList;
    /**
     * Id of the stored record that receives the returned URLs; the service passes its current id
     * here.
     */
    final String contentId;
    final ModelBoss model;

    PicUrlsCallback(UploadBossTopicService service, ArrayList<String> localPathList,
                    String contentId, ModelBoss model) {
        this.service = service;
        this.localPathList = localPathList;
        this.contentId = contentId;
        this.model = model;
    }

    public void onFail(String result) {
        Intent broadcast;
        // A blank current id skips the record update, but the broadcast and queue advance below
        // still happen.
        if (StringUtil.isNotBlank(this.service.currentId)) {
            ModelBoss model = App.app.getDB().findById(this.service.currentId, ModelBoss.class);
            if (model != null) {
                model.state = 2;
                App.app.getDB().update(model);
            }
        }
        broadcast = new Intent();
        broadcast.setAction("intent_filter_boss_topic_update");
        this.service.sendBroadcast(broadcast);
        // init() drops the head of the queue and posts the next item or stops the service, so it
        // runs once per finished item.
        this.service.init();
        if (StringUtil.isNotBlank(this.service.currentId))
            this.service.mTasks.remove(this.service.currentId);
    }

    public void onSuccess(final List<ModelImages> data) {
        // Each returned URL is fetched into Fresco's disk cache without a listener, so later
        // displays can read it from disk instead of the network.
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            ImageRequest request = ImageRequest.fromUri(((ModelImages) iterator.next()).url);
            Fresco.getImagePipeline().prefetchToDiskCache(request, null);
        }
        String[] imagepaths = new String[data.size()];
        //给创建的头条添加图片url
        this.service.listpath = new ArrayList();
        if (data.size() == 1) {
            // With one image, saveDataToServer sends singleUrl instead of the joined list.
            this.service.singleUrl = data.get(0).url;
            this.service.listpath.add(this.service.singleUrl);
            imagepaths[0] = this.service.singleUrl;
            this.service.saveDataToServer();
            //保存到服务器之后删除压缩图片
            ThreadPoolUtils.execute(new Runnable() {
                public void run() {
                    try {
                        // The single-image cache name comes from the path alone; delete errors are
                        // swallowed because the copy is only a cache file.
                        FileUtil.deleteFile(Constant.path_cache + MD5Util.getPicName(PicUrlsCallback.this.localPathList.get(0)));
                        return;
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            for (int i = 0; i < data.size(); i++) {
                ModelImages image = data.get(i);
                imagepaths[i] = image.url;
                this.service.listpath.add(image.url);
            }
            ThreadPoolUtils.execute(new Runnable() {
                public void run() {
                    for (int i = 0; i < data.size(); i++) {
                        // Multi-image cache names also take the current id and the index; for
                        // example, the second image uses index 1.
                        FileUtil.deleteFile(Constant.path_cache + MD5Util.getPicName(PicUrlsCallback.this.localPathList.get(i), PicUrlsCallback.this.service.currentId, i));
                    }
                }
            });
            this.service.saveDataToServer();
        }
        // The same URL array goes into both picture fields of the record found by contentId.
        ModelBoss m = App.app.getDB().findById(this.contentId, ModelBoss.class);
        if (m != null) {
            m.picLargeUrl = imagepaths;
            m.picUrl = imagepaths;
            App.app.getDB().update(m);
        }
        ThreadPoolUtils.execute(new Runnable() {
            public void run() {
                // Loops over the model given at construction, not the record updated above, and
                // reads each entry as a path to load a bitmap from.
                for (int i = 0; i < PicUrlsCallback.this.model.picLargeUrl.length; i++) {
                    String str = Constant.path_pic + System.currentTimeMillis();
                    String path = str + "1" + ".jpg";
                    try {
                        Bitmap b = ZmImageCore.scaleToDestSize(ZmImageCore.getRightBitmapByPath(PicUrlsCallback.this.model.picLargeUrl[i]));
                        try {
                            FileUtil.saveTodestAndCompress(b, path);
                        } catch (UnsatisfiedLinkError e) {
                            e.printStackTrace();
                            FileUtil.saveBitmap2Local(path, b);
                        }
                        // A local copy is recorded only when a remote URL exists at the same
                        // index; each record pairs that URL with the saved file.
                        if (PicUrlsCallback.this.service.listpath.size() > i) {
                            App.app.getDB().save(new ModelOriginalImage(UUID.randomUUID().toString(), PicUrlsCallback.this.service.listpath.get(i), path));
                            PicUrlsCallback.this.service.startService(new Intent(PicUrlsCallback.this.service, ImageUploadService.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        if (StringUtil.isNotBlank(this.service.currentId))
            this.service.mTasks.remove(this.service.currentId);
    }
}
