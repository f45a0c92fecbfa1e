/*
 * Binds the portrait add-caption screen's views to a MinivideoEditViewModel, using a long bit mask
 * to record which inputs have changed since the last pass. The constructor casts the views found
 * in the inflated layout into fields and marks everything dirty. Setting the view model, or a
 * change in any of its four observables (total time, play state, caption-style flag, current
 * time), sets a bit and requests a rebind. executeBindings then takes and clears the mask under a
 * lock, reads only the dirty observables, re-registers listeners on them and writes the matching
 * views. A click on the play image calls the view model's toggleState, but only when a view model
 * is set.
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

public class MinivideoActivityAddCaptionPortraitBindingImpl extends MinivideoActivityAddCaptionPortraitBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the layout ids of views that carry no binding expression to their slots in the
        // bindings array (slots 5 to 15). Slots 0 to 4 hold the root and the views that do carry
        // expressions.
        sViewsWithIds = new SparseIntArray();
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
    private final ImageView mboundView4;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback10;

    public MinivideoActivityAddCaptionPortraitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the length of the bindings array, one slot for each view index from 0 to 15,
        // filled by walking the root's view hierarchy.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MinivideoActivityAddCaptionPortraitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is how many observables this binding can watch at once, matching local field ids 0
        // to 3 in onFieldChange. Each cast takes a view from its slot, so the slot numbers must
        // agree with the id map above and with the order of the superclass constructor's
        // parameters.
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
        this.mboundView4 = (ImageView) bindings[4];
        // Each tag was only needed to find its view while mapping, so it is cleared once the view
        // is stored in its field.
        this.mboundView4.setTag(null);
        this.parent.setTag(null);
        this.tvCurrentTime.setTag(null);
        this.tvStyle.setTag(null);
        this.tvTotalTime.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the refresh flag with no variable behind it. It attaches the click
                // listener, and because it lies inside every mask tested in executeBindings (0x31,
                // 0x32, 0x34, 0x38), it also makes each view be rewritten.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The mask is read under the same lock its writers use, so a bit set on another thread
            // is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the edit view model, is accepted; any other id returns false so the
        // caller knows the value was not taken.
        if (1 == variableId) {
            setEditVM((MinivideoEditViewModel) variable);
        }
        else  {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEditVM(@Nullable MinivideoEditViewModel EditVM) {
        this.mEditVM = EditVM;
        synchronized(this) {
            // 0x10 is part of all four observable masks, so the next pass re-reads every
            // observable from the new view model. Property id 1 is the bindable slot for mEditVM.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings. A change in
        // slot N sets flag 1 << N, for example slot 2 (the caption-style flag) sets 0x4.
        switch (localFieldId) {
            case 0 :
                return onChangeEditVMTotalTime((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeEditVMPlayState((ObservableInt) object, fieldId);
            case 2 :
                return onChangeEditVMIsShowCaptionStyle((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeEditVMCurrentTime((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEditVMTotalTime(ObservableField<String> EditVMTotalTime, int fieldId) {
        // Only fieldId 0, a change to the observable's whole value, marks the total time dirty;
        // other ids return false and cause no rebind.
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
    private boolean onChangeEditVMCurrentTime(ObservableField<String> EditVMCurrentTime, int fieldId) {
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
        // The mask is copied and zeroed in one locked step, so a change that arrives during this
        // pass sets new bits and triggers a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int editVMIsShowCaptionStyleViewVISIBLEViewINVISIBLE = 0;
        String editVMTotalTime = null;
        String editVMCurrentTime = null;
        Drawable editVMPlayStateInt1DrawableMinivideoCaptionPauseDrawableMinivideoCaptionPlay = null;
        int editVMPlayState = 0;
        MinivideoEditViewModel editVM = mEditVM;
        ObservableInt editVMPlayState1 = null;
        boolean editVMPlayStateInt1 = false;
        ObservableBoolean editVMIsShowCaptionStyle = null;
        ObservableField<String> editVMTotalTime1 = null;
        boolean editVMIsShowCaptionStyle1 = false;
        ObservableField<String> editVMCurrentTime1 = null;

        // 0x3f covers flags 0 to 5. If none of them is set, nothing is read, and the view writes
        // below are skipped as well.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 combines totalTime (0x1), the view model (0x10) and refresh (0x20). For
            // example, after a single setEditVM the mask is 0x10, so this block and the three
            // after it all run.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (editVM != null) {
                        // read EditVM.totalTime
                        editVMTotalTime1 = editVM.totalTime;
                    }
                    // Points slot 0 at the current observable so that later changes reach
                    // onFieldChange. With no view model the slot is given null and watches
                    // nothing.
                    updateRegistration(0, editVMTotalTime1);


                    if (editVMTotalTime1 != null) {
                        // read EditVM.totalTime.get()
                        editVMTotalTime = editVMTotalTime1.get();
                    }
            }
            // A play state of exactly 1 selects the pause drawable. Any other value, including the
            // 0 left when the view model or the field is missing, selects the play drawable.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (editVM != null) {
                        // read EditVM.playState
                        editVMPlayState1 = editVM.playState;
                    }
                    updateRegistration(1, editVMPlayState1);


                    if (editVMPlayState1 != null) {
                        // read EditVM.playState.get()
                        editVMPlayState = editVMPlayState1.get();
                    }


                    // read EditVM.playState.get() == 1
                    editVMPlayStateInt1 = (editVMPlayState) == (1);
                if((dirtyFlags & 0x32L) != 0) {
                    if(editVMPlayStateInt1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read EditVM.playState.get() == 1 ? @drawable/minivideo_caption_pause : @drawable/minivideo_caption_play
                    editVMPlayStateInt1DrawableMinivideoCaptionPauseDrawableMinivideoCaptionPlay = ((editVMPlayStateInt1) ? (getDrawableFromResource(mboundView4, R.drawable.minivideo_caption_pause)) : (getDrawableFromResource(mboundView4, R.drawable.minivideo_caption_play)));
            }
            // When the flag is false or absent, tvStyle becomes INVISIBLE rather than GONE, so it
            // keeps its space in the layout.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (editVM != null) {
                        // read EditVM.isShowCaptionStyle
                        editVMIsShowCaptionStyle = editVM.isShowCaptionStyle;
                    }
                    updateRegistration(2, editVMIsShowCaptionStyle);


                    if (editVMIsShowCaptionStyle != null) {
                        // read EditVM.isShowCaptionStyle.get()
                        editVMIsShowCaptionStyle1 = editVMIsShowCaptionStyle.get();
                    }
                if((dirtyFlags & 0x34L) != 0) {
                    if(editVMIsShowCaptionStyle1) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read EditVM.isShowCaptionStyle.get() ? View.VISIBLE : View.INVISIBLE
                    editVMIsShowCaptionStyleViewVISIBLEViewINVISIBLE = ((editVMIsShowCaptionStyle1) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            // 0x38 combines currentTime (0x8), the view model and refresh. Without a view model,
            // the text is later set to null.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (editVM != null) {
                        // read EditVM.currentTime
                        editVMCurrentTime1 = editVM.currentTime;
                    }
                    updateRegistration(3, editVMCurrentTime1);


                    if (editVMCurrentTime1 != null) {
                        // read EditVM.currentTime.get()
                        editVMCurrentTime = editVMCurrentTime1.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            // The listener object never changes, so it is attached only on a full refresh and not
            // on every observable change.
            this.mboundView4.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The image is rewritten only when play state, the view model or refresh is dirty
            // (0x32), so changes to the time text leave it untouched.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView4, editVMPlayStateInt1DrawableMinivideoCaptionPauseDrawableMinivideoCaptionPlay);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Gets the string read in the 0x38 block, or null when the view model or its field is
            // missing.
            TextViewBindingAdapter.setText(this.tvCurrentTime, editVMCurrentTime);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Gets VISIBLE or INVISIBLE from the 0x34 block. With no view model the value is
            // INVISIBLE.
            this.tvStyle.setVisibility(editVMIsShowCaptionStyleViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Uses the same 0x31 mask as the block that read totalTime, so the text is never
            // written with a value this pass did not read.
            TextViewBindingAdapter.setText(this.tvTotalTime, editVMTotalTime);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // editVM
        MinivideoEditViewModel editVM = mEditVM;
        // editVM != null
        boolean editVMJavaLangObjectNull = false;



        // mEditVM is read once, at click time, so the click goes to whichever view model is set
        // then, and is ignored when none is set.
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
        flag 6 (0x40L): @drawable/minivideo_caption_play
        flag 7 (0x80L): @drawable/minivideo_caption_pause
        flag 8 (0x100L): View.INVISIBLE
        flag 9 (0x200L): View.VISIBLE
    flag mapping end*/
}
