/*
 * Writes a field's type through to its accessor methods on the diagram. The getter found by
 * EjbUtil gets the value as its $returnType. The setter's $parametersText is rebuilt from the type
 * and its first parameter name. The value then passes to the superclass, so the field itself is
 * written as well.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.WriteOnlyPropertyProviderDecorator;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

public class BeanMemberTypeProperty extends WriteOnlyPropertyProviderDecorator
{
    public String getPropertyName()
    {
        return "$type";
    }
    
    /**
     * Only elements that carry a $Field property take this write path.
     */
    public boolean isApplicableForWriting(RwiPropertyMap rwiElement)
    {
        return rwiElement.hasProperty("$Field");
    }
    
    public void setPropertyIfApplicable(RwiPropertyMap element, String propertyValue)
    {
        RwiMember getMethod = EjbUtil.getGetterMethod((RwiMember)element);
        RwiMember setMethod = EjbUtil.getSetterMethod((RwiMember)element);
        if (getMethod != null)
        {	
            ((RwiPropertyMap)getMethod).setProperty("$returnType", propertyValue);
        }	
        if (setMethod != null) 
        {
            SciParameterEnumeration paramList = ((SciOperation)((RwiElement)setMethod).getCodeElement()).getParameterList().parameters();
            // With type int and a setter parameter named value, the text becomes "int value". A
            // setter with no parameters gets the placeholder name param, giving "int param".
            // String.valueOf turns a null type into the text "null".
            if (paramList.hasMoreElements()) 
            {
                ((RwiPropertyMap)setMethod).setProperty("$parametersText", new StringBuffer(String.valueOf(propertyValue)).append(" ").append(paramList.nextSciParameter().getName()).toString());
            } else
            {
                ((RwiPropertyMap)setMethod).setProperty("$parametersText", new StringBuffer(String.valueOf(propertyValue)).append(" ").append("param").toString());
            }
        }
        super.setPropertyIfApplicable(element, propertyValue);
    }
}
