// Stand-in for com.meicam.sdk.NvsAssetPackageManager (Meishe SDK): installing an effect, theme or caption-style
// package records its id, which is the package file's name up to the first dot; a package file (not an
// "assets:/" one) names its own id on its first line, and one that does not is refused (ERROR_NAME).
package com.meicam.sdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class NvsAssetPackageManager {

    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_IO = 13;

    private static final Set<String> INSTALLED = new HashSet<>();

    static synchronized boolean isInstalled(String packageId) {
        return INSTALLED.contains(packageId);
    }

    /** The package file may be a plain path or "assets:/…"; the id is appended to assetPackageId. */
    public int installAssetPackage(String packageFilePath, String licenseFilePath, int type, boolean synchronous,
                                   StringBuilder assetPackageId) {
        if (packageFilePath == null || packageFilePath.length() == 0) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        boolean asset = packageFilePath.startsWith("assets:/");
        if (!asset && !new File(packageFilePath).isFile()) {
            return ASSET_PACKAGE_MANAGER_ERROR_IO;
        }
        String name = packageFilePath.substring(packageFilePath.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : name;
        if (id.length() == 0 || !asset && !id.equals(firstLine(packageFilePath))) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        if (assetPackageId != null) {
            assetPackageId.setLength(0);
            assetPackageId.append(id);
        }
        synchronized (NvsAssetPackageManager.class) {
            return INSTALLED.add(id) ? ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR : ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        }
    }

    /** The file's first line, or null when it cannot be read. */
    private static String firstLine(String path) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            return in.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
