package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Edits the values under one key of a property map as full names of model elements
 * chosen in the elements selector.
 */
public class PropertyMapMultiValueElementChooserEditor extends PropertyMapMultiValueEditor {

    private RwiElement myRoot;
    private int myScope;

    /**
     * @param root the element the selector starts at, or null for the whole model
     * @param valueName the key of the values
     * @param scope the kinds of elements offered
     */
    public PropertyMapMultiValueElementChooserEditor(RwiElement root, String valueName, int scope) {
        super(valueName);
        myRoot = root;
        myScope = scope;
    }

    protected MultiValueUI getUI() {
        return new ValueListUI(this, myRoot, myScope);
    }
}
