// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.SDKOptions): the options given to NIMClient.init.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public boolean asyncInitSDK;
    public boolean checkManifestConfig;
    public String sdkStorageRootPath;
}
