/*
 * Playback speed choices, each with a list index, a display title and a rate multiplier;
 * valueOfSpeed maps a rate back to its choice.
 */
package com.teldetor.businesscard.player_v2.consts;

public enum  SpeedType {
    _080X(0, "0.8倍速", 0.8f),
    _100X(1, "正常倍速", 1.0f),
    _125X(2, "1.25倍速", 1.25f),
    _150X(3, "1.5倍速", 1.5f),
    _175X(4, "1.75倍速", 1.75f),
    _200X(5, "2倍速", 2.0f);

    int index;
    String title;
    float value;

    SpeedType(int index, String title, float value) {
        this.index = index;
        this.title = title;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public float getValue() {
        return value;
    }

    public static SpeedType valueOfSpeed(float speed) {

        for (SpeedType speedType : SpeedType.values()) {
            // Exact float comparison: 1.25f matches _125X, but a computed 1.2499999f matches
            // nothing and the method returns null.
            if (speed == speedType.value) {
                return speedType;
            }
        }

        return null;
    }

}
