package com.cyrenia.openapi.expert;

import java.awt.Component;
import java.awt.LayoutManager;

/**
 * Makes the standard expert components.
 */
public interface ExpertComponentFactory {

    /**
     * Makes an action of the type.
     * @param type the type bit, see {@link ExpertAction}
     * @param callerClient the id of the caller
     */
    ExpertAction createDefaultExpertAction(int type, String callerClient);

    /**
     * Makes a component around a field; Enter in it performs the expert's finish actions.
     * @param component the field
     * @param propertyName the expert property the field sets, or null
     * @param name the name of the component
     * @param exposeProperty true if the property is required
     */
    ExpertComponent createDefaultExpertComponent(Component component, String propertyName, String name,
                                                 boolean exposeProperty);

    ExpertPage createDefaultExpertPage(LayoutManager layout, String name);
}
