/*
 * Entry points that start asynchronous requests through HttpClient.connect: one per HTTP verb,
 * plus upload, each identified by a numeric type code. If a global pre-request listener is
 * registered, each call first hands it the type code, the URL and a params map it may fill in, and
 * the request then goes to the URL the listener returns. Outcomes reach the NetCallback on the
 * main thread through HttpClient's handler, and the optional ARequest parses the response body.
 */
package com.teldetor.base.net;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public final class NetAsynTask {

    /**
     * A single global hook shared by every method here; replacing it affects all later requests,
     * and setting null turns it off.
     */
    private static OnEventListener sOnEventListener;

    public static Call connectByGet(final String url, Map<String, String> params,
                                    NetCallback netCallback, ARequest request) {
        return connectByGet(url, params, netCallback, request, null);
    }

    public static Call connectByGet(String url, Map<String, String> params,
                                    NetCallback netCallback, ARequest request, String tag) {
        if (sOnEventListener != null) {
            // A fresh map replaces null so the listener can add parameters. Without a listener, a
            // null map is passed through and HttpClient treats it as having no parameters.
            if (params == null) {
                params = new HashMap<>();
            }
            // The listener's return value becomes the request URL, so it must return the original
            // URL when it has nothing to change.
            url = sOnEventListener.onPreRequest(1, url, params);
        }
        // Type 1 makes HttpClient.connect issue a GET with params in the query string.
        return HttpClient.connect(1, url, params, netCallback, request, null, tag);
    }

    public static Call connectByPost(String url, Map<String, String> params,
                                     NetCallback netCallback, ARequest request) {
        return connectByPost(url, params, netCallback, request, null);
    }

    public static Call connectByPost(String url, Map<String, String> params,
                                     NetCallback netCallback, ARequest request, String tag) {
        if (sOnEventListener != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            url = sOnEventListener.onPreRequest(2, url, params);
        }
        return HttpClient.connect(2, url, params, netCallback, request, null, tag);
    }

    public static Call connectByDelete(String url, Map<String, String> params,
                                       NetCallback netCallback, ARequest request) {
        return connectByDelete(url, params, netCallback, request, null);
    }

    public static Call connectByDelete(String url, Map<String, String> params,
                                       NetCallback netCallback, ARequest request, String tag) {
        if (sOnEventListener != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            url = sOnEventListener.onPreRequest(4, url, params);
        }
        return HttpClient.connect(4, url, params, netCallback, request, null, tag);
    }

    public static Call connectByPut(String url, Map<String, String> params,
                                    NetCallback netCallback, ARequest request) {
        return connectByPut(url, params, netCallback, request, null);
    }

    public static Call connectByPut(String url, Map<String, String> params,
                                    NetCallback netCallback, ARequest request, String tag) {
        if (sOnEventListener != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            url = sOnEventListener.onPreRequest(3, url, params);
        }
        // Type 3 is a PUT whose form values OkHttp percent-encodes.
        return HttpClient.connect(3, url, params, netCallback, request, null, tag);
    }

    public static Call connectByPutNew(String url, Map<String, String> params,
                                       NetCallback netCallback, ARequest request) {
        return connectByPutNew(url, params, netCallback, request, null);
    }

    public static Call connectByPutNew(String url, Map<String, String> params,
                                       NetCallback netCallback, ARequest request, String tag) {
        if (sOnEventListener != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            url = sOnEventListener.onPreRequest(31, url, params);
        }
        // Type code 31 is PUT with the values sent as given (already encoded).
        return HttpClient.connect(31, url, params, netCallback, request, null, tag);
    }

    /**
     * Upload takes no tag, so the request is sent untagged and only cancelAll reaches it. Type 5
     * builds a multipart body from params and the uploads list.
     */
    public static Call upload(String url, Map<String, String> params, NetCallback netCallback,
                              BaseRequest<?> request, List<ModelUpload> uploads) {
        if (sOnEventListener != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            url = sOnEventListener.onPreRequest(5, url, params);
        }
        return HttpClient.connect(5, url, params, netCallback, request, uploads, null);
    }

    public static void setOnEventListener(OnEventListener listener) {
        sOnEventListener = listener;
    }

    /**
     * Called before each request with the type code, the URL and a non-null params map; it returns
     * the URL to use and may change params in place.
     */
    public interface OnEventListener {

        String onPreRequest(int type, String url, Map<String, String> params);
    }
}
