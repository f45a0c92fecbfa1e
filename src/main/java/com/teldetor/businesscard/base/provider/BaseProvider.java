/*
 * Empty interface declaring no methods, usable only as a type marker.
 */
package com.teldetor.businesscard.base.provider;

public interface BaseProvider {



}
