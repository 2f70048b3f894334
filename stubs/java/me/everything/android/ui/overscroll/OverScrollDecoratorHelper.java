// Stand-in for me.everything.android.ui.overscroll.OverScrollDecoratorHelper of the
// overscroll-decor library (EverythingMe); the served build is AndroidX only. Only the members the
// app calls. No bounce effect: scrolling is left as it is.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
    }

    public static void setUpOverScroll(ScrollView scrollView) {
    }
}
