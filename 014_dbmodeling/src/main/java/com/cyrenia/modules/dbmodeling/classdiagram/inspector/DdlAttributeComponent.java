/*
 * Provides an inspector page named "Ddl" that shows and edits the database column settings of the
 * selected diagram attributes. The page is bound to the array of elements passed in at
 * construction. Each call to update removes every current row and builds six new ones: column
 * name, type, size and digits as text, and not-null and primary-key as checkboxes. A table UI
 * draws the page, registered under a service class that is looked up by name once and then cached.
 */
package com.cyrenia.modules.dbmodeling.classdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;

class DdlAttributeComponent extends IdeInspectorPropertySetComponent {
    private RwiElement[] myRwiElements;

	public DdlAttributeComponent(IdeContext context, RwiElement[] elements) {
		super(context);
        myRwiElements = elements;

		setName("Ddl");
		// The service class is resolved on first use and kept in the static field, so later pages
		// reuse it.
		setService(
		    uiComponentServiceClass != null ? uiComponentServiceClass :
	        (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")),
			new PropertyTableComponentUI(this));
	}

	static Class classForName(String classname) {
	    try {
	        return Class.forName(classname);
	    } catch (ClassNotFoundException e) {
	        // A missing class is rethrown as an Error, so callers do not have to handle a checked
	        // exception.
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}

	static Class uiComponentServiceClass;

    private void refill(){

        // Each row reads and writes the named property on every selected element at once.
        IdeInspectorProperty prop = new RwiInspectorStringProperty(myRwiElements,
            "rdbPhysicalName");
        prop.setName("Column name");
        addProperty(prop, null);

        prop = new RwiInspectorStringProperty(myRwiElements,
            "rdbPhysicalType");
        prop.setName("Type");
        addProperty(prop, null);

        prop = new RwiInspectorStringProperty(myRwiElements, "rdbSize");
        prop.setName("Size");
        addProperty(prop, null);

        prop = new RwiInspectorStringProperty(myRwiElements, "rdbDigits");
        prop.setName("Digits");
        addProperty(prop, null);

        // These two flags are checkbox rows; the export reads them to set column nullability and
        // the primary key.
        prop = new RwiInspectorBooleanProperty(myRwiElements, "rdbNotNull");
        prop.setName("Not null");
        addProperty(prop, null);

        prop = new RwiInspectorBooleanProperty(myRwiElements, "rdbPrimaryKey");
        prop.setName("Primary key");
        addProperty(prop, null);
    }


    public void update() {
        IdeInspectorProperty[] props = getProperties();
        // Every row is removed first so that refill does not add a second copy of each row.
        for (int i = 0; i < props.length; i++) {
            removeProperty(props[i]);
        }

        refill();

        // The base update runs only after the rows are rebuilt, so it works on the new set.
        super.update();
    }
}
