/*
 * Builds a session EJB (a bean class, a home interface and a remote interface) in the container
 * held under the "container" property, using class patterns looked up through the model's pattern
 * manager. apply names the three classes from "$ejbBeanName", or from a default, plus role
 * suffixes. It then renumbers them together until each carries its intended name, links them with
 * tags and dependency links, adds a create method from a member pattern, and stores the created
 * classes back into the property map. canApply and prepare first hand the container to the default
 * Java class pattern; canApply also rejects clashing role suffixes.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.EJB.Session_EJB;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Vector;

public class Pattern implements SciPattern {

    /**
     * Holds the inputs ("container", "$ejbBeanName") and the outputs ("resultElement",
     * "resultElements") that all methods share.
     */
    private PropertyMap myProperties = new DefaultPropertyMap();
    /**
     * Property key through which each borrowed class pattern is told the name of the class it
     * should create.
     */
    private final static String NAME = "defaultName";
    private final static String DEFAULT_NAME = "Session";

    public Pattern() {
        getProperties().setPropertyValue("hideInChooseList", "");
    }

    /**
     * Creates element from pattern.
     */
    public void apply() {
        SciPatternManager patternManager = SciModelAccess.getModel().getPatternManager();

        String beanClassName  = (String)getProperties().getPropertyValue("$ejbBeanName");
        // With no name supplied, the first attempt uses "Session1". The base is then reset to
        // "Session", so the numbered retries read Session1, Session2 and so on rather than
        // Session11.
        boolean setDefaultName = (beanClassName == null) ? true : false;
        if (setDefaultName)
            beanClassName  = "Session1";

        String beanName = beanClassName + EjbUtil.roleSuffix("javax.ejb.SessionBean");
        String homeName = beanClassName + EjbUtil.roleSuffix("javax.ejb.EJBHome");
        String remoteName = beanClassName + EjbUtil.roleSuffix("javax.ejb.EJBObject");

        if (setDefaultName)
            beanClassName  = DEFAULT_NAME;


        // Only the bean lookup falls back to EJB10 (specification "1.0") or EJB11. The home and
        // remote patterns are then found in the same folder that appServer ends up naming.
        String appServer = EjbPropertiesUtil.getAppServer();
        // create bean class by class pattern
        SciPattern pattern = patternManager.findPattern("java", "class", appServer+"/EJB Session Bean Class");
        if (pattern == null) {
            if ("1.0".equals(EjbPropertiesUtil.getAppServerSpecification()))
                appServer = "EJB10";
            else
                appServer = "EJB11";
            pattern = patternManager.findPattern("java", "class", appServer+"/EJB Session Bean Class");
        }
        // This default name is saved and restored afterwards, as are the home and remote patterns.
        String storeBeanName = (String)pattern.getProperties().getPropertyValue(NAME);
        pattern.getProperties().setPropertyValue(NAME, beanName);
        // The created class may not carry the requested name; the loop below compares each actual
        // name with the requested one.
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

        // If any created class's name differs from its requested name, all three classes are
        // renamed with the next index so they share one base. Index 1 gives base + "1" + suffix
        // for each role.
        int index = 0;
        while (!beanName.equals(((SciElement)beanClass).getName()) ||
               !homeName.equals(((SciElement)homeClass).getName()) ||
               !remoteName.equals(((SciElement)remoteClass).getName())) {
            index++;
            beanName = beanClassName + index + EjbUtil.roleSuffix("javax.ejb.SessionBean");
            homeName = beanClassName + index + EjbUtil.roleSuffix("javax.ejb.EJBHome");
            remoteName = beanClassName + index + EjbUtil.roleSuffix("javax.ejb.EJBObject");
            ((SciElement)beanClass).setName(beanName);
            ((SciElement)homeClass).setName(homeName);
            ((SciElement)remoteClass).setName(remoteName);
        }

        SciFactory factory = SciModelAccess.getModel().getFactory ("java");

        //add initialization tags
        SciTag tag = factory.newTag();
        tag.setName("ejbHome");
        tag.setValue("");
        // The reference is set on the tag that paste returns, which is the one that was actually
        // inserted into the bean's tag list.
        tag = (SciTag) ((SciContainer) ((SciElement)beanClass).getTagList()).paste(tag, null, false);
        tag.getValueAsReference().setReferencedElement(homeClass);

        tag = factory.newTag();
        tag.setName("ejbRemote");
        tag.setValue("");
        tag = (SciTag) ((SciContainer) ((SciElement)beanClass).getTagList()).paste(tag, null, false);
        tag.getValueAsReference().setReferencedElement(remoteClass);

        //create dependency links between created elements
        pattern = patternManager.findPattern("java", "link", "Default Dependency");
        // Each interface gets one dependency link to the bean class.
        patternManager.createLinkByPattern(pattern, homeClass, beanClass);
        patternManager.createLinkByPattern(pattern, remoteClass, beanClass);

        //add create method to bean
        pattern = patternManager.findPattern("java", "member", "EJB/Create Method");
        // The create method is added as the member pattern builds it; unlike the entity variant,
        // its return type and body are left as they are.
        patternManager.createMemberByPattern(pattern, beanClass);

        // holding created elements
        getProperties().setPropertyValue("resultElement", beanClass);
        // Clearing first leaves "resultElements" holding exactly bean, home and remote, in that
        // order.
        getProperties().setPropertyValue("resultElements", null);
        getProperties().addProperty("resultElements", beanClass);
        getProperties().addProperty("resultElements", homeClass);
        getProperties().addProperty("resultElements", remoteClass);
    }

    /**
     * Determines if the pattern can create an element.
     */
    public boolean canApply() {
        SciContainer container = (SciContainer)getProperties().getPropertyValue("container");

        SciPatternManager patternManager = SciModelAccess.getModel().getPatternManager();
        SciPattern classPattern = patternManager.getDefaultClassPattern(container, "java", "Class");
        // The default class pattern must be given this container before it is asked whether it can
        // apply.
        classPattern.getProperties().setPropertyValue("container", container);

        if (!classPattern.canApply())
            return false;

        // Equal suffixes for two roles would give two classes the same name, so the first repeated
        // suffix prints a level-3 message and makes canApply return false.
        Vector    roleNames = new Vector();
        String [] roles = {"javax.ejb.SessionBean", "javax.ejb.EJBHome", "javax.ejb.EJBObject"};

        for (int i = 0; i < roles.length; i++) {
            String roleSuffix = EjbUtil.roleSuffix(roles[i]);

            if (roleNames.contains(roleSuffix)) {
                IdeMessageManagerAccess.printMessage(3, "Couldn't create Session EJB: suffixes for different roles are the same.");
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
        // prepare result; suffixes are checked only in canApply.
        SciContainer container = (SciContainer)getProperties().getPropertyValue("container");

        SciPatternManager patternManager = SciModelAccess.getModel().getPatternManager();
        SciPattern classPattern = patternManager.getDefaultClassPattern(container, "java", "Class");
        classPattern.getProperties().setPropertyValue("container", container);

        if (!classPattern.prepare())
            return false;

        return true;
    }
}
