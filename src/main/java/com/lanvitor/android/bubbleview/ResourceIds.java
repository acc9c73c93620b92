package com.lanvitor.android.bubbleview;

/**
 * Resource ids for the bubbleView attributes, kept in a plain class.
 */
public final class ResourceIds {
    public static final class AttrIds {
        public static final int arcRadius = 2130968623;
        public static final int arcVertex = 2130968624;
        public static final int bgColor = 2130968656;
        public static final int borderColor = 2130968658;
        public static final int borderWidth = 2130968660;
        public static final int clip = 2130968699;
        public static final int offset = 2130969012;
        public static final int orientation = 2130969015;
        public static final int radius = 2130969063;
        public static final int triangleHeight = 2130969263;
        public static final int triangleWidth = 2130969264;
    }

    public static final class ViewIds {
        public static final int bottom = 2131296371;
        public static final int left = 2131296890;
        public static final int right = 2131297322;
        public static final int top = 2131297556;
    }

    public static final class StringIds {
        public static final int app_name = 2131689514;
    }

    public static final class BubbleViewStyleable {
        /**
         * obtainStyledAttributes expects this array in ascending order. Each bubbleView_ index
         * below is the position of the matching AttrIds value in this array.
         */
        public static final int[] bubbleView = { 2130968623, 2130968624, 2130968656, 2130968658, 2130968660, 2130968699, 2130969012, 2130969015, 2130969063, 2130969263, 2130969264 };
        public static final int bubbleView_arcRadius = 0;
        public static final int bubbleView_arcVertex = 1;
        public static final int bubbleView_bgColor = 2;
        public static final int bubbleView_borderColor = 3;
        public static final int bubbleView_borderWidth = 4;
        public static final int bubbleView_clip = 5;
        public static final int bubbleView_offset = 6;
        public static final int bubbleView_orientation = 7;
        public static final int bubbleView_radius = 8;
        public static final int bubbleView_triangleHeight = 9;
        public static final int bubbleView_triangleWidth = 10;
    }
}
