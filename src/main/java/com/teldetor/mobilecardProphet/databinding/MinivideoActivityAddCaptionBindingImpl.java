/*
 * Binds a MinivideoEditViewModel to the caption-adding screen. Four observable fields of the view
 * model (total time, play state, caption-style flag and current time) drive two text views, the
 * visibility of tvStyle and the drawable of an image view, and a click on that image calls
 * toggleState on the view model. Each change is tracked as a bit in mDirtyFlags: setEditVM and the
 * per-field change handlers set bits and request a rebind, and executeBindings takes and clears
 * the bits under the lock. It then re-reads only the affected fields, re-registers their listeners
 * and pushes the values into the views. The constructor maps the inflated views and calls
 * invalidateAll, so the first pass binds everything.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsTimelineEditor;
import com.teldetor.businesscard.minivideo.make.widget.DrawRect;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecardProphet.R;
import com.teldetor.mobilecardProphet.generated.callback.OnClickListener;

public class MinivideoActivityAddCaptionBindingImpl extends MinivideoActivityAddCaptionBinding implements com.teldetor.mobilecardProphet.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The numbers are slots in the 16-entry array that mapBindings fills; these views have ids
        // but no expressions, and slots 0 to 4 are left for the root and the views that carry
        // bindings.
        sViewsWithIds.put(R.id.common_action_bar, 5);
        sViewsWithIds.put(R.id.live_window, 6);
        sViewsWithIds.put(R.id.draw_rect_view, 7);
        sViewsWithIds.put(R.id.bottom_view, 8);
        sViewsWithIds.put(R.id.timeline_editor, 9);
        sViewsWithIds.put(R.id.play_lay, 10);
        sViewsWithIds.put(R.id.iv_add_caption, 11);
        sViewsWithIds.put(R.id.style_container, 12);
        sViewsWithIds.put(R.id.add_caption_lay, 13);
        sViewsWithIds.put(R.id.tv_caption_ok, 14);
        sViewsWithIds.put(R.id.et_content, 15);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView4;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback9;

    public MinivideoActivityAddCaptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and stores each tagged or id-mapped view in
        // its slot of a 16-element array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private MinivideoActivityAddCaptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, ids 0 to 3, that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 4
                , (ScrollView) bindings[13]
                , (ConstraintLayout) bindings[8]
                , (CommonActionBar) bindings[5]
                , (DrawRect) bindings[7]
                , (EditText) bindings[15]
                , (ImageView) bindings[11]
                , (LiveWindow) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (LinearLayout) bindings[10]
                , (FrameLayout) bindings[12]
                , (NvsTimelineEditor) bindings[9]
                , (TextView) bindings[14]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                );
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        // Removes the tags that mapBindings used to locate these views.
        this.mboundView4.setTag(null);
        this.parent.setTag(null);
        this.tvCurrentTime.setTag(null);
        this.tvStyle.setTag(null);
        this.tvTotalTime.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 1);
        // Replaces the initial all-ones flag value with the single first-pass bit and schedules
        // the binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 is part of every mask tested in executeBindings
                // (0x31, 0x32, 0x34, 0x38, 0x20), so one pass refreshes all views and sets the
                // click listener.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags count, since the layout has no included bindings
            // (sIncludes is null).
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 1 is editVM; any other id returns false so the caller knows this layout has
        // no such variable.
        boolean variableSet = true;
        if (1 == variableId) {
            setEditVM((com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEditVM(@Nullable MinivideoEditViewModel EditVM) {
        // Bit 0x10 is in all four field masks, so a new view model, or null, makes the next pass
        // re-read every field and move every listener to the new objects.
        this.mEditVM = EditVM;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 totalTime, 1 playState, 2
        // isShowCaptionStyle, 3 currentTime. A true return tells the base class to schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEditVMTotalTime((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeEditVMPlayState((ObservableInt) object, fieldId);
            case 2 :
                return onChangeEditVMIsShowCaptionStyle((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeEditVMCurrentTime((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEditVMTotalTime(ObservableField<java.lang.String> EditVMTotalTime, int fieldId) {
        // The observable types report a plain set() with fieldId 0; only that sets this field's
        // bit, and other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditVMPlayState(ObservableInt EditVMPlayState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditVMIsShowCaptionStyle(ObservableBoolean EditVMIsShowCaptionStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditVMCurrentTime(ObservableField<java.lang.String> EditVMCurrentTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String editVMCurrentTimeGet = null;
        // The view model is read once, so the whole pass works against a single instance even if
        // setEditVM runs meanwhile.
        com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel editVM = mEditVM;
        int editVMIsShowCaptionStyleViewVISIBLEViewINVISIBLE = 0;
        java.lang.String editVMTotalTimeGet = null;
        ObservableField<java.lang.String> editVMCurrentTime = null;
        boolean editVMPlayStateEqual1 = false;
        int editVMPlayStateGet = 0;
        ObservableBoolean editVMIsShowCaptionStyle = null;
        ObservableInt editVMPlayState = null;
        Drawable mboundView4AndroidDrawableMinivideoCaptionPauseMboundView4AndroidDrawableMinivideoCaptionPlayGetDrawable3 = null;
        ObservableField<java.lang.String> editVMTotalTime = null;
        boolean editVMIsShowCaptionStyleGet = false;

        // 0x3f covers bits 0 to 5; bits 6 to 9 are only ever set further down in this method.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: currentTime.set() sets only 0x8, so just the 0x38 block runs and the other
            // views keep their values.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (editVM != null) {
                        // read editVM.totalTime
                        editVMTotalTime = editVM.totalTime;
                    }
                    // Registering on every pass moves the listener to the field now held by the
                    // view model; a null field just drops the old listener.
                    updateRegistration(0, editVMTotalTime);


                    // With no view model or no field, the text stays null and the view is cleared.
                    if (editVMTotalTime != null) {
                        // read editVM.totalTime.get()
                        editVMTotalTimeGet = editVMTotalTime.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (editVM != null) {
                        // read editVM.playState
                        editVMPlayState = editVM.playState;
                    }
                    updateRegistration(1, editVMPlayState);


                    // A missing view model or field leaves the value at 0, so the play drawable is
                    // chosen; only a value of exactly 1 picks the pause drawable.
                    if (editVMPlayState != null) {
                        // read editVM.playState.get()
                        editVMPlayStateGet = editVMPlayState.get();
                    }


                    // read editVM.playState.get() == 1
                    editVMPlayStateEqual1 = (editVMPlayStateGet) == (1);
                // Bits 0x40 and 0x80 only record which branch was taken; nothing below tests them.
                if((dirtyFlags & 0x32L) != 0) {
                    if(editVMPlayStateEqual1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read editVM.playState.get() == 1 ? @drawable/minivideo_caption_pause : @drawable/minivideo_caption_play
                    mboundView4AndroidDrawableMinivideoCaptionPauseMboundView4AndroidDrawableMinivideoCaptionPlayGetDrawable3 = ((editVMPlayStateEqual1) ? (getDrawableFromResource(mboundView4, R.drawable.minivideo_caption_pause)) : (getDrawableFromResource(mboundView4, R.drawable.minivideo_caption_play)));
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (editVM != null) {
                        // read editVM.isShowCaptionStyle
                        editVMIsShowCaptionStyle = editVM.isShowCaptionStyle;
                    }
                    updateRegistration(2, editVMIsShowCaptionStyle);


                    // Null or false yields INVISIBLE, which hides tvStyle but keeps its space in
                    // the layout.
                    if (editVMIsShowCaptionStyle != null) {
                        // read editVM.isShowCaptionStyle.get()
                        editVMIsShowCaptionStyleGet = editVMIsShowCaptionStyle.get();
                    }
                if((dirtyFlags & 0x34L) != 0) {
                    if(editVMIsShowCaptionStyleGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read editVM.isShowCaptionStyle.get() ? View.VISIBLE : View.INVISIBLE
                    editVMIsShowCaptionStyleViewVISIBLEViewINVISIBLE = ((editVMIsShowCaptionStyleGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (editVM != null) {
                        // read editVM.currentTime
                        editVMCurrentTime = editVM.currentTime;
                    }
                    updateRegistration(3, editVMCurrentTime);


                    if (editVMCurrentTime != null) {
                        // read editVM.currentTime.get()
                        editVMCurrentTimeGet = editVMCurrentTime.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x32L) != 0) {

            // Views are written only after all reads, each guarded by the same mask that computed
            // its value.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView4, mboundView4AndroidDrawableMinivideoCaptionPauseMboundView4AndroidDrawableMinivideoCaptionPlayGetDrawable3);
        }
        // Bit 0x20 comes only from invalidateAll, so the listener is normally attached once, on
        // the first pass.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView4.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.tvCurrentTime, editVMCurrentTimeGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.tvStyle.setVisibility(editVMIsShowCaptionStyleViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.tvTotalTime, editVMTotalTimeGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // editVM
        com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel editVM = mEditVM;
        // editVM != null
        boolean editVMJavaLangObjectNull = false;



        // A click before setEditVM, or after it is set to null, does nothing.
        editVMJavaLangObjectNull = (editVM) != (null);
        if (editVMJavaLangObjectNull) {

            editVM.toggleState();
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editVM.totalTime
        flag 1 (0x2L): editVM.playState
        flag 2 (0x4L): editVM.isShowCaptionStyle
        flag 3 (0x8L): editVM.currentTime
        flag 4 (0x10L): editVM
        flag 5 (0x20L): null
        flag 6 (0x40L): editVM.playState.get() == 1 ? @drawable/minivideo_caption_pause : @drawable/minivideo_caption_play
        flag 7 (0x80L): editVM.playState.get() == 1 ? @drawable/minivideo_caption_pause : @drawable/minivideo_caption_play
        flag 8 (0x100L): editVM.isShowCaptionStyle.get() ? View.VISIBLE : View.INVISIBLE
        flag 9 (0x200L): editVM.isShowCaptionStyle.get() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
