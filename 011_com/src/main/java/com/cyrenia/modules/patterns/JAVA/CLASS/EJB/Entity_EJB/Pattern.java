/*
 * Builds an entity EJB (a bean class, a home interface, a remote interface and a primary key
 * class) in the container held under the "container" property. It does this by running other class
 * patterns through the model's pattern manager. apply derives the four class names from
 * "$ejbBeanName", or from a default, plus a role suffix for each. It then renumbers all four
 * together until each created class carries its intended name, ties them together with tags and
 * dependency links, adds the create and finder operations, and stores the created classes back
 * into the property map. canApply and prepare both hand the container to the default Java class
 * pattern and ask it first; canApply also rejects role suffixes that would clash.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.EJB.Entity_EJB;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Enumeration;
import java.util.Vector;

public class Pattern implements SciPattern {

    /**
     * Shared by all methods: the caller puts inputs here ("container", "$ejbBeanName"), and apply
     * writes its outputs here ("resultElement", "resultElements").
     */
    private PropertyMap myProperties = new DefaultPropertyMap();
    /**
     * Property key through which each borrowed class pattern is told the name of the class it
     * should create.
     */
    private final static String NAME = "defaultName";
    private final static String DEFAULT_NAME = "Entity";

    public Pattern() {
        getProperties().setPropertyValue("hideInChooseList", "");
    }

    /**
     * Creates element from pattern.
     */
    public void apply() {
        SciPatternManager patternManager = SciModelAccess.getModel().getPatternManager();

        String beanClassName  = (String)getProperties().getPropertyValue("$ejbBeanName");
        // With no name supplied, the first attempt uses "Entity1". The base is then reset to
        // "Entity", so the numbered retries below read Entity1, Entity2 and so on rather than
        // Entity11, Entity12.
        boolean setDefaultName = (beanClassName == null) ? true : false;
        if (setDefaultName)
            beanClassName  = "Entity1";

        // Each name is the base plus the suffix EjbUtil returns for that role. For example, if the
        // bean role's suffix were "Bean", the base "Account" would give "AccountBean".
        String beanName = beanClassName + EjbUtil.roleSuffix("javax.ejb.EntityBean");
        String homeName = beanClassName + EjbUtil.roleSuffix("javax.ejb.EJBHome");
        String remoteName = beanClassName + EjbUtil.roleSuffix("javax.ejb.EJBObject");
        String pkName   = beanClassName + EjbUtil.roleSuffix("java.io.Serializable");

        if (setDefaultName)
            beanClassName  = DEFAULT_NAME;


        String appServer = EjbPropertiesUtil.getAppServer();
        // create bean class by class pattern
        SciPattern pattern = patternManager.findPattern("java", "class", appServer+"/EJB Entity Bean Class");
        // Only the bean lookup has a fallback. When the app server has no folder of its own,
        // appServer is switched to EJB10 (specification "1.0") or EJB11 (anything else). The home,
        // remote and key patterns below are then looked up in that same folder.
        if (pattern == null) {
            if ("1.0".equals(EjbPropertiesUtil.getAppServerSpecification()))
                appServer = "EJB10";
            else
                appServer = "EJB11";
            pattern = patternManager.findPattern("java", "class", appServer+"/EJB Entity Bean Class");
        }
        // The bean pattern's default name is saved and restored, like the three patterns below.
        String storeBeanName = (String)pattern.getProperties().getPropertyValue(NAME);
        pattern.getProperties().setPropertyValue(NAME, beanName);
        // The created class is not guaranteed to carry the requested name; the loop further down
        // compares each class's actual name with the name that was asked for.
        SciClass beanClass = patternManager.createClassByPattern(pattern, (SciContainer)getProperties().getPropertyValue("container"));
        pattern.getProperties().setPropertyValue(NAME, storeBeanName);

        // create home interface by class pattern
        pattern = patternManager.findPattern("java", "class", appServer+"/EJB Home Interface");
        String storeHomeName = (String)pattern.getProperties().getPropertyValue(NAME);
        pattern.getProperties().setPropertyValue(NAME, homeName);
        SciClass homeClass = patternManager.createClassByPattern(pattern, (SciContainer)getProperties().getPropertyValue("container"));
        pattern.getProperties().setPropertyValue(NAME, storeHomeName);

        // create remote interface by class pattern
        pattern = patternManager.findPattern("java", "class", appServer+"/EJB Remote Interface");
        String storeRemoteName = (String)pattern.getProperties().getPropertyValue(NAME);
        pattern.getProperties().setPropertyValue(NAME, remoteName);
        SciClass remoteClass = patternManager.createClassByPattern(pattern, (SciContainer)getProperties().getPropertyValue("container"));
        pattern.getProperties().setPropertyValue(NAME, storeRemoteName);

        // create primaryKey class by class pattern
        pattern = patternManager.findPattern("java", "class", appServer+"/EJB Primary Key Class");
        String storePkName = (String)pattern.getProperties().getPropertyValue(NAME);
        pattern.getProperties().setPropertyValue(NAME, pkName);
        SciClass pkClass = patternManager.createClassByPattern(pattern, (SciContainer)getProperties().getPropertyValue("container"));
        pattern.getProperties().setPropertyValue(NAME, storePkName);

        // If any created class's name differs from its requested name, all four classes are
        // renamed together with the next index, so they keep one common base. For example, if only
        // the home class came back renamed, index 1 renames every class to base + "1" + suffix,
        // and the check runs again.
        int index = 0;
        while (!beanName.equals(((SciElement)beanClass).getName()) ||
               !homeName.equals(((SciElement)homeClass).getName()) ||
               !remoteName.equals(((SciElement)remoteClass).getName()) ||
               !pkName.equals(((SciElement)pkClass).getName())) {
            index++;
            beanName = beanClassName + index + EjbUtil.roleSuffix("javax.ejb.EntityBean");
            homeName = beanClassName + index + EjbUtil.roleSuffix("javax.ejb.EJBHome");
            remoteName = beanClassName + index + EjbUtil.roleSuffix("javax.ejb.EJBObject");
            pkName = beanClassName + index + EjbUtil.roleSuffix("java.io.Serializable");
            ((SciElement)beanClass).setName(beanName);
            ((SciElement)homeClass).setName(homeName);
            ((SciElement)remoteClass).setName(remoteName);
            ((SciElement)pkClass).setName(pkName);
        }

        SciFactory factory = SciModelAccess.getModel().getFactory ("java");

        //add initialization tags
        SciTag tag = factory.newTag();
        tag.setName("ejbHome");
        tag.setValue("");
        // paste returns the tag that was actually inserted. The reference is set on that returned
        // tag so the inserted copy is the one that points at the home class.
        tag = (SciTag) ((SciContainer) ((SciElement)beanClass).getTagList()).paste(tag, null, false);
        tag.getValueAsReference().setReferencedElement(homeClass);

        tag = factory.newTag();
        tag.setName("ejbRemote");
        tag.setValue("");
        tag = (SciTag) ((SciContainer) ((SciElement)beanClass).getTagList()).paste(tag, null, false);
        tag.getValueAsReference().setReferencedElement(remoteClass);

        tag = factory.newTag();
        tag.setName("ejbPrimaryKey");
        tag.setValue("");
        tag = (SciTag) ((SciContainer) ((SciElement)beanClass).getTagList()).paste(tag, null, false);
        tag.getValueAsReference().setReferencedElement(pkClass);

        //create dependency links between created elements
        pattern = patternManager.findPattern("java", "link", "Default Dependency");
        patternManager.createLinkByPattern(pattern, homeClass, beanClass);
        patternManager.createLinkByPattern(pattern, remoteClass, beanClass);
        patternManager.createLinkByPattern(pattern, pkClass, beanClass);

        //add create method to bean
        pattern = patternManager.findPattern("java", "member", "EJB/Create Method");
        // The create method's return type is pointed at the primary key class, and the method is
        // given an empty body before it is stubbed.
        SciOperation creator = (SciOperation) patternManager.createMemberByPattern(pattern, beanClass);
        ((SciReference) ((SciFunction) creator).getReturnType()).setReferencedElement(pkClass);
        ((SciFunction) creator).setBody(factory.newCodeBlock());
        SciPatternUtil.makeStubImplementation(creator);

        // Only the first operation named "ejbCreate" gets the primary key return type and a stub;
        // the break stops the scan there.
        SciOperationEnumeration methods = beanClass.operations();

        while (((Enumeration) methods).hasMoreElements()) {
            SciOperation operation = methods.nextSciOperation();
            if ("ejbCreate".equals(((SciElement) operation).getName())) {
                ((SciReference) ((SciFunction) operation).getReturnType()).setReferencedElement(pkClass);
                SciPatternUtil.makeStubImplementation(operation);
                break;
            }
        }

        SciThrowSpecifier throwSpecifier1 = factory.newThrowSpecifier();
        throwSpecifier1.setReferenceText("javax.ejb.FinderException");

        SciThrowSpecifier throwSpecifier2 = factory.newThrowSpecifier();
        throwSpecifier2.setReferenceText("java.rmi.RemoteException");

        // EJBException is added to the throw list only when the specification is not "1.0".
        SciThrowSpecifier throwSpecifier3 = "1.0".equals(EjbPropertiesUtil.getAppServerSpecification())?
                                            null:factory.newThrowSpecifier();

        if (throwSpecifier3 != null)
            throwSpecifier3.setReferenceText("javax.ejb.EJBException");

        SciParameter param = factory.newParameter();
        param.setName("pk");
        ((SciReference) ((SciVariable)param).getType()).setReferencedElement(pkClass);

        // add 'findByPrimaryKey' to home
        SciOperation op = factory.newOperation();
        op.setName("findByPrimaryKey");
        ((SciContainer)((SciFunction)op).getThrowList()).paste(throwSpecifier1, null, false);
        ((SciContainer)((SciFunction)op).getThrowList()).paste(throwSpecifier2, null, false);
        ((SciContainer)((SciFunction)op).getThrowList()).paste(throwSpecifier3, null, false);
        ((SciReference)((SciFunction)op).getReturnType()).setReferencedElement(remoteClass);
        ((SciContainer)((SciFunction)op).getParameterList()).paste(param, null, false);
        homeClass.paste(op, null, false);

        // holding created elements
        getProperties().setPropertyValue("resultElement", beanClass);
        // "resultElements" is cleared before the four classes are added, so it ends up holding
        // exactly bean, home, remote and key, in that order.
        getProperties().setPropertyValue("resultElements", null);
        getProperties().addProperty("resultElements", beanClass);
        getProperties().addProperty("resultElements", homeClass);
        getProperties().addProperty("resultElements", remoteClass);
        getProperties().addProperty("resultElements", pkClass);
    }

    /**
     * Determines if the pattern can create an element.
     */
    public boolean canApply() {
        SciContainer container = (SciContainer)getProperties().getPropertyValue("container");

        SciPatternManager patternManager = SciModelAccess.getModel().getPatternManager();
        // The default class pattern must be given this container before it is asked whether it can
        // apply.
        SciPattern classPattern = patternManager.getDefaultClassPattern(container, "java", "Class");
        classPattern.getProperties().setPropertyValue("container", container);

        if (!classPattern.canApply())
            return false;

        // If two roles returned the same suffix, two of the four classes would get the same name.
        // In that case a message is printed at level 3 and false is returned.
        Vector    roleNames = new Vector();
        String [] roles = {"javax.ejb.EntityBean", "javax.ejb.EJBHome", "javax.ejb.EJBObject", "java.io.Serializable"};

        for (int i = 0; i < roles.length; i++) {
            String roleSuffix = EjbUtil.roleSuffix(roles[i]);

            if (roleNames.contains(roleSuffix)) {
                IdeMessageManagerAccess.printMessage(3, "Couldn't create Entity EJB: suffixes for different roles are the same.");
                return false;
            }

            roleNames.add(roleSuffix);
        }

        return true;
    }

    /**
     * Returns the pattern's properties.
     */
    public PropertyMap getProperties() {
        return myProperties;
    }

    /**
     * Prepares the default class pattern for the target container.
     */
    public boolean prepare() {
        // Only passes the container to the default class pattern and returns that pattern's
        // prepare result; the suffix clash is checked only in canApply.
        SciContainer container = (SciContainer)getProperties().getPropertyValue("container");

        SciPatternManager patternManager = SciModelAccess.getModel().getPatternManager();
        SciPattern classPattern = patternManager.getDefaultClassPattern(container, "java", "Class");
        classPattern.getProperties().setPropertyValue("container", container);

        if (!classPattern.prepare())
            return false;

        return true;
    }


}
