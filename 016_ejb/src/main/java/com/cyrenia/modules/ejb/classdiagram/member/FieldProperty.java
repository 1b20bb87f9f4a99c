/*
 * Decides the "$Field" flag for attributes of classes that carry an "$ejbRole". hasProperty
 * derives the flag from the attribute's modifiers and the class's persistence marker, while
 * canSetProperty and setProperty pass straight through to the base adapter.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class FieldProperty extends RwiPropertyProviderAdapter
{
    public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
    {
        return (super.canSetProperty(element, propertyValue));
    }

    public String getPropertyName()
    {
        return "$Field";
    }

    public boolean hasProperty(RwiPropertyMap element)
    {
        // Attributes marked static or "$pure" are never fields, whatever the class.
        if (element.hasProperty("$static") || element.hasProperty("$pure")) {
            return false;
        }
        RwiMember member = (RwiMember)element;
        RwiNode cls = member.getContainingNode();
        // Under "$ejbContainerManagedPersistence" only public, non-transient attributes count: a
        // public transient attribute gives false and a plain public one gives true. In other
        // classes every attribute not excluded above counts.
        if (((RwiPropertyMap)cls).hasProperty("$ejbContainerManagedPersistence") &&
                (!element.hasProperty("$public") || element.hasProperty("$transient"))) {
            return false;
        }
        else return true;
    }

    public boolean isApplicable(RwiPropertyMap rwiElement)
    {
        if (rwiElement instanceof RwiMember &&
                "Attribute".equals(rwiElement.getProperty("$shapeType"))) {
            RwiContainer container = ((RwiMember)rwiElement).getContainingNode();
            // The instanceof test also guards the cast, so a container that is not an RwiNode
            // gives false.
            return (container instanceof RwiNode) &&
                   (((RwiPropertyMap)container).hasProperty("$ejbRole"));
        }
        else return false;
    }

    public void setProperty(RwiPropertyMap element, String propertyValue)
    {
        super.setProperty(element, propertyValue);
    }
}
