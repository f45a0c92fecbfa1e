/*
 * Abstract fragment that hands any arguments to parseArgument in onCreate and inflates the layout
 * named by getLayoutId in onCreateView. requestData is an empty hook that subclasses can override.
 */
package com.teldetor.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Skipped when no arguments were set, so parseArgument never receives null.
            parseArgument(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A layout id of 0 means the fragment has no layout, and the default Fragment behaviour is
        // used instead. Passing false leaves attaching the view to the fragment manager.
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void parseArgument(Bundle arguments) {

    }

    public void requestData() {

    }
}
