/*
 * Keeps the EJB roles of a diagram in step with their code, working through two views of each
 * class: diagram nodes and members read and written as string property maps, and code elements
 * (classes, operations, tags, throw lists) edited directly. Entry points gather EJB role sets from
 * a diagram, create bean and primary key nodes or classes from patterns with a fallback pattern
 * folder, and link a bean to its home, remote and primary key classes. Linking retargets an ejb
 * tag, copies or renames methods between the linked classes, and re-creates a dependency link.
 * Helpers translate method names between pairs such as ejbCreate/create and ejbFindX/findX, and
 * convert transaction attribute names. Class-name suffix lists come from project properties and
 * are cached in two shared static tables.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciThrowSpecifierEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All members are static, so the only state kept between calls is the two suffix caches; every
 * other method works purely on the model objects passed in or found through the model access
 * classes.
 */
public class EjbRoleMapper {

    /**
     * Parallel to simpleEjbTypes by index: entry i here is the qualified form of entry i there,
     * and matchesEjbPair depends on that alignment, so both arrays must be reordered or extended
     * together.
     */
    public static final String[] qualifiedEjbTypes =  {"javax.ejb.EJBObject",
                                                      "javax.ejb.EJBHome",
                                                      "javax.ejb.SessionBean",
                                                      "javax.ejb.EntityBean"};

    /**
     * Unqualified names of the four EJB types, index-aligned with qualifiedEjbTypes so that a
     * short name found in source text can be matched to its qualified form.
     */
    public static final String[] simpleEjbTypes =    {"EJBObject",
                                                      "EJBHome",
                                                      "SessionBean",
                                                      "EntityBean"};

    /**
     * Return types that isCollectionType treats as multi-object finder results, listed both
     * qualified and unqualified because the comparison is an exact string match.
     */
    public static final String[] collectionTypes =   {"java.util.Enumeration",
                                                      "java.util.Collection",
                                                      "Enumeration",
                                                      "Collection"};

    public static final String DEFAULT_NAME = "defaultName";


    /**
     * Returns an enumeration of all the entity beans present in the specified diagram.
     *
     * @param  dia the diagram to search
     * @return an Enumeration containing all the entity beans
     */
    public static Enumeration getEntityBeans(RwiDiagram dia)
    {
        // Walks every node reference of the diagram, reads the node's "$ejbRole" property and
        // wraps each node whose role is exactly the entity bean type into an EjbRoleSet built for
        // that role.
        RwiNodeReferenceEnumeration nodeReferences = dia.nodeReferences();
        RwiNode node;
        String role;
        Vector roles = new Vector();

        while (nodeReferences.hasMoreElements()) {

            node = nodeReferences.nextRwiNodeReference().getNode();
            role = ((RwiPropertyMap)node).getProperty("$ejbRole");

            // The constant is the receiver of equals, so a node with no "$ejbRole" property (null)
            // is simply skipped rather than failing.
            if ("javax.ejb.EntityBean".equals(role)) {
                roles.addElement(EjbRoleSet.fromNode(node, role));
            }
        }

        return roles.elements();
    }

    /**
     * Same scan as getEntityBeans, but keeps only nodes whose "$ejbRole" is the session bean type;
     * the result is an Enumeration of EjbRoleSet objects, empty if the diagram has none.
     */
    public static Enumeration getSessionBeans(RwiDiagram dia)
    {
        RwiNodeReferenceEnumeration nodeReferences = dia.nodeReferences();
        RwiNode node;
        String role;
        Vector roles = new Vector();

        while (nodeReferences.hasMoreElements()) {

            node = nodeReferences.nextRwiNodeReference().getNode();
            role = ((RwiPropertyMap)node).getProperty("$ejbRole");

            if ("javax.ejb.SessionBean".equals(role)) {
                roles.addElement(EjbRoleSet.fromNode(node, role));
            }
        }

        return roles.elements();
    }

    /**
     * Same scan again, accepting either bean role, so the result holds entity and session role
     * sets in diagram order.
     */
    public static Enumeration getEntityAndSessionBeans(RwiDiagram dia)
    {
        RwiNodeReferenceEnumeration nodeReferences = dia.nodeReferences();
        RwiNode node;
        String role;
        Vector roles = new Vector();

        while (nodeReferences.hasMoreElements()) {

            node = nodeReferences.nextRwiNodeReference().getNode();
            role = ((RwiPropertyMap)node).getProperty("$ejbRole");

            if ("javax.ejb.EntityBean".equals(role) ||
                "javax.ejb.SessionBean".equals(role)) {
                roles.addElement(EjbRoleSet.fromNode(node, role));
            }
        }

        return roles.elements();
    }

    /**
     * returns the list of qualified full names of special EJB-related interfaces and classes
     */
    public static String[] getQualifiedEjbTypes()
    {
        // Hands out the shared static array itself, not a copy, so any caller that writes into it
        // changes the matching done by getEjbRoleName and matchesEjbPair.
        return qualifiedEjbTypes;
    }

    /**
     * Argument order matters: use is the candidate name and may be short, while type is the
     * qualified name, as in ("EJBHome", "javax.ejb.EJBHome") which matches, whereas the swapped
     * order does not.
     */
    public static boolean isSameEjbType(String use, String type)
    {
        return matchesEjbType(use, type);
    }


    /**
     * Adds to op1's throw list each throw specifier of op2 whose declaration text is not already
     * in op1's list; specifiers already present are left alone, and comparison is by exact
     * declaration text, so "RemoteException" and "java.rmi.RemoteException" count as different.
     */
    public static void copyMissingThrows(SciOperation op1, SciOperation op2)
    {
        SciContainer parent1 = ((SciFunction)op1).getThrowList();
        SciThrowSpecifierEnumeration existingEnum = ((SciFunction)op1).getThrowList().throwSpecifiers();
        SciThrowSpecifier so = null;
        boolean notFound = false;

        SciThrowSpecifierEnumeration fromEnum = ((SciFunction)op2).getThrowList().throwSpecifiers();

        while (fromEnum.hasMoreElements()) {
            so = fromEnum.nextSciThrowSpecifier();
            notFound = true;
            // The inner enumeration is used up by each pass, so a fresh one is taken from op1 for
            // every specifier of op2.
            existingEnum = ((SciFunction)op1).getThrowList().throwSpecifiers();

            // The scan does not stop at the first match; notFound only ever goes from true to
            // false, so the outcome is the same either way.
            while (existingEnum.hasMoreElements()) {
                if (((SciElement)existingEnum.nextSciThrowSpecifier())
                    .getDeclarationText().equals(((SciElement)so).getDeclarationText()))
                    notFound = false;
            }

            if (notFound)
                parent1.paste(so, null, false);
        }
    }

    /**
     * Turns the bean node's class into an entity bean implementation by building a temporary class
     * from the entity bean class pattern, adding a primary key finder, a create method and a
     * primary key field to it, merging its members and first implemented interface into the real
     * class, and then deleting the temporary class.
     */
    public static void createEntityBeanClass(RwiElement ejbNode)
    {
        ((RwiPropertyMap)ejbNode).setProperty("ejbDontSynchronizeNames", true);
        ((RwiPropertyMap)ejbNode).setProperty("hasSimplePK", true);

        RwiModelAccess.getModel();

        // Builds a pattern prefix from the spec version: "1.1" gives lastIndexOf 1, so "EJB" + "1"
        // + "1" = "EJB11"; the version is expected to contain a dot.
        String pattern = EjbConfig.getSpecVersion();
        int last = pattern.lastIndexOf(".");
        pattern = "EJB" + pattern.substring(0, last) + pattern.substring(last+1);

        EjbConfig.getAppServer();

        SciModel sciModel = SciModelAccess.getModel();
        SciPatternManager pm = sciModel.getPatternManager();

        // The first lookup puts the prefix directly in front of the pattern name with no folder
        // separator, as in "EJB11EJB Entity Bean Class"; if that finds nothing the folder form
        // below is tried.
        SciPattern cpattern = pm.findPattern("java", "class", pattern + "EJB Entity Bean Class");
        SciClass sciClass = (SciClass)((RwiNode)ejbNode).getCodeElement();

        // Only two folders are possible here: "EJB10/" for spec version "1.0" and "EJB11/" for any
        // other version string.
        if (cpattern == null) {

            String patName;

            // fall back to the pattern folder of the EJB spec version
            if ("1.0".equals(EjbConfig.getSpecVersion()))
                patName = "EJB" + "10" + "/";
            else
                patName = "EJB" + "11" + "/";

            cpattern = pm.findPattern("java", "class", patName + "EJB Entity Bean Class");
        }

        // The temporary class goes into the same package as the target class, so type names inside
        // the pattern's members resolve the same way once they are pasted into the target.
        SciElement clazz = pm.createClassByPattern(cpattern, sciClass.getContainingPackage());

        SciPattern mp = pm.findPattern("java", "member", "EJB/Bean Finder by Primary Key");
        pm.createMemberByPattern(mp, (SciClass)clazz);

        SciPattern mp1 = pm.findPattern("java", "member", "EJB/Create Method");
        pm.createMemberByPattern(mp1, (SciClass)clazz);

        SciPattern mp2 = pm.findPattern("java", "member", "EJB/Field");
        // The member created from the "EJB/Field" pattern is treated as an attribute; it gets a
        // "primaryKey" tag and, when java.lang.String can be found in the model, its type is
        // pointed at that class.
        SciElement se = pm.createMemberByPattern(mp2, (SciClass)clazz);

        ((SciAttribute)se).getTagList().setTagValue("primaryKey", "");

        SciModel sm = SciModelAccess.getModel();

        if (sm.findClass("java", "java.lang.String") != null) {
            ((SciReference)((SciAttribute)se).getType()).
                setReferencedElement(sm.findClass("java", "java.lang.String"));
        }

        // copy the members of the pattern class that sciClass lacks
        SciMemberEnumeration sciEnum;

        // Each member of the temporary class is looked up in the target by signature: a missing
        // member is pasted in whole, while an existing operation only receives the throw
        // specifiers it lacks, so user-written bodies in the target are kept.
        for (sciEnum = ((SciClass)clazz).members(); sciEnum.hasMoreElements(); ) {

            SciMember so = sciEnum.nextSciMember();
            SciMember member = SciUtil.
                findMemberBySignature(sciClass, so, false);

            if (member == null) {
                ((SciContainer)sciClass).paste(so, null, false);
            } else {
                if (member instanceof SciOperation) {
                    EjbRoleMapper.copyMissingThrows(
                        (SciOperation)member, (SciOperation)so);
                }
            }
        }

        // Takes only the first entry of the temporary class's implements list and pastes it into
        // the target's implements list; the pattern class must implement at least one interface
        // for nextSciInheritance to have an element.
        SciInheritance implementsEl
            = ((SciClass)clazz).getImplementsList().inheritances().
                                         nextSciInheritance();
        ((SciContainer)sciClass.getImplementsList()).paste(implementsEl, null, false);

        // remove the temporary class created from the pattern
        ((SciObject)clazz).delete();
    }

    /**
     * Session bean counterpart of createEntityBeanClass: same pattern prefix, fallback folder,
     * member merge and implements copy, but only the create method pattern is added and the node
     * gets no "hasSimplePK" property.
     */
    public static void createSessionBeanClass(RwiElement beanNode)
    {
        ((RwiPropertyMap)beanNode).setProperty("ejbDontSynchronizeNames", true);

        RwiModelAccess.getModel();

        String pattern = EjbConfig.getSpecVersion();
        int last = pattern.lastIndexOf(".");
        pattern = "EJB" + pattern.substring(0, last) + pattern.substring(last+1);

        EjbConfig.getAppServer();

        SciModel sciModel = SciModelAccess.getModel();
        SciPatternManager pm = sciModel.getPatternManager();

        // As in the entity case, the first lookup uses the bare prefix, for example "EJB11EJB
        // Session Bean Class", and the folder form "EJB11/EJB Session Bean Class" is only tried
        // when this yields null.
        SciPattern cpattern = pm.findPattern("java", "class", pattern + "EJB Session Bean Class");
        SciClass sciClass = (SciClass)((RwiNode)beanNode).getCodeElement();

        if (cpattern == null) {

            String patName;

            // fall back to the pattern folder of the EJB spec version
            if ("1.0".equals(EjbConfig.getSpecVersion()))
                patName = "EJB" + "10" + "/";
            else
                patName = "EJB" + "11" + "/";

            cpattern = pm.findPattern("java", "class", patName + "EJB Session Bean Class");
        }

        SciElement clazz = pm.createClassByPattern(cpattern, sciClass.getContainingPackage());

        // Unlike the entity case there is no finder or key field; the create method is the only
        // member added before the merge.
        SciPattern mp1 = pm.findPattern("java", "member", "EJB/Create Method");
        pm.createMemberByPattern(mp1, (SciClass)clazz);

        // copy the members of the pattern class that sciClass lacks
        SciMemberEnumeration sciEnum;

        for (sciEnum = ((SciClass)clazz).members(); sciEnum.hasMoreElements(); ) {

            SciMember so = sciEnum.nextSciMember();
            SciMember member = SciUtil.
                findMemberBySignature(sciClass, so, false);

            if (member == null) {
                ((SciContainer)sciClass).paste(so, null, false);
            } else {
                if (member instanceof SciOperation) {
                    EjbRoleMapper.copyMissingThrows(
                        (SciOperation)member, (SciOperation)so);
                }
            }
        }

        // The pattern class's first implemented interface is carried over to the target class just
        // before the temporary class is deleted.
        SciInheritance implementsEl
            = ((SciClass)clazz).getImplementsList().inheritances().
                                         nextSciInheritance();
        ((SciContainer)sciClass.getImplementsList()).paste(implementsEl, null, false);

        // remove the temporary class created from the pattern
        ((SciObject)clazz).delete();
    }

    /**
     * For a specified class, returns the first operation named
     * "ejbFindByPrimaryKey".  Returns null if the method doesn't exist.
     */
    private static SciOperation findPrimaryKeyFinder(SciClass evalClass)
    {
        // Matches by name alone, so with overloaded ejbFindByPrimaryKey methods the one listed
        // first by operations() is returned.
        SciOperation op;

        for (SciOperationEnumeration opEnum = evalClass.operations();
             opEnum.hasMoreElements();) {

            op = opEnum.nextSciOperation();
            if ("ejbFindByPrimaryKey".equals(((SciElement)op).getName()))
                return op;
        }

        return null;
    }

    /**
     * Verifies if a given operation (method) exists in a given data class or not.  A
     * method is considered to exist in the data class if the method has the same name
     * and parameter list.
     */
    private static boolean isOperationMissing(RwiNode dataClass, RwiMember op)
    {
        // Compares the property strings "$name" and "$parametersText" of every Operation member,
        // so two methods whose parameter lists differ only in spacing or parameter names count as
        // different.
        RwiMember cls;
        RwiMemberEnumeration rwme = dataClass.members();

        while (rwme.hasMoreElements()) {

            cls = rwme.nextRwiMember();

            if ("Operation".equals(cls.getProperty("$shapeType")) &&
                ((RwiPropertyMap)cls).getProperty("$name").equals(
                    ((RwiPropertyMap)op).getProperty("$name")) &&
                ((RwiPropertyMap)cls).getProperty("$parametersText").equals(
                ((RwiPropertyMap)op).getProperty("$parametersText")))
                return false;
        }

        return true;
    }

    /**
     * Links the bean and home interfaces
     */
    public static void linkHomeInterface(RwiNode beanNode, RwiNode homeNode)
    {
        // Clears any dependency link from the current home role node to the bean before the
        // ejbHome tag changes; the matching addDependencyLink at the end runs after the tag and
        // methods are updated.
        removeDependencyLink(beanNode, "javax.ejb.EJBHome");

        SciClass cls = (SciClass) ((RwiElement)beanNode).getCodeElement();
        SciElement ev = (SciElement)cls.getTagList().getTag("ejbHome");

        // When the bean's class has no "ejbHome" tag yet, an empty one is created with the java
        // factory and pasted into the tag list; the pasted element returned by paste is kept,
        // since that is the one whose reference is then set.
        if (ev == null) {

            SciTag newTag = SciModelAccess.getModel().
                                getFactory("java").newTag();
            newTag.setName("ejbHome");
            newTag.setValue("");
            ev = (SciElement)((SciContainer)cls.getTagList()).paste(newTag, null, false);
        }

        ((SciTag)ev).getValueAsReference().setReferencedElement(
            (SciClass) ((RwiElement)homeNode).getCodeElement());

        // Adds to the home node the create and find methods derived from the bean's ejbCreate and
        // ejbFind methods, typed with the remote interface name when one is linked.
        syncHomeMethods(beanNode, homeNode);
        addDependencyLink(beanNode, "javax.ejb.EJBHome");
    }

    /**
     * Links the bean and primary key classes
     */
    public static void linkPrimaryKeyClass(RwiNode beanNode, RwiNode pkNode)
    {
        // The key class's simple "$name" becomes the new return type of the creators and the type
        // of every parameter of the primary key finders.
        String data = ((RwiPropertyMap)pkNode).getProperty("$name");

        Vector finderMethods = new Vector();
        Vector createMethods = new Vector();

        // The primary key finder list is passed a throwaway Vector, so only the finder and create
        // lists are used here.
        collectFinderAndCreateMethods(beanNode, finderMethods, new Vector(), createMethods);

        removeDependencyLink(beanNode, "java.io.Serializable");

        SciClass cls = (SciClass) ((RwiElement)beanNode).getCodeElement();
        SciElement ev = (SciElement)cls.getTagList().getTag("ejbPrimaryKey");

        if (ev == null) {

            SciTag newTag = SciModelAccess.getModel().
                                getFactory("java").newTag();
            newTag.setName("ejbPrimaryKey");
            newTag.setValue("");
            ev = (SciElement)((SciContainer)cls.getTagList()).paste(newTag, null, false);
        }

        ((SciTag)ev).getValueAsReference().setReferencedElement(
            (SciClass) ((RwiElement)pkNode).getCodeElement());

        // creators and bean-managed single-object finders return the primary key
        SciOperation svop;

        // Every collected operation, ejbCreate methods and, for bean-managed beans, single-object
        // finders too, has its return type text replaced by the key class name.
        for (Enumeration en = createMethods.elements();
                         en.hasMoreElements();) {

            svop = (SciOperation)en.nextElement();
            svop.getReturnType().setText(data);
        }

        // retype the parameters of the primary key finders
        String params;
        SciParameterEnumeration sep;
        SciVariable svar;
        SciParameterList splist;

        // Each parameter of a primary key finder is rewritten with the key type but keeps its
        // name; for key "CustomerPK" and parameters "String id, int n" the result is "CustomerPK
        // id,CustomerPK n".
        for (Enumeration en = finderMethods.elements();
                         en.hasMoreElements();) {

            svop = (SciOperation)en.nextElement();
            splist = svop.getParameterList();
            params = "";

            for (sep = splist.parameters();
                sep.hasMoreElements();) {

                svar = sep.nextSciParameter();
                params += data + " " + svar.getName();

                if (sep.hasMoreElements()) {
                    params +=",";
                }
            }

            // The whole parameter list is replaced by the rebuilt text; a finder with no
            // parameters gets an empty list.
            splist.setText(params);
        }

        addDependencyLink(beanNode, "java.io.Serializable");
    }


    /**
     * Sets the primary key type for a bean.
     */
    public static void setPrimaryKeyType(RwiNode beanNode, String keyType) {

        // Same steps as linkPrimaryKeyClass but for a key given as type text, for example
        // "String", so the ejbPrimaryKey tag gets reference text instead of a referenced class.
        Vector finderMethods = new Vector();
        Vector createMethods = new Vector();

        collectFinderAndCreateMethods(beanNode, finderMethods, new Vector(), createMethods);

        removeDependencyLink(beanNode, "java.io.Serializable");

        SciClass cls = (SciClass) ((RwiElement)beanNode).getCodeElement();
        SciElement ev = (SciElement)cls.getTagList().getTag("ejbPrimaryKey");

        if (ev == null) {

            SciTag newTag = SciModelAccess.getModel().
                                getFactory("java").newTag();

            newTag.setName("ejbPrimaryKey");
            newTag.setValue("");
            ev = (SciElement)((SciContainer)cls.getTagList()).paste(newTag, null, false);
        }

        ((SciTag)ev).getValueAsReference().setReferenceText(keyType);

        // creators and bean-managed single-object finders return the primary key
        SciOperation svop;
        // Creators and bean-managed single-object finders get the key type as return type text,
        // exactly as in linkPrimaryKeyClass.
        for (Enumeration en = createMethods.elements();
                         en.hasMoreElements();) {

            svop = (SciOperation)en.nextElement();
            svop.getReturnType().setText(keyType);
        }

        // retype the parameters of the primary key finders
        String params;
        SciParameterEnumeration sep;
        SciVariable svar;
        SciParameterList splist;

        // Finder parameters are rewritten to the key type with their names kept, separated by
        // commas with no space.
        for (Enumeration en = finderMethods.elements();
                         en.hasMoreElements();) {

            svop = (SciOperation)en.nextElement();
            splist = svop.getParameterList();

            params = "";

            for (sep = splist.parameters();
                     sep.hasMoreElements();) {

                svar = sep.nextSciParameter();
                params += keyType + " " + svar.getName();
                if (sep.hasMoreElements())
                    params +=",";
            }

            splist.setText(params);
        }

        addDependencyLink(beanNode, "java.io.Serializable");
    }

    /**
     * Links the bean and remote interfaces.  Also updates the home interface
     */
    public static void linkRemoteInterface(RwiNode beanNode, RwiNode remoteNode)
    {
        // Clears the dependency link of the current remote role, retargets or creates the
        // "ejbRemote" tag, re-adds the link, syncs business methods in both directions and then
        // retypes the home's creators and single-object finders.
        removeDependencyLink(beanNode, "javax.ejb.EJBObject");

        SciClass cls = (SciClass) ((RwiElement)beanNode).getCodeElement();
        SciElement ev = (SciElement)cls.getTagList().getTag("ejbRemote");

        if (ev == null) {

            SciTag newTag = SciModelAccess.getModel().
                                getFactory("java").newTag();
            newTag.setName("ejbRemote");
            newTag.setValue("");
            ev = (SciElement)((SciContainer)cls.getTagList()).paste(newTag, null, false);
        }

        ((SciTag)ev).getValueAsReference().setReferencedElement(
            (SciClass) ((RwiElement)remoteNode).getCodeElement());

        // The link is re-created before the home lookup below, which returns early when there is
        // no home; the remote link and method sync are therefore done even for a bean without a
        // home.
        addDependencyLink(beanNode, "javax.ejb.EJBObject");
        syncBusinessMethods(beanNode, remoteNode);

        // creators and single-object finders in the home interface return the remote interface
        RwiNode role = EjbRoleSet.fromNode(beanNode, ((RwiPropertyMap)beanNode).getProperty("$ejbRole")).
            getRoleNode("javax.ejb.EJBHome");

        // no home interface linked to this bean
        if (role == null) return;

        // The simple name, not the full name, is written as return type, so the home interface
        // relies on the remote interface being visible by that name.
        String remoteInterfaceName = ((RwiPropertyMap)remoteNode).getProperty("$name");

        RwiMemberEnumeration members;
        RwiMember member;

        // Each member of the home node is checked: creators and single-object finders get the
        // remote name as "$returnType", while multi-object finders and plain methods keep their
        // own return type.
        for (members = role.members(); members.hasMoreElements();) {

            member = members.nextRwiMember();

            // A member with "$ejbCreatorMethod" always passes; otherwise it passes only if it has
            // "$ejbFinderMethod" and lacks "$ejbFinderMethodMultiple".
            if (!((RwiPropertyMap) member).hasProperty("$ejbCreatorMethod")) {
                if (!((RwiPropertyMap) member).hasProperty("$ejbFinderMethod") ||
                      ((RwiPropertyMap) member).hasProperty("$ejbFinderMethodMultiple"))
                    continue;
            }

            ((RwiPropertyMap) member).setProperty("$returnType", remoteInterfaceName);
        }
    }


    /**
     * converts a transaction attribute name to its TX_ constant,
     * for example "Required" into "TX_REQUIRED"
     */
    private static void toTxConstant(RwiElement element) {
        // Null elements, elements without "$ejbTransactionAttribute" and values already starting
        // with "TX" are left untouched, so calling this twice is harmless.
        if (element == null) return;

        String tmp = ((RwiPropertyMap) element).getProperty("$ejbTransactionAttribute");

        if (tmp == null) return;

        if (tmp.startsWith("TX")) return;

        // Six names are mapped: Supports, NotSupported, Mandatory, Required, RequiresNew, and
        // Never, which becomes "TX_BEAN_MANAGED"; any other value stays as it is.
        if (tmp.equals("Supports"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "TX_SUPPORTS");

        else if (tmp.equals("NotSupported"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "TX_NOT_SUPPORTED");

        else if (tmp.equals("Mandatory"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "TX_MANDATORY");

        else if (tmp.equals("Required"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "TX_REQUIRED");

        else if (tmp.equals("RequiresNew"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "TX_REQUIRES_NEW");

        else if (tmp.equals("Never"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "TX_BEAN_MANAGED");
    }

    /**
     * converts a TX_ transaction constant back to its attribute name,
     * for example "TX_REQUIRED" into "Required"
     */
    private static void fromTxConstant(RwiElement element) {
        // Inverse of toTxConstant: returns early for null elements, missing values and values not
        // starting with "TX", so names already in attribute form are skipped.
        if (element == null) return;

        String tmp = ((RwiPropertyMap) element).getProperty("$ejbTransactionAttribute");

        if (tmp == null) return;

        if (tmp.startsWith("TX") == false) return;

        // "TX_BEAN_MANAGED" maps back to "Never", keeping the pair round-trip with toTxConstant;
        // unknown TX_ values are left unchanged.
        if (tmp.equals("TX_SUPPORTS"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "Supports");

        else if (tmp.equals("TX_NOT_SUPPORTED"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "NotSupported");

        else if (tmp.equals("TX_MANDATORY"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "Mandatory");

        else if (tmp.equals("TX_REQUIRED"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "Required");

        else if (tmp.equals("TX_REQUIRES_NEW"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "RequiresNew");

        else if (tmp.equals("TX_BEAN_MANAGED"))
            ((RwiPropertyMap) element).setProperty("$ejbTransactionAttribute", "Never");
    }

    /**
     * set "primaryKey" flag to true
     * if isPK is true and to false otherwise
     */
    public static void setPrimaryKeyFlags(RwiNode beanNode, boolean isPK) {

        // Only Attribute members carrying "$primaryKey" are touched, and the flag written is the
        // property "primaryKey" without the dollar sign, set to the value of isPK.
        RwiMember member;
        RwiMemberEnumeration members = beanNode.members();
        String cls = null;

        while (members.hasMoreElements()) {

            member = members.nextRwiMember();
            cls = ((RwiPropertyMap) member).getProperty("$shapeType");

            if ("Attribute".equals(cls) &&
                        ((RwiPropertyMap) member).hasProperty("$primaryKey")) {

                if (isPK) {
                    ((RwiPropertyMap) member).setProperty("primaryKey", true);
                }
                else {
                    ((RwiPropertyMap) member).setProperty("primaryKey", false);
                }
            }
        }
    }

    /**
     * for all implementation classes and their members the transaction attribute
     * names are replaced by TX_ constants, for example "Required" by "TX_REQUIRED"
     */
    public static void convertAllTxAttributes  (Enumeration ejbRoles) {

        // Consumes the enumeration of EjbRoleSet objects; each role set's implementation class
        // node and all its members are converted, and role sets without an implementation class
        // are skipped.
        EjbRoleSet roleItem;
        RwiMember member;
        RwiMemberEnumeration enumer;

        while (ejbRoles.hasMoreElements()) {

            roleItem = (EjbRoleSet) ejbRoles.nextElement();

            RwiNode implClass = roleItem.getRoleNode("ImplementationClass");

            if (implClass == null) continue;

            // The class node is converted along with its members, since the attribute can be set
            // on the bean as a whole or on individual methods.
            toTxConstant((RwiElement)implClass);

            for (enumer = implClass.members(); enumer.hasMoreElements();) {

                member = enumer.nextRwiMember();
                toTxConstant((RwiElement)member);
            }
        }
    }


    /**
     * for all implementation classes and their members the TX_ constants
     * are replaced by attribute names, for example "TX_REQUIRED" by "Required"
     */
    public static void revertAllTxAttributes  (Enumeration ejbRoles) {

        // Mirrors convertAllTxAttributes using fromTxConstant, so running both in turn leaves the
        // six mapped names as they were.
        EjbRoleSet roleItem;
        RwiMember member;
        RwiMemberEnumeration mem;

        while (ejbRoles.hasMoreElements()) {

            roleItem = (EjbRoleSet) ejbRoles.nextElement();

            RwiNode implClass = roleItem.getRoleNode("ImplementationClass");

            if (implClass == null) continue;

            fromTxConstant((RwiElement)implClass);

            for (mem = implClass.members(); mem.hasMoreElements();) {

                member = mem.nextRwiMember();
                fromTxConstant((RwiElement)member);
            }
        }
    }


    /**
     * Creates a bean node from a pattern.
     *
     * @param diagramNode - the node whose package is used when the name is not qualified
     * @param beanName - a fully qualified class name
     * @param roleType - the name of the pattern within the pattern folder
     *
     * @return the created node
     */
    public static RwiNode createBeanNode(RwiNode diagramNode, String beanName, String roleType)
    {
        // For "shop.order.OrderBean" the node name is "OrderBean" and the package is looked up as
        // "shop.order"; an unqualified name uses lastIndexOf -1, so the whole string becomes the
        // name.
        int last = beanName.lastIndexOf(".");
        String name = beanName.substring(last + 1);

        // Returns null when no package can be found for the node, and also when neither pattern
        // folder yields a node.
        RwiPackage usePackage = getTargetPackage(diagramNode, beanName);
        if (usePackage == null)
            return null;

        // The app-server folder is tried first, as in "<server>/<roleType>", and only if that
        // creates nothing is the EJB version folder tried with the same role type.
        String patternName = EjbConfig.getAppServer();
        RwiNode ejbNode = usePackage.createNodeByPattern("java", patternName + "/" + roleType);

        //in case the patternName doesn't work retry with the EJB version pattern folder
        if (ejbNode == null) {

            patternName = EjbConfig.getEjbVersionName();
            ejbNode = usePackage.createNodeByPattern("java", patternName + "/" + roleType);

            if (ejbNode == null)
                return null;
        }

        ((RwiPropertyMap) ejbNode).setProperty("$name", name);

        return ejbNode;
    }


    /**
     * Adds a dependency link from the role node to the node unless one exists
     */
    private static void addDependencyLink(RwiNode node, String roleType) {

        // Finds, in the role set of node's own "$ejbRole", the node playing roleType, and makes
        // sure that role node has an outgoing dependency link pointing at node; when no such role
        // is linked nothing is done.
        String strRolePropClass = ((RwiPropertyMap)node).getProperty("$ejbRole");
        EjbRoleSet ejbRole = EjbRoleSet.fromNode(node, strRolePropClass);
        RwiElement role = ejbRole.getRoleNode(roleType);
        if (role == null)
            return;

        RwiLinkEnumeration rwimenum = role.outgoingLinks();
        RwiLink dlink = null;
        RwiElement dest;

        while (rwimenum.hasMoreElements()) {

            dlink = rwimenum.nextRwiLink();

            dest = dlink.getDestination();
            dlink.getSource();

            // Only a link whose shape type is "DependencyLink" and whose destination equals node
            // counts as existing, so other links to node do not stop a new one being created.
            if ("DependencyLink".equals(((RwiPropertyMap)dlink).getProperty("$shapeType")) &&
                (dest != null) &&
                (node.equals(dest)))
                return;
        }

        // The link runs from the role node to node and is created from the "Default Dependency"
        // link pattern.
        role.createOutgoingLinkByPattern("Default Dependency", node);
    }


    /**
     * Create and return an operation node if one does not already exist.
     *
     * @param node the parent node
     * @param name the name of the new operation
     * @param returnType the return type of the new operation
     * @param refMember the operation whose parameters are copied
     */
    private static RwiMember createOperationMember(RwiNode node, String name,
                                                         String returnType,
                                                         RwiMember refMember)
    {
        // The copy of the reference member, renamed, is used only to test whether the target class
        // already has a member with that signature; it is never pasted.
        SciMember m = (SciMember) ((RwiElement)refMember).getCodeElement();
        SciMember op = (SciMember)m.copy();

        ((SciElement)op).setName(name);

        RwiMember rwimnew = null;

        // When a member with that signature exists the method returns null, and
        // copyThrowProperties then returns at once, so existing home methods are left unchanged.
        if (SciUtil.findMemberBySignature(
            (SciClass)((RwiElement)node).getCodeElement(), op, false) == null) {

            rwimnew = node.createMember("Operation");
            ((RwiPropertyMap) rwimnew).setProperty("$returnType", returnType);
            ((RwiPropertyMap) rwimnew).setProperty("$parametersText",
                                                   ((RwiPropertyMap)refMember).
                                                       getProperty("$parametersText"));
            ((RwiPropertyMap) rwimnew).setProperty("$name", name);
        }

        // New members get the given return type and the reference member's "$parametersText"
        // verbatim, so parameter types and names match the bean method they were derived from.
        return rwimnew;
    }

    /**
     * Creates the primary key class and returns its name
     */
    public  static String getPrimaryKeyClassName(RwiNode bean)
    {

        // Builds a key class name, creates the key node with createPrimaryKeyNode and returns the
        // name that node ended up with; the name has no package, so the key class goes into the
        // bean's own package.
        RwiPropertyMap remote
            = EjbRoleSet.fromNode(bean, "javax.ejb.EntityBean").getRoleNode("javax.ejb.EJBObject");

        String beanName = ((RwiPropertyMap) bean).getProperty("$name");
        String pkName = beanName + "PK";

        if (remote == null) {

            // derive the name from the bean name
            String e;
            // With no remote interface, each entity bean suffix that ends the bean name is
            // replaced by the first primary key suffix: for suffixes "Bean,EJB" and key suffix
            // "PK", "CustomerBean" becomes "CustomerPK"; later matches overwrite earlier ones
            // because the loop does not stop.
            Enumeration suffixes = EjbRoleMapper.getSuffixes("javax.ejb.EntityBean");

            while (suffixes.hasMoreElements()) {
                e = (String)suffixes.nextElement();

                if (beanName.endsWith(e)) {
                    pkName = beanName.substring(0, beanName.length() - e.length()) +
                    EjbRoleMapper.getFirstSuffix("java.io.Serializable");
                }
            }
        }
        else {
            // With a remote interface the key name is its simple name plus "PK", for example
            // "Customer" gives "CustomerPK", ignoring the suffix settings.
            pkName = remote.getProperty("$name") + "PK";
        }

        RwiNode pkNode =  createPrimaryKeyNode(bean, pkName);

        return ((RwiPropertyMap) pkNode).getProperty("$name");
    }

    /**
     * Only creates class from the pattern and adds primary key fields,
     * does not link to anything.
     *
     * @param bean the bean node with the pk
     * @param fullName a fully qualified name for the pk class
     */
    public static RwiNode createPrimaryKeyNode(RwiNode bean, String fullName)
    {
        // Returns null when no package is found or when both pattern lookups fail; otherwise the
        // node is named and filled with the bean's primary key attributes.
        RwiNode pkNode;
        String patternName;

        int last = fullName.lastIndexOf(".");
        String name = fullName.substring(last + 1);

        // A qualified name selects its package if the model has it; otherwise the bean's package
        // is used.
        RwiPackage usePackage = getTargetPackage(bean, fullName);
        if (usePackage == null)
            return null;

        patternName = EjbConfig.getAppServer();

        // The app-server folder comes first; the fallback builds the "EJBxx" folder from the spec
        // version, for example "1.1" giving "EJB11/EJB Primary Key Class".
        pkNode = usePackage.createNodeByPattern("java",
                                                patternName + "/" +
                                                "EJB Primary Key Class");

        if (pkNode == null) {

            // try the "EJBXX" pattern
            String version = EjbConfig.getSpecVersion();
            int dot = version.lastIndexOf(".");
            patternName = "EJB" + version.substring(0, dot) + version.substring(dot + 1);

            pkNode = usePackage.createNodeByPattern("java",
                                                    patternName + "/" +
                                                    "EJB Primary Key Class");

            if (pkNode == null)
                return null;

        }

        ((RwiPropertyMap) pkNode).setProperty("$name", name);

        // copy variables from bean that have the "primaryKey" property
        RwiMember beanVar, pkVar;
        // Each bean member carrying "$primaryKey" becomes a new public Attribute in the key class
        // with the same "$name" and "$type"; members with no "$primaryKey" are not copied.
        RwiMemberEnumeration rme = bean.members();

        while (rme.hasMoreElements()) {
            beanVar = rme.nextRwiMember();

            if (((RwiPropertyMap) beanVar).hasProperty("$primaryKey")) {
                pkVar = pkNode.createMember("Attribute");
                ((RwiPropertyMap) pkVar).setProperty("$name", ((RwiPropertyMap)beanVar).getProperty("$name"));
                ((RwiPropertyMap) pkVar).setProperty("$type", ((RwiPropertyMap)beanVar).getProperty("$type"));
                ((RwiPropertyMap) pkVar).setProperty("$public", true);
            }
        }
        return pkNode;
    }

    /**
     * Scans the imports of the file containing the class and deletes those whose import text
     * occurs inside "javax.ejb.EJBException", such as that full name itself.
     */
    private static void removeEjbExceptionImports(SciClass cls) {
        SciJavaImportEnumeration imports =
            ((SciObject)cls).getContainingFile().getJavaImportList().imports();

        while (imports.hasMoreElements()) {

            SciJavaImport el = imports.nextSciJavaImport();

            // The test is a substring check in that direction, so an import reads as matching when
            // its text is contained in the exception's qualified name, not the other way round.
            if ("javax.ejb.EJBException".indexOf(el.getImportText()) != -1) {
                ((SciObject)el).delete();
            }
        }
    }

    /**
     * Non-operations are ignored; for operations every "$throw" property whose value occurs inside
     * "javax.ejb.EJBException" has its value set to null.
     */
    private static void removeEjbExceptionThrows(RwiMember op) {
        String cls = ((RwiPropertyMap)op).getProperty("$shapeType");

        if (!("Operation".equals(cls))) return;

        RwiPropertyEnumeration throwEnum = ((RwiPropertyMap)op).properties("$throw");
        RwiProperty throwProp;

        while (throwEnum.hasMoreElements()) {
            throwProp = throwEnum.nextRwiProperty();

            if ("javax.ejb.EJBException".indexOf(
                    throwProp.getValue()) != -1) {

                throwProp.setValue(null);
            }
        }
    }

    /**
     * Returns the qualified EJB type the class implements or extends.  Returns a null
     * value if it cannot be determined.
     */
    public static String getEjbRoleName(SciClass sciClass)
    {
        // Returns the qualified EJB type named first in a matching class's inheritance list, for
        // example "javax.ejb.SessionBean" for a class that implements SessionBean; a null class
        // gives null at once.
        if (sciClass == null) return null;

        // The match callback is handed to the hierarchy search, which gets its answer from the
        // callback's non-null return value.
        ClassHierarchySearch c = new ClassHierarchySearch() {
            public Object matchClass(SciClass sc) {

                SciInheritanceEnumeration inheritances;
                SciObject o;

                // property 8 selects the extends list instead of the implements list
                if (((SciElement)sc).hasProperty(8)) {
                    inheritances = sc.getExtendsList().inheritances();
                }
                else {
                    inheritances = sc.getImplementsList().inheritances();
                }

                while (inheritances.hasMoreElements()) {

                    o = (SciObject) inheritances.nextSciInheritance();

                    // Each inheritance entry's text is tried against all four qualified types, so
                    // both "EJBObject" and "javax.ejb.EJBObject" resolve to "javax.ejb.EJBObject".
                    for (int i = 0; i < getQualifiedEjbTypes().length; i++) {
                        if (EjbRoleMapper.isSameEjbType(o.getText(),
                                                        getQualifiedEjbTypes()[i])) {
                            return getQualifiedEjbTypes()[i];
                        }
                    }
                }

                return null;
            }
        };

        return (String) c.searchHierarchy(sciClass);
    }

    /**
     * Returns the first Operation member with exactly this name, ignoring parameters, or null if
     * there is none.
     */
    private static RwiMember
        findOperationByName(RwiNode node, String name) {

        RwiMemberEnumeration rwme = node.members();
        RwiMember op;

        while (rwme.hasMoreElements()) {

            op = rwme.nextRwiMember();

            if ("Operation".equals(((RwiPropertyMap)op).getProperty("$shapeType")) &&
                ((RwiPropertyMap)op).getProperty("$name").equals(name)) {

                return op;
            }
        }

        return null;
    }

    /**
     * For "a.b.C" the package name is "a.b"; when the code model has no such package, or it has no
     * diagram package, the reference node's package is used instead, so null comes back only if
     * that also yields null.
     */
    private static RwiPackage getTargetPackage(RwiNode referenceNode, String qualifiedName) {

        int lastPos = qualifiedName.lastIndexOf(".");

        // an unqualified name uses the package of the reference node
        if (lastPos == -1) {
            return ((RwiContainer)referenceNode).getContainingPackage();
        } else {

            // The package name is everything before the last dot, so nested packages are kept
            // whole.
            String fullName = qualifiedName.substring(0, lastPos);
            SciPackage pack = SciModelAccess.getModel().findPackage(fullName);
            RwiPackage usePackage = null;

            if (pack != null) {
                usePackage = RwiModelAccess.getModel().findPackage(pack);

                if (usePackage == null)
                    usePackage = ((RwiContainer)referenceNode).getContainingPackage();
            }
            else
                usePackage = ((RwiContainer)referenceNode).getContainingPackage();

            return usePackage;
        }
    }

    // Find a method in the corresponding RwiNode and return the RwiMember;
    // the goal is to find the corresponding method in the implementation class
    public static RwiMember findImplementationMethod(RwiMember method) {

        // Maps a remote interface method to the implementation class method with the same "$name"
        // and "$parametersText"; returns null when the name is missing, no role set or
        // implementation class is found, or nothing matches.
        String name = ((RwiPropertyMap)method).getProperty("$name");
        if (name == null) return null;

        String params = ((RwiPropertyMap)method).getProperty("$parametersText");

        // The containing node is read as the EJBObject role, so this lookup works for members of a
        // remote interface node.
        EjbRoleSet ejb = EjbRoleSet.fromNode(method.getContainingNode(), "javax.ejb.EJBObject");
        if (ejb == null) return null;

        RwiNode remote = ejb.getRoleNode("ImplementationClass");
        if (remote == null) return null;

        RwiMemberEnumeration members = remote.members();
        RwiMember member;

        while (members.hasMoreElements()) {

            member = members.nextRwiMember();

            if ("Operation".equals(((RwiPropertyMap)member).getProperty("$shapeType")) &&
                name.equals(((RwiPropertyMap)member).getProperty("$name")) &&
                params.equals(((RwiPropertyMap)member).getProperty("$parametersText")))
                return member;
        }

        return null;
    }

    /**
     * Maps a home create method to the implementation class's ejbCreate with identical parameter
     * text; the home method's own name is not compared.
     */
    public static RwiMember findEjbCreateMethod(RwiMember method) {
        String params = ((RwiPropertyMap)method).getProperty("$parametersText");

        RwiMember ref;

        EjbRoleSet ejb = EjbRoleSet.fromNode(method.getContainingNode(), "javax.ejb.EJBHome");
        if (ejb == null) return null;

        RwiNode implementationClass = ejb.getRoleNode("ImplementationClass");
        if (implementationClass == null) return null;

        RwiMemberEnumeration members = implementationClass.members();

        while (members.hasMoreElements()) {

            ref = members.nextRwiMember();

            if ("Operation".equals(((RwiPropertyMap)ref).getProperty("$shapeType")) &&
            "ejbCreate".equals(((RwiPropertyMap)ref).getProperty("$name")) &&
            params.equals(((RwiPropertyMap)ref).getProperty("$parametersText"))) {

                return ref;
            }
        }

        return null;
    }

    /**
     * Translates a home finder name into the bean finder name: "findByName" becomes "ejbFind" +
     * "ByName" = "ejbFindByName"; the name is assumed to start with "find", since the first four
     * characters are dropped unchecked.
     */
    public static RwiMember findEjbFinderMethod(RwiMember method) {

        EjbRoleSet ejb = EjbRoleSet.fromNode(method.getContainingNode(), "javax.ejb.EJBHome");
        RwiNode implementationClass = ejb.getRoleNode("ImplementationClass");
        if (implementationClass == null) return null;

        String name = ((RwiPropertyMap)method).getProperty("$name");
        String newName = "ejbFind" + name.substring("find".length());
        RwiMember ref;
        RwiMemberEnumeration members = implementationClass.members();

        while (members.hasMoreElements()) {

            ref = members.nextRwiMember();

            // Only the translated name is compared here, not the parameters, so the first
            // operation with that name wins.
            if ("Operation".equals(((RwiPropertyMap)ref).getProperty("$shapeType")) &&
                newName.equals(((RwiPropertyMap)ref).getProperty("$name"))) {
                return ref;
            }
        }

        return null;
    }


    /**
     * Looks for an ejbCreate in the method's own node whose parameter text matches exactly, for
     * example matching a create(int id) counterpart written in the same class.
     */
    public static RwiMember findEjbCreateInSameNode(RwiMember method) {

        RwiMember ref = null;
        String params = ((RwiPropertyMap)method).getProperty("$parametersText");
        RwiNode node = method.getContainingNode();

        RwiMemberEnumeration members = node.members();

        while (members.hasMoreElements()) {

            ref = members.nextRwiMember();

            if ("Operation".equals(((RwiPropertyMap)ref).getProperty("$shapeType")) &&
                "ejbCreate".equals(((RwiPropertyMap)ref).getProperty("$name")) &&
                params.equals(((RwiPropertyMap)ref).getProperty("$parametersText"))) {
                return ref;
            }
        }

        return null;
    }

    /**
     * Derives the getter name by capitalizing the first letter: field "amount" gives "getAmount";
     * the lookup is by name only, in the node that holds the field.
     */
    public static RwiMember findGetterMethod(RwiMember method) {

        String name = ((RwiPropertyMap)method).getProperty("$name");
        String getter = "get" + name.substring(0, 1).toUpperCase() +
                        name.substring(1, name.length());

        return findOperationByName(method.getContainingNode(), getter);
    }

    /**
     * Reverse of findEjbCreateMethod: from an implementation class ejbCreate, finds the home's
     * "create" with identical parameter text, or null when the home or a match is missing.
     */
    public static RwiMember findCreateMethod(RwiMember method) {

        String params = ((RwiPropertyMap)method).getProperty("$parametersText");
        EjbRoleSet ejb = EjbRoleSet.fromNode(method.getContainingNode(), "ImplementationClass");
        if (ejb == null) return null;

        RwiNode home = ejb.getRoleNode("javax.ejb.EJBHome");
        if (home == null) return null;

        RwiMemberEnumeration members = home.members();
        RwiMember ref;

        while (members.hasMoreElements()) {
            ref = members.nextRwiMember();

            if ("Operation".equals(((RwiPropertyMap)ref).getProperty("$shapeType")) &&
                "create".equals(((RwiPropertyMap)ref).getProperty("$name")) &&
                params.equals(((RwiPropertyMap)ref).getProperty("$parametersText"))) {

                return ref;
            }
        }

        return null;
    }

    /**
     * Translates "ejbFindByName" into "find" + "ByName" = "findByName" and returns the first home
     * operation with that name; the bean name is assumed to start with "ejbFind".
     */
    public static RwiMember findFinderMethod(RwiMember method) {

        EjbRoleSet ejb = EjbRoleSet.fromNode(method.getContainingNode(), "ImplementationClass");
        RwiNode home = ejb.getRoleNode("javax.ejb.EJBHome");
        if (home == null) return null;

        String name = ((RwiPropertyMap)method).getProperty("$name");
        String newName = "find" + name.substring("ejbFind".length());

        RwiMember ref;
        RwiMemberEnumeration members = home.members();

        while (members.hasMoreElements()) {
            ref = members.nextRwiMember();

            if ("Operation".equals(((RwiPropertyMap)ref).getProperty("$shapeType")) &&
                newName.equals(((RwiPropertyMap)ref).getProperty("$name"))) {

                return ref;
            }
        }

        return null;
    }

    /**
     * Finds, in the bean's primary key class, the member with the same "$name" and "$type" as the
     * given bean field; null if no key class is linked, the field lacks either property, or
     * nothing matches.
     */
    public static RwiMember findPrimaryKeyField(RwiMember field) {

        //get the primary key class node
        EjbRoleSet ejb = EjbRoleSet.fromNode(field.getContainingNode(), "javax.ejb.EntityBean");
        RwiNode node = ejb.getRoleNode("java.io.Serializable");
        if (node == null) return null;

        String name = ((RwiPropertyMap)field).getProperty("$name");
        String type = ((RwiPropertyMap)field).getProperty("$type");
        if ( name == null || type == null ) return null;

        RwiMember ref;
        RwiMemberEnumeration members = node.members();

        while (members.hasMoreElements()) {
            ref = members.nextRwiMember();

            if (name.equals(((RwiPropertyMap)ref).getProperty("$name")) &&
                type.equals(((RwiPropertyMap)ref).getProperty("$type"))) {

                return ref;
            }
        }
        return null;
    }
    /**
     * A null argument gives null; otherwise the ejbPostCreate with the same parameter text in the
     * same node is returned, pairing each ejbCreate with its post-create step.
     */
    public static RwiMember findEjbPostCreateMethod(RwiMember eCreate) {

        if (eCreate == null) return null;

        String params = ((RwiPropertyMap)eCreate).getProperty("$parametersText");

        RwiMemberEnumeration rwme;
        RwiMember rwmem;

        rwme = eCreate.getContainingNode().members();

        while (rwme.hasMoreElements()) {

            rwmem = rwme.nextRwiMember();

            if ("Operation".equals(((RwiPropertyMap)rwmem).getProperty("$shapeType")) &&
                "ejbPostCreate".equals(((RwiPropertyMap)rwmem).getProperty("$name")) &&
                params.equals(((RwiPropertyMap)rwmem).getProperty("$parametersText"))) {

                return rwmem;

            }
        }

        return null;
    }

    /**
     * Reverse of findImplementationMethod: from an implementation class method to the remote
     * interface method with the same name and parameter text.
     */
    public static RwiMember findRemoteMethod(RwiMember ejbMethod) {

        String name = ((RwiPropertyMap)ejbMethod).getProperty("$name");
        if (name == null) return null;

        String params = ((RwiPropertyMap)ejbMethod).getProperty("$parametersText");

        EjbRoleSet ejb = EjbRoleSet.fromNode(ejbMethod.getContainingNode(), "ImplementationClass");
        if (ejb == null) return null;

        RwiNode implementationClass = ejb.getRoleNode("javax.ejb.EJBObject");

        if (implementationClass == null) return null;

        RwiMemberEnumeration rwme = implementationClass.members();
        RwiMember remoteMethod;

        while (rwme.hasMoreElements()) {

            remoteMethod = rwme.nextRwiMember();

            if ("Operation".equals(((RwiPropertyMap)remoteMethod).getProperty("$shapeType")) &&
                name.equals(((RwiPropertyMap)remoteMethod).getProperty("$name")) &&
                params.equals(((RwiPropertyMap)remoteMethod).getProperty("$parametersText"))) {
                return remoteMethod;
            }
        }

        return null;
    }

    /**
     * Same naming rule as findGetterMethod: "amount" gives "setAmount", looked up by name only in
     * the field's own node.
     */
    public static RwiMember findSetterMethod(RwiMember method) {

        String name = ((RwiPropertyMap)method).getProperty("$name");
        String setter = "set" + name.substring(0, 1).toUpperCase() +
                        name.substring(1, name.length());

        return findOperationByName(method.getContainingNode(), setter);
    }

    /**
     * True only for an Operation named "ejbFindByPrimaryKey" whose return type refers to a class
     * found in the model and which has Serializable in its hierarchy; a return type that
     * references no class gives false.
     */
    public static boolean isPrimaryKeyFinder(RwiMember method) {

        String name = ((RwiPropertyMap)method).getProperty("$name");
        if ("Operation".equals(((RwiPropertyMap)method).getProperty("$shapeType")) &&
            "ejbFindByPrimaryKey".equals (name)) {

            ((RwiPropertyMap)method).getProperty("$returnType");

            // The operation's code element is expected to be an operation whose return type is a
            // reference, so a class can be read from it.
            SciClass returnType = (SciClass) ((SciReference)(((SciOperation)((RwiElement)method).getCodeElement()).
                                                  getReturnType())).getReferencedElement();

            if (returnType == null)
                return false;

            String primaryKey = getSerializableName(returnType);

            if (primaryKey != null)
                return true;
        }

        return false;
    }

// check by looking for key class inheriting from Serializable
// returns the Serializable class name

    public static String getSerializableName(SciClass cls) {

        // Returns "java.io.Serializable" when the hierarchy search finds a class listing
        // Serializable, qualified or not, among its inheritances; otherwise null.
        if (cls == null) return null;

        ClassHierarchySearch c = new ClassHierarchySearch() {
            public Object matchClass(SciClass rClass) {

                SciInheritanceEnumeration inheritances = rClass.inheritances();
                SciObject obj;

                while (inheritances.hasMoreElements()) {
                    obj = (SciObject)inheritances.nextSciInheritance();

                    // Both spellings are accepted because inheritance text is compared as written
                    // in source, with or without the package.
                    if (obj.getText().equals("java.io.Serializable") ||
                        obj.getText().equals("Serializable"))

                        return "java.io.Serializable";
                }

                return null;
            }
        };

        return (String)c.searchHierarchy(cls);
    }

    /**
     * True when the class has at least one operation named ejbFindByPrimaryKey, whatever its
     * parameters.
     */
    public static boolean hasPrimaryKeyFinder(SciClass home) {

        return findPrimaryKeyFinder(home) != null;
    }

    /**
     * True if both operations have parameters of equal types in the same order.
     */
    private static boolean haveSameParameterTypes(SciOperation srcOp, SciOperation dstOp) {

        // compare the parameter types pairwise
        boolean areEqual = true;
        // The two parameter lists are walked in step, and every pair of types must be equal by
        // equals.
        SciParameterEnumeration enumSrc = ((SciFunction)srcOp).getParameterList().parameters();
        SciParameterEnumeration enumDst = ((SciFunction)dstOp).getParameterList().parameters();
        SciVariable svSrc = null, svDst = null;

        while (enumSrc.hasMoreElements() && enumDst.hasMoreElements()) {
            svSrc = enumSrc.nextSciParameter();
            svDst = enumDst.nextSciParameter();
            if (!((Object)svSrc.getType()).equals(svDst.getType()))
                areEqual = false;
        }

        // Leftover parameters on either side mean different lengths, so (int, String) against
        // (int) gives false even though the shared first types match.
        if (enumSrc.hasMoreElements() || enumDst.hasMoreElements())
            areEqual = false;

        return areEqual;
    }

    /**
     * Exact match against the four listed names, so "java.util.List" or "Collection<Foo>" are not
     * treated as collections.
     */
    public static boolean isCollectionType (String type) {

        for (int i = 0; i < collectionTypes.length; i++) {
            if (collectionTypes[i].equals(type)) return true;
        }

        return false;
    }

    /**
     * Counts members of any shape that carry "$primaryKey"; an empty node gives 0.
     */
    public static int countPrimaryKeyAttributes(RwiNode primaryKey) {

        RwiMemberEnumeration members = primaryKey.members();
        RwiMember member;
        int primaryKeysFound = 0;

        while (members.hasMoreElements()) {

            member = members.nextRwiMember();

            if ( ((RwiPropertyMap)member).hasProperty("$primaryKey") )
                primaryKeysFound += 1;
        }

        return primaryKeysFound;
    }

    /**
     * A node counts as a key class when its code element is a class with operations named hashCode
     * and equals and Serializable in its hierarchy; a node without a class code element gives
     * false.
     */
    public static boolean isPrimaryKeyClass(RwiNode pk) {

        boolean hasHashCode = false;
        boolean hasEquals = false;

        Object elem = ((RwiElement)pk).getCodeElement();

        if ((elem != null) && (elem instanceof SciClass)) {

            RwiMember iMember;
            RwiMemberEnumeration memEnum = pk.members();

            while (memEnum.hasMoreElements()) {

                iMember = memEnum.nextRwiMember();

                if ("Operation".equals(((RwiPropertyMap)iMember).getProperty("$shapeType"))) {
                    if ("hashCode".equals(((RwiPropertyMap)iMember).getProperty("$name"))) {
                        hasHashCode = true;
                    } else {
                        if ("equals".equals(((RwiPropertyMap)iMember).getProperty("$name"))) {

                            // only the name is checked, not the parameter types
                            hasEquals = true;
                        }
                    }
                }
            }

            // the class must also be Serializable
            return (hasEquals && hasHashCode &&
            ( getSerializableName((SciClass)elem) != null));
        } else {
            return false;
        }
    }

    /**
     * Fills the vectors from the bean node's operations: single-object finders go into
     * createMethods for bean-managed beans, primary key finders and their home counterparts go
     * into finderMethods, and ejbCreate goes into createMethods unless the bean is
     * container-managed under spec "1.0".
     */
    private static void collectFinderAndCreateMethods(
                            RwiNode node, Vector finderMethods, Vector primaryKeyFinders, Vector createMethods) {

        RwiMemberEnumeration members = node.members();
        RwiMember method;
        // Persistence is decided by the mere presence of "$ejbContainerManagedPersistence", not by
        // its value.
        boolean isCmpBean = ((RwiPropertyMap)node).hasProperty("$ejbContainerManagedPersistence");
        boolean isEJBversion1 = (EjbConfig.getSpecVersion().equals("1.0"));


        while (members.hasMoreElements()) {
            method = members.nextRwiMember();

            if ("Operation".equals(((RwiPropertyMap)method).getProperty("$shapeType"))) {
                // A single-object finder has "$ejbFinderMethod" without
                // "$ejbFinderMethodMultiple"; in bean-managed beans it is added to createMethods
                // so that its return type is later set to the key type.
                if ( ((RwiPropertyMap)method).hasProperty("$ejbFinderMethod") &&
                    !((RwiPropertyMap)method).hasProperty("$ejbFinderMethodMultiple")) {
                    // single-object finder methods

                    if (!((RwiPropertyMap)node).hasProperty("$ejbContainerManagedPersistence")) {
                        // bean managed
                        createMethods.add(((RwiElement)method).getCodeElement());
                    }

                    // Both the bean spelling and the home spelling are accepted, so the method
                    // works on a bean or a home node; each match is added to both the primary key
                    // finder and finder lists.
                    if (("ejbFindByPrimaryKey".equals(((RwiPropertyMap)method).getProperty("$name"))) ||
                        ("findByPrimaryKey".equals(((RwiPropertyMap)method).getProperty("$name")))) {
                        // save primary key finders
                        primaryKeyFinders.add(((RwiElement)method).getCodeElement());
                        finderMethods.add(((RwiElement)method).getCodeElement());

                        // also collect the matching home finder of a bean finder
                        if (!("findByPrimaryKey".equals(((RwiPropertyMap)method).getProperty("$name")))) {
                            // Only for the bean spelling is the matching home "findByPrimaryKey"
                            // looked up, so its parameters are retyped together with the bean
                            // finder's.
                            RwiElement findMethod =
                                (RwiElement) EjbRoleMapper.findFinderMethod(method);

                            if (findMethod != null)
                                finderMethods.add(findMethod.getCodeElement());
                        }
                    }

                } else {
                    if (((RwiPropertyMap)method).getProperty("$name").equals("ejbCreate")) {

                        // Under spec "1.0" a container-managed ejbCreate is left out, so its
                        // return type is not set to the key type.
                        if (!(isCmpBean && isEJBversion1)) {
                            createMethods.add(((RwiElement)method).getCodeElement());
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the javax.ejb.EJBException throws and imports from the bean, home and
     * remote classes of the specified ejbRoles
     */
    public static void removeEjbExceptionFromAll(Enumeration ejbRoles) {

        // For every role set, clears EJBException throws from the members of the implementation,
        // home and remote nodes and deletes the matching imports from each of their files; each
        // role set is expected to supply all three nodes and classes.
        EjbRoleSet roles;

        while (ejbRoles.hasMoreElements()) {

            roles = (EjbRoleSet)ejbRoles.nextElement();

            // The implementation class is processed first, then the home, then the remote, each as
            // members first and imports second.
            RwiNode implClass = roles.getRoleNode("ImplementationClass");
            RwiMemberEnumeration mem;
            RwiMember member;

            for (mem = implClass.members(); mem.hasMoreElements();) {

                member = mem.nextRwiMember();
                removeEjbExceptionThrows(member);
            }

            SciClass clazz = roles.getRoleClass("ImplementationClass");
            removeEjbExceptionImports(clazz);

            RwiNode homeNode = roles.getRoleNode("javax.ejb.EJBHome");

            for (mem = homeNode.members(); mem.hasMoreElements();) {

                member = mem.nextRwiMember();
                removeEjbExceptionThrows(member);
            }

            clazz = roles.getRoleClass("javax.ejb.EJBHome");
            removeEjbExceptionImports(clazz);


            RwiNode remoteNode = roles.getRoleNode("javax.ejb.EJBObject");

            for (mem = remoteNode.members(); mem.hasMoreElements();) {

                member = mem.nextRwiMember();
                removeEjbExceptionThrows(member);
            }

            clazz = roles.getRoleClass("javax.ejb.EJBObject");
            removeEjbExceptionImports(clazz);
        }
    }

    /**
     * Removes the links from the role node of the specified type to the node
     */
    private static void removeDependencyLink(RwiNode node, String roleType) {

        // Deletes every outgoing link, of any shape type, from the node playing roleType in node's
        // role set to node itself; nothing happens when that role is not linked.
        String strRolePropClass = ((RwiPropertyMap)node).getProperty("$ejbRole");

        EjbRoleSet ejbRole = EjbRoleSet.fromNode(node, strRolePropClass);
        RwiElement rnode = ejbRole.getRoleNode(roleType);
        if (rnode == null) return;

        RwiLinkEnumeration rwimenum = rnode.outgoingLinks();
        RwiLink dlink;
        RwiElement dest;

        while (rwimenum.hasMoreElements()) {

            dlink = rwimenum.nextRwiLink();

            dest = dlink.getDestination();
            dlink.getSource();

            // Unlike addDependencyLink, the shape type is not checked here.
            if (dest != null && node.equals(dest)) {
                ((RwiElement)dlink).delete();
            }
        }
    }

    /**
     * Returns null only for a type getSuffixes does not know; for known types the list always has
     * at least one entry, possibly the empty suffix.
     */
    public static String getFirstSuffix(String type) {

        Enumeration prList = getSuffixes(type);

        if (prList.hasMoreElements())
            return (String)prList.nextElement();

        return null;
    }

    /**
     * Both tables are keyed by the project property key: the first holds the raw suffix string
     * last parsed, the second the Vector parsed from it; the two tables must be updated together.
     */
    public static final Hashtable suffixSourceCache = new Hashtable();
    public static final Hashtable suffixListCache = new Hashtable();

    /**
     * Maps one of five qualified types to a project property key, for example "javax.ejb.EJBHome"
     * to "EJB.suffixes.Home"; any other type gets an empty enumeration without reading properties.
     */
    public static Enumeration getSuffixes(String clazz) {

        String key = "EJB.suffixes.";

        if ("javax.ejb.EntityBean".equals(clazz)) {
            key += "EntityBean";

        } else if ("javax.ejb.SessionBean".equals(clazz)) {
            key += "SessionBean";

        } else if ("javax.ejb.EJBHome".equals(clazz)) {
            key += "Home";

        } else if ("javax.ejb.EJBObject".equals(clazz)) {
            key += "Remote";

        } else if ("java.io.Serializable".equals(clazz)) {
            key += "PK";

        } else return new Vector().elements();

//look at the project properties to get suffix list
        IPropertiesRO projectProperties = (IPropertiesRO) IdeAccess.getConfigManager().getConfig("$project");
        // A missing property reads as the default empty string, which leads to the single empty
        // suffix below.
        String suffixList = projectProperties.getProperty(key, "");

        String prevSuffixList = (String)suffixSourceCache.get(key);

        // The cached Vector is reused only when the raw string is unchanged, so editing the
        // project property takes effect on the next call without clearing anything.
        if ((prevSuffixList != null) && (prevSuffixList.equals(suffixList))) {

            return ((Vector)suffixListCache.get(key)).elements();
        }

        // The raw string is stored before parsing; a caller reading the cache at the same moment
        // can see the new string paired with the previous Vector.
        suffixSourceCache.put(key, suffixList);

        StringTokenizer tokens = new StringTokenizer(suffixList, ",");
        String suffixItem;
        Vector suffixes = new Vector();
        boolean suffixOK;

        while (tokens.hasMoreElements()) {

            // Tokens are split on commas and trimmed: "Bean, EJB ,x-y" yields "Bean", "EJB" and
            // "x-y".
            suffixItem = tokens.nextToken().trim();

// keep only suffixes made of Java identifier characters
            suffixOK = true;

            // A token with any character that cannot appear in a Java identifier is dropped, so
            // "x-y" from the example above is rejected and "Bean" and "EJB" are kept.
            for (int i=0; i < suffixItem.length(); i++) {
                if (!Character.isJavaIdentifierPart(suffixItem.charAt(i))) {
                    suffixOK = false;
                    break;
                }
            }

            if (suffixOK) {
                suffixes.add(suffixItem);
            }
        }

        // With nothing valid left, a single empty suffix is stored, so callers such as
        // getFirstSuffix always get a value for a known type.
        if (suffixes.size() == 0) {
            suffixes.add("");
        }

        // The stored Vector is also the one enumerated by every later caller, so it must not be
        // changed after this point.
        suffixListCache.put(key, suffixes);

        return suffixes.elements();
    }

    /**
     * Brings a bean class's finders and ejbCreate return types in line with its persistence mode,
     * using the role set read from the class as implementation class to reach the home and key
     * classes.
     */
    public static void syncFinderMethods(SciClass cls, boolean isCMP) {

        SciOperation pkFinder = EjbRoleMapper.findPrimaryKeyFinder(cls);

        // For container-managed persistence with no ejbFindByPrimaryKey yet, finders are
        // generated: one per home find method if a home exists, otherwise a single
        // ejbFindByPrimaryKey.
        if (isCMP && (pkFinder == null)) {

            EjbRoleSet ejbRole = EjbRoleSet.fromClass(cls, "ImplementationClass");

            SciClass home = ejbRole.getRoleClass("javax.ejb.EJBHome");
            SciClass pk = ejbRole.getRoleClass("java.io.Serializable");
            SciFactory factory = SciModelAccess.getModel().getFactory("java");

            // Home finders are mirrored: "findAll" becomes "ejbF" + "indAll" = "ejbFindAll", with
            // the same parameter text and all throws except RemoteException, qualified or not.
            if (home != null) {
                SciOperationEnumeration operations = home.operations();
                SciOperation sop, op;
                SciThrowSpecifier st;
                String name, newName, val;

                while (operations.hasMoreElements()) {

                    sop = operations.nextSciOperation();
                    name = ((SciElement)sop).getName();

                    if (name != null && name.startsWith("find")) {

                        newName = "ejbF" + name.substring(1);
                        op = factory.newOperation();
                        ((SciElement)op).setName(newName);
                        ((SciFunction)op).getParameterList().
                            setText(((SciFunction)sop).getParameterList().getText());

                        SciContainer tl = ((SciFunction)op).getThrowList();
                        SciThrowSpecifierEnumeration tmpEnum =
                            ((SciFunction)sop).getThrowList().throwSpecifiers();

                        while (tmpEnum.hasMoreElements()) {

                            st = tmpEnum.nextSciThrowSpecifier();
                            val = ((SciElement)st).getDeclarationText();

                            if (!(val.equals("java.rmi.RemoteException") || val.equals("RemoteException"))) {
                                tl.paste(st, null, false);
                            }
                        }

                        // A collection return type is copied as text; any other return type is
                        // replaced by a reference to the primary key class, which is null when no
                        // key class is linked.
                        String hookedName = ((SciObject)((SciFunction)sop).getReturnType()).getText();

                        if (EjbRoleMapper.isCollectionType(hookedName)) {

                            ((SciFunction)op).getReturnType().
                                setText(((SciObject)((SciFunction)sop).getReturnType()).getText());
                        }
                        else {
                            ((SciReference)((SciFunction)op).getReturnType()).
                                setReferencedElement(pk);
                        }

                        // Each operation gets a stub body before the signature check, and is
                        // pasted only when the class lacks that signature, so existing ejbFind
                        // methods are kept.
                        SciPatternUtil.makeStubImplementation(op);

                        if (SciUtil.findMemberBySignature(cls, op) == null)
                            ((SciContainer)cls).paste(op, null, false);
                    }
                }
            }
            else {

                // Without a home, ejbFindByPrimaryKey is built from scratch and throws
                // FinderException and RemoteException, plus EJBException for any spec version
                // other than "1.0".
                SciThrowSpecifier ste = factory.newThrowSpecifier();
                ((SciReference)ste).setReferenceText("javax.ejb.FinderException");

                SciThrowSpecifier st = factory.newThrowSpecifier();
                ((SciReference)st).setReferenceText("java.rmi.RemoteException");
                SciThrowSpecifier st1 = null;

                if (!"1.0".equals(EjbConfig.getSpecVersion())) {
                    st1 = factory.newThrowSpecifier();
                    ((SciReference)st1).setReferenceText("javax.ejb.EJBException");
                }

                SciParameter param = factory.newParameter();
                ((SciElement)param).setName("pk");

                // The parameter "pk" and the return type both refer to the key class when one is
                // linked, and fall back to the text "String" otherwise.
                if (pk != null) {
                    ((SciReference)((SciVariable)param).getType()).setReferencedElement(pk);
                }
                else {
                    ((SciReference)((SciVariable)param).getType()).setReferenceText("String");
                }

                SciOperation opNew = factory.newOperation();
                ((SciElement)opNew).setName("ejbFindByPrimaryKey");

                ((SciContainer)((SciFunction)opNew).getThrowList()).
                    paste(ste, null, false);

                ((SciContainer)((SciFunction)opNew).getThrowList()).
                    paste(st, null, false);

                if (st1 != null)
                    ((SciContainer)((SciFunction)opNew).getThrowList()).
                        paste(st1, null, false);

                if (pk != null) {
                    ((SciReference)((SciFunction)opNew).getReturnType()).
                        setReferencedElement(pk);
                }
                else {
                    ((SciReference)((SciFunction)opNew).getReturnType()).
                        setReferenceText("String");
                }

                ((SciContainer)((SciFunction)opNew).getParameterList()).
                    paste(param, null, false);

                // The stub body is made after the return type is set, then the new finder is
                // pasted into the class.
                SciPatternUtil.makeStubImplementation(opNew);
                ((SciContainer)cls).paste(opNew, null, false);
            }
        }
        else if (!isCMP && (pkFinder != null)) {

// remove all finders in this case
            SciOperationEnumeration operations = cls.operations();
            // For bean-managed persistence with an existing primary key finder, every operation
            // whose name starts with "ejbFind" is deleted, not only the primary key finder.
            while (operations.hasMoreElements()) {
                SciOperation sop = operations.nextSciOperation();
                if (((SciElement)sop).getName().startsWith("ejbFind")) {
                    ((SciObject)sop).delete();
                }
            }
        }

        // In container-managed mode every ejbCreate returns the key class and gets a fresh stub
        // body for that type; this runs whether or not finders were generated above.
        if (isCMP) { // ejbCreate() returns the primary key class

            SciOperationEnumeration operations = cls.operations();
            SciOperation sop;
            EjbRoleSet ejbRole = EjbRoleSet.fromClass(cls, "ImplementationClass");

            SciClass pk = ejbRole.getRoleClass("java.io.Serializable");

            while (operations.hasMoreElements()) {

                sop = operations.nextSciOperation();

                if (( ((SciElement)sop).getName().equals("ejbCreate"))) {
                    ((SciReference)((SciFunction)sop).getReturnType()).
                        setReferencedElement(pk);
                    // an empty body gets a return statement for the new type
                    SciPatternUtil.makeStubImplementation(sop);
                }
            }
        }
        else if (!isCMP && EjbConfig.getSpecVersion().equals("1.0")) {

//in case of Bean-managed in EJB 1.0 we need to make ejbCreate() return void

            SciOperationEnumeration operations = cls.operations();
            SciOperation sop;

            while (operations.hasMoreElements()) {

                sop = operations.nextSciOperation();

                // Only bean-managed beans under spec "1.0" reach this branch; ejbCreate's return
                // type becomes "void" and its body is left as it is.
                if (((SciElement)sop).getName().equals("ejbCreate")) {
                    ((SciFunction)sop).getReturnType().setText("void");
                }
            }
        }
    }

    /**
     * Null on either side gives false; equal strings match; otherwise use must be the short name
     * and type the qualified name at the same index of the parallel arrays.
     */
    private static boolean matchesEjbType(String use, String type) {

        if (use == null) return false;

        if (type != null) {

            if (use.equals(type)) return true;

            return matchesEjbPair(use, type);

        }

        return false;
    }

    /**
     * Adds the business methods of the bean node missing in the remote node
     * and the operations of the remote node missing in the bean node.
     */
    private static void syncBusinessMethods(RwiNode beanNode, RwiNode remoteNode) {

// phase 1: populate remote node with bean stuff
        RwiMemberEnumeration bmen;
        // Business methods flow both ways by signature: bean members marked "$ejbBusinessMethod"
        // missing from the remote class are created there, then remote operations missing from the
        // bean class are created in the bean.
        RwiMember src, dst;

        for (bmen = beanNode.members(); bmen.hasMoreElements();) {

            src = bmen.nextRwiMember();

            // Only members carrying "$ejbBusinessMethod" leave the bean, so helpers such as
            // ejbCreate stay out of the remote interface.
            if (((RwiPropertyMap) src).hasProperty("$ejbBusinessMethod")) {

                if (SciUtil.
                        findMemberBySignature(
                        (SciClass)((RwiElement)remoteNode).getCodeElement(),
                        (SciMember)((RwiElement)src).getCodeElement(),
                         false) == null) {

                    // The new operation copies name, return type and parameter text, and its
                    // throws come from copyThrowProperties, which also adds RemoteException if
                    // absent.
                    dst = remoteNode.createMember("Operation");
                    ((RwiPropertyMap) dst).setProperty("$name", ((RwiPropertyMap) src).getProperty("$name"));
                    ((RwiPropertyMap) dst).setProperty("$returnType",
                        ((RwiPropertyMap) src).getProperty("$returnType"));
                    ((RwiPropertyMap) dst).setProperty("$parametersText",
                        ((RwiPropertyMap) src).getProperty("$parametersText"));

                    // copy throws property as well
                    copyThrowProperties(dst, src);
                }
            }
        }

// phase 2: populate bean node with remote stuff

        for (bmen = remoteNode.members(); bmen.hasMoreElements();) {

            src = bmen.nextRwiMember();

            // Every remote Operation is considered in this direction, with no business method flag
            // needed.
            if ("Operation".equals(((RwiPropertyMap) src).getProperty("$shapeType"))) {

                if (SciUtil.
                        findMemberBySignature(
                        (SciClass)((RwiElement)beanNode).getCodeElement(),
                        (SciMember)((RwiElement)src).getCodeElement(),
                            false) == null) {

                    dst = beanNode.createMember("Operation");

                    ((RwiPropertyMap) dst).setProperty("$name", 
                                ((RwiPropertyMap) src).getProperty("$name"));

                    ((RwiPropertyMap) dst).setProperty("$returnType",
                                ((RwiPropertyMap) src).getProperty("$returnType"));

                    ((RwiPropertyMap) dst).setProperty("$parametersText",
                                ((RwiPropertyMap) src).getProperty("$parametersText"));

                    // copy throws property as well
                    copyThrowProperties(dst, src);
                }
            }
        }
    }

    /**
     * Creates in the home node the create and find methods matching
     * the ejbCreate and ejbFind methods of the bean node.
     */
    private static void syncHomeMethods(RwiNode beanNode, RwiNode homeNode) {
// phase 1: get remote name
        RwiPropertyMap remote = (RwiPropertyMap) EjbRoleSet.fromNode
                                    (beanNode, ((RwiPropertyMap) beanNode)
                                            .getProperty("$ejbRole")).getRoleNode("javax.ejb.EJBObject");
        // Home method return type comes from the remote role's "$fullName"; without a remote role
        // it is the bean's name plus "Home", for example "Account" giving "AccountHome".
        RwiMember src, dst;
        RwiMemberEnumeration bmen;
        String returnType;

        bmen = beanNode.members();

        // without a remote interface the bean name plus "Home" is used
        if (remote == null) {
            returnType = ((RwiPropertyMap)beanNode).getProperty("$name") + "Home";
        } else {
            returnType = remote.getProperty("$fullName");
        }

        while (bmen.hasMoreElements()) {
            src = bmen.nextRwiMember();

            // A creator needs both "$ejbCreatorMethod" and a name starting "ejbCreate":
            // "ejbCreateWithId" gives the home method "createWithId" returning the remote type.
            if (((RwiPropertyMap) src).hasProperty("$ejbCreatorMethod") &&
                ((RwiPropertyMap) src).getProperty("$name").startsWith("ejbCreate")) {

                dst = createOperationMember(homeNode,
                                            "create" + ((RwiPropertyMap) src).getProperty("$name").
                                                substring("ejbCreate".length()),
                                            returnType, src);

                // copyThrowProperties returns early when createOperationMember found an existing
                // method and returned null, so existing home methods keep their throws.
                copyThrowProperties(dst, src);

            } else if (((RwiPropertyMap) src).hasProperty("$ejbFinderMethod")) {

                // "ejbFindByName" gives "findByName"; multi-object finders keep the bean's own
                // return type, such as a collection, while single-object finders return the remote
                // type.
                dst = createOperationMember(homeNode,
                                            "find" + ((RwiPropertyMap) src).getProperty("$name").
                                                substring("ejbFind".length()),
                                            ((RwiPropertyMap) src).hasProperty("$ejbFinderMethodMultiple") ?
                                                ((RwiPropertyMap) src).getProperty("$returnType") :
                                                returnType,
                                            src);

                copyThrowProperties(dst, src);
            }
        }
    }

    // copy "throws" properties from the specified src method to the dst method
    private static void copyThrowProperties(RwiMember dstOp, RwiMember srcOp) {
        // Returns at once when either member is null, which is how existing members reported by
        // createOperationMember are skipped.
        if (dstOp == null || srcOp == null) return;

        RwiPropertyEnumeration props = ((RwiPropertyMap) srcOp).properties("$throw");
        RwiProperty prop;
        // Every "$throw" value of the source is appended to the destination, and RemoteException
        // is added only when none of them already covers it.
        boolean missingRemoteException = true;

        while (props.hasMoreElements()) {
            prop = props.nextRwiProperty();
            ((RwiPropertyMap) dstOp).addProperty("$throw", prop.getValue());

            // The substring test accepts "java.rmi.RemoteException" and also "RemoteException",
            // since both occur inside the qualified name.
            if ("java.rmi.RemoteException".indexOf(prop.getValue()) != -1) {
                missingRemoteException = false;
            }
        }

        // if there's no RemoteException throws add it to the dst method
        if (missingRemoteException) {
            ((RwiPropertyMap) dstOp).addProperty("$throw", "java.rmi.RemoteException");
        }
    }

    /**
     * True if the supplied class names correspond to the same EJB type.
     * E.g. "EJBObject" and "javax.ejb.EJBObject" correspond to the same
     * type. "EJBObject" and "javax.ejb.EJBHome" do not.
     */
    private static boolean matchesEjbPair(String shortName, String qualifiedName)
    {
        // Scans the parallel arrays for an index where the short name and the qualified name both
        // match, so "EJBObject" with "javax.ejb.EJBHome" fails because they sit at different
        // indexes.
        for (int i=0;i < simpleEjbTypes.length; i++) {
            if (simpleEjbTypes[i].equals(shortName) &&
                qualifiedEjbTypes[i].equals(qualifiedName))
                return true;
        }
        return false;
    }

}
