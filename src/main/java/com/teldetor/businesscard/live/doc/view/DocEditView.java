/*
 * Reports whether a document may be edited, together with the selected cover.
 */
package com.teldetor.businesscard.live.doc.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface DocEditView extends BaseView {
    void docEdit(boolean enable, String selectCover);
}
