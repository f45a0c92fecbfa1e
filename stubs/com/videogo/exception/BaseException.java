// Stand-in for com.videogo.exception.BaseException (EZVIZ Open SDK): thrown with the ErrorInfo of a failed call.
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {

    private final ErrorInfo mErrorInfo;

    public BaseException(String message, int errorCode) {
        super(message);
        mErrorInfo = new ErrorInfo(errorCode, message);
    }

    public int getErrorCode() {
        return mErrorInfo.errorCode;
    }

    public ErrorInfo getObject() {
        return mErrorInfo;
    }
}
