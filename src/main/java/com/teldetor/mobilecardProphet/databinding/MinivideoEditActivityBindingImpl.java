/*
 * Keeps a MinivideoEditViewModel's time texts and toggle visibility shown in the inflated layout.
 * The constructor maps views into slots and calls invalidateAll. setEditVM and onFieldChange OR
 * dirty bits under a lock and request a rebind. executeBindings takes and clears the bits under
 * that lock, then re-reads only the fields whose own bit, the view-model bit or the full bit is
 * set. While reading, it moves the observers onto the current view model's fields, and it writes
 * to the views only after every read. A change that arrives during a pass sets new bits and leads
 * to another pass.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.mobilecardProphet.R;

/**
 * Binds minivideo_edit_activity to a MinivideoEditViewModel: the current and total time texts and
 * the play toggle's visibility. Clicks are handled by the activity itself. Each observable field
 * owns one dirty bit (0x1 currentTime, 0x2 totalTime, 0x4 isShowIvToggle); 0x8 marks a new view
 * model and 0x10 a full invalidate.
 */
public class MinivideoEditActivityBindingImpl extends MinivideoEditActivityBinding {

    /**
     * This layout has no include layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids get the slots 4 to 15 in the bindings array. Slots 0 to 3 are the root
        // and the three bound views, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.live_window, 4);
        sViewsWithIds.put(R.id.action_lay, 5);
        sViewsWithIds.put(R.id.iv_back, 6);
        sViewsWithIds.put(R.id.tv_next_step, 7);
        sViewsWithIds.put(R.id.progress_lay, 8);
        sViewsWithIds.put(R.id.seekbar, 9);
        sViewsWithIds.put(R.id.bottom_container, 10);
        sViewsWithIds.put(R.id.bottom_audio_container, 11);
        sViewsWithIds.put(R.id.iv_caption, 12);
        sViewsWithIds.put(R.id.iv_theme, 13);
        sViewsWithIds.put(R.id.iv_audio, 14);
        sViewsWithIds.put(R.id.iv_filter, 15);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public MinivideoEditActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 must stay one more than the highest slot index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private MinivideoEditActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable fields are registered in executeBindings, local field ids 0 to 2.
        super(bindingComponent, root, 3
            , (RelativeLayout) bindings[5]
            , (FrameLayout) bindings[11]
            , (FrameLayout) bindings[10]
            , (ImageView) bindings[14]
            , (ImageView) bindings[6]
            , (ImageView) bindings[12]
            , (ImageView) bindings[15]
            , (ImageView) bindings[13]
            , (ImageView) bindings[1]
            , (LiveWindow) bindings[4]
            , (LinearLayout) bindings[8]
            , (SeekBar) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            );
        this.ivToggle.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCurrentTime.setTag(null);
        this.tvTotalTime.setTag(null);
        // Ties the root view to this binding, so the binding can later be found from the view.
        setRootTag(root);
        // The full bit is in all three masks of executeBindings, so the first pass reads and
        // writes every field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is replaced rather than ORed, because 0x10 alone already selects every
                // update.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full bit, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is editVM, the same id notified in setEditVM. Any other id is left alone
        // and reported as not set.
        if (1 == variableId) {
            setEditVM((MinivideoEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEditVM(@Nullable MinivideoEditViewModel EditVM) {
        this.mEditVM = EditVM;
        synchronized(this) {
            // The view-model bit makes the next pass read all three fields from the new model and
            // move the observers onto them.
            mDirtyFlags |= 0x8L;
        }
        // Tells listeners of this binding that property 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, a change of the whole observable value, marks the field dirty.
        if (fieldId != 0) {
            return false;
        }
        // The local field ids are the slots given to updateRegistration in executeBindings, so
        // each one sets its own bit; an unknown id sets nothing.
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 2 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so a change arriving after this
            // line sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MinivideoEditViewModel editVM = mEditVM;
        ObservableField<java.lang.String> editVMCurrentTime = null;
        java.lang.String editVMCurrentTimeGet = null;
        ObservableField<java.lang.String> editVMTotalTime = null;
        java.lang.String editVMTotalTimeGet = null;
        ObservableBoolean editVMIsShowIvToggle = null;
        boolean editVMIsShowIvToggleGet = false;
        int editVMIsShowIvToggleViewVISIBLEViewGONE = 0;

        // The mask 0x19 is 0x1, 0x8 and 0x10 together, so the current time is re-read on its own
        // change, a new model or a full invalidate. Flags of 0x2 alone give 0x2 & 0x19 = 0 and
        // skip this block.
        if ((dirtyFlags & 0x19L) != 0) {
                if (editVM != null) {
                    // read editVM.currentTime
                    editVMCurrentTime = editVM.currentTime;
                }
                // Moves observer slot 0 to the current field, or clears it when the field is null,
                // so onFieldChange only hears about the model now bound.
                updateRegistration(0, editVMCurrentTime);
                if (editVMCurrentTime != null) {
                    // A null model or field leaves the text null.
                    editVMCurrentTimeGet = editVMCurrentTime.get();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                if (editVM != null) {
                    // read editVM.totalTime
                    editVMTotalTime = editVM.totalTime;
                }
                updateRegistration(1, editVMTotalTime);
                if (editVMTotalTime != null) {
                    editVMTotalTimeGet = editVMTotalTime.get();
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                if (editVM != null) {
                    // read editVM.isShowIvToggle
                    editVMIsShowIvToggle = editVM.isShowIvToggle;
                }
                updateRegistration(2, editVMIsShowIvToggle);
                if (editVMIsShowIvToggle != null) {
                    editVMIsShowIvToggleGet = editVMIsShowIvToggle.get();
                }
                // read editVM.isShowIvToggle.get() ? View.VISIBLE : View.GONE
                editVMIsShowIvToggleViewVISIBLEViewGONE = ((editVMIsShowIvToggleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // TextViewBindingAdapter.setText receives the value read above, which is null when the
            // model or field is missing.
            TextViewBindingAdapter.setText(this.tvCurrentTime, editVMCurrentTimeGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.tvTotalTime, editVMTotalTimeGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The visibility worked out above is applied only when 0x4, 0x8 or 0x10 was set.
            this.ivToggle.setVisibility(editVMIsShowIvToggleViewVISIBLEViewGONE);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editVM.currentTime
        flag 1 (0x2L): editVM.totalTime
        flag 2 (0x4L): editVM.isShowIvToggle
        flag 3 (0x8L): editVM
        flag 4 (0x10L): null
    flag mapping end*/
}
