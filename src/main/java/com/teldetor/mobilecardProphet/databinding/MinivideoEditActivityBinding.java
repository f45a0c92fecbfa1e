/*
 * Declares the edit screen's fifteen view fields and its MinivideoEditViewModel slot, plus static
 * factories for the minivideo_edit_activity layout. The inflate overloads either attach to a given
 * parent or return an unattached root, passing the default component from DataBindingUtil when
 * none is given. bind casts the binding found for an existing view to this type. Subclasses
 * implement setEditVM and decide which views the view model drives.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.mobilecardProphet.R;

public abstract class MinivideoEditActivityBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout actionLay;
    @NonNull
    public final FrameLayout bottomAudioContainer;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final ImageView ivAudio;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivCaption;
    @NonNull
    public final ImageView ivFilter;
    @NonNull
    public final ImageView ivTheme;
    @NonNull
    public final ImageView ivToggle;
    @NonNull
    public final LiveWindow liveWindow;
    @NonNull
    public final LinearLayout progressLay;
    @NonNull
    public final SeekBar seekbar;
    @NonNull
    public final TextView tvCurrentTime;
    @NonNull
    public final TextView tvNextStep;
    @NonNull
    public final TextView tvTotalTime;
    @Bindable
    protected MinivideoEditViewModel mEditVM;

    /**
     * Parameters come in the same order as the fields, so the subclass must pass the views in that
     * order or the casts will place views in the wrong fields.
     */
    protected MinivideoEditActivityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RelativeLayout actionLay, FrameLayout bottomAudioContainer, FrameLayout bottomContainer
        , ImageView ivAudio, ImageView ivBack, ImageView ivCaption, ImageView ivFilter
        , ImageView ivTheme, ImageView ivToggle, LiveWindow liveWindow, LinearLayout progressLay
        , SeekBar seekbar, TextView tvCurrentTime, TextView tvNextStep, TextView tvTotalTime
        ) {
        // localFieldCount sets how many observables the subclass can register. The views are
        // stored after the base class is set up.
        super(bindingComponent, root, localFieldCount);
        this.actionLay = actionLay;
        this.bottomAudioContainer = bottomAudioContainer;
        this.bottomContainer = bottomContainer;
        this.ivAudio = ivAudio;
        this.ivBack = ivBack;
        this.ivCaption = ivCaption;
        this.ivFilter = ivFilter;
        this.ivTheme = ivTheme;
        this.ivToggle = ivToggle;
        this.liveWindow = liveWindow;
        this.progressLay = progressLay;
        this.seekbar = seekbar;
        this.tvCurrentTime = tvCurrentTime;
        this.tvNextStep = tvNextStep;
        this.tvTotalTime = tvTotalTime;
    }
    /**
     * Implementations store the model in mEditVM and mark the binding dirty so the views are
     * refreshed.
     */
    public abstract void setEditVM(@Nullable MinivideoEditViewModel EditVM);

    @Nullable
    public MinivideoEditViewModel getEditVM() {
        return mEditVM;
    }

    @NonNull
    public static MinivideoEditActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoEditActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The root and attachToRoot parameters follow the same rules as LayoutInflater.inflate.
        return DataBindingUtil.<MinivideoEditActivityBinding>inflate(inflater, R.layout.minivideo_edit_activity, root, attachToRoot, component);
    }
    @Nullable
    public static MinivideoEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoEditActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates without a parent and does not attach, so the caller must add the returned root
        // view itself.
        return DataBindingUtil.<MinivideoEditActivityBinding>inflate(inflater, R.layout.minivideo_edit_activity, null, false, component);
    }
    @NonNull
    public static MinivideoEditActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MinivideoEditActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view must belong to the minivideo_edit_activity layout for the cast to this type to
        // hold.
        return (MinivideoEditActivityBinding)bind(component, view, R.layout.minivideo_edit_activity);
    }
}
