package com.teldetor.businesscard.common.utils.video;

public class CamParaUtil {
}
