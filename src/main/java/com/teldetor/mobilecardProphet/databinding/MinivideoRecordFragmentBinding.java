/*
 * Defines the binding type for minivideo_record_fragment, holding one reference per view with an
 * id and the record view model. Every inflate and bind overload ends in a DataBindingUtil call
 * with this layout id; overloads without a component use the default one. The concrete subclass
 * fills the view fields once, through the constructor. It also implements setRecordVM, which
 * stores the model in mRecordVM.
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

import com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.businesscard.minivideo.make.widget.MarkedProgressBarV2;
import com.teldetor.mobilecardProphet.R;

/**
 * Base binding for minivideo_record_fragment. It exposes the eight id'd views and the recordVM
 * variable, while the subclass supplies setRecordVM and the binding logic.
 */
public abstract class MinivideoRecordFragmentBinding extends ViewDataBinding {
    /**
     * The view references are final and set once from the constructor, so they stay fixed for the
     * life of the binding.
     */
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivChangeCamera;
    @NonNull
    public final ImageView ivChangeRatio;
    @NonNull
    public final ImageView ivOpenBeauty;
    @NonNull
    public final ImageView ivOpenLight;
    @NonNull
    public final ImageView ivRecord;
    @NonNull
    public final LiveWindow liveWindow;
    @NonNull
    public final MarkedProgressBarV2 markedPb;
    @Bindable
    protected MiniVideoRecordViewModel mRecordVM;

    /**
     * localFieldCount is passed to ViewDataBinding and is the number of observable fields the
     * subclass tracks.
     */
    protected MinivideoRecordFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView ivBack, ImageView ivChangeCamera, ImageView ivChangeRatio, ImageView ivOpenBeauty
        , ImageView ivOpenLight, ImageView ivRecord, LiveWindow liveWindow, MarkedProgressBarV2 markedPb
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.ivChangeCamera = ivChangeCamera;
        this.ivChangeRatio = ivChangeRatio;
        this.ivOpenBeauty = ivOpenBeauty;
        this.ivOpenLight = ivOpenLight;
        this.ivRecord = ivRecord;
        this.liveWindow = liveWindow;
        this.markedPb = markedPb;
    }
    /**
     * The subclass stores the model, which may be null, and schedules a rebind.
     */
    public abstract void setRecordVM(@Nullable MiniVideoRecordViewModel RecordVM);

    @Nullable
    public MiniVideoRecordViewModel getRecordVM() {
        // Returns null until setRecordVM has been called.
        return mRecordVM;
    }

    @NonNull
    public static MinivideoRecordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoRecordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot true, the inflated layout is added to root. With false, root only
        // supplies layout parameters.
        return DataBindingUtil.<MinivideoRecordFragmentBinding>inflate(inflater, R.layout.minivideo_record_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static MinivideoRecordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout gets no parent's layout parameters and is not attached
        // anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoRecordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<MinivideoRecordFragmentBinding>inflate(inflater, R.layout.minivideo_record_fragment, null, false, component);
    }
    @NonNull
    public static MinivideoRecordFragmentBinding bind(@NonNull View view) {
        // Uses the default component, so it behaves like the two-argument bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoRecordFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view must be the root of an inflated minivideo_record_fragment layout.
        return (MinivideoRecordFragmentBinding)bind(component, view, R.layout.minivideo_record_fragment);
    }
}
