package com.teldetor.businesscard.common.listener;

public class OnUserClickListener {
}
