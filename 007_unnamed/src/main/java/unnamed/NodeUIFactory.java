/*
 * Declares one factory method that builds an InspectorNodeUI for a UINode, plus a qualified-name
 * constant.
 */
package unnamed;

import com.cyrenia.component.inspector.InspectorNodeUI;

public abstract interface NodeUIFactory {

    public static final String FACTORY_NAME =
            "com.cyrenia.component.inspector.InspectorNodeUIFactory";
    public abstract InspectorNodeUI createNodeUI(UINode uinode);
}
