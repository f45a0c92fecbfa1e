/*
 * Holds one color value, fixed at construction, with a selection flag that starts false and
 * changes only through setSelected.
 */
package com.teldetor.businesscard.minivideo.make.entity;

/**
 * 字幕颜色：颜色值和是否选中。
 */
public class ColorBean {

    private int color;
    private boolean selected;

    public ColorBean(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
