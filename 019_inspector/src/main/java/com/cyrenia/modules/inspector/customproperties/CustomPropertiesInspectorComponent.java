/*
 * An inspector page listing an element's own custom properties as editable string rows. The
 * constructor names the page NAME, which ActivateScript and DeactivateScript look it up by, and
 * attaches CustomPropertiesInspectorComponentUI as its table UI. update rebuilds the rows from the
 * element: it removes every row, then refill walks the element's property map and adds a row for
 * each name CustomPropertiesUtil.checkPropertyName accepts.
 */
package com.cyrenia.modules.inspector.customproperties;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

public class CustomPropertiesInspectorComponent extends IdeInspectorPropertySetComponent {

    public CustomPropertiesInspectorComponent(IdeContext context, RwiElement el, IdeInspector perp) {
        super(context);
        myRwiElement = el;
        myInspector = perp;
        // This name must stay equal to NAME, since findComponent calls in the activate and
        // deactivate scripts match on it.
        setName(NAME);
        setService((uiComponentServiceClass != null) ? uiComponentServiceClass : 
                (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),
                new CustomPropertiesInspectorComponentUI(perp, this, myRwiElement));
    }



    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }



    /**
     * Every accepted property becomes a string row, whatever type the stored value has; reserved
     * names and names already shown on other pages are skipped.
     */
    private void refill() {
        RwiPropertyEnumeration rpe = ((RwiPropertyMap)myRwiElement).properties();
        while (rpe.hasMoreElements()) {
            RwiProperty prop = rpe.nextRwiProperty();
            if (!CustomPropertiesUtil.checkPropertyName(myInspector, prop.getName())) {
                continue;
            }
            addProperty(new RwiInspectorStringProperty(myRwiElement, prop.getName()), null);
        }
    }



    /**
     * All rows are removed before refill because checkPropertyName also scans this page, and a
     * name still listed here would be rejected.
     */
    public void update() {
        IdeInspectorProperty[] props = getProperties();
        for (int i = 0; i < props.length; i++) {
            removeProperty(props[i]);
        }
        refill();
        super.update();
    }

    private RwiElement myRwiElement;
    private IdeInspector myInspector;

    final static String NAME = "Custom properties";


    // Lazily resolved Class object of UIComponentService, see loadClass
    static Class uiComponentServiceClass;


}
