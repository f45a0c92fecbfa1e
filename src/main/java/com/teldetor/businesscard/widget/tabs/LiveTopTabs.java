package com.teldetor.businesscard.widget.tabs;

public class LiveTopTabs {
}
