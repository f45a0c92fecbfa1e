package com.teldetor.base.request;

import com.teldetor.base.common.ErrorMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A request's reader: HttpClient gives read() the answer's text, and the value read() returns
 * picks the callback: SUCCESS, FAILURE or (any other value, e.g. ERROR) an error.
 */
public abstract class ARequest {

    /** read() result: the answer was read. */
    public static final int SUCCESS = 16720452;
    /** read() result: the answer could not be used. */
    public static final int FAILURE = 16720459;
    /** read() result: the answer was empty or reported an error. */
    public static final int ERROR = 16720451;

    private String url;

    /**
     * Reads the answer text.
     *
     * @param json      the answer
     * @param what      the request's code, 0 for an ordinary call
     * @param fromCache true when the text comes from a local cache, not the server
     */
    public abstract int read(String json, int what, boolean fromCache) throws ErrorMsg;

    /**
     * Reads an answer given as a stream (UTF-8 text) through read().
     */
    protected int parseSelfInfo(InputStream in, int what) {
        if (in == null) {
            return ERROR;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return read(out.toString("UTF-8"), what, false);
        } catch (IOException | ErrorMsg e) {
            e.printStackTrace();
            return FAILURE;
        }
    }

    /**
     * true when the last answer gave data.
     */
    public boolean hasData() {
        return false;
    }

    /**
     * The url the request was last sent to.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
