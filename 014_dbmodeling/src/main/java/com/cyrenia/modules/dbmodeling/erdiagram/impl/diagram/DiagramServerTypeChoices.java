/*
 * Supplies a read-only list of database server types for ER diagrams, built from the server names
 * registered with RdbServerManager. properties() builds the list again on each call. getProperty()
 * reads that list and returns its first entry, so both follow the current server set and the
 * diagram's stored view type. DiagramServerTypeNames reads this list under PROPERTY_NAME to show
 * display names.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.diagram;

import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyEnumerationAdapter;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;

import java.util.Enumeration;

public class DiagramServerTypeChoices extends RwiPropertyProviderAdapter {

    public final static String PROPERTY_NAME = "rdbServerTypeChoices";

    public DiagramServerTypeChoices() {
        super();
    }

    @Override
    public boolean canAddProperty(RwiPropertyMap rwiPropertyMap, String s) {
        // Every add and set check returns false, so the list can only be read through the property
        // map.
        return false;
    }

    @Override
    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, String s) {
        return false;
    }

    @Override
    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, boolean b) {
        return false;
    }

    @Override
    public String getProperty(RwiPropertyMap rwiPropertyMap) {
        // Returns the first choice, or null when no server is registered in the physical view;
        // outside that view the result is "<undefined>" because that entry is put first.
        RwiPropertyEnumeration enm = properties(rwiPropertyMap);
        String firstValue = null;
        if (enm.hasMoreElements()) {
            firstValue = enm.nextRwiProperty().getValue();
        }
        return firstValue;
    }

    @Override
    public String getPropertyName() {
        return PROPERTY_NAME;
    }

    @Override
    public boolean isApplicable(RwiPropertyMap rwiPropertyMap) {
        return (rwiPropertyMap instanceof RwiDiagram)
                && "ERDiagram".equals(rwiPropertyMap.getProperty("$shapeType"));
    }

    @Override
    public boolean isPropertyReadable(RwiPropertyMap rwiPropertyMap) {
        return true;
    }

    @Override
    public boolean isPropertyWritable(RwiPropertyMap rwiPropertyMap) {
        return false;
    }

    @Override
    public RwiPropertyEnumeration properties(RwiPropertyMap rwiPropertyMap) {
        Enumeration enm = RdbServerManager.getManager().serverNames();
        // Reads the raw stored value rather than the $erViewType default, so a diagram with no
        // view type stored (null) counts as non-physical and gets the extra entry.
        String erViewType = rwiPropertyMap.getProperty("erViewType");
        // Outside the physical view an undefined server type is offered first
        if (!"physicalView".equals(erViewType)) {
            enm = new SequenceEnumeration(new SingleEnumeration("<undefined>"), enm);
        }
        return new RwiPropertyEnumerationAdapter(PROPERTY_NAME, enm);
    }
}
