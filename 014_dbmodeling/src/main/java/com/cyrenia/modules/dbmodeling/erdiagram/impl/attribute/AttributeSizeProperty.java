/*
 * Size of an ER attribute, either inherited from a referenced attribute's "rdbSize" or stored
 * locally in "internalSize", and checked against the precision of the resolved database type.
 * Reads hide the size when the type has no positive precision, report the precision itself for
 * fixed-precision types, and clamp numeric values into the range from 1 to the precision. Writes
 * are allowed only for variable-precision types and rerun the primary key update on attributes
 * flagged as primary key.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.modules.dbmodeling.erdiagram.impl.PrimaryKeyUpdate;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class AttributeSizeProperty extends FKAttributeDerivedProperty {
    public AttributeSizeProperty() {
        super("rdbSize", "internalSize", "rdbSize");
    }

    public boolean canSetProperty(RwiPropertyMap elem, String key) {
        return super.canSetProperty(elem, key) && (key == null || validSize(elem, key));
    }

    public String getProperty(RwiPropertyMap element) {
        String value = super.getProperty(element);

        // A referencing attribute whose source gives no size stays null instead of falling back to
        // the type's precision.
        if (value == null && element.hasProperty("referencedAttribute"))
            return null;

        RdbType type = findType(element);
        if (type == null || type.getPrecision() < 1)
            return null;

        // Fixed-precision types ignore the stored value: with precision 8, the size always reads
        // back as "8".
        if (type.fixedPrecision())
            value = String.valueOf(type.getPrecision());

        int size = -1;
        try {
            // A null or non-numeric value is returned unchanged, so only numbers get clamped.
            size = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return value;
        }
        // clamp the stored size to the range allowed by the type
        int maxSize = type.getPrecision();
        // Example: with precision 255, a stored 0 reads back as 1 and a stored 300 reads back as
        // 255.
        size = Math.max(1, size);
        size = Math.min(size, maxSize);
        return String.valueOf(size);
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        if (!super.isPropertyWritable(element))
            return false;
        // Sizes apply only to types with a positive precision.
        if (!typeSupportsSize(element))
            return false;
        RdbType type = findType(element);
        if (type == null || type.fixedPrecision())
            return false;
        return true;
    }

    public void setProperty(RwiPropertyMap element, String prop) {
        element.setProperty("internalSize", prop);
        if (element.hasProperty("rdbPrimaryKey"))
            PrimaryKeyUpdate.run((RwiMember) element);
    }

    private boolean typeSupportsSize(RwiPropertyMap node) {
        RdbType type = findType(node);
        if (type == null || type.getPrecision() <= 0)
            return false;
        return true;
    }

    /**
     * Unparsable input leaves val at -1, which fails the variable-precision range check. The range
     * is inclusive from 0, so "0" is accepted even though reads show it as 1. Fixed precision
     * accepts only the exact value, e.g. "10" for precision 10.
     */
    private boolean validSize(RwiPropertyMap elem, String strval) {
        int val = -1;
        try {
            val = Integer.parseInt(strval);
        } catch (NumberFormatException e) {
        }

        RdbType type = findType(elem);
        // With no type found, no non-null size fits.
        if (type == null)
            return false;
        if (type.fixedPrecision())
            return val == type.getPrecision();
        else
            return val >= 0 && val <= type.getPrecision();
    }
}
