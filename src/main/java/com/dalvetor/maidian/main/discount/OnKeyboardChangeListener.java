package com.dalvetor.maidian.main.discount;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes: on each layout of the view's window it compares
 * the visible part of the window with the window's height (a keyboard takes more than 15%).
 */
public class OnKeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    private final OnChangeListener listener;
    private boolean showing;

    public OnKeyboardChangeListener(View view, OnChangeListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int height = view.getRootView().getHeight();
        boolean shown = height > 0 && height - visible.bottom > height * 0.15;
        if (shown != showing) {
            showing = shown;
            if (shown) {
                listener.onKeyboardShow();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface OnChangeListener {
        void onKeyboardShow();

        void onKeyboardHidden();
    }
}
