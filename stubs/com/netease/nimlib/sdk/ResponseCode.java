// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.ResponseCode): result codes of service calls.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EUIDPASS = 302;
    int RES_ENONEXIST = 404;
    int RES_ECONNECTION = 415;
    int RES_EPARAM = 414;
    int RES_ETEAM_ENOTEXIST = 803;
    int RES_EXCEPTION = 1000;
}
