/*
 * Collects resource ids in one place. Attribute and styleable ids are forwarded from the generated
 * R class; BubbleImageView.init passes the styleable array and indices to obtainStyledAttributes
 * and reads its values with them. View and string ids are held as fixed numbers.
 */
package com.lanvitor.android.bubbleview;

public final class ResourceIds {
    /**
     * Each value is copied from the matching R.attr entry, so it tracks the generated id.
     */
    public static final class AttrIds {
        public static final int arcRadius = R.attr.arcRadius;
        public static final int arcVertex = R.attr.arcVertex;
        public static final int bgColor = R.attr.bgColor;
        public static final int borderColor = R.attr.borderColor;
        public static final int borderWidth = R.attr.borderWidth;
        public static final int clip = R.attr.clip;
        public static final int offset = R.attr.offset;
        public static final int orientation = R.attr.orientation;
        public static final int radius = R.attr.radius;
        public static final int triangleHeight = R.attr.triangleHeight;
        public static final int triangleWidth = R.attr.triangleWidth;
    }

    /**
     * These are literal ids and do not follow R, so they must match the ids in the app's resource
     * build.
     */
    public static final class ViewIds {
        public static final int bottom = 2131296371;
        public static final int left = 2131296890;
        public static final int right = 2131297322;
        public static final int top = 2131297556;
    }

    public static final class StringIds {
        public static final int app_name = 2131689514;
    }

    /**
     * bubbleView is the attribute array for obtainStyledAttributes. Each bubbleView_* constant is
     * that attribute's index into the returned TypedArray, not an attribute id.
     */
    public static final class BubbleViewStyleable {
        public static final int[] bubbleView = R.styleable.bubbleView;
        public static final int bubbleView_arcRadius = R.styleable.bubbleView_arcRadius;
        public static final int bubbleView_arcVertex = R.styleable.bubbleView_arcVertex;
        public static final int bubbleView_bgColor = R.styleable.bubbleView_bgColor;
        public static final int bubbleView_borderColor = R.styleable.bubbleView_borderColor;
        public static final int bubbleView_borderWidth = R.styleable.bubbleView_borderWidth;
        public static final int bubbleView_clip = R.styleable.bubbleView_clip;
        public static final int bubbleView_offset = R.styleable.bubbleView_offset;
        public static final int bubbleView_orientation = R.styleable.bubbleView_orientation;
        public static final int bubbleView_radius = R.styleable.bubbleView_radius;
        public static final int bubbleView_triangleHeight = R.styleable.bubbleView_triangleHeight;
        public static final int bubbleView_triangleWidth = R.styleable.bubbleView_triangleWidth;
    }
}
