package com.cyrenia.together.impl.uiSystem.query;

import unnamed.FocusPaneQuery;
import unnamed.PaneQuery;
import unnamed.SplitPaneQuery;
import unnamed.TogglePaneZoomQuery;

/**
 * Registers the queries of the workspace's panes (pane, split pane, pane focus and pane zoom) with
 * the QueryManager.
 */
public class UISystemQueries {
    public static void registerQueries() {
        PaneQuery.register();
        SplitPaneQuery.register();
        FocusPaneQuery.registerMacros();
        TogglePaneZoomQuery.registerMacros();
    }
}
