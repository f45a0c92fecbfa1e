/*
 * Binds the mini-video recording screen's views to a MiniVideoRecordViewModel: fourteen observable
 * fields on the view model drive visibility, images and text, and eight clickable views forward
 * taps to view-model methods. A change to one of those observables, a new view model, or
 * invalidateAll sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the object lock, re-registers on the observables it reads, and writes
 * only the affected values to the views. Click listeners are attached only on the full pass that
 * bit 0x8000 triggers. Each listener routes through _internalCallbackOnClick by a numeric id and
 * reads the current view model at tap time.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.mobilecardProphet.R;

/**
 * Implements the callback Listener interface, so that each OnClickListener built with this
 * instance and an id calls back into _internalCallbackOnClick with that id.
 */
public class MinivideoRecordFragmentBindingImpl extends MinivideoRecordFragmentBinding implements com.teldetor.mobilecardProphet.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout pulls in no nested binding layouts, so mapBindings has no included
     * bindings to create.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that carry an id but no binding
     * expression.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts the live_window view at slot 14, which the superclass receives as the LiveWindow
        // argument; no binding step below touches it.
        sViewsWithIds.put(R.id.live_window, 14);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    /**
     * Text comes from clipNum (slot 5) and visibility from isShowClipNum (slot 13), in two
     * separate update steps.
     */
    @NonNull
    private final android.widget.TextView clipNumText;
    /**
     * Visibility follows isShowDelete; a tap goes to deleteLastVideoClip through callback id 7.
     */
    @NonNull
    private final android.widget.ImageView deleteButton;
    /**
     * Visibility follows isShowOK and the image follows isOkClickAble; a tap goes to
     * recordCompleted through callback id 8.
     */
    @NonNull
    private final android.widget.ImageView okButton;
    /**
     * Visibility follows isShowTime, so hiding it also hides the timeText inside it.
     */
    @NonNull
    private final android.widget.LinearLayout timeLayout;
    /**
     * Shows timeStr; its own visibility is never set here, only that of timeLayout.
     */
    @NonNull
    private final android.widget.TextView timeText;
    /**
     * Visibility follows isShowOptionView.
     */
    @NonNull
    private final android.widget.LinearLayout optionLayout;
    // variables
    private long mDirtyFlags = -1L;
    /**
     * Each mCallbackN wraps the id N, and the id decides which view-model method runs; 4 is
     * changeCamera, attached to ivChangeCamera.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Id 2: changeScreenRatio, attached to ivChangeRatio.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Id 8: recordCompleted, attached to okButton.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Id 6: toggleRecord, attached to ivRecord.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Id 7: deleteLastVideoClip, attached to deleteButton.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Id 5: changeBeauty, attached to ivOpenBeauty.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Id 3: changeLight, attached to ivOpenLight.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Id 1: cancleRecord, attached to ivBack.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks the root's view tree and fills a 15-slot array (indices 0 to 14) from the
     * binding tags and the sViewsWithIds table. The private constructor then casts each slot to
     * its view type.
     */
    public MinivideoRecordFragmentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * The casts fail with ClassCastException if the layout's view types at these slots differ from
     * the ones named here.
     */
    private MinivideoRecordFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of observable slots, matching the local field ids 0 to 13 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 14
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (com.teldetor.businesscard.minivideo.make.ui.LiveWindow) bindings[14]
            , (com.teldetor.businesscard.minivideo.make.widget.MarkedProgressBarV2) bindings[1]
            );
        // Clears the tags that mapBindings used to find each bound view, so the views carry no
        // leftover binding tags.
        this.ivBack.setTag(null);
        this.ivChangeCamera.setTag(null);
        this.ivChangeRatio.setTag(null);
        this.ivOpenBeauty.setTag(null);
        this.ivOpenLight.setTag(null);
        this.ivRecord.setTag(null);
        this.markedPb.setTag(null);
        // Slot 0 is the root of the layout.
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.clipNumText = (android.widget.TextView) bindings[11];
        this.clipNumText.setTag(null);
        this.deleteButton = (android.widget.ImageView) bindings[12];
        this.deleteButton.setTag(null);
        this.okButton = (android.widget.ImageView) bindings[13];
        this.okButton.setTag(null);
        this.timeLayout = (android.widget.LinearLayout) bindings[2];
        this.timeLayout.setTag(null);
        this.timeText = (android.widget.TextView) bindings[3];
        this.timeText.setTag(null);
        this.optionLayout = (android.widget.LinearLayout) bindings[4];
        this.optionLayout.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // listeners
        mCallback4 = new com.teldetor.mobilecardProphet.generated.callback.OnClickListener(this, 4);
        // Each listener is created once per binding and keeps its id for the binding's lifetime;
        // listeners are attached to views only later, in executeBindings.
        mCallback2 = new com.teldetor.mobilecardProphet.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.teldetor.mobilecardProphet.generated.callback.OnClickListener(this, 8);
        mCallback6 = new com.teldetor.mobilecardProphet.generated.callback.OnClickListener(this, 6);
        mCallback7 = new com.teldetor.mobilecardProphet.generated.callback.OnClickListener(this, 7);
        mCallback5 = new com.teldetor.mobilecardProphet.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.teldetor.mobilecardProphet.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.teldetor.mobilecardProphet.generated.callback.OnClickListener(this, 1);
        // Runs last, after every field is assigned, so the first executeBindings sees all views
        // and listeners. Before this call mDirtyFlags is -1L, so hasPendingBindings already
        // reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setRecordVM((com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecordVM(@Nullable com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel RecordVM) {
        this.mRecordVM = RecordVM;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Notifies observers of this binding, which is itself observable, that variable 4 changed;
        // the requestRebind after it schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRecordVMIsShowProgress((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeRecordVMIsShowScreen((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeRecordVMIsScreenLand((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeRecordVMIsShowOK((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeRecordVMIsBeautyOn((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeRecordVMClipNum((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeRecordVMIsShowDelete((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeRecordVMIsLightOpen((android.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeRecordVMIsShowOptionView((android.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeRecordVMIsRecording((android.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeRecordVMIsOkClickAble((android.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeRecordVMTimeStr((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeRecordVMIsShowTime((android.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeRecordVMIsShowClipNum((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0. Only fieldId 0 counts, the whole-value change that ObservableBoolean and
     * ObservableField report when set. Any other id returns false, so no rebind is requested.
     */
    private boolean onChangeRecordVMIsShowProgress(android.databinding.ObservableBoolean RecordVMIsShowProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets bit 0x2, tested by mask 0xc002 for ivChangeRatio's visibility.
     */
    private boolean onChangeRecordVMIsShowScreen(android.databinding.ObservableBoolean RecordVMIsShowScreen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets bit 0x4, tested by mask 0xc004 for ivChangeRatio's image.
     */
    private boolean onChangeRecordVMIsScreenLand(android.databinding.ObservableBoolean RecordVMIsScreenLand, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets bit 0x8, tested by mask 0xc008 for okButton's visibility.
     */
    private boolean onChangeRecordVMIsShowOK(android.databinding.ObservableBoolean RecordVMIsShowOK, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets bit 0x10, tested by mask 0xc010 for ivOpenBeauty's image.
     */
    private boolean onChangeRecordVMIsBeautyOn(android.databinding.ObservableBoolean RecordVMIsBeautyOn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets bit 0x20, tested by mask 0xc020 for clipNumText's text.
     */
    private boolean onChangeRecordVMClipNum(android.databinding.ObservableField<java.lang.String> RecordVMClipNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 sets bit 0x40, tested by mask 0xc040 for deleteButton's visibility.
     */
    private boolean onChangeRecordVMIsShowDelete(android.databinding.ObservableBoolean RecordVMIsShowDelete, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 sets bit 0x80, tested by mask 0xc080 for ivOpenLight's image.
     */
    private boolean onChangeRecordVMIsLightOpen(android.databinding.ObservableBoolean RecordVMIsLightOpen, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets bit 0x100, tested by mask 0xc100 for optionLayout's visibility.
     */
    private boolean onChangeRecordVMIsShowOptionView(android.databinding.ObservableBoolean RecordVMIsShowOptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 sets bit 0x200, tested by mask 0xc200 for ivRecord's image.
     */
    private boolean onChangeRecordVMIsRecording(android.databinding.ObservableBoolean RecordVMIsRecording, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 sets bit 0x400, tested by mask 0xc400 for okButton's image.
     */
    private boolean onChangeRecordVMIsOkClickAble(android.databinding.ObservableBoolean RecordVMIsOkClickAble, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 sets bit 0x800, tested by mask 0xc800 for timeText's text.
     */
    private boolean onChangeRecordVMTimeStr(android.databinding.ObservableField<java.lang.String> RecordVMTimeStr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 sets bit 0x1000, tested by mask 0xd000 for timeLayout's visibility.
     */
    private boolean onChangeRecordVMIsShowTime(android.databinding.ObservableBoolean RecordVMIsShowTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 sets bit 0x2000, tested by mask 0xe000 for clipNumText's visibility.
     */
    private boolean onChangeRecordVMIsShowClipNum(android.databinding.ObservableBoolean RecordVMIsShowClipNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change that arrives during this pass
        // sets fresh bits in mDirtyFlags and is bound on the next pass, instead of being wiped by
        // a late clear.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null, 0 or false. Each one is written to a view only under the same mask
        // that computed it, so a default is never applied in place of a real value.
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxRecordVMIsOkClickAbleAndroidGraphicsDrawableRecordVMIsOkClickAbleDrawableOkButtonAndroidDrawableMinivideo_disable_oko = null;
        java.lang.String recordVMClipNumGet = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxRecordVMIsBeautyOnAndroidGraphicsDrawableDrawableIvOpenBeautyAndroidDrawableMinivideo_on_beautyIvOpenBeautyAndroidDrawableMinivideo_off_beauty = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxRecordVMIsLightOpenAndroidGraphicsDrawableDrawableIvOpenLightAndroidDrawableMinivideo_on_lightIvOpenLightAndroidDrawableMinivideo_off_light = null;
        int androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowOptionViewViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowClipNumViewVISIBLEViewGONE = 0;
        java.lang.String recordVMTimeStrGet = null;
        // One read of mRecordVM, so the whole pass uses a single model even if setRecordVM runs
        // meanwhile.
        com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel recordVM = mRecordVM;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxRecordVMIsScreenLandAndroidGraphicsDrawableDrawableIvChangeRatioAndroidDrawableMinivideo_portraitIvChangeRatioAndroidDrawableMinivideo_land = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxRecordVMIsRecordingAndroidGraphicsDrawableDrawableIvRecordAndroidDrawableMinivideo_stop_recordIvRecordAndroidDrawableMinivideo_start_record = null;
        int androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowDeleteViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowProgressViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowTimeViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowOKViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowScreenViewVISIBLEViewINVISIBLE = 0;
        android.databinding.ObservableBoolean recordVMIsShowProgress = null;
        boolean recordVMIsShowProgressGet = false;
        android.databinding.ObservableBoolean recordVMIsShowScreen = null;
        boolean recordVMIsShowScreenGet = false;
        android.databinding.ObservableBoolean recordVMIsScreenLand = null;
        boolean recordVMIsScreenLandGet = false;
        android.databinding.ObservableBoolean recordVMIsShowOK = null;
        boolean recordVMIsShowOKGet = false;
        android.databinding.ObservableBoolean recordVMIsBeautyOn = null;
        boolean recordVMIsBeautyOnGet = false;
        android.databinding.ObservableField<java.lang.String> recordVMClipNum = null;
        android.databinding.ObservableBoolean recordVMIsShowDelete = null;
        boolean recordVMIsShowDeleteGet = false;
        android.databinding.ObservableBoolean recordVMIsLightOpen = null;
        boolean recordVMIsLightOpenGet = false;
        android.databinding.ObservableBoolean recordVMIsShowOptionView = null;
        boolean recordVMIsShowOptionViewGet = false;
        android.databinding.ObservableBoolean recordVMIsRecording = null;
        boolean recordVMIsRecordingGet = false;
        android.databinding.ObservableBoolean recordVMIsOkClickAble = null;
        boolean recordVMIsOkClickAbleGet = false;
        android.databinding.ObservableField<java.lang.String> recordVMTimeStr = null;
        android.databinding.ObservableBoolean recordVMIsShowTime = null;
        boolean recordVMIsShowTimeGet = false;
        android.databinding.ObservableBoolean recordVMIsShowClipNum = null;
        boolean recordVMIsShowClipNumGet = false;

        // 0xffff covers the fourteen observable bits plus 0x4000 and 0x8000; the higher bits
        // appear only in this local copy, set inside the blocks below.
        if ((dirtyFlags & 0xffffL) != 0) {


            // 0xc001 is 0x8000 (invalidate all), 0x4000 (new model) and 0x1 (isShowProgress
            // changed). If only isShowProgress changes, dirtyFlags is 0x1, so this block and the
            // markedPb write run and the other blocks are skipped.
            if ((dirtyFlags & 0xc001L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isShowProgress
                        recordVMIsShowProgress = recordVM.isShowProgress;
                    }
                    // Moves slot 0's listener from the previously watched object to this one, or
                    // drops it when null. After a model swap, changes on the old model's field no
                    // longer mark slot 0.
                    updateRegistration(0, recordVMIsShowProgress);

                    // Skipped for a null observable, leaving false and so GONE.
                    if (recordVMIsShowProgress != null) {
                        // read RecordVM.isShowProgress.get()
                        recordVMIsShowProgressGet = recordVMIsShowProgress.get();
                    }

                // Records which branch was taken, as bits above 0xffff in the local dirtyFlags
                // only; mDirtyFlags is not affected.
                if((dirtyFlags & 0xc001L) != 0) {
                    if(recordVMIsShowProgressGet) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }

                    // GONE also removes markedPb from layout, so neighbouring views can take its
                    // space.
                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowProgressViewVISIBLEViewGONE = recordVMIsShowProgressGet ? View.VISIBLE : View.GONE;
            }
            // Same sequence for slot 1, isShowScreen: read, re-register, get, map to visibility.
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isShowScreen
                        recordVMIsShowScreen = recordVM.isShowScreen;
                    }
                    updateRegistration(1, recordVMIsShowScreen);

                    if (recordVMIsShowScreen != null) {
                        // read RecordVM.isShowScreen.get()
                        recordVMIsShowScreenGet = recordVMIsShowScreen.get();
                    }

                if((dirtyFlags & 0xc002L) != 0) {
                    if(recordVMIsShowScreenGet) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }

                    // INVISIBLE rather than GONE, so ivChangeRatio keeps its space in the layout
                    // while hidden.
                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowScreenViewVISIBLEViewINVISIBLE = recordVMIsShowScreenGet ? View.VISIBLE : View.INVISIBLE;
            }
            // Slot 2, isScreenLand, chooses ivChangeRatio's image; visibility of the same view
            // comes from slot 1.
            if ((dirtyFlags & 0xc004L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isScreenLand
                        recordVMIsScreenLand = recordVM.isScreenLand;
                    }
                    updateRegistration(2, recordVMIsScreenLand);

                    if (recordVMIsScreenLand != null) {
                        // read RecordVM.isScreenLand.get()
                        recordVMIsScreenLandGet = recordVMIsScreenLand.get();
                    }

                if((dirtyFlags & 0xc004L) != 0) {
                    if(recordVMIsScreenLandGet) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }

                    // true gives minivideo_portrait and false gives minivideo_land, each loaded
                    // through ivChangeRatio's resources.
                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsScreenLandAndroidGraphicsDrawableDrawableIvChangeRatioAndroidDrawableMinivideo_portraitIvChangeRatioAndroidDrawableMinivideo_land = recordVMIsScreenLandGet ? getDrawableFromResource(ivChangeRatio, R.drawable.minivideo_portrait) : getDrawableFromResource(ivChangeRatio, R.drawable.minivideo_land);
            }
            // Slot 3, isShowOK, controls only okButton's visibility.
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isShowOK
                        recordVMIsShowOK = recordVM.isShowOK;
                    }
                    updateRegistration(3, recordVMIsShowOK);

                    if (recordVMIsShowOK != null) {
                        // read RecordVM.isShowOK.get()
                        recordVMIsShowOKGet = recordVMIsShowOK.get();
                    }

                if((dirtyFlags & 0xc008L) != 0) {
                    if(recordVMIsShowOKGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowOKViewVISIBLEViewGONE = recordVMIsShowOKGet ? View.VISIBLE : View.GONE;
            }
            // Slot 4, isBeautyOn, picks ivOpenBeauty's image.
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isBeautyOn
                        recordVMIsBeautyOn = recordVM.isBeautyOn;
                    }
                    updateRegistration(4, recordVMIsBeautyOn);

                    if (recordVMIsBeautyOn != null) {
                        // read RecordVM.isBeautyOn.get()
                        recordVMIsBeautyOnGet = recordVMIsBeautyOn.get();
                    }

                if((dirtyFlags & 0xc010L) != 0) {
                    if(recordVMIsBeautyOnGet) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }

                    // true gives minivideo_on_beauty and false gives minivideo_off_beauty.
                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsBeautyOnAndroidGraphicsDrawableDrawableIvOpenBeautyAndroidDrawableMinivideo_on_beautyIvOpenBeautyAndroidDrawableMinivideo_off_beauty = recordVMIsBeautyOnGet ? getDrawableFromResource(ivOpenBeauty, R.drawable.minivideo_on_beauty) : getDrawableFromResource(ivOpenBeauty, R.drawable.minivideo_off_beauty);
            }
            // Slot 5, clipNum, is a string field, so there is no branch bit here; a null model or
            // null field leaves the text null.
            if ((dirtyFlags & 0xc020L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.clipNum
                        recordVMClipNum = recordVM.clipNum;
                    }
                    updateRegistration(5, recordVMClipNum);

                    if (recordVMClipNum != null) {
                        // read RecordVM.clipNum.get()
                        recordVMClipNumGet = recordVMClipNum.get();
                    }
            }
            // Slot 6, isShowDelete, controls deleteButton's visibility.
            if ((dirtyFlags & 0xc040L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isShowDelete
                        recordVMIsShowDelete = recordVM.isShowDelete;
                    }
                    updateRegistration(6, recordVMIsShowDelete);

                    if (recordVMIsShowDelete != null) {
                        // read RecordVM.isShowDelete.get()
                        recordVMIsShowDeleteGet = recordVMIsShowDelete.get();
                    }

                if((dirtyFlags & 0xc040L) != 0) {
                    if(recordVMIsShowDeleteGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowDeleteViewVISIBLEViewGONE = recordVMIsShowDeleteGet ? View.VISIBLE : View.GONE;
            }
            // Slot 7, isLightOpen, picks ivOpenLight's image.
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isLightOpen
                        recordVMIsLightOpen = recordVM.isLightOpen;
                    }
                    updateRegistration(7, recordVMIsLightOpen);

                    if (recordVMIsLightOpen != null) {
                        // read RecordVM.isLightOpen.get()
                        recordVMIsLightOpenGet = recordVMIsLightOpen.get();
                    }

                if((dirtyFlags & 0xc080L) != 0) {
                    if(recordVMIsLightOpenGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                    // true gives minivideo_on_light and false gives minivideo_off_light.
                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsLightOpenAndroidGraphicsDrawableDrawableIvOpenLightAndroidDrawableMinivideo_on_lightIvOpenLightAndroidDrawableMinivideo_off_light = recordVMIsLightOpenGet ? getDrawableFromResource(ivOpenLight, R.drawable.minivideo_on_light) : getDrawableFromResource(ivOpenLight, R.drawable.minivideo_off_light);
            }
            // Slot 8, isShowOptionView, controls optionLayout's visibility.
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isShowOptionView
                        recordVMIsShowOptionView = recordVM.isShowOptionView;
                    }
                    updateRegistration(8, recordVMIsShowOptionView);

                    if (recordVMIsShowOptionView != null) {
                        // read RecordVM.isShowOptionView.get()
                        recordVMIsShowOptionViewGet = recordVMIsShowOptionView.get();
                    }

                if((dirtyFlags & 0xc100L) != 0) {
                    if(recordVMIsShowOptionViewGet) {
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }

                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowOptionViewViewVISIBLEViewGONE = recordVMIsShowOptionViewGet ? View.VISIBLE : View.GONE;
            }
            // Slot 9, isRecording, picks ivRecord's image.
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isRecording
                        recordVMIsRecording = recordVM.isRecording;
                    }
                    updateRegistration(9, recordVMIsRecording);

                    if (recordVMIsRecording != null) {
                        // read RecordVM.isRecording.get()
                        recordVMIsRecordingGet = recordVMIsRecording.get();
                    }

                if((dirtyFlags & 0xc200L) != 0) {
                    if(recordVMIsRecordingGet) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }

                    // true gives minivideo_stop_record and false gives minivideo_start_record.
                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsRecordingAndroidGraphicsDrawableDrawableIvRecordAndroidDrawableMinivideo_stop_recordIvRecordAndroidDrawableMinivideo_start_record = recordVMIsRecordingGet ? getDrawableFromResource(ivRecord, R.drawable.minivideo_stop_record) : getDrawableFromResource(ivRecord, R.drawable.minivideo_start_record);
            }
            // Slot 10, isOkClickAble, changes only okButton's image. okButton's click listener is
            // attached regardless, so a tap still reaches recordCompleted.
            if ((dirtyFlags & 0xc400L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isOkClickAble
                        recordVMIsOkClickAble = recordVM.isOkClickAble;
                    }
                    updateRegistration(10, recordVMIsOkClickAble);

                    if (recordVMIsOkClickAble != null) {
                        // read RecordVM.isOkClickAble.get()
                        recordVMIsOkClickAbleGet = recordVMIsOkClickAble.get();
                    }

                if((dirtyFlags & 0xc400L) != 0) {
                    if(recordVMIsOkClickAbleGet) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }

                    // true gives minivideo_able_ok and false gives minivideo_disable_ok.
                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsOkClickAbleAndroidGraphicsDrawableRecordVMIsOkClickAbleDrawableOkButtonAndroidDrawableMinivideo_disable_oko = recordVMIsOkClickAbleGet ? getDrawableFromResource(okButton, R.drawable.minivideo_able_ok) : getDrawableFromResource(okButton, R.drawable.minivideo_disable_ok);
            }
            // Slot 11, timeStr, is a string field with no branch bit, like clipNum.
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.timeStr
                        recordVMTimeStr = recordVM.timeStr;
                    }
                    updateRegistration(11, recordVMTimeStr);

                    if (recordVMTimeStr != null) {
                        // read RecordVM.timeStr.get()
                        recordVMTimeStrGet = recordVMTimeStr.get();
                    }
            }
            // 0xd000 is 0x8000, 0x4000 and 0x1000 (isShowTime); for example a change to isShowTime
            // alone gives dirtyFlags 0x1000, which passes this test and the timeLayout write.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isShowTime
                        recordVMIsShowTime = recordVM.isShowTime;
                    }
                    updateRegistration(12, recordVMIsShowTime);

                    if (recordVMIsShowTime != null) {
                        // read RecordVM.isShowTime.get()
                        recordVMIsShowTimeGet = recordVMIsShowTime.get();
                    }

                if((dirtyFlags & 0xd000L) != 0) {
                    if(recordVMIsShowTimeGet) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }

                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowTimeViewVISIBLEViewGONE = recordVMIsShowTimeGet ? View.VISIBLE : View.GONE;
            }
            // 0xe000 is 0x8000, 0x4000 and 0x2000 (isShowClipNum).
            if ((dirtyFlags & 0xe000L) != 0) {

                    if (recordVM != null) {
                        // read RecordVM.isShowClipNum
                        recordVMIsShowClipNum = recordVM.isShowClipNum;
                    }
                    updateRegistration(13, recordVMIsShowClipNum);

                    if (recordVMIsShowClipNum != null) {
                        // read RecordVM.isShowClipNum.get()
                        recordVMIsShowClipNumGet = recordVMIsShowClipNum.get();
                    }

                if((dirtyFlags & 0xe000L) != 0) {
                    if(recordVMIsShowClipNumGet) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }

                    androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowClipNumViewVISIBLEViewGONE = recordVMIsShowClipNumGet ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc200L) != 0) {

            // Each write below repeats the mask of the block that computed its value, so a view is
            // touched only when its value was recomputed on this pass.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivRecord, androidxDatabindingViewDataBindingSafeUnboxRecordVMIsRecordingAndroidGraphicsDrawableDrawableIvRecordAndroidDrawableMinivideo_stop_recordIvRecordAndroidDrawableMinivideo_start_record);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            // Progress bar visibility from slot 0.
            this.markedPb.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowProgressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            // ivChangeRatio visibility from slot 1, independent of its image from slot 2.
            this.ivChangeRatio.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowScreenViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            // clipNumText text from slot 5.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.clipNumText, recordVMClipNumGet);
        }
        if ((dirtyFlags & 0xe000L) != 0) {

            // clipNumText visibility from slot 13, so the text and the visibility can each update
            // without the other.
            this.clipNumText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowClipNumViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            // ivOpenLight image from slot 7.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivOpenLight, androidxDatabindingViewDataBindingSafeUnboxRecordVMIsLightOpenAndroidGraphicsDrawableDrawableIvOpenLightAndroidDrawableMinivideo_on_lightIvOpenLightAndroidDrawableMinivideo_off_light);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            // deleteButton visibility from slot 6.
            this.deleteButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowDeleteViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            // okButton visibility from slot 3.
            this.okButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowOKViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            // okButton image from slot 10.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.okButton, androidxDatabindingViewDataBindingSafeUnboxRecordVMIsOkClickAbleAndroidGraphicsDrawableRecordVMIsOkClickAbleDrawableOkButtonAndroidDrawableMinivideo_disable_oko);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            // ivOpenBeauty image from slot 4.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivOpenBeauty, androidxDatabindingViewDataBindingSafeUnboxRecordVMIsBeautyOnAndroidGraphicsDrawableDrawableIvOpenBeautyAndroidDrawableMinivideo_on_beautyIvOpenBeautyAndroidDrawableMinivideo_off_beauty);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

            // timeLayout visibility from slot 12.
            this.timeLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowTimeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

            // ivChangeRatio image from slot 2.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivChangeRatio, androidxDatabindingViewDataBindingSafeUnboxRecordVMIsScreenLandAndroidGraphicsDrawableDrawableIvChangeRatioAndroidDrawableMinivideo_portraitIvChangeRatioAndroidDrawableMinivideo_land);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            // timeText text from slot 11.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, recordVMTimeStrGet);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            // optionLayout visibility from slot 8.
            this.optionLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxRecordVMIsShowOptionViewViewVISIBLEViewGONE);
        }
        // Only bit 0x8000, set by invalidateAll, attaches listeners; swapping the model or
        // changing a field does not reattach them.
        if ((dirtyFlags & 0x8000L) != 0) {

            // Pairs each view with its callback id: ivBack 1, ivChangeCamera 4, ivChangeRatio 2,
            // ivOpenBeauty 5, ivOpenLight 3, ivRecord 6, okButton 8, deleteButton 7.
            this.ivBack.setOnClickListener(mCallback1);
            this.ivChangeCamera.setOnClickListener(mCallback4);
            this.ivChangeRatio.setOnClickListener(mCallback2);
            this.ivOpenBeauty.setOnClickListener(mCallback5);
            this.ivOpenLight.setOnClickListener(mCallback3);
            this.ivRecord.setOnClickListener(mCallback6);
            this.okButton.setOnClickListener(mCallback8);
            this.deleteButton.setOnClickListener(mCallback7);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id baked into the tapped listener. Each case copies this.mRecordVM once,
        // so the null check and the call use the same reference, and a null model makes the tap do
        // nothing. The clicked view is not passed on, and an id outside 1 to 8 does nothing.
        switch(sourceId) {
            // Id 4, from ivChangeCamera.
            case 4: {
                // mRecordVM.changeCamera()
                com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel mRecordVM = this.mRecordVM;
                // mRecordVM != null
                boolean mRecordVMChangeCameraJavaLangObjectNull = false;
                mRecordVMChangeCameraJavaLangObjectNull = (mRecordVM) != (null);
                if (mRecordVMChangeCameraJavaLangObjectNull) {



                    mRecordVM.changeCamera();
                }
                break;
            }
            // Id 2, from ivChangeRatio.
            case 2: {
                // mRecordVM.changeScreenRatio()
                com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel mRecordVM = this.mRecordVM;
                // mRecordVM != null
                boolean mRecordVMChangeScreenRatioJavaLangObjectNull = false;
                mRecordVMChangeScreenRatioJavaLangObjectNull = (mRecordVM) != (null);
                if (mRecordVMChangeScreenRatioJavaLangObjectNull) {



                    mRecordVM.changeScreenRatio();
                }
                break;
            }
            // Id 8, from okButton; runs whatever isOkClickAble shows.
            case 8: {
                // mRecordVM.recordCompleted()
                com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel mRecordVM = this.mRecordVM;
                // mRecordVM != null
                boolean mRecordVMRecordCompletedJavaLangObjectNull = false;
                mRecordVMRecordCompletedJavaLangObjectNull = (mRecordVM) != (null);
                if (mRecordVMRecordCompletedJavaLangObjectNull) {



                    mRecordVM.recordCompleted();
                }
                break;
            }
            // Id 6, from ivRecord.
            case 6: {
                // mRecordVM.toggleRecord()
                com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel mRecordVM = this.mRecordVM;
                // mRecordVM != null
                boolean mRecordVMToggleRecordJavaLangObjectNull = false;
                mRecordVMToggleRecordJavaLangObjectNull = (mRecordVM) != (null);
                if (mRecordVMToggleRecordJavaLangObjectNull) {



                    mRecordVM.toggleRecord();
                }
                break;
            }
            // Id 7, from deleteButton.
            case 7: {
                // mRecordVM.deleteLastVideoClip()
                com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel mRecordVM = this.mRecordVM;
                // mRecordVM != null
                boolean mRecordVMDeleteLastVideoClipJavaLangObjectNull = false;
                mRecordVMDeleteLastVideoClipJavaLangObjectNull = (mRecordVM) != (null);
                if (mRecordVMDeleteLastVideoClipJavaLangObjectNull) {



                    mRecordVM.deleteLastVideoClip();
                }
                break;
            }
            // Id 5, from ivOpenBeauty.
            case 5: {
                // mRecordVM.changeBeauty()
                com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel mRecordVM = this.mRecordVM;
                // mRecordVM != null
                boolean mRecordVMChangeBeautyJavaLangObjectNull = false;
                mRecordVMChangeBeautyJavaLangObjectNull = (mRecordVM) != (null);
                if (mRecordVMChangeBeautyJavaLangObjectNull) {



                    mRecordVM.changeBeauty();
                }
                break;
            }
            // Id 3, from ivOpenLight.
            case 3: {
                // mRecordVM.changeLight()
                com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel mRecordVM = this.mRecordVM;
                // mRecordVM != null
                boolean mRecordVMChangeLightJavaLangObjectNull = false;
                mRecordVMChangeLightJavaLangObjectNull = (mRecordVM) != (null);
                if (mRecordVMChangeLightJavaLangObjectNull) {



                    mRecordVM.changeLight();
                }
                break;
            }
            // Id 1, from ivBack.
            case 1: {
                // mRecordVM.cancleRecord()
                com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel mRecordVM = this.mRecordVM;
                // mRecordVM != null
                boolean mRecordVMCancleRecordJavaLangObjectNull = false;
                mRecordVMCancleRecordJavaLangObjectNull = (mRecordVM) != (null);
                if (mRecordVMCancleRecordJavaLangObjectNull) {



                    mRecordVM.cancleRecord();
                }
                break;
            }
        }
    }
}
