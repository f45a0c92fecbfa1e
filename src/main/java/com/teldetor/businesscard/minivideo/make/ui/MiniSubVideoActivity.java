/*
 * A concrete MiniVideoActivity with neither a preview window nor an edit view, so refreshTimeLine
 * returns at its null check.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import com.teldetor.businesscard.minivideo.make.view.EditView;

public class MiniSubVideoActivity extends MiniVideoActivity {

    @Override
    protected LiveWindow getLiveWindow() {
        return null;
    }

    @Override
    protected EditView getEditView() {
        return null;
    }
}
