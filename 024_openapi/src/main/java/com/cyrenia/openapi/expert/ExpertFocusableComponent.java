package com.cyrenia.openapi.expert;

/**
 * An expert component that takes the keyboard focus when its page is shown.
 */
public interface ExpertFocusableComponent {

    /**
     * Gives the keyboard focus to the component.
     */
    void requestFocus();
}
