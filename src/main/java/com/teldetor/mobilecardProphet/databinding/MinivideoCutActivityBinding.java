/*
 * Declares the cut screen's view fields and its MinivideoEditViewModel slot, plus static factories
 * that inflate or bind the minivideo_cut_activity layout. The overloads that take no component
 * pass the default component from DataBindingUtil. bind casts the binding found for an existing
 * view to this type. Subclasses supply setEditVM and the rebind logic that follows it.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsCutTimelineEditor;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecardProphet.R;

/**
 * Each public view field is assigned once in the constructor and is final, so it cannot be
 * reassigned later.
 */
public abstract class MinivideoCutActivityBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout bottomView;
    @NonNull
    public final CommonActionBar commonActionBar;
    @NonNull
    public final ImageView ivToggle;
    @NonNull
    public final LiveWindow liveWindow;
    @NonNull
    public final NvsCutTimelineEditor timelineEditor;
    @NonNull
    public final TextView tvTime;
    /**
     * Readers go through getEditVM. Subclasses write this field in setEditVM and report the change
     * as bindable property id 1.
     */
    @Bindable
    protected MinivideoEditViewModel mEditVM;

    /**
     * localFieldCount tells the base class how many observables the subclass may watch; the cut
     * screen's subclass passes 0.
     */
    protected MinivideoCutActivityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RelativeLayout bottomView, CommonActionBar commonActionBar, ImageView ivToggle
        , LiveWindow liveWindow, NvsCutTimelineEditor timelineEditor, TextView tvTime
        ) {
        super(bindingComponent, root, localFieldCount);
        this.bottomView = bottomView;
        this.commonActionBar = commonActionBar;
        this.ivToggle = ivToggle;
        this.liveWindow = liveWindow;
        this.timelineEditor = timelineEditor;
        this.tvTime = tvTime;
    }
    public abstract void setEditVM(@Nullable MinivideoEditViewModel EditVM);

    @Nullable
    public MinivideoEditViewModel getEditVM() {
        return mEditVM;
    }

    @NonNull
    public static MinivideoCutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The root and attachToRoot parameters follow the same rules as LayoutInflater.inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoCutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // Always inflates minivideo_cut_activity, whatever parent is given.
        return DataBindingUtil.<MinivideoCutActivityBinding>inflate(inflater, R.layout.minivideo_cut_activity, root, attachToRoot, component);
    }
    @Nullable
    public static MinivideoCutActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoCutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates without a parent and does not attach, so the caller must add the returned root
        // view itself.
        return DataBindingUtil.<MinivideoCutActivityBinding>inflate(inflater, R.layout.minivideo_cut_activity, null, false, component);
    }
    @NonNull
    public static MinivideoCutActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoCutActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view must belong to the minivideo_cut_activity layout for the cast to this type to
        // hold.
        return (MinivideoCutActivityBinding)bind(component, view, R.layout.minivideo_cut_activity);
    }
}
