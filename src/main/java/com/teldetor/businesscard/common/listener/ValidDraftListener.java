/*
 * Callback through which setValidDraft reports whether a draft is valid.
 */
package com.teldetor.businesscard.common.listener;

public interface ValidDraftListener {
    void setValidDraft(boolean isValid);
}
