/*
 * Exposes an ER attribute's physical type as a property whose value must be one of the entries
 * listed under "rdbPhysicalTypeChoices". Reads go through the inherited lookup (referenced
 * attribute first, then the internal key) and are then snapped to a listed choice. Writes store
 * into "internalPhysicalType" and rerun the primary key update when the element has
 * "rdbPrimaryKey". The property is writable only when the inherited checks pass and at least two
 * choices exist.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.modules.dbmodeling.erdiagram.impl.PrimaryKeyUpdate;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.Comparing;

public class AttributePhysicalTypeProperty extends FKAttributeDerivedProperty {
    public AttributePhysicalTypeProperty() {
        super("rdbPhysicalType", "internalPhysicalType", "rdbPhysicalType");
    }

    /**
     * A null value is always accepted. Any other value must equal one of the listed choices
     * exactly, so with no choices only null passes.
     */
    public boolean canSetProperty(RwiPropertyMap element, String prop) {
        if (prop == null)
            return true;
        RwiPropertyEnumeration props = element.properties("rdbPhysicalTypeChoices");
        while (props.hasMoreElements()) {
            if (prop.equals(props.nextRwiProperty().getValue()))
                return true;
        }
        return false;
    }

    /**
     * Boolean writes are refused here, unlike the inherited version, which accepts them.
     */
    public boolean canSetProperty(RwiPropertyMap node, boolean value) {
        return false;
    }

    public String getProperty(RwiPropertyMap element) {
        return validateValue(element, super.getProperty(element));
    }

    public boolean isPropertyReadable(RwiPropertyMap node) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        if (!super.isPropertyWritable(element))
            return false;

        //Only attributes which have more than one possible type are writable
        RwiPropertyEnumeration props = element.properties("rdbPhysicalTypeChoices");
        // At most two choices are read: writability needs a second element after the first, so
        // zero or one choice leaves the type read-only.
        boolean ans = props.hasMoreElements();
        if (ans) {
            props.nextElement();
            ans = props.hasMoreElements();
        }
        return ans;
    }

    public void setProperty(RwiPropertyMap element, String prop) {
        // Writes the same key the base class would use, then lets PrimaryKeyUpdate react to the
        // new type on elements flagged as primary key.
        element.setProperty("internalPhysicalType", prop);
        if (element.hasProperty("rdbPrimaryKey"))
            PrimaryKeyUpdate.run((RwiMember) element);
    }

    /**
     * Returns the physical type choice equal to the given value. If no choice
     * matches, the last choice is returned, or null if there are no choices.
     */
    private String validateValue(RwiPropertyMap element, String prop) {
        String value;
        RwiPropertyEnumeration props = element.properties("rdbPhysicalTypeChoices");
        value = null;
        // Example: with choices A, B and C, a stored B stops the loop at B, while a stored X runs
        // to the end and yields C.
        while (props.hasMoreElements()) {
            value = props.nextRwiProperty().getValue();
            if (Comparing.equal(prop, value))
                break;
        }
        return value;
    }
}
