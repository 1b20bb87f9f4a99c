/*
 * Provides the "Ddl" inspector page for selected classes, with two text rows: the table name and
 * the primary key name. Each update removes all rows and adds them again, bound to the elements
 * given at construction. The UI service class is looked up by name once and cached in a static
 * field.
 */
package com.cyrenia.modules.dbmodeling.classdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;

class DdlClassComponent extends IdeInspectorPropertySetComponent {
    private RwiElement[] myRwiElements;

	public DdlClassComponent(IdeContext context, RwiElement[] elements) {
		super(context);
        myRwiElements = elements;

		setName("Ddl");
		// The lookup runs only while the cached class is null.
		setService(
		    uiComponentServiceClass != null ? uiComponentServiceClass :
	        (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")),
			new PropertyTableComponentUI(this));
	}

	static Class classForName(String classname) {
	    try {
	        return Class.forName(classname);
	    } catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}

	static Class uiComponentServiceClass;

    private void refill(){

        IdeInspectorProperty prop = new RwiInspectorStringProperty(myRwiElements,
            "rdbPhysicalName");
        prop.setName("Table name");
        addProperty(prop, null);

        // This row edits the same property the importer fills from a table's primary key.
        prop = new RwiInspectorStringProperty(myRwiElements,
            "rdbPhysicalPrimaryKeyName");
        prop.setName("Primary key name");
        addProperty(prop, null);
    }


    public void update() {
        IdeInspectorProperty[] props = getProperties();
        // Removing all rows first keeps repeated updates from piling up duplicates.
        for (int i = 0; i < props.length; i++) {
            removeProperty(props[i]);
        }

        refill();

        super.update();
    }
}
