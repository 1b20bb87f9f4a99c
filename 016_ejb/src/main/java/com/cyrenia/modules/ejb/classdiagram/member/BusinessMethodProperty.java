/*
 * Derives a read-only $ejbBusinessMethod marker for Java operations from the role of the
 * containing class. hasProperty decides whether the marker is present. getProperty turns that into
 * an empty string when present and null when absent. Every attempt to set or write the marker is
 * refused.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class BusinessMethodProperty extends RwiPropertyProviderAdapter
{
    public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
    {
        return false;
    }
    
    public boolean canSetProperty(RwiPropertyMap element, boolean propertyValue)
    {
        return false;
    }
    
    public String getProperty(RwiPropertyMap element)
    {
        return !hasProperty(element) ? null : "";
    }
    
    public String getPropertyName()
    {
        return "$ejbBusinessMethod";
    }
    
    public boolean hasProperty(RwiPropertyMap element)
    {
        RwiMember rwimember = (RwiMember)element;
        RwiNode rwiClass = rwimember.getContainingNode();
        String role = ((RwiPropertyMap)rwiClass).getProperty("$ejbRole");
        // Every operation on an EJBObject interface counts as a business method. On a bean class
        // only public, non-final, non-static methods count. Their names must not start with ejb or
        // be a context setter or unsetter. So a public getBalance counts, but ejbLoad or a static
        // helper does not, and any other role gives false.
        if("javax.ejb.EJBObject".equals(role))
        {
            return true;
        }
        if("javax.ejb.EntityBean".equals(role) || "javax.ejb.SessionBean".equals(role))
        {
            String name = ((RwiPropertyMap)rwimember).getProperty("$name");
            if(!((RwiPropertyMap)rwimember).hasProperty("$public") || ((RwiPropertyMap)rwimember).hasProperty("$final") || ((RwiPropertyMap)rwimember).hasProperty("$static") || name == null || name.startsWith("ejb") || name.equals("setEntityContext") || name.equals("unsetEntityContext") || name.equals("setSessionContext") || name.equals("unsetSessionContext"))
                return false;
            return true;
        } else
        {
            return false;
        }
    }
    
    public boolean isApplicable(RwiPropertyMap element)
    {
        // Constructors are excluded here, so they never get the marker even on an EJBObject
        // interface, where hasProperty alone would accept them.
        return element instanceof RwiMember && (!element.hasProperty("$constructor") && ("Operation".equals(element.getProperty("$shapeType")) && "java".equals(element.getProperty("$language"))));
    }
    
    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        return true;
    }
    
    public boolean isPropertyWritable(RwiPropertyMap element)
    {
        return false;
    }

}
