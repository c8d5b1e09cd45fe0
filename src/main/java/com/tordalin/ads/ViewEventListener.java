/*
 * Callback contract for a view event, passing an event string, the view, a type and an id.
 */
package com.tordalin.ads;

import android.view.View;

public interface ViewEventListener {
    void onViewEvent(String event, View view, int type, int id);
}
