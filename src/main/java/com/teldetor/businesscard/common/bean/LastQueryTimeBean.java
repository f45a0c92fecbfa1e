package com.teldetor.businesscard.common.bean;

public class LastQueryTimeBean {
}
