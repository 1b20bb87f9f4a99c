package com.cyrenia.openapi.expert;

import java.awt.Component;
import java.util.Enumeration;

/**
 * An expert (wizard): it shows the current component of its model above its actions.
 */
public interface Expert {

    String getName();

    ExpertModel getExpertModel();

    /**
     * Returns the component that shows the expert.
     * @return the component
     */
    Component getUIComponent();

    /**
     * Adds a listener to the actions: it is told when any of them is performed.
     * @param action the listener
     */
    void addExpertAction(ExpertAction action);

    void removeExpertAction(ExpertAction action);

    /**
     * Returns the actions whose type is in the mask.
     * @param actionKind a mask of action types
     * @return the actions (ExpertAction)
     */
    Enumeration expertActions(int actionKind);
}
