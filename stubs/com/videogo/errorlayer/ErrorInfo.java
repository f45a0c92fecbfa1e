// Stand-in for com.videogo.errorlayer.ErrorInfo (EZVIZ Open SDK): an error code with its description.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
