// Stand-in for com.common.library.galleryfinal.ThemeConfig of this app's copy of GalleryFinal
// (cn.finalteam:galleryfinal is not served at this API).
package com.common.library.galleryfinal;

import java.io.Serializable;

/**
 * The picker's colours and back icon. The stand-in opens the system's own picker, camera and crop
 * screens, which keep their own look; the theme is kept with the CoreConfig only.
 */
public class ThemeConfig implements Serializable {

    /**
     * Unlike GalleryFinal's ThemeConfig, this one has no getters or preset themes, so the values
     * set are stored but never read back; any colour left unset stays 0.
     */
    private final int titleBarBgColor;
    private final int titleBarTextColor;
    private final int titleBarIconColor;
    private final int fabNornalColor;
    private final int fabPressedColor;
    private final int checkNornalColor;
    private final int checkSelectedColor;
    private final int iconBack;

    private ThemeConfig(Builder builder) {
        this.titleBarBgColor = builder.titleBarBgColor;
        this.titleBarTextColor = builder.titleBarTextColor;
        this.titleBarIconColor = builder.titleBarIconColor;
        this.fabNornalColor = builder.fabNornalColor;
        this.fabPressedColor = builder.fabPressedColor;
        this.checkNornalColor = builder.checkNornalColor;
        this.checkSelectedColor = builder.checkSelectedColor;
        this.iconBack = builder.iconBack;
    }

    public static class Builder {
        private int titleBarBgColor;
        private int titleBarTextColor;
        private int titleBarIconColor;
        private int fabNornalColor;
        private int fabPressedColor;
        private int checkNornalColor;
        private int checkSelectedColor;
        private int iconBack;

        public Builder setTitleBarBgColor(int color) {
            this.titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            this.titleBarTextColor = color;
            return this;
        }

        public Builder setTitleBarIconColor(int color) {
            this.titleBarIconColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            this.fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            this.fabPressedColor = color;
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            this.checkNornalColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            this.checkSelectedColor = color;
            return this;
        }

        public Builder setIconBack(int iconBack) {
            this.iconBack = iconBack;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
