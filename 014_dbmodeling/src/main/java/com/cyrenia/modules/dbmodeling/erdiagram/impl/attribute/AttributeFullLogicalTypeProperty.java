/*
 * Builds the display form of an attribute's logical type from "rdbLogicalType", "rdbSize" and
 * "rdbDigits", such as "DECIMAL(10,2)". The provider is registered under an empty property name
 * and applies to ER attributes. Its writability depends on "$readOnly", and it accepts string
 * writes, but setProperty has an empty body, so a write leaves the element unchanged.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.attribute;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class AttributeFullLogicalTypeProperty extends RwiPropertyProviderAdapter {

    public boolean canSetProperty(RwiPropertyMap element,
                                  String propertyValue) {
        return true;
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean propertyValue) {
        return false;
    }

    public String getProperty(RwiPropertyMap element) {

        String typeName = element.getProperty("rdbLogicalType");
        String size = element.getProperty("rdbSize");
        String digits = element.getProperty("rdbDigits");
        // Size and digits are trimmed, so whitespace-only values count as empty.
        if (size != null)
            size = size.trim();
        if (digits != null)
            digits = digits.trim();

        // A blank size returns the bare type name even if digits are present, e.g. "NUMERIC" with
        // size "" and digits "2" gives "NUMERIC".
        if ((size == null || size.length() == 0)) {
            return typeName;
        } else if (digits == null || digits.length() == 0) {
            // String.valueOf turns a missing type name into "null". For example, size " 10 " with
            // empty digits gives "NUMERIC(10)".
            return new StringBuffer(String.valueOf(typeName)).append("(")
                    .append(size).append(")").toString();
        }
        // Used only when both values are non-blank, e.g. size "10" and digits "2" give
        // "NUMERIC(10,2)".
        return new StringBuffer(String.valueOf(typeName)).append("(")
                .append(size).append(",").append(digits).append(")")
                .toString();
    }

    public String getPropertyName() {
        return "";
    }

    public boolean isApplicable(RwiPropertyMap rwiElement) {
        return rwiElement instanceof RwiMember
                && "erAttribute".equals(rwiElement.getProperty("$shapeType"));
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        return !element.hasProperty("$readOnly");
    }

    public void setProperty(RwiPropertyMap element, String propertyValue) {

    }
}
