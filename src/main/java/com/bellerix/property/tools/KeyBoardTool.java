/*
 * Closes the soft keyboard for whatever window a given view belongs to.
 */
package com.bellerix.property.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Input method helpers.
 */
public class KeyBoardTool {

    /**
     * Hides the input method of the view's window.
     */
    public static void hideKeyboard(View view) {
        // A null view is ignored; getSystemService may also return null, which the next check
        // covers.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
