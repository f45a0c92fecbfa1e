/*
 * Video upload type with no fields beyond the shared upload bean.
 */
package com.teldetor.businesscard.upload.bean;

public class VideoBean extends UploadBean {
}
