/*
 * Declares downloads of an effect package and of its license file into a directory.
 */
package com.teldetor.businesscard.minivideo.make.presenter;

public interface EffectDownloadPresenter {

    void downloadEffect(String downUrl, String destPath, String name);

    void downloadEffectLic(String downloadLicenseUrl, String savaPath, String name);

}
