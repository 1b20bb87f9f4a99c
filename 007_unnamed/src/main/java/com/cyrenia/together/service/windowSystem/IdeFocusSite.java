package com.cyrenia.together.service.windowSystem;

/**
 * A part of the window that can hold the input focus.
 */
public interface IdeFocusSite {
    public boolean isActive();

    public void requestFocus();
}
