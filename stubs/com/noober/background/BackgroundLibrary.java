/*
 * Stand-in for noober's BackgroundLibrary (not served): it lets layouts give views backgrounds
 * through bl_ attributes. The app's layouts here give their backgrounds as drawables, so a screen's
 * inject has nothing to set up.
 */
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {
    public static void inject(Context context) {
    }
}
