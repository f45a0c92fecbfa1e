package com.teldetor.businesscard.common;

public class Search {
}
