// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.ExceptionReport): where UIKit reports exceptions it caught.
package com.netease.nim.uikit.common;

public interface ExceptionReport {
    void report(Throwable throwable);
}
