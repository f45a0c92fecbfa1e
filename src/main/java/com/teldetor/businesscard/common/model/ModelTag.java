package com.teldetor.businesscard.common.model;

public class ModelTag {
}
