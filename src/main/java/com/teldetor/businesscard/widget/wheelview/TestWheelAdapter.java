package com.teldetor.businesscard.widget.wheelview;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class TestWheelAdapter<T> implements WheelAdapter {
	
	/** The default items length */
	public static final int DEFAULT_LENGTH = -1;
	
	// items
	private T[] items;
	// length
	private int length;
	
	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 * @param length
	 *            the max items length
	 */
	public TestWheelAdapter(T[] items, int length) {
		this.items = items;
		// A length of DEFAULT_LENGTH (-1) is returned unchanged by getMaximumLength. It never
		// limits the items.
		this.length = length;
	}
	
	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 */
	public TestWheelAdapter(T[] items) {
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index gives null rather than throwing. A null element still throws on
		// toString.
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
	
}
