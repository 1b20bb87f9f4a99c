/*
 * Supplies the "$ejbTransactionAttribute" tag for Java operations that already carry
 * "$ejbBusinessMethod", with no default value. Reading is always allowed, while setting and
 * writing are refused for any element marked "$readOnly".
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class BusinessMethodTXAttributeProperty extends TagPropertyProvider {
    public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
        return !element.hasProperty("$readOnly");
    }

    public String getDefaultValue(RwiPropertyMap element) {
        return null;
    }

    public String getPropertyName() {
        return "$ejbTransactionAttribute";
    }

    /**
     * All four checks must hold: the element is an RwiMember, its "$shapeType" is "Operation", it
     * has "$ejbBusinessMethod" and its "$language" is "java". The constants sit on the left of
     * equals, so a missing property gives false instead of throwing.
     */
    public boolean isApplicable(RwiPropertyMap rwiElement) {
        return rwiElement instanceof RwiMember &&
            "Operation".equals(rwiElement.getProperty("$shapeType")) &&
            rwiElement.hasProperty("$ejbBusinessMethod") &&
            "java".equals(rwiElement.getProperty("$language"));
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        return !element.hasProperty("$readOnly");
    }
}
