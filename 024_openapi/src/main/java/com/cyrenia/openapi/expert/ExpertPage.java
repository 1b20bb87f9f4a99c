package com.cyrenia.openapi.expert;

/**
 * A page of an expert made of several expert components.
 */
public interface ExpertPage extends ExpertComponent {

    /**
     * Adds a component.
     * @param component the component
     * @param property the layout constraint of the component
     */
    void addExpertComponent(ExpertComponent component, Object property);

    void removeExpertComponent(ExpertComponent component);

    int getExpertComponentCount();

    ExpertComponent getExpertComponent(int index);

    /**
     * Returns the layout constraint the component of the index was added with.
     */
    Object getComponentProperty(int index);
}
