// Stand-in for the NetEase NIM UIKit: the common part of ImageAction and VideoAction, which pick a file with the
// system picker, copy it into the app's cache folder and send it.
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

abstract class PickMediaAction extends BaseAction {
    private static final int PICK = 1;

    private final String mimeType;

    PickMediaAction(int iconResId, int titleId, String mimeType) {
        super(iconResId, titleId);
        this.mimeType = mimeType;
    }

    /** Sends the picked file. */
    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE);
        if (getFragment() != null) {
            getFragment().startActivityForResult(intent, makeRequestCode(PICK));
        } else {
            getActivity().startActivityForResult(intent, makeRequestCode(PICK));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = toFile(data.getData());
        if (file != null) {
            onPicked(file);
        }
    }

    /** The picked file itself for a file uri, else a copy in the cache folder; null when it cannot be read. */
    private File toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File dir = new File(getActivity().getCacheDir(), "nim_pick");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, String.valueOf(System.currentTimeMillis()));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // the copy is complete or already given up
            }
        }
    }
}
