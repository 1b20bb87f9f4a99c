package com.cyrenia.openapi.ide.inspector;

/**
 * This class implements a UI panel in the component IdeInspector.
 * The panel contains one single {@link IdeInspectorProperty} element.
 *
 * @see IdeInspectorProperty
 * @see IdeInspectorComponent
 */
public class IdeInspectorSinglePropertyComponent extends IdeInspectorComponent {

    private IdeInspectorProperty myProperty;

    /**
     * Constructs the component panel and associates a property with it.
     *
     * @param property The property associated with this component panel.
     */
    public IdeInspectorSinglePropertyComponent(IdeInspectorProperty property) {

        super();
        // The property is stored as given; update() dereferences it, so it must not be null.
        myProperty = property;
    }

    /**
     * Updates the property associated with this panel.
     */
    public void update() {

        // Delegates the entire refresh to the single property.
        myProperty.update();
    }
}
