/*
 * Adds a numbered finder method to an entity bean component. The finder always goes in the home
 * interface and returns the remote type; for bean-managed beans, an ejbFind stub is also added to
 * the bean class and returns the primary key type. prepare must succeed first: it stores the class
 * and role, and it accepts only entity beans, or home interfaces whose entity bean really has the
 * entity role. apply reads exception lists from a config file chosen by app server or by
 * specification version and pastes the operations. It then picks one index whose names both
 * containers keep and reports the finder that belongs to the class the pattern was applied to.
 */
package com.cyrenia.modules.patterns.JAVA.MEMBER.EJB.Find_Method;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.modules.ejbbase.PatternConfigUtil;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.ResourceUtil;
import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.io.File;
import java.util.Enumeration;

public class Pattern implements SciPattern
{
    /*===============================================================*
     ! VARIABLES:                                                    |
     *===============================================================*/

    private PropertyMap myProperties = new DefaultPropertyMap();
    /**
     * Set by prepare and read by apply for the EJB set lookup.
     */
    private SciClass    myClass;
    /**
     * Role found in prepare; apply uses it for the set lookup and to decide which finder is
     * reported.
     */
    private String      myRole;

    /*===============================================================*
     ! CONSTANTS:                                                    |
     *===============================================================*/

    private final static String DEFAULT_NAME_SUFFIX = "Method";

    /*===============================================================*
     ! METHODS:                                                      |
     *===============================================================*/

    public Pattern()
    {
        getProperties().setPropertyValue("hideInChooseList", "");                       
    }

    public void apply()
    {
        // Looks first for a resource named after the server, then for "EJB10.config" or
        // "EJB11.config" by specification version. If neither is found, apply returns having
        // created nothing.
        File cfgFile = ResourceUtil.getResource(this.getClass(),
                                                EjbPropertiesUtil.getAppServer());
        if (cfgFile == null)
        {
            if (EjbPropertiesUtil.getAppServerSpecification().equals("1.0"))
            {
                cfgFile = ResourceUtil.getResource(this.getClass(), "EJB10.config");
            }
            else if (EjbPropertiesUtil.getAppServerSpecification().equals("1.1"))
            {
                cfgFile = ResourceUtil.getResource(this.getClass(), "EJB11.config");
            }
        }

        if (cfgFile == null)
            return;

        PatternConfigUtil cfg = new PatternConfigUtil(cfgFile);

        EjbSet ejbSet = EjbSet.getByComponent(myClass, myRole);

        SciClass entityBean = ejbSet.getSciClass("javax.ejb.EntityBean");
        SciClass ejbHome = ejbSet.getSciClass("javax.ejb.EJBHome");
        SciClass remote = ejbSet.getSciClass("javax.ejb.EJBObject");
        // The primary key type is whatever class the set registers under java.io.Serializable.
        SciClass primaryKey = ejbSet.getSciClass("java.io.Serializable");

        // Decides whether the bean class gets its own ejbFind operation; when persistence is not
        // bean-managed, only the home finder is built.
        boolean isBeanManaged = EjbUtil.isBeanManaged(entityBean);

        SciFactory factory = SciModelAccess.getModel().getFactory("java");
        SciOperation ejbHomeFinder = factory.newOperation();
        ((SciReference) ejbHomeFinder.getReturnType()).setReferencedElement(remote);

        SciOperation entityBeanFinder = null;

        if (isBeanManaged)
        {
            entityBeanFinder = factory.newOperation();
            ((SciReference) entityBeanFinder.getReturnType()).setReferencedElement(primaryKey);
        }

        SciThrowSpecifier spec = factory.newThrowSpecifier();

        // One spec object is re-pointed at each exception name before each paste.
        Enumeration ejbHomeExceptions = cfg.getProperties("find.exceptions");

        if (ejbHomeExceptions != null)
        {
            while (ejbHomeExceptions.hasMoreElements())
            {
                ((SciReference) spec).setReferenceText((String) ejbHomeExceptions.nextElement());
                ((SciContainer) ejbHomeFinder.getThrowList()).paste(spec, null, false);
            }
        }

        Enumeration entityBeanExceptions = cfg.getProperties("ejbFind.exceptions");

        // ejbFind exceptions are skipped when persistence is not bean-managed, because no bean
        // finder exists then.
        if (isBeanManaged && entityBeanExceptions != null)
        {
            while (entityBeanExceptions.hasMoreElements())
            {
                ((SciReference) spec).setReferenceText((String) entityBeanExceptions.nextElement());
                ((SciContainer) entityBeanFinder.getThrowList()).paste(spec, null, false);
            }
        }

        if (isBeanManaged)
        {
            // The stub body is created before pasting, so the operation is placed in the bean with
            // its body already in place.
            SciPatternUtil.makeStubImplementation(entityBeanFinder);
            entityBeanFinder = (SciOperation) ((SciContainer) entityBean).paste(entityBeanFinder, null, false);
        }

        // Without a home interface, the home finder stays unattached but is still named in the
        // loop.
        if (ejbHome != null)
            ejbHomeFinder = (SciOperation) ((SciContainer) ejbHome).paste(ejbHomeFinder, null, false);

        String name = null;

        // Try numbered names until the containers accept them unchanged
        for (int i = 1;; i++)
        {
            // The checks let either finder be absent. With both present, i = 1 tries "findMethod1"
            // and then "ejbFindMethod1"; if either name is changed by its container, both move to
            // i = 2.
            if (ejbHomeFinder != null)
            {
                name = "find" + DEFAULT_NAME_SUFFIX + i;

                ejbHomeFinder.setName(name);

                if (!name.equals(ejbHomeFinder.getName()))
                    continue;
            }

            if (isBeanManaged)
            {
                name = "ejbFind" + DEFAULT_NAME_SUFFIX + i;

                entityBeanFinder.setName(name);

                if (!name.equals(entityBeanFinder.getName()))
                    continue;
            }

            // Reached only when every finder present has kept its name; the loop has no upper
            // bound.
            break;
        }

        if (!isBeanManaged)
        {
            // When persistence is not bean-managed, a fresh attribute is pasted into the bean
            // class and deleted straight away if the paste returned it.
            SciAttribute tempAtr = (SciAttribute) ((SciContainer) entityBean).paste(factory.newAttribute(), null, false);

            if (tempAtr != null)
                ((SciObject) tempAtr).delete();
        }

        // For a home interface the home finder is reported. For an entity bean the bean finder is
        // reported, which is null when persistence is not bean-managed.
        if ("javax.ejb.EJBHome".equals(this.myRole))
            getProperties().setPropertyValue("resultElement", ejbHomeFinder);
        else
            getProperties().setPropertyValue("resultElement", entityBeanFinder);
    }

    public boolean canApply()
    {
        return true;
    }

    public PropertyMap getProperties()
    {
        return myProperties;
    }

    public boolean prepare()
    {
        if (!"java".equals(getProperties().getPropertyValue("patternLanguage")))
            return false;

        Object container = getProperties().getPropertyValue("container");

        if (container == null || !(container instanceof SciClass))
            return false;

        this.myClass = (SciClass) container;

        SciInheritanceList subList = myClass.hasProperty(8) ? myClass.getExtendsList() : myClass
                .getImplementsList();

        this.myRole = EjbUtil.ejbRole(this.myClass);

        // Entity bean classes qualify directly.
        if ("javax.ejb.EntityBean".equals(this.myRole))
        {
            return true;
        }
        else if ("javax.ejb.EJBHome".equals(this.myRole))
        {
            // A home interface qualifies only if the entity bean class in its set reports the
            // EntityBean role itself.
            EjbSet ejbSet = EjbSet.getByComponent(myClass, myRole);
            SciClass entityBean = ejbSet.getSciClass("javax.ejb.EntityBean");

            return "javax.ejb.EntityBean".equals(EjbUtil.ejbRole(entityBean));
        }

        return false;
    }
}
