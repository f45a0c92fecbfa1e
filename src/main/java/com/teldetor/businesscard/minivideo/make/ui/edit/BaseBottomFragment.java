/*
 * Base class for the horizontal effect pickers under the video editor. onActivityCreated wires the
 * views and starts and binds the download service. It also asks the presenter for effects and
 * builds the adapter with the subclass header. Tapping a downloaded item selects it and reports
 * through EffectCallBack; tapping any other item starts a download through the service binder.
 * Progress, success and failure arrive as RxBus events. The item being downloaded is found by the
 * file name saved in preferences under DOWN_KEY. After success, afterDownInstall polls until the
 * file is ready, installs it and selects it. Subclasses supply the header, the data type and the
 * local entries.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.minivideo.make.adapter.SourceAdapter;
import com.teldetor.businesscard.minivideo.make.entity.DownEvent;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;
import com.teldetor.businesscard.minivideo.make.presenter.impl.EffectDownLoadPresenterImpl;
import com.teldetor.businesscard.minivideo.make.presenter.impl.VideoEffectPresenterImpl;
import com.teldetor.businesscard.minivideo.make.service.DownLoadEffectService;
import com.teldetor.businesscard.minivideo.make.utils.SpecialEffectUtil;
import com.teldetor.businesscard.minivideo.make.view.EffectDownloadView;
import com.teldetor.businesscard.minivideo.make.view.VideoEffectView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.mobilecard.R;
import com.meicam.sdk.NvsStreamingContext;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseBottomFragment extends BaseFragment implements View.OnClickListener, VideoEffectView, EffectDownloadView {
    private static final String TAG = "BaseBottomFragment";
    protected RecyclerView souceRc;
    protected View rootView;

    protected View headerView;
    public static final String PROGRESS_UPDATE="progress_update";
    public static final String PROGRESS_SUCCESS="progress_success";
    public static final String PROGRESS_FAILED="progress_failed";
    protected TextView tvCancle;
    protected TextView tvSure;
    protected SourceAdapter mAdapter;
    /**
     * Backing list of mAdapter; every update changes it in place and then notifies the adapter, so
     * the adapter keeps the same list instance.
     */
    protected List<SpecialEffectEntity> specialEffectEntities= new ArrayList<>();
    WeakReference< Activity> act;
    private int  rcState=0;
    EffectCallBack callBack;
    private ImageView ivOk;
    /**
     * Sent as the second argument of getVideoEffects; it must be set before onActivityCreated to
     * affect the first request.
     */
    protected int sourceFlag=1;
    EffectDownLoadPresenterImpl effectDownloadPresenter;
    DownLoadEffectService.DownLoadBinder downLoadBinder;
    /**
     * Passed as the position to onItemSelect when the "no effect" header tile is chosen.
     */
    public static final int  NO_EFFECT=512;
    VideoEffectPresenterImpl videoEffectPresenter;
    /**
     * The entity last handed to the downloader; onDownResult, afterDownInstall and downToUse all
     * act on it, so only one download is followed at a time.
     */
    private SpecialEffectEntity specialEffect;
    private Disposable busDisposable;

    public BaseBottomFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.minivideo_source_view, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        act=new WeakReference<>(getActivity());
        // initView must run first: initData and the adapter setup below use souceRc and the click
        // views it looks up.
        initView();
        initData();
        registEvent();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL,false);
        souceRc.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(
                souceRc.getContext(), layoutManager.getOrientation());
        divider.setDividerSize(DensityUtil.dp2px(10));
        divider.setColor(ContextCompat.getColor(getActivity(), R.color.mini_video_bg));
        mAdapter = new SourceAdapter(specialEffectEntities);
        // The subclass header is built here, after the list views exist, and placed at index 0 of
        // the adapter.
        mAdapter.addHeaderView(getHeaderView(),0,0);

        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<SpecialEffectEntity>() {
            @Override
            public void onItemClick(View view, @NonNull SpecialEffectEntity data, int position) {
                // A tap on the item whose file name matches the stored download name, while it
                // counts as downloading, is ignored.
                if(isDowning(data)&&getDowningName().equals(data.getFileName()))
                    return;
                if (data.isDownloaded() ) {
                    useSpecialEffect(position);

                }else {
                    downLoad(view, data, position);
                }

            }
        });
        mAdapter.bindToRecyclerView(souceRc);
        souceRc.setAdapter(mAdapter);
        mAdapter.setHeaderAndEmpty(true);

    }

    protected void registEvent() {
        // Events are handled on the main thread; the subscription is disposed in onDestroy.
        busDisposable = RxBus.getDefault().toObservable(Event.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if(event!=null&&event.code.equals(PROGRESS_UPDATE)){
                            // Payloads are cast by code: an Integer percentage for updates and a
                            // DownEvent for success; failure carries no payload.
                            int progress= (int) event.data;
                            updateProgress(progress);

                        }
                        if(event!=null&&event.code.equals(PROGRESS_SUCCESS)){
                            DownEvent event1 = (DownEvent) event.data;
                            onDownResult(event1.isLic(),event1.isComplete());

                        }
                        if(event!=null&&event.code.equals(PROGRESS_FAILED)){
                            onFailed();

                        }

                    }
                });
    }

    /**
     * Position indexes specialEffectEntities directly.
     */
    public void useSpecialEffect(int position) {
        SpecialEffectEntity entity = specialEffectEntities.get(position);
        updateSpecialEffect(entity);
        changeState(position);
    }

    private void updateSpecialEffect(SpecialEffectEntity data) {
        // The header highlight is cleared first; the callback then gets the entity with position
        // 0, not its index.
        resetHeaderView();
        if(callBack!=null)
        callBack.onItemSelect(data,0,getDataType());

    }

    public abstract void resetHeaderView();


    private void initData() {
        effectDownloadPresenter = EffectDownLoadPresenterImpl.get();
        effectDownloadPresenter.bindView(this);
        Intent intent = new Intent(getActivity(), DownLoadEffectService.class);
        Activity activity = act.get();
        // Starting the service before binding lets it keep running after unbinding; downLoadBinder
        // stays null until onServiceConnected fires later.
        activity.startService(intent);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        videoEffectPresenter=new VideoEffectPresenterImpl();
        videoEffectPresenter.bindView(this);
        // Data type is sent as a string; results come back through refreshVideoEffects.
        videoEffectPresenter.getVideoEffects(getDataType()+"",getSourceFlag());

    }

    public abstract View getHeaderView();

    protected abstract int getDataType();

    /**
     * Selects only the given index and clears every other flag. The rebuilt copy holds the same
     * entity objects, so the list is refilled in place.
     */
    private void changeState(int position){
        ArrayList<SpecialEffectEntity> cache=new ArrayList<>(specialEffectEntities.size());
        for (int i = 0; i < specialEffectEntities.size(); i++) {
            SpecialEffectEntity entity = specialEffectEntities.get(i);

            if(i==position){
                entity.setSelected(true);
            }else{
                entity.setSelected(false);
            }
            cache.add(entity);
        }
        specialEffectEntities.clear();
        specialEffectEntities.addAll(cache);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears every selection; the audio header calls it when "no effect" is chosen.
     */
    public void resetState(){
        for (SpecialEffectEntity entity : specialEffectEntities) {
            entity.setSelected(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        ivOk = rootView.findViewById(R.id.iv_ok);
        souceRc = rootView.findViewById(R.id.souce_rc);
        tvCancle = rootView.findViewById(R.id.tv_cancle);
        tvSure = rootView.findViewById(R.id.tv_sure);

        souceRc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                rcState=newState;
            }
        });
        tvSure.setOnClickListener(this);
        ivOk.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downLoadBinder = (DownLoadEffectService.DownLoadBinder) service;
            // The service reports download progress through the shared presenter handed to it
            // here.
            downLoadBinder.setDownLoadPresenter(effectDownloadPresenter);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };



    /**
     * Does nothing for null, asset or already downloaded entries. It shows a toast and stops while
     * another download is active. For data type 2 it fetches the resource directly; other types
     * fetch the licence first, and onDownResult then chains the resource.
     */
    protected void downLoad(View view, SpecialEffectEntity data, int position) {

        if(data==null)
            return;

        if (isDowning(data)) {
            ToastUtil.showMessage("有素材文件正在下载，请稍后");
            return;
        }
        specialEffect=data;

        if (specialEffect.isFromAsset()||specialEffect.isDownloaded())
            return;
        if(getDataType()==2)
        downLoadBinder.downloadEffect(specialEffect.getResUrl(), getPath(specialEffect), getSaveName(specialEffect,false));
        else {
            downLoadBinder.downloadEffectLic(specialEffect.getLicUrl(), getPath(specialEffect), getSaveName(specialEffect,true));
        }
    }

    /**
     * Example with stored name "a": entity "a" not yet downloaded returns its own isDownLoading
     * flag; entity "b", or a downloaded "a", returns true. A blank stored name returns false.
     */
    private boolean isDowning(SpecialEffectEntity data) {
        String name=getDowningName();

        if(StringUtil.isNotBlank(name)){
              if((!data.isDownloaded()&&name.equals(data.getFileName())))
                  return data.isDownLoading();
              else
                  return true;
        }
        return false;
    }

    private String getDowningName() {
        // Blank or missing means no download is in progress.
        return  PreferencesUtils.getString(App.app.getApplicationContext(),EffectDownLoadPresenterImpl.DOWN_KEY);
    }


    /**
     * Null or empty input leaves the current list untouched.
     */
    public void refreshData(List<SpecialEffectEntity> effects) {
        if(ListUtil.isNotEmpty(effects)) {
            specialEffectEntities.clear();
            specialEffectEntities.addAll(effects);
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancle){
            if(callBack!=null)
            callBack.cancle();

        }else if (v.getId() == R.id.tv_sure) {
            if(callBack!=null)
            callBack.sure();
        }else if (v.getId() == R.id.iv_ok){
            if(callBack!=null)
            callBack.sure();
        }
    }

    @Override
    public void onDownLoadResult(boolean success, boolean isLic) {


    }

    @Override
    public void refreshVideoEffects(List<SpecialEffectEntity> specialEffectEntities) {
        // requestData first resets the list to the subclass's local entries. With a null result
        // the adapter is not notified here.
        requestData();
        if(specialEffectEntities==null)
            return;
        this.specialEffectEntities.addAll(specialEffectEntities);
        // Preloading runs on the merged list; the list is then replaced by the sorted copy.
        ArrayList<SpecialEffectEntity> result = SpecialEffectUtil.sortAndSelected(this.specialEffectEntities);
        SpecialEffectUtil.preLoadResource(NvsStreamingContext.getInstance(), this.specialEffectEntities);
        this.specialEffectEntities.clear();
        this.specialEffectEntities.addAll(result);
        mAdapter.notifyDataSetChanged();

    }
    public void upDateUI(){

    }

    public void setCallBack(EffectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onDownloadChanged(int progress) {
        if(getActivity()==null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public void updateProgress(int pr) {

        // Both lookups match the stored download name; without a match, such as index -1 or a null
        // entity, the progress is dropped.
        SpecialEffectEntity effectEntity=getDownEffect();

        int index=getIndexDownload();
        if(index<0||effectEntity==null)
            return;
        effectEntity.setProgress(pr);
        mAdapter.setData(index,effectEntity);


    }
    public void onDownResult(boolean isLic,boolean isComplete){
        // Incomplete results, or a missing or finishing activity, are ignored.
        if(!isComplete||getActivity()==null||getActivity().isFinishing()){
            return;
        }
        // A finished licence starts the resource download for the same entity. Its own success
        // event then arrives with isLic false and reaches the code below.
        if(isLic){
            downLoadBinder.downloadEffect(specialEffect.getResUrl(), getPath(specialEffect), getSaveName(specialEffect,false));
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SpecialEffectEntity effectEntity=getDownEffect();
                if(effectEntity!=null){
                    effectEntity.setDownLoading(false);
                }
                // Types other than 2 preload resources before installing; type 2 goes straight to
                // afterDownInstall.
                if(getDataType()!=2){
                    SpecialEffectUtil.preLoadResource(NvsStreamingContext.getInstance(), specialEffectEntities);

                    afterDownInstall();

                }else{

                    afterDownInstall();

                }

            }
        });
    }

    public void afterDownInstall() {

        // Ticks 0, 1, 2… come at 500 ms, then every 300 ms. Tick 11 (about 3.8 s) disposes the
        // stream but still runs its check, so polling lasts at most 12 ticks.
        Observable.interval(500,300, TimeUnit.MILLISECONDS)
                .retry(10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    Disposable d;
                    @Override
                    public void onSubscribe(Disposable d) {

                        this.d=d;
                    }

                    @Override
                    public void onNext(Long value) {

                        if(value>10){

                            d.dispose();
                        }
                        // Each tick does nothing until the entity reports it is downloaded.
                        if(specialEffect.isDownloaded()){
                            if (specialEffect.getType() != 2) {
                                int ret = SpecialEffectUtil.installAssetPackage(NvsStreamingContext.getInstance(),specialEffect, true);

                                // An install return of 0 or 2 counts as success. Any other value
                                // deletes the entity's file and refreshes the list.
                                if(ret != 0 && ret != 2){
                                    ToastUtil.showMessage("资源包安装失败，需重新下载");
                                    specialEffect.delete();
                                    mAdapter.notifyDataSetChanged();

                                }else {
                                    downToUse();
                                }

                            }else {
                                // Type 2 is not installed; a non-empty file is enough to select
                                // it.
                                File file = new File(specialEffect.getPath());
                                if (file.exists() && file.length() > 0) {
                                    downToUse();
                                }
                            }

                            // Stops polling once the entity is downloaded, even if selection did
                            // not happen.
                            onComplete();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {

                         d.dispose();
                    }

                    @Override
                    public void onComplete() {

                        d.dispose();
                    }
                });






    }

    /**
     * Selects the first entry whose non-blank file name equals that of the downloaded entity.
     */
    public void downToUse() {
        for (int i = 0; i < specialEffectEntities.size(); i++) {
            SpecialEffectEntity entity = specialEffectEntities.get(i);
            if(StringUtil.isNotBlank(entity.getFileName())&&entity.getFileName().equals(specialEffect.getFileName())){
                useSpecialEffect(i);
                break;
            }

        }
    }

    @Override
    public void onFailed() {
        Log.d(TAG, "onFailed() called");
        ToastUtil.showMessage("下载失败，暂时无法下载，请检查网络");
        // Clears the downloading flag on every entry, because the failure event does not name the
        // item.
        for (int i = 0; i < specialEffectEntities.size(); i++) {
            SpecialEffectEntity entity = specialEffectEntities.get(i);
            if(entity.isDownLoading()){
                entity.setDownLoading(false);
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Returns the first index whose file name equals the stored download name, or -1 when the name
     * is blank or unmatched.
     */
    public int getIndexDownload() {
        String name=getDowningName();
        Log.d(TAG, "getIndexDownload() called name="+name);
        if(StringUtil.isNotBlank(name)){
            for (int i = 0; i < specialEffectEntities.size(); i++) {
                SpecialEffectEntity entity = specialEffectEntities.get(i);
                if(name.equals(entity.getFileName())){
                    Log.d("TAG_DOWNLOAD", "getIndexDownload() called"+entity);
                    return i;
                }
            }
        }
        return -1;
    }
    public SpecialEffectEntity getDownEffect() {
        String name=getDowningName();

        if(StringUtil.isNotBlank(name)){
            for (SpecialEffectEntity entity : specialEffectEntities) {
                if(name.equals(entity.getFileName())){
                    Log.d("TAG_DOWNLOAD", "getDownEffect() called"+entity);
                    return entity;
                }

            }

        }
        return null;
    }

    @Override
    public void onDestroy() {

        // Unbinds only while the activity is still referenced.
        Activity activity = act.get();
        if(activity!=null){
            activity.unbindService(serviceConnection);
        }
        if(busDisposable!=null){
            busDisposable.dispose();
        }

        super.onDestroy();
    }

    public int getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    /**
     * Both path helpers pass this fragment's data type to SpecialEffectUtil.
     */
    public String getPath(SpecialEffectEntity entity){
        return SpecialEffectUtil.getPath(getDataType(),entity);
    }
    public abstract void requestData();
    public String getSaveName(SpecialEffectEntity entity, boolean isLic){
        return SpecialEffectUtil.getSaveName(getDataType(),entity,isLic);
    }
    /**
     * For onItemSelect, header tiles pass a null entity with NO_EFFECT or ADJUST_VOICE as the
     * position. List picks pass the entity with position 0.
     */
    public static interface EffectCallBack{
        void onItemSelect(SpecialEffectEntity specialEffectEntity, int position, int dataType);
        void cancle();
        void sure();
        void loadEffects(List<SpecialEffectEntity> effectEntities);
    }
}
