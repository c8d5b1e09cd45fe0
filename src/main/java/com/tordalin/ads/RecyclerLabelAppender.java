package com.tordalin.ads;

import androidx.recyclerview.widget.RecyclerView;

/** Appends the exception label of a RecyclerView to a StringBuilder */
public final class RecyclerLabelAppender {

    public static String appendLabel(RecyclerView view, StringBuilder fallback) {
        fallback.append(view.exceptionLabel());
        return fallback.toString();
    }
}
