/*
 * Keeps the parameter lists of paired EJB operations in step when $parametersText is written. For
 * an operation in a class with an $ejbRole, EjbUtil finds the matching finder, business or create
 * method on the other side. The same text is written to that method and, for creators, also to a
 * second counterpart. The edited element is written last, through its own delegate. The two
 * primary-key finders never propagate and cannot be set at all.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.WriteOnlyPropertyProviderDecorator;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.together.service.rwi.RwiModelEx;

public class BeanMethodParametersProperty extends WriteOnlyPropertyProviderDecorator
{

    public BeanMethodParametersProperty()
    {
    }

    /**
     * Edits to ejbFindByPrimaryKey and findByPrimaryKey are refused outright. Every other name
     * falls back to the superclass check.
     */
    public boolean canSetPropertyIfApplicable(RwiPropertyMap element, String propertyValue)
    {
        String name = element.getProperty("$name");
        if ("ejbFindByPrimaryKey".equals(name) || "findByPrimaryKey".equals(name))
            return false;
        else
            return super.canSetPropertyIfApplicable(element, propertyValue);
    }

    public String getPropertyName()
    {
        return "$parametersText";
    }

    public boolean isApplicableForWriting(RwiPropertyMap rwiElement)
    {
        return rwiElement instanceof RwiMember && "Operation".equals(rwiElement.getProperty("$shapeType")) && ((RwiPropertyMap)((RwiMember)rwiElement).getContainingNode()).hasProperty("$ejbRole");
    }

    public void setPropertyIfApplicable(RwiPropertyMap element, String propertyValue)
    {
        RwiMember counterpart = null;
        RwiMember secondCounterpart = null;
        RwiMember rwimember = (RwiMember)element;
        RwiNode rwiClass = rwimember.getContainingNode();
        String role = ((RwiPropertyMap)rwiClass).getProperty("$ejbRole");
        // The element's own delegate is fetched up front but used only at the end, after any
        // counterparts have been written.
        RwiPropertyProvider provider = getDelegate(element);
        String currentname = element.getProperty("$name");
        if(role != null)
        {
            // Primary-key finders are skipped here too, so they reach only the final write. A name
            // starting with ejbFind, such as ejbFindByName, maps to the home finder. Any other
            // finder name, such as findByName, maps to the bean finder.
            if(element.hasProperty("$ejbFinderMethod") && !"ejbFindByPrimaryKey".equals(currentname) && !"findByPrimaryKey".equals(currentname))
            {
                if(element.getProperty("$name").startsWith("ejbFind"))
                    counterpart = EjbUtil.getHomeFinder(rwimember);
                else
                    counterpart = EjbUtil.getBeanFinder(rwimember);
            } else
            if(element.hasProperty("$ejbBusinessMethod"))
            {
                // A remote-interface method maps to the bean method, and a bean method maps to the
                // remote one. Any other role leaves counterpart null.
                if("javax.ejb.EJBObject".equals(role))
                    counterpart = EjbUtil.getBeanBusinessMethod(rwimember);
                else
                if("javax.ejb.EntityBean".equals(role) || "javax.ejb.SessionBean".equals(role))
                    counterpart = EjbUtil.getRemoteBusinessMethod(rwimember);
            } else
            if(element.hasProperty("$ejbCreatorMethod"))
            {
                // ejbCreate reaches the home create and its own ejbPostCreate. ejbPostCreate
                // reaches the home create and then the bean create found from it. Any other
                // creator name starts from the bean create and then reaches that method's
                // ejbPostCreate.
                String thisname = element.getProperty("$name");
                if("ejbCreate".equals(thisname))
                {
                    counterpart = EjbUtil.getHomeCreateMethod(rwimember);
                    secondCounterpart = EjbUtil.getPostCreateMethodByCreate(rwimember);
                } else
                if("ejbPostCreate".equals(thisname))
                {
                    counterpart = EjbUtil.getHomeCreateMethod(rwimember);
                    if(counterpart != null)
                        secondCounterpart = EjbUtil.getBeanCreateMethod(counterpart);
                } else
                {
                    counterpart = EjbUtil.getBeanCreateMethod(rwimember);
                    if(counterpart != null)
                        secondCounterpart = EjbUtil.getPostCreateMethodByCreate(counterpart);
                }
            }
            if(counterpart != null)
            {
                RwiPropertyProvider counterProv = getDelegate(counterpart);
                counterProv.setProperty(counterpart, propertyValue);
            }
            if(secondCounterpart != null)
            {
                // The second counterpart is written through the provider that the model's
                // findPreviousPropertyProvider returns for this provider, not through getDelegate.
                RwiModelEx model = (RwiModelEx)RwiModelAccess.getModel();
                RwiPropertyProvider counterProv = model.findPreviousPropertyProvider(secondCounterpart, this);
                counterProv.setProperty(secondCounterpart, propertyValue);
            }
        }
        provider.setProperty(element, propertyValue);
    }
}
