package com.teldetor.businesscard.common.cache.entity;

public class CacheDataEntity {
}
