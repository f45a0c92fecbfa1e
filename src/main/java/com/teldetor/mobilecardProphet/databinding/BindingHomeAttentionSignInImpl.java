/*
 * Fills the sign-in item: the plan name goes into a formatted title, and the timeline's name and
 * logo go into the group name and logo views. Each setter ORs its own bit into mDirtyFlags, 0x1
 * for signIn and 0x2 for timeline, and requests a rebind. executeBindings takes and clears the
 * bits under a lock and refreshes only the views whose mask they hit. The 0x4 bit set by
 * invalidateAll hits both masks.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.mobilecardProphet.R;

public class BindingHomeAttentionSignInImpl extends BindingHomeAttentionSignIn  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the commit layout has an id without an expression; it takes slot 4 of the five-slot
        // bindings array, while slot 0 is the root layout.
        sViewsWithIds.put(R.id.layout_signin_commit, 4);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;

    public BindingHomeAttentionSignInImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BindingHomeAttentionSignInImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.teldetor.businesscard.widget.GYImageView) bindings[1]
            , (com.teldetor.businesscard.widget.BorderView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.imgGroupLogo.setTag(null);
        // The root ConstraintLayout is kept in a private field because the base class declares no
        // field for it.
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvGroupName.setTag(null);
        this.tvSigninTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with 0x4, which both masks 0x5 and 0x6
                // match, so the first pass fills every view.
                mDirtyFlags = 0x4L;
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

    /**
     * Id 5 is signIn and id 6 is timeline, the same ids passed to notifyPropertyChanged; other ids
     * return false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setSignIn((SignInPlanBean) variable);
        }
        else if (6 == variableId) {
            setTimeline((TimelineBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSignIn(@Nullable SignInPlanBean signIn) {
        this.mSignIn = signIn;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setTimeline(@Nullable TimelineBean timeline) {
        this.mTimeline = timeline;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, since localFieldCount is 0, so there are no field
     * changes to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps any bits set by a concurrent
            // setter for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String signInTimelineString = null;
        com.teldetor.businesscard.signin.bean.SignInPlanBean signIn = mSignIn;
        java.lang.String timelineName = null;
        com.teldetor.businesscard.home_v2.bean.TimelineBean timeline = mTimeline;
        java.lang.String signInPlanName = null;
        java.lang.String timelineLogo = null;

        // For example, after only setTimeline, dirtyFlags is 0x2. 0x2 & 0x5 is 0, so the title is
        // left alone, while 0x2 & 0x6 refreshes the name and logo.
        if ((dirtyFlags & 0x5L) != 0) {

                if (signIn != null) {
                    // read signIn.planName
                    signInPlanName = signIn.getPlanName();
                }


                // read @string/signin_title
                signInTimelineString = tvSigninTitle.getResources().getString(R.string.signin_title, signInPlanName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                if (timeline != null) {
                    // read timeline.name
                    timelineName = timeline.name;
                    // read timeline.logo
                    timelineLogo = timeline.logo;
                }


                // read com.teldetor.businesscard.common.utils.image.BitmapUrls.addSuffix(timeline.logo, 40)
                timelineLogo = com.teldetor.businesscard.util.image.BitmapUrls.addSuffix(timelineLogo, 40);
        }
        // Views are written only after every value has been read into locals.
        if ((dirtyFlags & 0x6L) != 0) {

            com.teldetor.businesscard.common.binding.GYImageViewBindingAdapter.setImage(this.imgGroupLogo, timelineLogo, 0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGroupName, timelineName);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSigninTitle, signInTimelineString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signIn
        flag 1 (0x2L): timeline
        flag 2 (0x4L): null
    flag mapping end*/
}
