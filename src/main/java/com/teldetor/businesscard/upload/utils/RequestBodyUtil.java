/*
 * Builds the multipart form sent by the upload providers and renames image beans before upload.
 * The form starts with the fixed clientId and domain fields, then optional extra fields, then one
 * file part per bean whose file exists.
 */
package com.teldetor.businesscard.upload.utils;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.upload.bean.UploadBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBodyUtil {

    public static void setUploadName(int otherLength, int max, ImageBean bean) {
        // Overwrites name with "FILE" plus what ImageExt.get returns for these arguments;
        // parseBody later sends getName() as the part's field name.
        bean.name = "FILE" + ImageExt.get(otherLength, max, bean.name);
    }

    public static void setUploadNames(int otherLength, int max, List<ImageBean> list) {
        // Null or empty lists are left alone.
        if (list == null || list.isEmpty()) return;
        for (ImageBean image : list) {
            setUploadName(otherLength, max, image);
        }
    }

    public static <T extends UploadBean> RequestBody parseBody(List<T> list) {
        return parseBody(null, list);
    }

    public static <T extends UploadBean> RequestBody parseBody(Map<String, String> dataMap, List<T> list) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("clientId", Constant.GCS_CLIENTID);
        builder.addFormDataPart("domain", Constant.GCS_DOMIAN);
        if (dataMap != null && !dataMap.isEmpty()) {
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        // The list must be non-null; beans with no usable file are skipped, so the body may hold
        // only the form fields.
        for (T bean : list) {
            if (StringUtil.isEmpty(bean.path) && StringUtil.isEmpty(bean.getCompressionPath())) {
                continue;
            }

            File file = null;
            // The compressed copy wins when set: with both paths set it is the one sent, and if
            // that file is missing the bean is skipped rather than retried with the original path.
            if (StringUtil.isNotEmpty(bean.getCompressionPath())) {
                file = new File(bean.getCompressionPath());
            } else if (StringUtil.isNotEmpty(bean.getPath())) {
                file = new File(bean.path);
            }

            if (file == null || !file.exists()) continue;

            // A null media type leaves the part without a Content-Type header.
            RequestBody body = RequestBody.create(null, file);
            builder.addFormDataPart(bean.getName(), file.getName(), body);
        }

        return builder.build();
    }

}
