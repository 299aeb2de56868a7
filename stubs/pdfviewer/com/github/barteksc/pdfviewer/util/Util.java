package com.github.barteksc.pdfviewer.util;

import android.content.Context;

/** Stand-in for the barteksc pdf viewer's Util (not served): unit conversion. */
public class Util {

    /** dp in pixels of the context's display. */
    public static int getDP(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
