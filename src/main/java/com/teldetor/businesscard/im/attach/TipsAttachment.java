/*
 * Tips variant (custom type 2) of ContentAttachment, supported only for content types 12, 28, 29
 * and 33.
 */
package com.teldetor.businesscard.im.attach;

public class TipsAttachment extends ContentAttachment {

    public TipsAttachment() {super(CustomAttachmentType.Tips);
    }

    @Override
    public boolean isSupport() {
        return getContentType()==28||getContentType()==29||getContentType()==12||getContentType()==33;
    }
}
