/*
 * Carries two flags, isLic and isComplete, both set by the constructor and changeable through
 * setters. The fields are package-private, so code in the same package can also read them
 * directly.
 */
package com.teldetor.businesscard.minivideo.make.entity;

public class DownEvent {
    boolean isLic;
    boolean isComplete;

    public DownEvent(boolean isLic, boolean isComplete) {
        this.isLic = isLic;
        this.isComplete = isComplete;
    }

    public boolean isLic() {
        return isLic;
    }

    public void setLic(boolean lic) {
        isLic = lic;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }
}
