/*
 * Stand-in for the widget SDK and its launcher, which no registry serves: only the members that
 * this app calls, written from those calls.
 */
package vivo_do.vivo_do.vivo_if.vivo_do.vivo_const;

import android.view.View;

public final class ViewHelper {
    private ViewHelper() {
    }

    /**
     * The launcher's setup of a widget window's root view; the stand-in leaves the view as it is.
     */
    public static void setup(View view, int flags) {
    }
}
