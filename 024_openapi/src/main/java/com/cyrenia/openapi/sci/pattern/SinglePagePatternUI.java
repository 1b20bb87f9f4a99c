package com.cyrenia.openapi.sci.pattern;

import java.awt.Component;

/**
 * The user interface of a pattern that fits in one page; a pattern stores it in its
 * "patternUI" property for the pattern dialog to show.
 */
public abstract class SinglePagePatternUI {

    private Component myPage;

    protected SinglePagePatternUI(Component page) {
        myPage = page;
    }

    /**
     * Returns the page.
     * @return the component of the page
     */
    public Component getUIComponent() {
        return myPage;
    }
}
