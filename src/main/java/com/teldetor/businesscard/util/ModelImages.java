/*
 * Plain holder for an image's name, id, URL and size strings.
 */
package com.teldetor.businesscard.util;

public class ModelImages {
	public String name;
	public String h;
	public String w;
	public String url;
	public String id;
}
