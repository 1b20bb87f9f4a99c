package com.cyrenia.openapi.expert;

import com.cyrenia.openapi.expert.event.ExpertModelListener;
import com.cyrenia.openapi.util.properties.IProperties;

/**
 * The model of an expert: its components in order, the current one, the properties
 * the user set, and which actions are supported and enabled (masks of action types,
 * see {@link ExpertAction}).
 */
public interface ExpertModel {

    void addExpertComponent(ExpertComponent component);

    ExpertComponent getExpertComponent();

    void setExpertComponent(ExpertComponent component);

    /**
     * Returns the component after the current one.
     * @return the component, or null at the end
     */
    ExpertComponent getNextExpertComponent();

    /**
     * Returns the component before the current one.
     * @return the component, or null at the start
     */
    ExpertComponent getPreviousExpertComponent();

    IProperties getProperties();

    int getSupportedExpertActionMask();

    int getEnabledExpertActionMask();

    void addExpertModelListener(ExpertModelListener listener);
}
