package com.teldetor.businesscard.energy.ui;

/**
 * 能量卡编辑页：NLKMain 和页面名表以本包的类名打开它，编辑(选图、称呼、换一句，结果写回
 * NLKMain.ins.model)由 nlk.NLKEdit 完成。
 */
public class NLKEdit extends com.teldetor.businesscard.nlk.NLKEdit {
}
