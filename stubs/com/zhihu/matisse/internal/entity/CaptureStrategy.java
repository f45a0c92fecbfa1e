// Stand-in for com.zhihu.matisse.internal.entity.CaptureStrategy of Matisse 0.5.1
// (com.zhihu.android:matisse is not served by Maven Central).
package com.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from the picker is stored: public pictures or the app's own folder, shared
 * through the FileProvider with this authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
