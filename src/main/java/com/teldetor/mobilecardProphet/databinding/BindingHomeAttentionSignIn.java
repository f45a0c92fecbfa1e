/*
 * Declares the view fields and the two bindable variables for the home attention sign-in item
 * layout. It also offers static factories that inflate that layout, or bind an existing view of
 * it, through DataBindingUtil. Setting a variable is left abstract, while the getters return the
 * protected fields that a subclass fills in.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;

public abstract class BindingHomeAttentionSignIn extends android.databinding.ViewDataBinding  {

    /**
     * Protected so that a subclass setter can store the value that getSignIn returns.
     */
    @Bindable
    protected SignInPlanBean mSignIn;
    @Bindable
    protected TimelineBean mTimeline;
    @NonNull
    public final com.teldetor.businesscard.widget.GYImageView imgGroupLogo;
    @NonNull
    public final com.teldetor.businesscard.widget.BorderView layoutSigninCommit;
    @NonNull
    public final TextView tvGroupName;
    @NonNull
    public final TextView tvSigninTitle;
    /**
     * The views arrive already located in the inflated layout, and localFieldCount is handed
     * straight to ViewDataBinding.
     */
    protected BindingHomeAttentionSignIn(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.teldetor.businesscard.widget.GYImageView imgGroupLogo
        , com.teldetor.businesscard.widget.BorderView layoutSigninCommit
        , TextView tvGroupName
        , TextView tvSigninTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imgGroupLogo = imgGroupLogo;
        this.layoutSigninCommit = layoutSigninCommit;
        this.tvGroupName = tvGroupName;
        this.tvSigninTitle = tvSigninTitle;
    }
    /**
     * Abstract, so each concrete binding decides how a new timeline reaches the views.
     */
    public abstract void setTimeline(@Nullable TimelineBean timeline);
    @Nullable
    public TimelineBean getTimeline() {
        return mTimeline;
    }
    public abstract void setSignIn(@Nullable SignInPlanBean signIn);
    @Nullable
    public SignInPlanBean getSignIn() {
        return mSignIn;
    }
    @NonNull
    public static BindingHomeAttentionSignIn inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BindingHomeAttentionSignIn inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters, and the returned
        // binding's root view is not added to it.
        return android.databinding.DataBindingUtil.<BindingHomeAttentionSignIn>inflate(inflater, com.teldetor.mobilecardProphet.R.layout.home_attention_item_signin, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static BindingHomeAttentionSignIn inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BindingHomeAttentionSignIn inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // There is no parent and no attach, so the root view is inflated without layout parameters
        // from a container.
        return android.databinding.DataBindingUtil.<BindingHomeAttentionSignIn>inflate(inflater, com.teldetor.mobilecardProphet.R.layout.home_attention_item_signin, null, false, bindingComponent);
    }
    @NonNull
    public static BindingHomeAttentionSignIn bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BindingHomeAttentionSignIn bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view already inflated from home_attention_item_signin; the cast assumes that the
        // binding found for that view is of this type.
        return (BindingHomeAttentionSignIn)bind(bindingComponent, view, com.teldetor.mobilecardProphet.R.layout.home_attention_item_signin);
    }
}
