/*
 * Exposes $ejbIsolationLevel as an always-readable tag on Java business-method operations, with no
 * default value. It can be set and written only while the element lacks $readOnly.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.TagPropertyProvider;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class BusinessMethodIsolationProperty extends TagPropertyProvider
{

    public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
    {
        return !element.hasProperty("$readOnly");
    }
    
    public String getDefaultValue(RwiPropertyMap element)
    {
        return null;
    }
    
    public String getPropertyName()
    {
        return "$ejbIsolationLevel";
    }
    
    public boolean isApplicable(RwiPropertyMap rwiElement)
    {
        // All three must hold: an Operation member, an $ejbBusinessMethod marker, and $language
        // equal to java.
        return rwiElement instanceof RwiMember && "Operation".equals(rwiElement.getProperty("$shapeType")) && (rwiElement.hasProperty("$ejbBusinessMethod") && "java".equals(rwiElement.getProperty("$language")));
    }
    
    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        return true;
    }
    
    public boolean isPropertyWritable(RwiPropertyMap element)
    {
        return !element.hasProperty("$readOnly");
    }
}
