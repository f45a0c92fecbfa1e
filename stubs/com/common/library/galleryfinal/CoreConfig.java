// Stand-in for com.common.library.galleryfinal.CoreConfig of this app's copy of GalleryFinal
// (cn.finalteam:galleryfinal is not served at this API).
package com.common.library.galleryfinal;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * GalleryFinal's global setup: the context to start its screens from, the image loader and theme,
 * the default FunctionConfig, where taken photos and edited (cropped) copies go, and who hears of
 * failures.
 */
public class CoreConfig {

    private final Context context;
    private final ImageLoader imageLoader;
    private final ThemeConfig themeConfig;
    private final FunctionConfig functionConfig;
    private final File takePhotoFolder;
    private final File editPhotoCacheFolder;
    private final boolean noAnimcation;
    private final ExceptionListener exceptionListener;

    /**
     * Told of failures while the gallery reads the media store.
     */
    public interface ExceptionListener {
        void exceptioinCall(String tmpLog);
    }

    private CoreConfig(Builder builder) {
        this.context = builder.context;
        this.imageLoader = builder.imageLoader;
        this.themeConfig = builder.themeConfig;
        this.functionConfig = builder.functionConfig;
        this.noAnimcation = builder.noAnimcation;
        this.exceptionListener = builder.exceptionListener != null ? builder.exceptionListener
                : new ExceptionListener() {
                    @Override
                    public void exceptioinCall(String tmpLog) {
                    }
                };
        this.takePhotoFolder = builder.takePhotoFolder != null ? builder.takePhotoFolder
                : new File(Environment.getExternalStorageDirectory(), "/DCIM/GalleryFinal/");
        this.editPhotoCacheFolder = builder.editPhotoCacheFolder != null ? builder.editPhotoCacheFolder
                : new File(context.getCacheDir(), "GalleryFinal/edittemp/");
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;
        private File takePhotoFolder;
        private File editPhotoCacheFolder;
        private boolean noAnimcation;
        private ExceptionListener exceptionListener;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setTakePhotoFolder(File takePhotoFolder) {
            this.takePhotoFolder = takePhotoFolder;
            return this;
        }

        public Builder setEditPhotoCacheFolder(File editPhotoCacheFolder) {
            this.editPhotoCacheFolder = editPhotoCacheFolder;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            this.noAnimcation = noAnimcation;
            return this;
        }

        public Builder setExceptionListener(ExceptionListener exceptionListener) {
            this.exceptionListener = exceptionListener;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }

    public Context getContext() {
        return context;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public File getTakePhotoFolder() {
        return takePhotoFolder;
    }

    public File getEditPhotoCacheFolder() {
        return editPhotoCacheFolder;
    }

    public boolean isNoAnimcation() {
        return noAnimcation;
    }

    public ExceptionListener getExceptionListener() {
        return exceptionListener;
    }
}
