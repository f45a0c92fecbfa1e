package com.teldetor.businesscard.im.attach;

/**
 * A group task card (content type 40): title, description, the group's id and an optional link.
 */
public class TaskAttachment extends CardAttachment {

    public TaskAttachment() {
        super(CustomAttachmentType.Task);
    }
}
