package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int fastScrollEnabled = 0x7f0401f5;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f0401f6;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f0401f7;
        public static final int fastScrollVerticalThumbDrawable = 0x7f0401f8;
        public static final int fastScrollVerticalTrackDrawable = 0x7f0401f9;
        public static final int layoutManager = 0x7f04029c;
        public static final int reverseLayout = 0x7f0403ea;
        public static final int spanCount = 0x7f040442;
        public static final int stackFromEnd = 0x7f040451;
        public static final int recyclerViewStyle = 0x7f0403e2;
    }

    public static final class dimen {
        private dimen() {}

        public static final int fastscroll_default_thickness = 0x7f0700d9;
        public static final int fastscroll_margin = 0x7f0700da;
        public static final int fastscroll_minimum_range = 0x7f0700db;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700e8;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700e9;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700ea;
    }

    public static final class id {
        private id() {}

        public static final int item_touch_helper_previous_elevation = 0x7f0a02c5;
    }

    public static final class styleable {
        private styleable() {}

        /**
         Attributes that can be used with a RecyclerView.
         */
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401f5,
            0x7f0401f6, 0x7f0401f7, 0x7f0401f8, 0x7f0401f9,
            0x7f04029c, 0x7f0403ea, 0x7f040442, 0x7f040451
        };
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
    }
}
