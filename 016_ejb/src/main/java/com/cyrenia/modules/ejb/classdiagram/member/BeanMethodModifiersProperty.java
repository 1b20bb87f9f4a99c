/*
 * Locks modifier properties on EJB creator, finder, removal, context and lifecycle operations.
 * Each instance stands for one modifier name given at construction. Each reports its property as
 * not writable and refuses every string and boolean value. These refusals apply to the operations
 * that its isApplicableForWriting accepts. registerSelf creates and registers one instance for
 * each of the six modifiers.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.WriteOnlyPropertyProviderDecorator;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;

public class BeanMethodModifiersProperty extends WriteOnlyPropertyProviderDecorator
{
    /**
     * The modifier property this instance answers for, fixed when registerSelf builds the
     * instance.
     */
    private String propertyName;
    
    BeanMethodModifiersProperty(String name)
    {
        propertyName = name;
    }
    
    /**
     * Both overloads answer false, so no value of either kind can be set on a matching operation.
     */
    public boolean canSetPropertyIfApplicable(RwiPropertyMap element, String propertyValue)
    {
        return false;
    }
    
    public boolean canSetPropertyIfApplicable(RwiPropertyMap element, boolean propertyValue)
    {
        return false;
    }
    
    public String getPropertyName()
    {
        return propertyName;
    }
    
    /**
     * The && chain is evaluated left to right, so the casts to RwiMember run only after the
     * instanceof test has passed. A creator method qualifies by its $ejbCreatorMethod marker
     * whatever its name. The other operations must match one of the listed names, such as ejbLoad.
     */
    public boolean isApplicableForWriting(RwiPropertyMap rwiElement)
    {
        String name = rwiElement.getProperty("$name");
        // The creator and lifecycle names match only on operations of EJB-role classes.
        return rwiElement instanceof RwiMember && ("Operation".equals(rwiElement.getProperty("$shapeType")) && ((RwiPropertyMap)((RwiMember)rwiElement).getContainingNode()).hasProperty("$ejbRole")) && (rwiElement.hasProperty("$ejbCreatorMethod") || "ejbFindByPrimaryKey".equals(name) || "findByPrimaryKey".equals(name) || "ejbRemove".equals(name) || "setEntityContext".equals(name) || "setSessionContext".equals(name) || "unsetEntityContext".equals(name) || "unsetSessionContext".equals(name) || "ejbActivate".equals(name) || "ejbPassivate".equals(name) || "ejbLoad".equals(name) || "ejbStore".equals(name));
    }
    
    public boolean isPropertyWritableIfApplicable(RwiPropertyMap element)
    {
        return false;
    }
    
    /**
     * Six separate providers are registered, all sharing the same applicability test and differing
     * only in the property name.
     */
    public static void registerSelf(RwiExtensionManager extManager)
    {
        extManager.registerCustomProperty(new BeanMethodModifiersProperty("$abstract"));
        extManager.registerCustomProperty(new BeanMethodModifiersProperty("$static"));
        extManager.registerCustomProperty(new BeanMethodModifiersProperty("$final"));
        extManager.registerCustomProperty(new BeanMethodModifiersProperty("$private"));
        extManager.registerCustomProperty(new BeanMethodModifiersProperty("$protected"));
        extManager.registerCustomProperty(new BeanMethodModifiersProperty("$packageLocal"));
    }
}
