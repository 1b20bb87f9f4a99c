package com.cyrenia.modules.dbmodeling.erdiagram.impl;

import com.cyrenia.modules.dbmodeling.erdiagram.ErConstant;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.util.Comparing;

/**
 * Physical name property of E/R attributes, relationships and entities.
 */

public class CommonPhysicalNameProperty extends RwiPropertyProviderAdapter {
    /**
     * @see RwiPropertyProviderAdapter#canSetProperty(RwiPropertyMap, String)
     */
    public boolean canSetProperty(RwiPropertyMap p, String name) {
        // Any string is accepted; the boolean overload below always refuses.
        return true;
    }

    /**
     * @see RwiPropertyProviderAdapter#canSetProperty(RwiPropertyMap, boolean)
     */
    public boolean canSetProperty(RwiPropertyMap p, boolean name) {
        return false;
    }

    /**
     * Returns the stored physical name, or the logical name if none is stored
     * or the logical name has changed since it was set.
     *
     * @param rwiPropertyMap RwiPropertyMap
     * @see RwiPropertyHandler
     */
    public String getProperty(RwiPropertyMap rwiPropertyMap) {
        // The stored physical name is honoured only while "$name" still equals the logical name
        // recorded at the last set. Example: set to "CUST_T" while named "Customer"; renaming to
        // "Client" makes this return "Client" again.
        String physicalName = rwiPropertyMap.getProperty("internalPhysicalName");
        String name = rwiPropertyMap.getProperty(ErConstant.ROLE_NAME);
        String oldLogicalName = rwiPropertyMap.getProperty(ErConstant.OLD_LOGICAL_NAME);
        // Comparing.equal is used so a null name and a null old logical name count as equal.
        if (!Comparing.equal(name, oldLogicalName) || physicalName == null) {
            physicalName = name;
        }
        return physicalName;
    }

    /**
     * @see RwiPropertyHandler#getPropertyName()
     */
    public String getPropertyName() {
        return ErConstant.PHYSICAL_NAME;
    }

    /**
     * @see RwiPropertyHandler#isApplicable(RwiPropertyMap)
     */
    public boolean isApplicable(RwiPropertyMap p) {
        String shapeType = p.getProperty("$shapeType");
        return ((p instanceof RwiMember) && ErConstant.ATTRIBUTE.equals(shapeType) ||
                (p instanceof RwiLink) && ErConstant.RELATIONSHIP.equals(shapeType) ||
                (p instanceof RwiNode) && ErConstant.ENTITY.equals(shapeType));
    }

    /**
     * @see RwiPropertyHandler#isPropertyReadable(RwiPropertyMap)
     */
    public boolean isPropertyReadable(RwiPropertyMap p) {
        return true;
    }

    /**
     * @see RwiPropertyHandler#isPropertyWritable(RwiPropertyMap)
     */
    public boolean isPropertyWritable(RwiPropertyMap p) {
        return p.hasProperty("$readOnly") ? false : true;
    }

    /**
     * @param rwiPropertyMap RwiPropertyMap
     * @param s              String
     * @see RwiPropertyHandler
     */
    public void setProperty(RwiPropertyMap rwiPropertyMap, String s) {
        // Must run before storing the value: it snapshots the current logical name that
        // getProperty later compares against to decide whether the stored physical name is still
        // valid.
        rwiPropertyMap.setProperty(ErConstant.OLD_LOGICAL_NAME, rwiPropertyMap.getProperty(ErConstant.ROLE_NAME));
        rwiPropertyMap.setProperty("internalPhysicalName", s);
    }
}
