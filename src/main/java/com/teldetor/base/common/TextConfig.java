package com.teldetor.base.common;

import android.graphics.Color;

/**
 * How a text is drawn into a bitmap: content, colour, alpha (0-255), size in pixels and an
 * optional shadow.
 */
public class TextConfig {

    public String text;
    public int textColor = Color.BLACK;
    public int textAlpha = 255;
    public float textSize = 30;
    public TextShadow textShadow;

    public static class TextShadow {

        public float radius;
        public float dx;
        public float dy;
        public int color;

        public TextShadow(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }
}
