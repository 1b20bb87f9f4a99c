/*
 * Supplies the "$ejbColumnName" tag for attributes of classes marked "$ejbEntity". The default is
 * the member's own "$name", so an attribute named total maps to column total until it is edited.
 * Elements marked "$readOnly" cannot be written.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class ColumnNameProperty extends TagPropertyProvider {
    public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
        return !element.hasProperty("$readOnly");
    }

    public String getDefaultValue(RwiPropertyMap element) {
        return element.getProperty("$name");
    }

    public String getPropertyName() {
        return "$ejbColumnName";
    }

    /**
     * The containing node is cast to RwiPropertyMap only after the first two checks pass, because
     * && short-circuits and the element is then known to be an RwiMember attribute.
     */
    public boolean isApplicable(RwiPropertyMap rwiElement) {
        return rwiElement instanceof RwiMember &&
                "Attribute".equals(rwiElement.getProperty("$shapeType")) &&
                ((RwiPropertyMap)((RwiMember)rwiElement).getContainingNode()).hasProperty("$ejbEntity");
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        return !element.hasProperty("$readOnly");
    }
}
