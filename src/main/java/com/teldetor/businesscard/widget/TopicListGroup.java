package com.teldetor.businesscard.widget;

public class TopicListGroup {
}
