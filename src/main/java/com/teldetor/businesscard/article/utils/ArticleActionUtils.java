/*
 * Runs article network actions and prepares articles for publishing. getArticleDetail,
 * deleteArticle and getArticleTopic each send one ArticleProviderImpl request and subscribe the
 * caller's observer. The two prepare methods run ArticleAsyncTask instead. On the main thread it
 * collects the local (non-http) cover and content images. It compresses them on a worker thread,
 * uploads them back on the main thread, and rewrites the article's paths to the returned URLs. It
 * then either hands the article to a callback or publishes or updates it. The task's fields carry
 * this state between phases: tempMap is filled in doInBackground and read in the upload callback.
 */
package com.teldetor.businesscard.article.utils;

import android.app.Activity;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.bean.ArticleTopicBean;
import com.teldetor.businesscard.article.provider.impl.ArticleProviderImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.ImageBeanUtils;
import com.teldetor.businesscard.common.utils.ToastFailUtil;
import com.teldetor.businesscard.util.image.ZmImageCore;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.provider.impl.ImageUploadProviderImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

/**
 * 文章相关的操作
 */
public class ArticleActionUtils {

    /**
     * Receives the article after its local image paths have been replaced by uploaded URLs. It is
     * called when the upload succeeds or when there was nothing to upload, never when the upload
     * fails.
     */
    public interface PostPublishInterface {
        void getPostPretreatmentData(ArticleBean data);
    }

    /**
     * 静态内部类
     */
    private static class LazyHolder {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation creates exactly one instance.
         */
        private static final ArticleActionUtils INSTANCE = new ArticleActionUtils();
    }

    /**
     * Returns the same shared instance on every call; it keeps no per-call state, because each
     * action builds its own task or provider.
     */
    public static synchronized ArticleActionUtils getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * @param articleBean 数据
     * @param interfac    处理专用
     */
    public void getPostPretreatmentData(ArticleBean articleBean, Activity activity, PostPublishInterface interfac) {
        // Only prepares the article: this constructor leaves response null, so no publish request
        // is sent. The "" argument is ignored by doInBackground.
        new ArticleAsyncTask(articleBean, activity, interfac).execute("");
    }


    /**
     * Same pipeline, ending in a publish or update request. If the image upload fails, the
     * observer receives no call at all; only a toast and an error report follow.
     */
    public void publishPost(ArticleBean articleBean, Activity activity, DialogObserver<Result<ArticleBean>> resultDialogObserver) {
        new ArticleAsyncTask(articleBean, activity, resultDialogObserver).execute("");
    }

    public void getArticleDetail(String articleId, String userId, ResponseObserver<Result<ArticleBean>> observer) {
        // The request is bound to threads by bindThread before the caller's observer subscribes.
        new ArticleProviderImpl().articleDetail(articleId, userId, "0").bindThread().subscribe(observer);
    }


    public void deleteArticle(String articleId, int groupId, ResponseObserver<JsonResult> observer) {
        // The int group id is sent as text, e.g. 12 becomes "12".
        new ArticleProviderImpl().deleteArticle(articleId, groupId + "").bindThread().subscribe(observer);
    }

    public void getArticleTopic(String groupId, String articleId, ResponseObserver<Result<List<ArticleTopicBean>>> observer) {
        new ArticleProviderImpl().articleTopicList(groupId, articleId).bindThread().subscribe(observer);
    }

    /**
     * A one-run task whose fields carry data from onPreExecute through doInBackground into the
     * upload callback. AsyncTask instances cannot be executed twice, so each action creates a new
     * one.
     */
    class ArticleAsyncTask extends AsyncTask<String, Void, List<ImageBean>> {
        //图片压缩专用
        private ArrayList<ImageBean> contentImageBeanList = null;
        //图片暂存的Map
        private HashMap<String, String> tempMap;
        //文章参数
        private ArticleBean articleBean;
        //文章封面
        private ImageBean headImageBean;
        /**
         * Only one of postPublishInterface and response is assigned, depending on the constructor
         * used. The other stays null and its step in onPostExecute is skipped.
         */
        private PostPublishInterface postPublishInterface;
        private Activity activity;
        //网络返回参数
        private DialogObserver<Result<ArticleBean>> response;

        public ArticleAsyncTask(ArticleBean articleBean, Activity activity, PostPublishInterface interfac) {
            this.articleBean = articleBean;
            this.postPublishInterface = interfac;
            this.activity = activity;
            tempMap = new HashMap<>();
        }

        public ArticleAsyncTask(ArticleBean articleBean, Activity activity, DialogObserver<Result<ArticleBean>> aresponse) {
            this.articleBean = articleBean;
            this.activity = activity;
            tempMap = new HashMap<>();
            this.response = aresponse;
        }

        @Override
        protected void onPreExecute() {
            // The list is rebuilt on each run: the cover goes at index 0, then content images in
            // the order subSrcValue returns them.
            contentImageBeanList = new ArrayList<>();
            // A cover that is empty or already an http URL is not uploaded, and headImageBean
            // stays null.
            if (StringUtil.isNotEmpty(articleBean.getPic())) {
                if (!StringUtil.isHttp(articleBean.getPic())) {
                    headImageBean = ImageBeanUtils.createBeanByPath(articleBean.getPic(), false);
                    contentImageBeanList.add(0, headImageBean);
                }
            }
            if (StringUtil.isNotEmpty(articleBean.getContent())) {
                // Extracts the src values from the HTML content and may return null, which is
                // checked below.
                ArrayList<String> pathList = StringUtil.subSrcValue(articleBean.getContent());
                if (pathList != null) {
                    for (String path : pathList) {
                        // Images with http paths are already online and are left untouched.
                        if (!StringUtil.isHttp(path)) {
                            // The HTML content holds the escaped "&amp;" form. The content is
                            // rewritten to the unescaped path, so the later replace of the
                            // original path finds the same text.
                            if (path.contains("&amp;")) {
                                String tempPath = path.replace("&amp;", "&");
                                String content = articleBean.getContent().replace(path, tempPath);
                                articleBean.setContent(content);
                                path = tempPath;
                            }
                            ImageBean bean = ImageBeanUtils.createBeanByPath(path, false);
                            contentImageBeanList.add(bean);
                        }
                    }
                }
            }
            super.onPreExecute();
        }

        @Override
        protected List<ImageBean> doInBackground(String... strings) {
            // Runs on a worker thread. tempMap records each bean's file name with its original
            // local path, so the upload result can later be traced back to the exact text to
            // replace. Beans with an empty file name are not recorded, so their paths are never
            // rewritten.
            if (contentImageBeanList != null && contentImageBeanList.size() > 0) {
                for (ImageBean bean : contentImageBeanList) {
                    if (StringUtil.isNotEmpty(bean.getFileName()))
                        tempMap.put(bean.getFileName(), bean.getPath());
                }
                // A null return means there are no local images; onPostExecute treats it the same
                // as an empty list and skips the upload.
                return ZmImageCore.bulkCompression(contentImageBeanList);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<ImageBean> imageBeans) {
            // Back on the main thread; a non-empty list means there are compressed images to
            // upload before publishing.
            if (imageBeans != null && imageBeans.size() > 0) {
                new ImageUploadProviderImpl().uploadListForLazy(imageBeans, new ResponseObserver<Result<List<ImageBean>>>() {
                    @Override
                    public void onSuccess(Result<List<ImageBean>> result) {
                        // Works on a local copy of the content and writes it back once, after all
                        // replacements are done.
                        String content = articleBean.getContent();
                        if (result != null && result.data != null && result.data.size() > 0) {
                            // Each uploaded result with a URL is matched to a compressed bean by
                            // name. The name that FileUtil.getUrlName takes from the compression
                            // path is compared with the result's file name minus its last
                            // extension, e.g. result "abc.jpg" becomes "abc". The original path is
                            // then looked up in tempMap under the compressed bean's file name.
                            for (ImageBean bean : result.data) {
                                if (StringUtil.isNotEmpty(bean.getUrl())) {
                                    for (ImageBean imageBean : imageBeans) {
                                        if (StringUtil.isNotEmpty(imageBean.getCompressionPath())) {
                                            String cpath = FileUtil.getUrlName(imageBean.getCompressionPath());
                                            String fileName = bean.getFileName();
                                            fileName = fileName.substring(0, fileName.lastIndexOf("."));
                                            if (cpath.equals(fileName)) {
                                                String oldPath = tempMap.get(imageBean.getFileName());
                                                if (StringUtil.isNotEmpty(oldPath)) {
                                                    // The cover is recognised by its original path: it
                                                    // sets pic to the URL and skips the content replace.
                                                    // The continue only moves on to the next compressed
                                                    // bean.
                                                    if (headImageBean != null && headImageBean.getPath().equals(oldPath)) {
                                                        articleBean.setPic(bean.getUrl());
                                                        continue;
                                                    }
                                                    // String.replace swaps every occurrence of the old
                                                    // local path, so an image used twice gets the same
                                                    // URL each time.
                                                    content = content.replace(oldPath, bean.getUrl());
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Written back before the callback and the request, so both see the
                        // uploaded URLs.
                        articleBean.setContent(content);
                        if (postPublishInterface != null) {
                            postPublishInterface.getPostPretreatmentData(articleBean);
                        }
                        if (response != null) {
                            ArticleProviderImpl articleProvider = new ArticleProviderImpl();
                            // An empty articleId means a new article, which is published;
                            // otherwise the existing one is updated.
                            if (StringUtil.isEmpty(articleBean.getArticleId()))
                                articleProvider.publishArticle(articleBean).bindThread().subscribe(response);
                            else
                                articleProvider.updateArticle(articleBean).bindThread().subscribe(response);
                        }
                        super.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // On failure the article is neither handed to the callback nor sent. The
                        // user sees the server message or a generic toast. A diagnostic exception
                        // listing each image's path, its compression path and whether each file
                        // exists is reported through BuglyUtils.
                        super.onFailure(code, message);
                        if (StringUtil.isNotEmpty(message))
                            ToastUtil.showMessage(message);
                        else
                            ToastFailUtil.toastFail();
                        StringBuilder builder = new StringBuilder("article upload image failed, code=" + code + ", message=" + message + ", params=");
                        for (ImageBean imageBean: imageBeans) {
                            builder.append(",path=" + imageBean.getPath() + " ; cpath=" + imageBean.getCompressionPath());
                            if (StringUtil.isNotBlank(imageBean.getPath()))
                                builder.append("; path=" + new File(imageBean.getPath()).exists());
                            if (StringUtil.isNotBlank(imageBean.getCompressionPath()))
                                builder.append(" compressionPath=" + new File(imageBean.getCompressionPath()).exists());
                        }
                        BuglyUtils.postCatchedException(new Exception(builder.toString()));
                    }
                });
            } else {
                // No local images: the content is written back unchanged, and the callback and
                // publish steps run just as in the success branch, without any upload.
                String content = articleBean.getContent();
                articleBean.setContent(content);
                if (postPublishInterface != null) {
                    postPublishInterface.getPostPretreatmentData(articleBean);
                }
                if (response != null) {
                    ArticleProviderImpl articleProvider = new ArticleProviderImpl();
                    if (StringUtil.isEmpty(articleBean.getArticleId()))
                        articleProvider.publishArticle(articleBean).bindThread().subscribe(response);
                    else
                        articleProvider.updateArticle(articleBean).bindThread().subscribe(response);
                }
            }
            super.onPostExecute(imageBeans);
        }
    }


}
