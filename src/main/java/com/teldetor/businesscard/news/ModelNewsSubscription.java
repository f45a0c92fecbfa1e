/*
 * Public-field record for an entry with position, title and required, parent and check flags,
 * which can hold child entries of the same type in data.
 */
package com.teldetor.businesscard.news;

import java.util.List;

public class ModelNewsSubscription {
	public String id;
	public String parentId;
	public int pos;
	public String title;
	public boolean isRequired;
	
	public boolean isParent = false;
	public boolean hasChild = false;
	public boolean isCheck = false;
	public List<ModelNewsSubscription> data = null;
}
