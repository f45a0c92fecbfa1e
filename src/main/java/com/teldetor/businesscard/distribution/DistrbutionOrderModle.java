package com.teldetor.businesscard.distribution;

/**
 * One order row; the amounts are doubles shown with two decimals, and id is sent as sfOrderId.
 */
public class DistrbutionOrderModle {
	
    public double price;//金额
    public String id;//订单id
    public String orderName;//订单名称
    public double brokerage;//佣金
    public double earning;//收入
	
}
