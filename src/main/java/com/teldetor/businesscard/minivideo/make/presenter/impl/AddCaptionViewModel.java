/*
 * Holds the MinivideoEditViewModel passed to its constructor and adds no behavior of its own.
 */
package com.teldetor.businesscard.minivideo.make.presenter.impl;

public class AddCaptionViewModel {
    MinivideoEditViewModel editViewModel;

    public AddCaptionViewModel(MinivideoEditViewModel editViewModel) {
        this.editViewModel = editViewModel;
    }
}
