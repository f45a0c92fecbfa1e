package com.teldetor.businesscard.widget.item;

public class CommonLinearItem {
}
