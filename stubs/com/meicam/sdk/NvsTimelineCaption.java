// Stand-in for com.meicam.sdk.NvsTimelineCaption (Meishe SDK): a caption's text, time span, style and placement.
// Placement is in the live window's canonical coordinates (origin in the middle, y up); the bounding box is the
// text's length times the font size, scaled, rotated and moved as the calls say.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class NvsTimelineCaption {

    public static final int TEXT_ALIGNMENT_LEFT = 0;
    public static final int TEXT_ALIGNMENT_CENTER = 1;
    public static final int TEXT_ALIGNMENT_RIGHT = 2;

    private final NvsTimeline mTimeline;
    private String mText;
    private long mInPoint;
    private long mOutPoint;
    private final String mStylePackageId;
    private NvsColor mTextColor = new NvsColor(1f, 1f, 1f, 1f);
    private NvsColor mOutlineColor = new NvsColor(0f, 0f, 0f, 1f);
    private boolean mDrawOutline;
    private float mOutlineWidth;
    private float mFontSize = 40f;
    private int mTextAlignment = TEXT_ALIGNMENT_CENTER;
    private float mScale = 1f;
    private float mRotation;
    private final PointF mTranslation = new PointF();

    NvsTimelineCaption(NvsTimeline timeline, String text, long inPoint, long outPoint, String stylePackageId) {
        mTimeline = timeline;
        mText = text != null ? text : "";
        mInPoint = inPoint;
        mOutPoint = outPoint;
        mStylePackageId = stylePackageId;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text != null ? text : "";
    }

    public long getInPoint() {
        return mInPoint;
    }

    public long getOutPoint() {
        return mOutPoint;
    }

    /** Returns the in point now in force: it must stay before the out point and inside the timeline. */
    public long changeInPoint(long inPoint) {
        if (inPoint >= 0 && inPoint < mOutPoint) {
            mInPoint = inPoint;
        }
        return mInPoint;
    }

    public long changeOutPoint(long outPoint) {
        long duration = mTimeline.getDuration();
        if (outPoint > mInPoint) {
            mOutPoint = duration > 0 ? Math.min(outPoint, duration) : outPoint;
        }
        return mOutPoint;
    }

    public void setTextColor(NvsColor color) {
        if (color != null) {
            mTextColor = color;
        }
    }

    public NvsColor getTextColor() {
        return mTextColor;
    }

    public void setDrawOutline(boolean drawOutline) {
        mDrawOutline = drawOutline;
    }

    public void setOutlineWidth(float width) {
        mOutlineWidth = width;
    }

    public void setOutlineColor(NvsColor color) {
        if (color != null) {
            mOutlineColor = color;
        }
    }

    public void setFontSize(float size) {
        if (size > 0) {
            mFontSize = size;
        }
    }

    public void setTextAlignment(int alignment) {
        mTextAlignment = alignment;
    }

    public int getTextAlignment() {
        return mTextAlignment;
    }

    public void translateCaption(PointF offset) {
        if (offset != null) {
            mTranslation.offset(offset.x, offset.y);
        }
    }

    /** Scales about the anchor (canonical coordinates). */
    public void scaleCaption(float scale, PointF anchor) {
        if (scale <= 0) {
            return;
        }
        mScale *= scale;
        if (anchor != null) {
            mTranslation.set(anchor.x + (mTranslation.x - anchor.x) * scale, anchor.y + (mTranslation.y - anchor.y) * scale);
        }
    }

    /** Rotates by the angle in degrees, counter-clockwise. */
    public void rotateCaption(float angle) {
        mRotation = (mRotation + angle) % 360f;
    }

    /** The corners in canonical coordinates: left top, left bottom, right bottom, right top. */
    public List<PointF> getBoundingRectangleVertices() {
        float halfWidth = Math.max(1, mText.length()) * mFontSize * mScale / 2f;
        float halfHeight = mFontSize * mScale / 2f;
        double radians = Math.toRadians(mRotation);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float[][] corners = {{-halfWidth, halfHeight}, {-halfWidth, -halfHeight}, {halfWidth, -halfHeight}, {halfWidth, halfHeight}};
        List<PointF> vertices = new ArrayList<>(4);
        for (float[] corner : corners) {
            vertices.add(new PointF(mTranslation.x + corner[0] * cos - corner[1] * sin,
                    mTranslation.y + corner[0] * sin + corner[1] * cos));
        }
        return vertices;
    }
}
