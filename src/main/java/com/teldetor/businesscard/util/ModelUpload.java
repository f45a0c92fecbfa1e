package com.teldetor.businesscard.util;

/**
 * Field holder separate from com.teldetor.base.net.ModelUpload. Sizes are kept as strings.
 */
public class ModelUpload {
	public String urlLarge;
	public String urlMidle;
	public String urlSmall;
	public String height;
	public String width;
}
