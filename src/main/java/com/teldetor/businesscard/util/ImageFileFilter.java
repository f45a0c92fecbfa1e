/*
 * Accepts file names ending in png, jpg or jpeg in any letter case, with no dot required, so
 * PHOTO.JPG passes; null names are rejected.
 */
package com.teldetor.businesscard.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public class ImageFileFilter implements FilenameFilter {

	@Override  
	public boolean accept(File dir, String filename) {  
		return filename != null
				&& (filename.toLowerCase(Locale.getDefault()).endsWith("png")
				|| filename.toLowerCase(Locale.getDefault()).endsWith("jpg") || filename
				.toLowerCase(Locale.getDefault()).endsWith("jpeg"));  
	}
}
