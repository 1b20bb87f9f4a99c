package com.cyrenia.openapi.ide.util;

import java.awt.Component;

/**
 * A service (looked up by its class) that gives the component an object shows itself
 * with, e.g. an inspector page.
 */
public interface UIComponentService {

    /**
     * Returns the component.
     * @return the component
     */
    Component getUIComponent();
}
