/*
 * Publishes a sign-in post made of text plus optional pictures and one audio file. customSign
 * stores the post fields, works out which media are present and starts an upload for each; a
 * text-only post goes straight to doSign. Each upload's success callback sets its flag and calls
 * checkSignIn, which publishes only when both the picture and audio flags are true, so the last
 * upload to finish sends the post. The flags persist between calls and are cleared after a
 * successful publish. compressPics is a separate synchronous step that re-encodes picked images
 * into ImageBeans.
 */
package com.teldetor.businesscard.signin.presenter.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.presenter.SignInPresenter;
import com.teldetor.businesscard.signin.provider.SignInProvider;
import com.teldetor.businesscard.signin.provider.impl.SignInProviderImpl;
import com.teldetor.businesscard.signin.view.SignInView;
import com.teldetor.businesscard.upload.bean.AudioBean;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.provider.impl.AudioUploadProviderImpl;
import com.teldetor.businesscard.upload.provider.impl.ImageUploadProviderImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//签到
public class SignInPresenterImpl extends BasePresenterImpl<SignInView> implements
        SignInPresenter {
    private static final String TAG = "SignInPresenterImpl";
    /**
     * Injected through the constructor, or created in doSign if it is null; the two upload
     * providers are built in the constructor.
     */
    SignInProvider signInProvider;
    ImageUploadProviderImpl upload;
    AudioUploadProviderImpl audioUploadProvider;
    /**
     * Post fields saved by customSign and the upload callbacks, because checkSignIn later calls
     * doSign from an async callback and reads them from here.
     */
    String circleId;
    String planId;
    String signedText;
    String signedPicUrl;
    String voiceDuration;
    String signedVoiceUrl;
    /**
     * hasPics and hasAudio say whether the current post carries that media. isPicsUpSucc and
     * isAudioUpSucc say whether it is ready, and a missing media type counts as ready so
     * checkSignIn does not wait for it.
     */
    boolean hasPics;
    boolean hasAudio;
    boolean isPicsUpSucc;
    boolean isAudioUpSucc;

    public SignInPresenterImpl(SignInProvider signInProvider) {
        this.signInProvider = signInProvider;
        upload = new ImageUploadProviderImpl();
        audioUploadProvider = new AudioUploadProviderImpl();
    }

    @Override
    public void customSign(String circleID, String planId, String signedText, List<ImageBean> images,
                           String voiceDuration, File file) {
        System.out.println("检查图片与音频");
        this.circleId = circleID;
        this.planId = planId;
        this.signedText = signedText;
        this.voiceDuration = voiceDuration;
        // Must run before the uploads start, since upPic and upAudio read the success flags it
        // sets.
        picAudioCheck(images,file);
        if (hasPics){
            upPic(images);
        }
        if (hasAudio){
            upAudio(file);
        }
        // With neither media present, no upload callback will ever call checkSignIn, so the post
        // is sent here with an empty picture URL.
        if (!hasAudio&&!hasPics){//纯文字签到
            doSign(circleID, planId, signedText, "", null,null,null,null);
        }
    }
    private void upAudio(File file) {
        // Skipped when this media already uploaded successfully, so retrying after only the other
        // upload failed reuses the earlier result instead of sending the file again.
        if (!isAudioUpSucc){
            System.out.println("开始上传音频");
            uploadAudio(file);
        }
    }

    private void upPic(List<ImageBean> images) {
        if (!isPicsUpSucc){
            System.out.println("上传图片");
            uploadPic(images);
        }
    }

    /**
     * Example: images present, file null, first call: hasPics becomes true, isPicsUpSucc false,
     * hasAudio false, isAudioUpSucc true; once the picture upload succeeds, checkSignIn finds both
     * flags true and publishes.
     */
    private void picAudioCheck(List<ImageBean> images, File file) {
        //图片检查
        if (ListUtil.isNotEmpty(images)){
            // The flag is reset only when pictures newly appear; otherwise it keeps its value, so
            // pictures already uploaded for a post not yet published are not uploaded again.
            if (!hasPics) isPicsUpSucc = false;
            hasPics = true;
        }else {
            hasPics = false;
            isPicsUpSucc = true;
        }
        //音频检查
        if (file!=null && file.exists()){
            if (!hasAudio) isAudioUpSucc = false;
            hasAudio = true;
        }else {
            hasAudio = false;
            isAudioUpSucc = true;
        }
    }

    @Override
    public void doSign(String circleID, String planId, String signedText, String signedPicUrl, String lng , String signedVideoUrl, String voiceDuration, String signedVoiceUrl) {
        if( signInProvider==null ) {
            signInProvider = new SignInProviderImpl();
        }
        System.out.println("开始发布");
        signInProvider.doSign(circleID, planId, signedText, signedPicUrl, "1",signedVideoUrl,voiceDuration,signedVoiceUrl)
                .bind(mView)
                .subscribe(new ResponseObserver<Result<SignInActivityDetailBean>>() {
                    @Override
                    public void onSuccess(Result<SignInActivityDetailBean> result) {
                        super.onSuccess(result);
                        if (mView!=null){
                            mView.onSendResult(result.data);
                        }
                        System.out.println("发布成功");
                        // Clearing both flags makes the next customSign upload its media again,
                        // since picAudioCheck resets a flag only when that media type newly
                        // appears.
                        isPicsUpSucc = false;
                        isAudioUpSucc = false;
                        if (mView != null) mView.hideProgress();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtil.showMessage(msg);
                        System.out.println("发布失败");
                        if (mView!=null){
                            mView.onSendResult(null);
                        }
                        if (mView != null) mView.hideProgress();
                    }
                });
    }

    @Override
    public List<ImageBean> compressPics(List<String> paths) {
        // blockingForEach makes the method wait on the calling thread until every path is decoded,
        // compressed and wrapped, so the returned list is complete and in path order.
        final List<ImageBean> imgeList = new ArrayList<>();
        Observable.fromIterable(paths)
                .flatMap(new Function<String, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> apply(String s) throws Exception {
                        return Observable.just(BitmapFactory.decodeFile(s));
                    }
                })
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        // Each compressed copy is written under Constant.path_photo as a .png
                        // named by the current time in milliseconds; uploadPic deletes these
                        // copies after a successful upload.
                        File path = new File(Constant.path_photo + System.currentTimeMillis() + ".png");
                        FileUtil.saveTodestAndCompress(bitmap, path.getPath());
                        return path.getPath();
                    }
                })
                .map(new Function<String, ImageBean>() {
                    @Override
                    public ImageBean apply(String s) throws Exception {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setPath(s);
                        return imageBean;
                    }
                })
                // A file that decodes to no picture throws here, to the caller.
                .blockingForEach(new Consumer<ImageBean>() {
                    @Override
                    public void accept(ImageBean s) throws Exception {
                        imgeList.add(s);
                    }
                });
        return imgeList;
    }


    @Override
    public void uploadPic(final List<ImageBean> imges) {
        for (ImageBean imge : imges) {
            Log.d(TAG, "uploadPic() called with: imge = [" + imge.getPath() + "]");
        }
        upload.uploadList(imges)
                .bind(mView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<Result<List<ImageBean>>>() {
                    @Override
                    public void onSuccess(Result<List<ImageBean>> result) {
                        super.onSuccess(result);
                        // Joins the returned URLs with commas and drops the trailing one, e.g.
                        // URLs a and b give "a,b," and then "a,b".
                        String url = "";
                        for (ImageBean imageBean : result.data) {
                            url += imageBean.getUrl() + ",";
                        }
                        signedPicUrl = url.substring(0, url.length() - 1);
                        // Only a non-blank URL list marks the pictures as uploaded and deletes the
                        // local files; checkSignIn is still called but publishes nothing unless
                        // the flag became true.
                        if (StringUtil.isNotBlank(signedPicUrl)) {
                            //图片上传成功
                            isPicsUpSucc = true;
                            System.out.println("图片上传成功"+signedPicUrl);

                            //清理缓存
                            for (ImageBean imgeBean : imges) {
                                FileUtil.deleteFile(imgeBean.getPath());
                            }
                        }
                        checkSignIn();

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        System.out.println("图片上传失败" + code + "+==msg=" + msg);
                        if (mView != null) mView.showMsg("图片上传失败");
                        if (mView != null) mView.hideProgress();
                        // The post stays unpublished with its stored fields; a later customSign
                        // uploads the pictures again.
                        isPicsUpSucc = false;
                    }
                });
    }
    /**
     * Reached from both upload success callbacks; whichever finishes second sees both flags true
     * and publishes with the stored fields.
     */
    private void checkSignIn() {
        if (isPicsUpSucc&&isAudioUpSucc){
            doSign(circleId, planId,signedText, signedPicUrl, "1",null,voiceDuration,signedVoiceUrl);
        }
    }

    @Override
    public void uploadAudio(File file) {
        AudioBean bean = new AudioBean();
        bean.setPath(file.getPath());
        audioUploadProvider.upload(bean)
                .bind(mView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<Result<AudioBean>>() {
                    @Override
                    public void onSuccess(Result<AudioBean> result) {
                        super.onSuccess(result);
                        // The voice URL is stored before the blank check, so a blank URL is kept
                        // but does not mark the audio as uploaded.
                        signedVoiceUrl = result.data.getUrl();
                        if (StringUtil.isNotBlank(signedVoiceUrl)) {
                            //音频上传成功
                            isAudioUpSucc = true;
                            System.out.println("音频上传成功");
                        }
                        checkSignIn();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        System.out.println("音频上传失败");
                        if (mView != null) mView.showMsg("音频上传失败");
                        if (mView != null) mView.hideProgress();
                        isAudioUpSucc = false;
                    }
                });
    }
}
