/*
 * Writes a download response body to the file path/fileName in 1024-byte chunks, copying straight
 * from the body stream. It is meant to run as an RxJava consumer on the Result before the observer
 * sees it.
 */
package com.teldetor.base.http.observer;

import com.teldetor.base.http.bean.Result;

import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class OnDownloadConsumer implements Consumer<Result<ResponseBody>> {

    private String mPath;
    private String mFileName;

    public OnDownloadConsumer(String path, String fileName) {
        this.mPath = path;
        this.mFileName = fileName;
    }

    @Override
    public void accept(Result<ResponseBody> responseBodyResult) throws Exception {
        // A Result whose data is null makes this throw a NullPointerException before any file is
        // opened.
        write(responseBodyResult.data.byteStream(), mPath, mFileName);
    }

    private void write(InputStream inputStream, String path, String fileName) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(path, fileName);
            // Creates or overwrites the file. A missing parent directory throws
            // FileNotFoundException, which is an IOException and so ends up rethrown.
            outputStream = new FileOutputStream(file);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            int num;
            byte[] bytes = new byte[1024];
            // read returns -1 only at the end of the stream; num can be smaller than 1024 for the
            // last chunk.
            while ((num = bufferedInputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, num);
            }
            outputStream.flush();
            outputStream.close();
            bufferedInputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // IO errors are printed and rethrown so accept fails, possibly leaving a
            // partly written file.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // The finally closes both streams again so they are released also when the copy loop
            // throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
