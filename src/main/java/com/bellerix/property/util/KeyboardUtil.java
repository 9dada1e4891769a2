package com.bellerix.property.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bellerix.property.R;

/**
 * Licence-plate keyboard for one EditText, shown in the screen's KeyboardView
 * (R.id.keyboard_view) instead of the system input method. The first page holds the province
 * abbreviations, the second digits and letters; typing a province moves on to the second page,
 * and emptying the field goes back to the first.
 */
public class KeyboardUtil {

    private final Activity mActivity;
    private final EditText mEditText;
    private final KeyboardView mKeyboardView;
    private final Keyboard mProvinceKeyboard;
    private final Keyboard mLetterKeyboard;
    private boolean mIsLetter;

    public KeyboardUtil(Activity activity, EditText editText) {
        mActivity = activity;
        mEditText = editText;
        mProvinceKeyboard = new Keyboard(activity, R.xml.keyboard_plate_province);
        mLetterKeyboard = new Keyboard(activity, R.xml.keyboard_plate_letter);
        mKeyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboard(mProvinceKeyboard);
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mListener);
    }

    private final KeyboardView.OnKeyboardActionListener mListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = mEditText.getText();
            int start = Math.max(0, mEditText.getSelectionStart());
            int end = Math.max(0, mEditText.getSelectionEnd());
            if (start > end) {
                int t = start;
                start = end;
                end = t;
            }
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (end > start) {
                    editable.delete(start, end);
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
                if (editable.length() == 0) {
                    changeKeyboard(false);
                }
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                changeKeyboard(!mIsLetter);
            } else if (primaryCode > 0) {
                editable.replace(start, end, String.valueOf((char) primaryCode));
                if (!mIsLetter) {
                    changeKeyboard(true);
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * Keeps the system input method away from the plate field.
     */
    public void hideSoftInputMethod() {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mEditText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        if (mKeyboardView.getVisibility() != View.VISIBLE) {
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (mKeyboardView.getVisibility() == View.VISIBLE) {
            mKeyboardView.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * true: digits and letters page; false: provinces page.
     */
    public void changeKeyboard(boolean isLetter) {
        mIsLetter = isLetter;
        mKeyboardView.setKeyboard(isLetter ? mLetterKeyboard : mProvinceKeyboard);
    }
}
