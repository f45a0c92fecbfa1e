package com.teldetor.businesscard.group;

/**
 * The boss-topic upload service under its old name; the work is done by
 * {@link com.teldetor.businesscard.contacts.circle.fahuati.UploadBossTopicService}.
 */
public class UploadBossTopicService extends com.teldetor.businesscard.contacts.circle.fahuati.UploadBossTopicService {
}
