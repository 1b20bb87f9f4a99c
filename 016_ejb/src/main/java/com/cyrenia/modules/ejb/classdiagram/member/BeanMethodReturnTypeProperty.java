/*
 * Guards and propagates edits of an EJB operation's $returnType. canSetPropertyIfApplicable
 * refuses changes on lifecycle and context methods. For finders it accepts only a multiple-result
 * type or the name of the class the finder must return. setPropertyIfApplicable carries the change
 * to the paired method. A finder's counterpart gets a return type derived from the new value,
 * while a business method's counterpart gets the value unchanged. The superclass write of the
 * element itself comes last.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.WriteOnlyPropertyProviderDecorator;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciUtil;

public class BeanMethodReturnTypeProperty extends WriteOnlyPropertyProviderDecorator
{

    public BeanMethodReturnTypeProperty()
    {
    }

    public boolean canSetPropertyIfApplicable(RwiPropertyMap element, String propertyValue)
    {
        String name = element.getProperty("$name");
        // The first group passes when the value is unchanged, or when the operation is neither a
        // creator nor ejbRemove. The remaining tests bar the context and lifecycle names outright.
        // So ejbCreate may be given its current return type but no new one. ejbLoad is refused
        // even for its current value.
        if((element.getProperty("$returnType").equals(propertyValue) || !element.hasProperty("$ejbCreatorMethod") && !"ejbRemove".equals(name)) && !"setEntityContext".equals(name) && !"setSessionContext".equals(name) && !"unsetEntityContext".equals(name) && !"unsetSessionContext".equals(name) && !"ejbActivate".equals(name) && !"ejbPassivate".equals(name) && !"ejbLoad".equals(name) && !"ejbStore".equals(name))
            if(element.hasProperty("$ejbFinderMethod"))
            {
                if(propertyValue == null)
                    return false;
                // A value that EjbUtil.isMultipleFinderReturnType accepts is allowed before any
                // single-object check.
                if(EjbUtil.isMultipleFinderReturnType(propertyValue))
                    return true;
                RwiNode rwiClass = ((RwiMember)element).getContainingNode();
                String role = ((RwiPropertyMap)rwiClass).getProperty("$ejbRole");
                EjbSet eset = EjbSet.getByComponent(rwiClass, role);
                RwiNode returnNode;
                // On an entity bean, a single-object finder must return the class the EjbSet holds
                // under java.io.Serializable. For any other role it must return the class held
                // under javax.ejb.EJBObject.
                if("javax.ejb.EntityBean".equals(role))
                {
                    returnNode = eset.getRwiNode("java.io.Serializable");
                } else
                {
                    returnNode = eset.getRwiNode("javax.ejb.EJBObject");
                }
                // When the set has no such class the value is accepted unchecked. Otherwise it
                // must equal that class's $name or its $fullName, for example Customer or
                // com.x.Customer.
                if(returnNode == null)
                    return true;
                if(propertyValue.equals(((RwiPropertyMap)returnNode).getProperty("$name")) || propertyValue.equals(((RwiPropertyMap)returnNode).getProperty("$fullName")))
                    return true;
                else
                    return false;
            } else
            {
                return super.canSetPropertyIfApplicable(element, propertyValue);
            }
        else
            return false;
    }

    public String getPropertyName()
    {
        return "$returnType";
    }

    public boolean isApplicableForWriting(RwiPropertyMap rwiElement)
    {
        // Constructors are excluded, as are members of classes without $ejbRole.
        return rwiElement instanceof RwiMember && ("Operation".equals(rwiElement.getProperty("$shapeType")) && ((RwiPropertyMap)((RwiMember)rwiElement).getContainingNode()).hasProperty("$ejbRole") && !rwiElement.hasProperty("$constructor"));
    }

    public void setPropertyIfApplicable(RwiPropertyMap element, String propertyValue)
    {
        RwiMember rwimember = (RwiMember)element;
        RwiNode rwiClass = rwimember.getContainingNode();
        String role = ((RwiPropertyMap)rwiClass).getProperty("$ejbRole");
        if(role != null)
        {
            if(element.hasProperty("$ejbFinderMethod"))
            {
                EjbSet eset = EjbSet.getByComponent(rwiClass, role);
                RwiNode returnNode = null;
                // A bean finder's counterpart is the home finder. The home finder gets
                // java.util.Enumeration for a multiple-result value, or else the full name of the
                // set's EJBObject class. The other branch does the reverse, using the bean finder
                // and the Serializable class.
                if("javax.ejb.EntityBean".equals(role))
                {
                    RwiMember counterpart = EjbUtil.getHomeFinder(rwimember);
                    if(counterpart != null)
                    {
                        RwiPropertyProvider provider = getDelegate(counterpart);
                        returnNode = eset.getRwiNode("javax.ejb.EJBObject");
                        // Stays empty when the value is a single-object type and the set lacks the
                        // needed class. In that case the counterpart is not written.
                        String returnType = "";
                        if(EjbUtil.isMultipleFinderReturnType(propertyValue))
                            returnType = "java.util.Enumeration";
                        else
                        if(returnNode != null)
                            returnType = ((RwiPropertyMap)returnNode).getProperty("$fullName");
                        if(returnType != "")
                            provider.setProperty(counterpart, returnType);
                    }
                } else
                {
                    RwiMember counterpart = EjbUtil.getBeanFinder(rwimember);
                    if(counterpart != null)
                    {
                        RwiPropertyProvider provider = getDelegate(counterpart);
                        returnNode = eset.getRwiNode("java.io.Serializable");
                        String returnType = "";
                        if(EjbUtil.isMultipleFinderReturnType(propertyValue))
                            returnType = "java.util.Enumeration";
                        else
                        if(returnNode != null)
                            returnType = ((RwiPropertyMap)returnNode).getProperty("$fullName");
                        if(returnType != "")
                            provider.setProperty(counterpart, returnType);
                    }
                }
            } else
            if(element.hasProperty("$ejbBusinessMethod"))
            {
                // Business methods copy the value unchanged. A remote method's return type goes to
                // the bean method, and a bean method's goes to the remote one. The write uses this
                // element's delegate rather than one fetched for the counterpart, as the finder
                // branches do.
                if("javax.ejb.EJBObject".equals(role))
                {
                    RwiMember beanSide = EjbUtil.getBeanBusinessMethod(rwimember);
                    if(beanSide != null)
                    {
                        RwiPropertyProvider provider = getDelegate(element);
                        provider.setProperty(beanSide, propertyValue);
                    }
                } else
                if("javax.ejb.EntityBean".equals(role) || "javax.ejb.SessionBean".equals(role))
                {
                    RwiMember remoteSide = EjbUtil.getRemoteBusinessMethod(rwimember);
                    if(remoteSide != null)
                    {
                        RwiPropertyProvider provider = getDelegate(element);
                        provider.setProperty(remoteSide, propertyValue);
                    }
                }
            }
        } else
        {
            try
            {
                EjbSet eset = EjbSet.getByComponent(rwiClass, "java.io.Serializable");
                SciClass beanClass = eset.getSciClass("javax.ejb.EntityBean");
                if(beanClass != null)
                {
                    SciElement elem = SciUtil.findMemberBySignature(beanClass, (SciAttribute)((RwiElement)rwimember).getCodeElement());
                    elem.setName(propertyValue);
                }
            }
            catch(Exception e) { }
        }
        // Reached on every path, so the edited element is always written after any counterpart.
        super.setPropertyIfApplicable(element, propertyValue);
    }
}
