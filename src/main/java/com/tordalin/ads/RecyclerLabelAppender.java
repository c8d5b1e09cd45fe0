package com.tordalin.ads;

import androidx.recyclerview.widget.RecyclerView;

/** Appends the exception label of a RecyclerView to a StringBuilder */
public final class RecyclerLabelAppender {

    public static String appendLabel(RecyclerView view, StringBuilder builder) {
        // the same text as RecyclerView's package-private exceptionLabel(), from its public getters
        builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager()
                + ", context:" + view.getContext());
        return builder.toString();
    }
}
