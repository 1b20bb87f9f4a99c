package com.cyrenia.modules.patterns.JAVA.MEMBER.EJB.Create_Method;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.modules.ejbbase.PatternConfigUtil;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModelAccess;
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

/**
 * Adds a create method to an EJB set: ejbCreate in the bean class (an entity bean's returns the
 * primary key class, or nothing when it is container managed under EJB 1.0), its ejbPostCreate
 * beside an entity bean's, and create, returning the remote interface, in the home interface.
 */
public class Pattern implements SciPattern
{
    /*===============================================================*
     ! VARIABLES:                                                    |
     *===============================================================*/

    private PropertyMap myProperties = new DefaultPropertyMap();
    private SciClass    myClass;
    private String      myRole;

    /*===============================================================*
     ! METHODS:                                                      |
     *===============================================================*/

    public Pattern()
    {
        getProperties().setPropertyValue("hideInChooseList", "");
    }

    public void apply()
    {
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

        // Any other spec with no server config leaves the model untouched.
        if (cfgFile == null)
            return;

        PatternConfigUtil cfg = new PatternConfigUtil(cfgFile);

        EjbSet ejbSet = EjbSet.getByComponent(myClass, myRole);

        SciClass ejbHome = ejbSet.getSciClass("javax.ejb.EJBHome");
        SciClass remote = ejbSet.getSciClass("javax.ejb.EJBObject");
        SciClass primaryKey = ejbSet.getSciClass("java.io.Serializable");

        boolean isEntity = "javax.ejb.EntityBean".equals(myRole);

        SciFactory factory = SciModelAccess.getModel().getFactory("java");
        SciThrowSpecifier spec = factory.newThrowSpecifier();

        SciOperation beanCreator = factory.newOperation();
        beanCreator.setName("ejbCreate");

        // An entity bean's ejbCreate returns the primary key class, with a stub body, except a
        // container-managed one under EJB 1.0, whose ejbCreate returns void as a session bean's
        // does and keeps an empty body: the stub pattern fills only an empty body, so a switch to
        // bean managed, which retypes it to the key class, can give it the return statement.
        if (isEntity && !(EjbPropertiesUtil.getAppServerSpecification().equals("1.0") && !EjbUtil.isBeanManaged(myClass)))
        {
            ((SciReference) beanCreator.getReturnType()).setReferencedElement(primaryKey);
            SciPatternUtil.makeStubImplementation(beanCreator);
        }

        addThrows(beanCreator, cfg.getProperties("ejbCreate.exceptions"), spec);
        beanCreator = (SciOperation) ((SciContainer) myClass).paste(beanCreator, null, false);

        // Only an entity bean has an ejbPostCreate for each ejbCreate.
        if (isEntity)
        {
            SciOperation postCreator = factory.newOperation();
            postCreator.setName("ejbPostCreate");
            addThrows(postCreator, cfg.getProperties("ejbPostCreate.exceptions"), spec);
            SciPatternUtil.makeStubImplementation(postCreator);
            ((SciContainer) myClass).paste(postCreator, null, false);
        }

        if (ejbHome != null)
        {
            SciOperation homeCreator = factory.newOperation();
            homeCreator.setName("create");
            ((SciReference) homeCreator.getReturnType()).setReferencedElement(remote);
            addThrows(homeCreator, cfg.getProperties("create.exceptions"), spec);
            ((SciContainer) ejbHome).paste(homeCreator, null, false);
        }

        // The result is the bean's ejbCreate: the row of the Create methods table, and the method
        // the Entity EJB pattern retypes.
        getProperties().setPropertyValue("resultElement", beanCreator);
    }

    /**
     * Adds to the operation's throws clause each exception named by the enumeration, if any.
     */
    private void addThrows(SciOperation operation, Enumeration exceptions, SciThrowSpecifier spec)
    {
        while (exceptions != null && exceptions.hasMoreElements())
        {
            ((SciReference) spec).setReferenceText((String) exceptions.nextElement());
            ((SciContainer) operation.getThrowList()).paste(spec, null, false);
        }
    }

    public boolean canApply()
    {
        return true;
    }

    public PropertyMap getProperties()
    {
        return myProperties;
    }

    /**
     * Accepts an entity or session bean class.
     */
    public boolean prepare()
    {
        if (!"java".equals(getProperties().getPropertyValue("patternLanguage")))
            return false;

        Object container = getProperties().getPropertyValue("container");

        if (container == null || !(container instanceof SciClass))
            return false;

        this.myClass = (SciClass) container;
        this.myRole = EjbUtil.ejbRole(this.myClass);

        return "javax.ejb.EntityBean".equals(this.myRole) || "javax.ejb.SessionBean".equals(this.myRole);
    }
}
