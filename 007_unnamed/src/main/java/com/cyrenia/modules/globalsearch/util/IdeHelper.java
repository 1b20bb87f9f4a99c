/*
 * Shows an error message in an IDE option dialog titled "Search" with a single "ok" button, using
 * the window manager fetched once when the class loads; the no-argument form uses a fixed text.
 */
package com.cyrenia.modules.globalsearch.util;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManager;

public class IdeHelper
{
    private final static IdeWindowManager myWindowManager = IdeAccess.getWindowManager();

    private static final String SEARCH_STRING       = "Search";

    private static final String DEFAULT_ERROR_TEXT  = "Required entries missing";

    public IdeHelper()
    {
    }

    public static void showErrorMessage()
    {
        showErrorMessage(DEFAULT_ERROR_TEXT);
    }

    public static void showErrorMessage(String text)
    {
        myWindowManager.showOptionDialog(null, SEARCH_STRING, 3, text, myButtons, null);
    }

    private static final String[] myButtons = { "ok" };

}
