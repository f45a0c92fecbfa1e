/*
 * A checked exception for bad format codes, argument types or running out of input.
 */
package org.brabevio.util;

public class PackException extends Exception {
	private static final long serialVersionUID = 3883588926292750499L;

	public PackException() {
		super();
	}

	public PackException(String msg) {
		super(msg);
	}
}
