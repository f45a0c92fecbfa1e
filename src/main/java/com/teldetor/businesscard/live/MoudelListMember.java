/*
 * Holds a product's id, name, description and price.
 */
package com.teldetor.businesscard.live;

public class MoudelListMember {
	public double price;
	public String productId;
	public String name;
	public String description;
}
