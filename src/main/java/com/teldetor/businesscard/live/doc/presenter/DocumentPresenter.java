/*
 * Declares no methods; it only names a presenter type.
 */
package com.teldetor.businesscard.live.doc.presenter;

public interface DocumentPresenter {
}
