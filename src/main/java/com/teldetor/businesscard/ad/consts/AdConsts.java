/*
 * Declares a class that holds no constants or other members.
 */
package com.teldetor.businesscard.ad.consts;

public class AdConsts {


}
