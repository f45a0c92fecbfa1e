/*
 * Holds a title and a list of strings, with no logic.
 */
package com.teldetor.businesscard.live;

import java.util.ArrayList;

public class ModelDocument {
	public String title;
	public ArrayList<String> original;
}
