package com.cyrenia.openapi.sci.pattern;

import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.util.TabbedPaneInspectorUI;

/**
 * A pattern user interface whose page shows the pages of an inspector as tabs.
 */
public class InspectorPatternUI extends SinglePagePatternUI {

    public InspectorPatternUI(IdeInspector inspector) {
        super(new TabbedPaneInspectorUI(inspector).getUIComponent());
    }
}
