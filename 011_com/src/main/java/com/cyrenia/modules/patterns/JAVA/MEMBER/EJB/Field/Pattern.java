/*
 * Adds a numbered property to an EJB component: a field with a getter and setter in the entity
 * bean class, and a matching getter and setter in the remote interface when the component's EJB
 * set has one. prepare must run first, because it checks the language and the container and stores
 * the class that apply later uses to find the related EJB classes. apply reads exception lists
 * from a config file chosen by app server or by specification version, then builds and pastes the
 * elements. It then picks the first index whose names every container keeps unchanged and reports
 * the new field under "resultElement".
 */
package com.cyrenia.modules.patterns.JAVA.MEMBER.EJB.Field;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.modules.ejbbase.PatternConfigUtil;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.pattern.SciPattern;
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
     * Taken from the "container" property in prepare; apply dereferences it, so apply must follow
     * a successful prepare.
     */
    private SciClass    myClass;
    /**
     * EJB role of myClass as found in prepare; apply works out the role again itself rather than
     * reading this field.
     */
    private String      myRole;

    /*===============================================================*
     ! CONSTANTS:                                                    |
     *===============================================================*/

    private final static String DEFAULT_NAME     = "field";
    /**
     * Names are built by appending an index, so the attribute gets "field1" and the accessors get
     * "getField1" and "setField1".
     */
    private final static String DEFAULT_BIG_NAME = "Field";

    /*===============================================================*
     ! METHODS:                                                      |
     *===============================================================*/

    public Pattern()
    {
        getProperties().setPropertyValue("hideInChooseList", "");                       
    }

    public void apply()
    {
        // A resource named after the configured app server takes precedence. Only when it is
        // missing does the specification version choose a generic file: spec "1.1" loads
        // "EJB11.config", and any version other than "1.0" or "1.1" leaves cfgFile null.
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

        // Without a config file nothing is created or pasted, and "resultElement" is left unset.
        if (cfgFile == null)
            return;

        PatternConfigUtil cfg = new PatternConfigUtil(cfgFile);

        SciFactory factory = SciModelAccess.getModel().getFactory("java");
        SciOperation beanGet = factory.newOperation();
        SciOperation beanSet = factory.newOperation();
        SciOperation remoteGet = factory.newOperation();
        SciOperation remoteSet = factory.newOperation();
        SciAttribute beanAttr = factory.newAttribute();
        SciParameter param = factory.newParameter();
        SciThrowSpecifier spec = factory.newThrowSpecifier();

        Enumeration beanExceptions = cfg.getProperties("bean.exceptions");

        if (beanExceptions != null)
        {
            // One spec object serves every exception: its reference text is overwritten with each
            // name just before it is pasted into both bean operations' throw lists.
            while (beanExceptions.hasMoreElements())
            {
                ((SciReference) spec).setReferenceText((String) beanExceptions.nextElement());
                ((SciContainer) beanGet.getThrowList()).paste(spec, null, false);
                ((SciContainer) beanSet.getThrowList()).paste(spec, null, false);
            }
        }

        // Remote exceptions go only to the remote getter and setter, just as bean.exceptions go
        // only to the bean pair.
        Enumeration remoteExceptions = cfg.getProperties("remote.exceptions");

        if (remoteExceptions != null)
        {
            while (remoteExceptions.hasMoreElements())
            {
                ((SciReference) spec).setReferenceText((String) remoteExceptions.nextElement());
                ((SciContainer) remoteGet.getThrowList()).paste(spec, null, false);
                ((SciContainer) remoteSet.getThrowList()).paste(spec, null, false);
            }
        }

        // The field and the bean accessors go to whatever class the set registers as
        // javax.ejb.EntityBean, which need not be myClass itself.
        EjbSet ejbSet = EjbSet.getByComponent(myClass, EjbUtil.ejbRole(myClass));

        SciClass entityBean = ejbSet.getSciClass("javax.ejb.EntityBean");
        SciClass remote = ejbSet.getSciClass("javax.ejb.EJBObject");

        String varName = "param";

        param.setName(varName);
        // The setter parameter and both getter return types take the new attribute's type object.
        param.setType(beanAttr.getType());

        beanGet.setReturnType(beanAttr.getType());
        ((SciContainer) beanSet.getParameterList()).paste(param, null, false);

        beanAttr.setProperty(1, true);

        remoteGet.setReturnType(beanAttr.getType());
        ((SciContainer) remoteSet.getParameterList()).paste(param, null, false);

        // paste returns the element as placed in the container; reassigning the variables makes
        // the later renaming and body setting act on the pasted elements.
        beanGet = (SciOperation) ((SciContainer) entityBean).paste(beanGet, null, false);
        beanSet = (SciOperation) ((SciContainer) entityBean).paste(beanSet, null, false);
        beanAttr = (SciAttribute) ((SciContainer) entityBean).paste(beanAttr, null, false);

        // With no remote interface, the remote operations are still renamed in the loop below but
        // are never attached to any class.
        if (remote != null)
        {
            remoteGet = (SciOperation) ((SciContainer) remote).paste(remoteGet, null, false);
            remoteSet = (SciOperation) ((SciContainer) remote).paste(remoteSet, null, false);
        }

        String name = null;
        String bigName = null;

        // Try numbered names until the containers accept all of them unchanged
        for (int i = 1;; i++)
        {
            // For example, i = 2 gives "field2", "getField2" and "setField2".
            name = DEFAULT_NAME + i;
            bigName = DEFAULT_BIG_NAME + i;

            beanGet.setName("get" + bigName);
            beanSet.setName("set" + bigName);
            beanAttr.setName(name);

            // If getName returns anything other than the name just set, that index is abandoned
            // and the next one is tried. The loop has no upper bound and ends only when all five
            // names are kept.
            if (("get" + bigName).equals(beanGet.getName()) && ("set" + bigName).equals(beanSet.getName())
                    && name.equals(beanAttr.getName()))
            {
                remoteGet.setName("get" + bigName);
                remoteSet.setName("set" + bigName);

                // Remote names are tried only after the bean names are kept. A clash in the remote
                // interface moves all five elements on to the next index.
                if (("get" + bigName).equals(remoteGet.getName()) && ("set" + bigName).equals(remoteSet.getName()))
                {
                    break;
                }
            }
        }

        SciCodeBlock bGetBody = null;
        SciCodeBlock bSetBody = null;

        // Bodies stay empty if the code cannot be created
        try
        {
            // The bodies use the final name and the parameter's name; for index 1 they read
            // "return field1;" and "this.field1 = param;".
            bGetBody = SciModelAccess.getModel().getGenericFactory("Java").newCodeBlock("return " + name + ";");
            bSetBody = SciModelAccess.getModel().getGenericFactory("Java").newCodeBlock(
                    "this." + name + " = " + param.getName() + ";");
        }
        catch (SciGenericFactoryException e)
        {}

        // If creating a code block threw, the null bodies are set here.
        beanGet.setBody(bGetBody);
        beanSet.setBody(bSetBody);

        // The pasted attribute, not the getter or setter, is reported back to the caller.
        getProperties().setPropertyValue("resultElement", beanAttr);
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
        // Only Java models qualify; a missing or different patternLanguage rejects the pattern.
        if (!"java".equals(getProperties().getPropertyValue("patternLanguage")))
            return false;

        Object container = getProperties().getPropertyValue("container");

        if (container == null || !(container instanceof SciClass))
            return false;

        this.myClass = (SciClass) container;

        SciInheritanceList subList = myClass.hasProperty(8) ? myClass.getExtendsList() : myClass
                .getImplementsList();

        this.myRole = EjbUtil.ejbRole(this.myClass);

        // Accepts entity bean, session bean and remote interface classes; every other role,
        // including a home interface, is rejected.
        if ("javax.ejb.EntityBean".equals(this.myRole) || "javax.ejb.SessionBean".equals(this.myRole)
                || "javax.ejb.EJBObject".equals(this.myRole))
            return true;
        else
            return false;
    }
}
