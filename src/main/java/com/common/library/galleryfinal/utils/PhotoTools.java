/*
 * Reads the device's videos and its jpg, jpeg and png images from MediaStore, and groups the
 * usable ones into folders. getAllPhotoFolder runs both queries and feeds each cursor to
 * getCursorData. Both calls share the folder list, the bucket-id map and the leading all-photos
 * folder, so rows from both cursors end up in the same bucket folders. Video rows are read first
 * when media support is on. parseLong and isInteger turn the DATE_TAKEN text into a number.
 */
package com.common.library.galleryfinal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.finalteam.toolsfinal.StringUtils;

import com.common.library.R;
import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoFolderInfo;
import com.common.library.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 工具类
 *
 */
public class PhotoTools {
    private static final String TAG = PhotoTools.class.getSimpleName();

    /**
     * Returns the all-photos folder first, then one folder per bucket in the order each bucket is
     * first seen. It also appends to selectedPhotos every photo whose path is in the configured
     * selected list. Errors go to the exception listener, and whatever was gathered before the
     * error is still returned.
     */
    public static List<PhotoFolderInfo> getAllPhotoFolder(Context context, final List<PhotoInfo> selectedPhotos) {
        List<PhotoFolderInfo> folderInfoList = new ArrayList<PhotoFolderInfo>();

        String orderBy = MediaStore.Images.Media.DATE_TAKEN;
        Cursor imageCursor = null;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA};
        ArrayList<PhotoFolderInfo> list = new ArrayList<PhotoFolderInfo>();
        // Keyed by bucket id, so the image pass reuses folders created during the video pass.
        HashMap<Integer, PhotoFolderInfo> tempFolderList = new HashMap<Integer, PhotoFolderInfo>();
        PhotoFolderInfo allImagesFolderInfo = new PhotoFolderInfo();
        allImagesFolderInfo.setFolderId(0);
        allImagesFolderInfo.setFolderName(context.getResources().getString(R.string.all_photo));
        allImagesFolderInfo.setPhotoList(new ArrayList<PhotoInfo>());
        list.add(0, allImagesFolderInfo);
        List<String> selectedPhotoList = GalleryFinal.getFunctionConfig().getSelectedList();
        ArrayList<String> filterList = GalleryFinal.getFunctionConfig().getFilterList();
        Cursor videoCursor = null;
        try {
            Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = context.getContentResolver();
            String[] videoTypeNums = new String[MimeType.ofVideo().size()];
            // Builds one placeholder per video type: with three types the loop gives " in(?,?,?,"
            // and the trim below turns it into " in(?,?,?)".
            String selection = " in(";
            int i = 0;
            for (MimeType videoType : MimeType.ofVideo()) {
                videoTypeNums[i] = videoType.toString();
                i++;
                selection += "?,";
            }
            selection = selection.substring(0, selection.lastIndexOf(",")) + ")";
            // A null projection returns all columns, newest modified first. The video cursor is
            // queried even when media support is off; finally closes it either way.
            videoCursor = mContentResolver.query(contentUri, null, MediaStore.Video.Media.MIME_TYPE + selection, videoTypeNums, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            imageCursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.MIME_TYPE + " in (?,?,?)", new String[]{"image/jpg", "image/jpeg", "image/png"}, orderBy + " DESC");
            // The inner catch lets a failure while reading rows still fall through to the sort and
            // the return.
            try {
                if (GalleryFinal.getFunctionConfig().isSupportMedia()) {
                    getCursorData(true, selectedPhotos, list, tempFolderList, videoCursor, allImagesFolderInfo, selectedPhotoList, filterList);
                }
                getCursorData(false, selectedPhotos, list, tempFolderList, imageCursor, allImagesFolderInfo, selectedPhotoList, filterList);
            } catch (Exception e) {
                e.printStackTrace();
                GalleryFinal.getCoreConfig().getExceptionListener().exceptioinCall(e.getMessage());
            }
            // Only the all-photos list is re-sorted; bucket folders keep cursor order, videos
            // before images. Example: lhs modified at 200 and rhs at 100 gives -1, so lhs comes
            // first.
            Collections.sort(allImagesFolderInfo.getPhotoList(), new Comparator<PhotoInfo>() {
                @Override
                public int compare(PhotoInfo lhs, PhotoInfo rhs) {
                    File lFile = new File(lhs.getPhotoPath());
                    File rFile = new File(rhs.getPhotoPath());
                    if (lFile.exists() && rFile.exists()) {
                        if (lFile.lastModified() < rFile.lastModified()) {
                            return 1;
                        } else if (lFile.lastModified() > rFile.lastModified()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else if (rhs.getTakeDate() - lhs.getTakeDate() < 0) {
                        return -1;
                    } else if (rhs.getTakeDate() - lhs.getTakeDate() > 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }catch (Exception e){
            ILogger.e(e);
            e.printStackTrace();
            GalleryFinal.getCoreConfig().getExceptionListener().exceptioinCall(e.getMessage());
        }finally {
            if (imageCursor != null) {
                imageCursor.close();
            }
            if (videoCursor != null) {
                videoCursor.close();
            }
        }
        folderInfoList.addAll(list);
        // Cleared only after getCursorData has matched it into selectedPhotos.
        if (selectedPhotoList != null) {
            selectedPhotoList.clear();
        }
        return folderInfoList;
    }

    /**
     * Adds each row that passes the checks to allImagesFolderInfo, to its bucket folder and, if
     * its path is listed, to selectedPhotos. Column indexes use the Images constants for both
     * cursors.
     */
    protected static void getCursorData(boolean isVideo,
                                        final List<PhotoInfo> selectedPhotos, ArrayList<PhotoFolderInfo> list,
                                        HashMap<Integer, PhotoFolderInfo> tempFolderList, Cursor imageCursor,
                                        PhotoFolderInfo allImagesFolderInfo, List<String> selectedPhotoList, List<String> filterList) {
        // A null cursor adds nothing.
        if (imageCursor != null) {
            int photoPathIndex;
            int photoIDIndex;
            int folderNameIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            int folderIdIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

            // Index of DATE_TAKEN, read below as the take date.
            int photoSizeIndex = imageCursor.getColumnIndex(MediaStore
                    .Images.Media.DATE_TAKEN);

            while (imageCursor.moveToNext()) {
                int folderId = imageCursor.getInt(folderIdIndex);
                String folderName = imageCursor.getString(folderNameIndex);

                // Looked up on every row, although the index does not change between rows.
                photoPathIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                photoIDIndex = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);


                String photoSize = imageCursor.getString(photoSizeIndex);
                int photoId = imageCursor.getInt(photoIDIndex);
                String photoPath = imageCursor.getString(photoPathIndex);
                // Stays 0 for images.
                long duration = 0l;
                if (isVideo) {
                    // getColumnIndexOrThrow throws if the cursor lacks a duration column, which
                    // stops this pass; the caller's catch reports it.
                    duration = imageCursor.getInt(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                }

                File file = new File(photoPath);
                // Rows whose path is filtered, or whose file is missing or zero bytes long, are
                // skipped.
                if((filterList != null && filterList.contains(photoPath))){
                    //过滤掉
                } else if (!file.exists() || file.length() <= 0) {
                    //过滤掉
                } else {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoId(photoId);
                    // 4097 marks video rows and 4096 marks image rows.
                    photoInfo.setType(isVideo ? 4097 : 4096);
                    photoInfo.setDuration(duration);
                    photoInfo.setPhotoPath(photoPath);
                    // A blank, signed or non-digit DATE_TAKEN gives a take date of 0.
                    if(StringUtils.isBlank(photoSize)) {
                        photoInfo.setTakeDate(0L);
                    } else {
                        photoInfo.setTakeDate(parseLong(photoSize, 0));
                    }

                    // The first accepted row of the whole run becomes the all-photos cover, which
                    // is a video when the video pass ran first.
                    if (allImagesFolderInfo.getCoverPhoto() == null) {
                        allImagesFolderInfo.setCoverPhoto(photoInfo);
                    }
                    allImagesFolderInfo.getPhotoList().add(photoInfo);

                    PhotoFolderInfo folderInfo = tempFolderList.get(folderId);
                    // A bucket's folder is created at its first accepted row, which also becomes
                    // its cover, and it is appended to list at that point.
                    if (folderInfo == null) {
                        folderInfo = new PhotoFolderInfo();
                        folderInfo.setPhotoList(new ArrayList<PhotoInfo>());
                        folderInfo.setFolderId(folderId);
                        folderInfo.setFolderName(folderName);
                        folderInfo.setCoverPhoto(photoInfo);
                        tempFolderList.put(folderId, folderInfo);
                        list.add(folderInfo);
                    }
                    folderInfo.getPhotoList().add(photoInfo);

                    // The same path in both cursors would be added twice.
                    if (selectedPhotoList != null && selectedPhotoList.size() > 0) {
                        if (selectedPhotoList.contains(photoPath)) {
                            selectedPhotos.add(photoInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses only strings made entirely of digits. For example, "1500000000000" parses, while "-5"
     * or "12a" return defaultValue. A digit string too long for a long still makes Long.parseLong
     * throw NumberFormatException.
     */
    public static long parseLong(String string, long defaultValue) {
        if (isInteger(string)) {
            return Long.parseLong(string);
        } else {
            return defaultValue;
        }
    }

    /**
     * True only for a non-empty string of digits, with no sign or decimal point. Character.isDigit
     * also accepts non-ASCII Unicode digits.
     */
    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
