/*
 * Combo box listing the five visibility levels from widest to narrowest, storing a selection as
 * the level's id string and turning stored ids back into levels through Visibility.objById.
 */
package com.cyrenia.modules.qa.utils;

public class VisibilityComboBox extends PComboBox {

    // ---------------------------------------------------- Constructor

    public VisibilityComboBox(
            VisibilityHolder valueAccessor,
            PropertiesAccessor propertiesAccessor, String propName
            ) {
        super(valueAccessor, propertiesAccessor, propName);
        addItems();
    }

    // ---------------------------------------------------- Combo Box stuff

    protected void addItems() {
        addItem(Visibility.PRIVATE);
        addItem(Visibility.PACKAGE);
        addItem(Visibility.PROTECTED);
        addItem(Visibility.PUBLIC);
        addItem(Visibility.NONE);
    }

    protected String idByObj(Object obj) {
        // The cast expects obj to be one of the Visibility items added above.
        return ((Visibility) obj).getId();
    }

    protected Object objById(String id) {
        return Visibility.objById(id);
    }
}
