/*
 * Builds the DB binding tab as a property table of three string properties of the first selected
 * element, labelled pool name, schema name and table name, each editing the element property given
 * by its key. PropertyTableComponentUI renders the set and serves as the tab's UI component.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.entity;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;

public class BindingTabComponent extends IdeInspectorPropertySetComponent {
    private static final String TAB_NAME = "DB binding";
    public BindingTabComponent(IdeContext ideContext) {
        super(ideContext);
        setName(TAB_NAME);
        // Assumes the context holds at least one element; any others are ignored.
        RwiElement element = super.myContext.getRwiElements()[0];

        IdeInspectorProperty property = new RwiInspectorStringProperty(element, "$poolName");
        property.setName("Pool name");
        addProperty(property, null);
        property = new RwiInspectorStringProperty(element, "ejbSchemaName");
        property.setName("Schema name");
        addProperty(property, null);
        property = new RwiInspectorStringProperty(element, "$ejbTableName");
        property.setName("Table name");
        addProperty(property, null);


        setService(UIComponentService.class, new PropertyTableComponentUI(this));
    }
}
