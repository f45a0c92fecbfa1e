package com.teldetor.businesscard.minivideo.make.entity;

import java.util.Stack;

/**
 * 录制进度条的分段栈：栈顶是当前段，遍历从最早的段开始。
 */
public class MarkedStack extends Stack<MarkedProgress> {
}
