package com.cyrenia.openapi.sci.pattern;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Utility functions for pattern implementations.
 */
public class SciPatternUtil {

    //////////////////////////////////////////////////
    // Private constants
    //////////////////////////////////////////////////

    private static final String EMPTY_STRING = "";

    private static final String PREFIX_MY = "my";
    private static final String PREFIX_SET = "set";
    private static final String PREFIX_GET = "get";
    private static final String TAG_LINK = "link";
    private static final String TAG_ASSOCIATES = "associates";
    private static final String TAG_SHAPETYPE = "shapeType";
    private static final String TAG_PATTERN = "pattern";
    private static final String TAG_CLIENTROLE = "clientRole";
    private static final String TAG_SUPPLIERROLE = "supplierRole";
    private static final String TAG_HIDDEN = "hidden";
    private static final String TAG_CLIENTCARDINAL = "clientCardinality";
    private static final String TAG_SUPPLIERCARDINAL = "supplierCardinality";
    private static final String TAG_INTERFACE = "interface";
    private static final String JAVA_UTIL_VECTOR = "java.util.Vector";
    private static final String VECTOR = "Vector";
    private static final String OPERATOR = "operator";

    //////////////////////////////////////////////////
    // Public static methods
    //////////////////////////////////////////////////
    /**
     * Adds the specified attribute to the parameter lists of constructors for the attribute's
     * containing class and assigns it in the constructor's body.  If the class has no
     * constructors, one is created.
     */
    public static void addAttributeToConstructors(SciAttribute attr) {
        SciFactory f = getFactory(attr.getLanguage());
        SciGenericFactory gf = getGenericFactory(attr.getLanguage());

        SciClass cls = attr.getContainingClass();
        boolean found = false;
        // The first pass guarantees at least one property-9 operation exists, so the second pass
        // always updates at least one.
        for (SciOperationEnumeration e = cls.operations(); e.hasMoreElements();) {
            if (e.nextSciOperation().hasProperty(9)) {
                found = true;
                break;
            }
        }
        if (!found) {
            SciOperation newOp = f.newOperation();
            newOp.setProperty(9, true);
            cls.paste(newOp, null, false);
        }
        for (SciOperationEnumeration e = cls.operations(); e.hasMoreElements();) {
            SciOperation operation = e.nextSciOperation();
            if (!operation.hasProperty(9)) {
                continue;
            }

            String attrName = attr.getName();
            String paramName = attrName;
            // An attribute named exactly "my" keeps its name. "myValue" gives parameter "value",
            // and "myvalue" gives "_value".
            if (paramName.startsWith(PREFIX_MY)
                    && paramName.length() > PREFIX_MY.length()) {
                paramName = decapitalize(paramName.substring(PREFIX_MY.length()));
            }

            // Add the assignment to the constructor's body.
            String newCode = operation.getBody().getText();
            String arrow = "cpp".equals(attr.getLanguage()) ? "->" : ".";
            // Example: attribute "myCount" appends "\nthis.myCount = count;" to each body, or
            // "this->" for C++. The attribute name, not the parameter name, is the assignment
            // target.
            newCode = new StringBuffer(String.valueOf(newCode)).append("\nthis").append(arrow).append(
                    attrName).append(" = ").append(paramName).append(";").toString();
            try {
                operation.setBody(gf.newCodeBlock(newCode));
            } catch (SciGenericFactoryException e2) {
                IdeMessageManagerAccess.printMessage(3,
                        "Code generation error.");
            }

            // Add the parameter to the constructor's parameter list.
            SciParameter p = f.newParameter();
            p.setName(paramName);
            p.getType().setText(attr.getType().getText());
            operation.getParameterList().paste(p, null, false);
        }
    }

    /**
     * Add a pattern link between two classes.  This also sets attributes such as role and hidden,
     * based on the parameters.
     */
    public static void addPatternLink(SciClass sourceClass, SciClass targetClass,
            String patternName, String clientRole, String supplierRole, boolean hidden) {
        // Make sure this association doesn't already exist.
        if (patternLinkExists(sourceClass, targetClass, patternName, supplierRole)) {
            return;
        }

        // Create the attribute and give it a name.  Note that pattern link names all begin
        // with underscores.
        SciAttribute attr = getFactory(sourceClass.getLanguage()).newAttribute();
        // Example: target "Order" gives "_order". A lower-case target "order" gives "__order"
        // through decapitalize.
        attr.setName(new StringBuffer("_").append(decapitalize(targetClass.getName())).toString());
        // Property 13 is what isPatternLinkWithLabel tests, so without it the new link would not
        // be found by the lookups here, and findAttribute would return it.
        attr.setProperty(13, true);

        // Set the attribute's tag values.
        attr.getTagList().setTagValue(TAG_LINK, "");
        attr.getTagList().setTagValue(TAG_SHAPETYPE, "PatternLink");
        attr.getTagList().setTagValue(TAG_PATTERN, patternName);
        if (clientRole != null) {
            attr.getTagList().setTagValue(TAG_CLIENTROLE, clientRole);
        }
        if (supplierRole != null) {
            attr.getTagList().setTagValue(TAG_SUPPLIERROLE, supplierRole);
        }
        if (hidden) {
            attr.getTagList().setTagValue(TAG_HIDDEN, "");
        }
        // The type is set once pasted: set before, it imports the target class into the new
        // attribute's own file, and the paste takes a tag naming that class for a reference
        // (<{Product}>), which the lookups here do not compare as the role.
        attr = (SciAttribute) sourceClass.paste(attr, null, false);
        attr.getType().setReferencedElement(targetClass);
    }

    /**
     * Returns whether or not a canonical inheritance between <code>inherClass</code> and
     * <code>classToInherit</code> can be added to the model, subject to class restrictions such
     * as single inheritance.
     */
    public static boolean canCreateInheritance(SciClass inherClass, SciClass classToInherit) {
        if (classToInherit == null || inherClass == null) {
            return false;
        }
        // An existing inheritance is accepted first, so the single-superclass rule below never
        // rejects a link that is already there.
        if (SciUtil.isInheritor(inherClass, classToInherit, true)) {
            return true;
        }

        // Java rule: A class can inherit from only one class.
        if (classToInherit.hasProperty(8)
                || hasInterfaceTag(classToInherit)) {
            // An interface can always be inherited.
            return true;
        } else if (inherClass.hasProperty(8)
                || hasInterfaceTag(inherClass)) {
            // An interface cannot inherit from a class.
            return false;
        }
        // With an existing superclass, the result is true only if that superclass is
        // classToInherit itself. A class with no superclass yet may take one.
        SciInheritanceEnumeration e = inherClass.getExtendsList().inheritances();
        if (e.hasMoreElements()) {
            SciClass ca = (SciClass) e.nextSciInheritance().getReferencedElement();
            return classToInherit.equals(ca);
        }
        return true;
    }

    /**
     * Returns whether or not the physical model will allow the specified inheritance to be added.
     * Checks implements and extends restrictions, but does not check inheritance cycles.
     */
    public static boolean canPhysicallyCreateInheritance(SciClass derived, SciClass base) {
        SciFactory f = getFactory(base.getLanguage());
        SciInheritanceList i;
        // The implements list is chosen only by property 8 here; the interface tag is not
        // consulted.
        if (base.hasProperty(8) && !derived.hasProperty(8)) {
            i = derived.getImplementsList();
        } else {
            i = derived.getExtendsList();
        }
        SciInheritance newInher = f.newInheritance();
        // Both the reference and the paste are tried on a fresh inheritance that is never pasted,
        // so this check leaves the model unchanged.
        if (!newInher.canSetReferencedElement(base)) {
            return false;
        }
        if (!i.canPaste(newInher, null, false)) {
            return false;
        }
        return true;
    }

    /**
     * Creates an attribute from a source class to a target class, setting the attribute's
     * link type appropriately.
     */
    public static SciAttribute createAttribute(SciClass sourceClass, SciClass targetClass,
            String attrName, boolean aggregation) {
        // An existing attribute of that name is returned only when it already refers to
        // targetClass. Any other type gives null, and the aggregation tag is applied only to new
        // attributes.
        SciAttribute attr = SciUtil.findAttributeByName(sourceClass, attrName);
        if (attr == null) {
            SciFactory f = getFactory(sourceClass.getLanguage());
            attr = f.newAttribute();
            attr.getType().setReferencedElement(targetClass);
            attr.setName(attrName);
            if (aggregation) {
                attr.getTagList().setTagValue(TAG_LINK, "aggregation");
            }
            attr = (SciAttribute) sourceClass.paste(attr, null, false);
        } else if (!targetClass.equals(attr.getType().getReferencedElement())) {
            return null;
        }
        return attr;
    }

    /**
     * Creates a "get" method for the specified attribute.
     */
    public static SciOperation createGetMethod(SciAttribute attr) {
        SciFactory f = getFactory(attr.getLanguage());
        SciOperation operation = f.newOperation();
        String attrName = attr.getName();
        String operationName = attrName;
        // Example: "myCount" and "count" both give "getCount". The name must be non-empty because
        // its first character is read.
        if (operationName.startsWith(PREFIX_MY)
                && operationName.length() > PREFIX_MY.length()) {
            operationName = decapitalize(operationName.substring(PREFIX_MY.length()));
        }
        operation.setName(new StringBuffer(PREFIX_GET).append(
                Character.toUpperCase(operationName.charAt(0))).append(
                operationName.substring(1)).toString());

        // Check whether method already exists.
        SciOperation m = (SciOperation) SciUtil.findMemberBySignature(attr.getContainingClass(), operation);
        if (m != null) {
            return m;
        }
        operation.getReturnType().setText(attr.getType().getCanonicalText());

        SciGenericFactory gf = getGenericFactory(attr.getLanguage());
        try {
            String newCode = new StringBuffer("return ").append(attrName).append(";\n").toString();
            operation.setBody(gf.newCodeBlock(newCode));
        } catch (SciGenericFactoryException e) {
            return null;
        }
        return (SciOperation) attr.getContainingClass().paste(operation, null, false);
    }

    /**
     * Creates a canonical inheritance between two classes.
     */
    public static void createInheritance(SciClass derivedClass, SciClass baseClass) {
        if (SciUtil.isInheritor(derivedClass, baseClass, true)) {
            return;
        }
        // An interface is recognised by property 8 or by an "interface" tag. Only an interface
        // base added to a non-interface goes to the implements list.
        boolean baseIntf = baseClass.hasProperty(8) || hasInterfaceTag(baseClass);
        boolean inherIntf = derivedClass.hasProperty(8)
                || hasInterfaceTag(derivedClass);
        SciInheritanceList i = (baseIntf && !inherIntf) ? derivedClass.getImplementsList()
                : derivedClass.getExtendsList();
        SciInheritance inher = getFactory(baseClass.getLanguage()).newInheritance();
        inher.setReferencedElement(baseClass);
        i.paste(inher, null, false);
    }

    /**
     * Creates a "set" method for the specified attribute.
     */
    public static SciOperation createSetMethod(SciAttribute attr) {
        SciFactory f = getFactory(attr.getLanguage());
        SciOperation operation = f.newOperation();
        SciParameter param = f.newParameter();
        String attrName = attr.getName();
        String paramName = attrName;
        if (paramName.startsWith(PREFIX_MY)
                && paramName.length() > PREFIX_MY.length()) {
            paramName = decapitalize(paramName.substring(PREFIX_MY.length()));
        }
        operation.setName(new StringBuffer(PREFIX_SET).append(
                Character.toUpperCase(paramName.charAt(0))).append(
                paramName.substring(1)).toString());
        param.setName(paramName);
        param.getType().setText(attr.getType().getCanonicalText());
        // The parameter is added before the lookup because the signature includes the parameter
        // list. Example: "myCount" looks for setCount(count).
        operation.getParameterList().paste(param, null, false);

        // Check whether method already exists.
        SciOperation m = (SciOperation) SciUtil.findMemberBySignature(attr.getContainingClass(), operation);
        if (m != null) {
            return m;
        }

        // Create the code for the method.
        String newCode = "";
        String arrow = "cpp".equals(attr.getLanguage()) ? "->" : ".";
        newCode = new StringBuffer("\nthis").append(arrow).append(attrName).append(" = ").append(
                paramName).append(";\n").toString();
        try {
            SciGenericFactory gf = getGenericFactory(attr.getLanguage());
            operation.setBody(gf.newCodeBlock(newCode));
        } catch (SciGenericFactoryException e) {
            // On generation failure nothing is pasted and null is returned.
            return null;
        }
        return (SciOperation) attr.getContainingClass().paste(operation, null, false);
    }

    /**
     * Creates stub constructors.
     */
    public static void createStubConstructors(SciClass stubClass, SciClass baseClass) {
        SciFactory f = getFactory(stubClass.getLanguage());

        boolean createdConstructor = false;
        // The loop keeps running after the base operations are used up until one property-9
        // operation has been pasted. If the base class has none, exactly one new public operation
        // named after the stub class is made, and the loop then ends.
        for (SciOperationEnumeration e = baseClass.operations(); e.hasMoreElements()
                || !createdConstructor;) {
            SciOperation op = null;
            if (e.hasMoreElements()) {
                op = e.nextSciOperation();
            } else {
                op = f.newOperation();
                op.setName(stubClass.getName());
                op.setProperty(1, true);
                op.setProperty(9, true);
            }
            if (op.hasProperty(9)) {
                createdConstructor = true;
                // The body is set on the copy returned by paste, not on the base class's
                // operation.
                op = (SciOperation) stubClass.paste(op, null, false);

                String newCode = "";
                // Only Java gets a forwarding call, e.g. parameters a and b give "super(a, b);".
                // Other languages get an empty body, in a definition of its own: the pasted one
                // keeps the base's member initializers (C++ ": side(d)").
                if ("java".equals(stubClass.getLanguage())) {
                    newCode = "super";
                } else if (op.getDefinition() != null) {
                    op.getDefinition().delete();
                }
                String opString = "";
                for (SciParameterEnumeration e2 = op.getParameterList().parameters(); e2.hasMoreElements();) {
                    SciParameter p = e2.nextSciParameter();
                    opString = new StringBuffer(String.valueOf(opString)).append(p.getName()).toString();
                    if (e2.hasMoreElements()) {
                        opString = new StringBuffer(String.valueOf(opString)).append(", ").toString();
                    }
                }
                if (!EMPTY_STRING.equals(newCode)) {
                    newCode = new StringBuffer(String.valueOf(newCode)).append("(").append(opString).append(
                            ");").toString();
                }
                try {
                    SciGenericFactory gf = getGenericFactory(stubClass.getLanguage());
                    op.setBody(gf.newCodeBlock(newCode));
                } catch (SciGenericFactoryException e2) {
                    IdeMessageManagerAccess.printMessage(3,
                            "Code generation error.");
                }
            }
        }
    }

    /**
     * Creates a vector attribute from a source class to a target class.
     */
    public static SciAttribute createVectorAttribute(SciClass sourceClass,
            SciClass targetClass, String attrName, boolean aggregation) {

        // Check whether attribute already exists.
        String language = sourceClass.getLanguage();
        SciAttribute attr = SciUtil.findAttributeByName(sourceClass, attrName);
        if (attr != null) {
            String type = attr.getType().getText();
            if (type == null || type.length() == 0) {
                return null;
            }
            // An existing attribute is reused only if its type text is a vector spelling for its
            // language. Languages other than Java and C++ always give null here.
            if ("java".equals(language)) {
                if ((VECTOR.equals(type) || JAVA_UTIL_VECTOR.equals(type))) {
                    return attr;
                }
            } else if ("cpp".equals(language)) {
                if (type.startsWith("vector") || type.startsWith("std::vector")) {
                    return attr;
                }
            }
            return null;
        }

        // Set up the attribute.
        SciFactory f = getFactory(language);
        attr = f.newAttribute();
        attr.setName(attrName);
        if ("java".equals(language)) {
            attr.getType().setText(JAVA_UTIL_VECTOR);
        } else if ("cpp".equals(language)) {
            // Example: target "ns::Item" gives type "vector <ns::Item*>".
            attr.getType().setText(
                    new StringBuffer("vector <").append(targetClass.getQualifiedName()).append("*>").toString());
        }

        // If it's Java, set the initial value.
        if ("java".equals(language)) {
            try {
                String vectorConstructor = "new java.util.Vector()";
                attr.setInitialValue(getGenericFactory(language).newExpression(vectorConstructor));
            } catch (SciGenericFactoryException e) {
                return null;
            }
        }

        // Set the association information.
        attr.getTagList().setTagValue(TAG_ASSOCIATES, "");
        // The tag must exist before its value can be fetched as a reference, hence the empty value
        // set just above.
        attr.getTagList().getTag(TAG_ASSOCIATES).getValueAsReference().setReferencedElement(
                targetClass);
        if (aggregation) {
            attr.getTagList().setTagValue(TAG_LINK, "aggregation");
        }
        attr = (SciAttribute) sourceClass.paste(attr, null, false);
        return attr;
    }

    /**
     * Decapitalizes a String.  If the first character is not upper case, it's prefixed with an
     * underscore.
     */
    public static String decapitalize(String str) {
        // Example results: "Foo" becomes "foo", "URLName" becomes "urlName", "URL" becomes "url",
        // and "foo" becomes "_foo". Null and empty input come back as given.
        if (str == null || str.length() == 0) {
            return str;
        }
        if (!Character.isUpperCase(str.charAt(0))) {
            return new StringBuffer("_").append(str).toString();
        }
        int i = 1;
        for (; i < str.length(); i++) {
            if (!Character.isUpperCase(str.charAt(i))) {
                break;
            }
        }

        // If all upper case, make everything lower case.
        if (i == str.length()) {
            return str.toLowerCase();
        }

        // Keep the last letter of a leading upper case run capitalized.
        if (i > 1) {
            // Backing up one keeps the capital that starts the next word. Without it "URLName"
            // would become "urlname".
            i--;
        }
        return new StringBuffer(String.valueOf(str.substring(0, i).toLowerCase())).append(
                str.substring(i)).toString();
    }

    /**
     * Finds a class referenced by an attribute of <code>sourceClass</code> that has a pattern
     * link back to <code>sourceClass</code> with the specified pattern and supplier role.
     */
    public static SciClass findAssociatedPatternLinkClient(SciClass sourceClass,
            String pattern, String supplierRole) {
        if (sourceClass == null) {
            return null;
        }
        // The reverse direction is checked: cls is returned when it holds a pattern link back to
        // sourceClass. Attributes not referring to a class give a null cls and fail that check.
        for (SciAttributeEnumeration e = sourceClass.attributes(); e.hasMoreElements();) {
            SciAttribute attr = e.nextSciAttribute();
            SciClass cls = (SciClass) attr.getType().getReferencedElement();
            if (patternLinkExists(cls, sourceClass, pattern, supplierRole)) {
                return cls;
            }
        }
        return null;
    }

    /**
     * Finds an attribute of <code>containingClass</code> that points to
     * <code>attributeClass</code>.  If more than one such attribute exists, only one is returned.
     * <br>
     * Note that pattern link attributes are not returned.
     */
    public static SciAttribute findAttribute(SciClass containingClass, SciClass attributeClass) {
        if (containingClass == null || attributeClass == null) {
            return null;
        }
        for (SciAttributeEnumeration e = containingClass.attributes(); e.hasMoreElements();) {
            SciAttribute attr = e.nextSciAttribute();
            if (!attr.hasProperty(13)
                    && attributeClass.equals(attr.getType().getReferencedElement())) {

                // Found it!
                return attr;
            }
        }
        return null;
    }

    /**
     * Finds a class that <code>sourceClass</code> extends (or, in Java, implements) and that has
     * an attribute with a pattern link with the specified pattern and supplier role.
     */
    public static SciClass findExtendedPatternLinkClient(SciClass sourceClass, String pattern,
            String supplierRole) {
        if (sourceClass == null) {
            return null;
        }
        for (SciInheritanceEnumeration e = sourceClass.getExtendsList().inheritances(); e.hasMoreElements();) {
            SciClass cls = (SciClass) e.nextSciInheritance().getReferencedElement();
            if (cls == null) {
                continue;
            }
            if (patternLinkExists(cls, sourceClass, pattern, supplierRole)) {
                return cls;
            }
        }
        // Implemented types are searched only for Java classes without property 8, and only after
        // every extended type.
        if ("java".equals(sourceClass.getLanguage()) && !sourceClass.hasProperty(8)) {
            for (SciInheritanceEnumeration e = sourceClass.getImplementsList().inheritances(); e.hasMoreElements();) {
                SciClass cls = (SciClass) e.nextSciInheritance().getReferencedElement();
                if (cls == null) {
                    continue;
                }
                if (patternLinkExists(cls, sourceClass, pattern, supplierRole)) {
                    return cls;
                }
            }
        }
        return null;
    }

    /**
     * Finds a pattern link attribute on this class for the given pattern and supplier role and
     * return the supplier class from that pattern link.  If multiple pattern link exists, the
     * first one encountered is used.
     */
    public static SciClass findPatternLinkSupplier(SciClass sourceClass, String pattern,
            String supplierRole) {
        if (sourceClass == null) {
            return null;
        }
        for (SciAttributeEnumeration e = sourceClass.attributes(); e.hasMoreElements();) {
            SciAttribute attr = e.nextSciAttribute();
            // A null pattern or supplier role matches any value.
            if (isPatternLinkWithLabel(attr, pattern, supplierRole)) {
                SciClass supplier = (SciClass) attr.getType().getReferencedElement();
                if (supplier != null) {
                    return supplier;
                }
            }
        }
        return null;
    }

    /**
     * Returns an enumeration of classes that are pointed to by pattern links on the source
     * specified by the pattern and supplier role.
     */
    public static Enumeration findPatternLinkSuppliers(SciClass sourceClass, String pattern,
            String supplierRole) {
        // Never returns null; a null source gives an empty enumeration.
        Vector v = new Vector();
        if (sourceClass != null) {
            for (SciAttributeEnumeration e = sourceClass.attributes(); e.hasMoreElements();) {
                SciAttribute attr = e.nextSciAttribute();
                if (isPatternLinkWithLabel(attr, pattern, supplierRole)) {
                    SciClass supplier = (SciClass) attr.getType().getReferencedElement();
                    if (supplier != null) {
                        v.addElement(supplier);
                    }
                }
            }
        }
        return v.elements();
    }

    /**
     * Finds an attribute of <code>containingClass</code> whose type is <code>Vector</code>.  If
     * more than one such attribute exists, only one is returned.
     * <br>
     * Note that pattern link attributes are not returned.
     */
    public static SciAttribute findVectorAttribute(SciClass containingClass,
            SciClass attributeClass) {
        if (containingClass == null || attributeClass == null) {
            return null;
        }
        for (SciAttributeEnumeration e = containingClass.attributes(); e.hasMoreElements();) {
            SciAttribute attr = e.nextSciAttribute();
            String type = null;
            if (!attr.hasProperty(13)) {
                type = attr.getType().getText();
                // Only the two Java spellings match; a C++ vector attribute is not found here.
                if (VECTOR.equals(type) || JAVA_UTIL_VECTOR.equals(type)) {
                    // Found it!
                    return attr;
                }
            }
        }
        return null;
    }

    /**
     * Gets the factory of the specified language.
     */
    public static SciFactory getFactory(String language) {
        // Null or empty language gives a null factory rather than an exception.
        if (language == null || language.length() == 0) {
            return null;
        }
        return getModel().getFactory(language);
    }

    /**
     * Gets the generic factory of the specified language.
     */
    public static SciGenericFactory getGenericFactory(String language) {
        if (language == null || language.length() == 0) {
            return null;
        }
        return getModel().getGenericFactory(language);
    }

    /**
     * Gets a handle to the current SciModel.
     */
    public static SciModel getModel() {
        return SciModelAccess.getModel();
    }

    /**
     * Gets a handle to the PatternManager.
     */
    public static SciPatternManager getPatternManager() {
        return getModel().getPatternManager();
    }

    /**
     * Returns whether or not the specified class has an interface tag.
     */
    public static boolean hasInterfaceTag(SciClass cls) {
        SciTagList tList = cls.getTagList();
        return tList == null ? false : tList.getTag(TAG_INTERFACE) != null;
    }

    /**
     * Returns true if the operation is a C++ operator.
     */
    public static boolean isOperator(SciOperation operation) {
        // The name-prefix test applies only to C++. A Java method named "operatorX" is not an
        // operator.
        return "cpp".equals(operation.getLanguage())
                && operation.getName().startsWith(OPERATOR);
    }

    /**
     * Checks to see if this attribute represents a pattern link relationship with the specified
     * pattern's name and supplier role.
     */
    private static boolean isPatternLinkWithLabel(SciAttribute attr, String pattern,
            String supplierRole) {
        return attr.hasProperty(13)
                && (pattern == null || pattern.equals(attr.getTagList().getTagValue("pattern")))
                && (supplierRole == null || supplierRole.equals(attr.getTagList().getTagValue(
                        TAG_SUPPLIERROLE)));
    }

    /**
     * Given an operation, makes it delegate to the specified identifier.  If
     * <code>checkForNull</code> is set, the call is only forwarded if the identifier is not null.
     */
    public static void makeDelegatedImplementation(SciOperation operation,
            String identifier, boolean checkForNull) {
        SciGenericFactory gf = getGenericFactory(operation.getLanguage());
        // Property 7 is cleared before the body is built, so the operation ends up with a body
        // even when code generation fails.
        operation.setProperty(7, false);

        String arrow = "";
        String nullString = "";
        String newCode = "";
        if ("cpp".equals(operation.getLanguage())) {
            arrow = "->";
            nullString = "0";
        } else {
            arrow = ".";
            nullString = "null";
        }

        // Example in Java with identifier "impl", a non-void operation size(a, b) and checkForNull
        // set: "if (impl != null) {return impl.size(a, b);\n}\n", followed by the stub body.
        if (checkForNull) {
            newCode = new StringBuffer(String.valueOf(newCode)).append("if (").append(identifier).append(
                    " != ").append(nullString).append(") {").toString();
        }
        // The return type text must be exactly "void" to suppress "return "; any other text,
        // including empty, gets it.
        if (!operation.getReturnType().getText().equals("void")) {
            newCode = new StringBuffer(String.valueOf(newCode)).append("return ").toString();
        }
        String params = "";
        for (SciParameterEnumeration e = operation.getParameterList().parameters(); e.hasMoreElements();) {
            SciParameter p = e.nextSciParameter();
            params = new StringBuffer(String.valueOf(params)).append(p.getName()).toString();
            if (e.hasMoreElements()) {
                params = new StringBuffer(String.valueOf(params)).append(", ").toString();
            }
        }
        newCode = new StringBuffer(String.valueOf(newCode)).append(identifier).append(arrow).append(
                operation.getName()).append("(").append(params).append(");\n").toString();
        if (checkForNull) {
            newCode = new StringBuffer(String.valueOf(newCode)).append("}\n").toString();

            // Add the stub implementation below the if statement.
            makeStubImplementation(operation);
            newCode = new StringBuffer(String.valueOf(newCode)).append(operation.getBody().getText()).toString();
        }
        try {
            operation.setBody(gf.newCodeBlock(newCode));
        } catch (SciGenericFactoryException e2) {
            IdeMessageManagerAccess.printMessage(3,
                    "Code generation error.");
        }
    }

    /**
     * Makes one class a stub implementation, relative to the class that it covers.
     */
    public static void makeStubImplementation(SciClass targetClass, SciClass coveredClass,
            boolean coverNonAbstractOperations, boolean createDocs) {
        // Inherit from covered class or interface.
        createInheritance(targetClass, coveredClass);

        // Interfaces get no implementations.
        if (targetClass.hasProperty(8)) {
            return;
        }
        // Create all the operations.
        for (Enumeration e = SciUtil.allMembers(coveredClass, true); e.hasMoreElements();) {
            Object obj = e.nextElement();
            if (!(obj instanceof SciOperation)) {
                continue;
            }
            SciOperation operation = (SciOperation) obj;

            // Ignore constructors and destructors.
            if (operation.hasProperty(9)
                    || operation.hasProperty(10)) {
                continue;
            }

            // Non-abstract operations are only covered when requested.
            if (!operation.hasProperty(7) && !coverNonAbstractOperations) {
                continue;
            }

            // Don't make duplicates.
            if (SciUtil.findMemberBySignature(targetClass, operation) != null) {
                continue;
            }

            // Create the new operation.
            SciOperation newOp = (SciOperation) targetClass.paste(operation, null, false);
            if (newOp == null) {
                continue;
            }

            // Remove documentation (if necessary).
            if (!createDocs) {
                // Tag values are cleared rather than tags removed, so the tags stay on the copy.
                for (SciTagEnumeration tagEnum = newOp.getTagList().tags(); tagEnum.hasMoreElements();) {
                    tagEnum.nextSciTag().setValue(null);
                }
            }
            // Implement the new operation.
            if (operation.hasProperty(7)) {
                // Make the method a stub implementation.
                makeStubImplementation(newOp);
            } else if ("cpp".equals(newOp.getLanguage())) {
                // Delegate to the covered class.
                makeDelegatedImplementation(newOp, coveredClass.getQualifiedName(), false);
            } else {
                // Otherwise delegate to "super".
                makeDelegatedImplementation(newOp, "super", false);
            }
        }
    }

    /**
     * Makes an operation a stub implementation using the Stub Implementation pattern.
     */
    public static void makeStubImplementation(SciOperation operation) {
        // Property 7 is cleared even when the pattern is not found, leaving the existing body
        // unchanged.
        operation.setProperty(7, false);
        SciPattern p = getPatternManager().findPattern(operation.getLanguage(),
                "member", "Stub Implementation");
        if (p != null) {
            getPatternManager().applyPatternToMember(p, operation);
        }
    }

    /**
     * Makes one class a stub interface, relative to the concrete class that it covers.
     */
    public static void makeStubInterface(SciClass interfaceClass, SciClass concreteClass,
            boolean createDocs) {
        // The concrete class inherits from the interface.
        createInheritance(concreteClass, interfaceClass);

        // Create all the operations.
        SciOperation m = null;
        SciOperation newOp = null;
        for (Enumeration e = SciUtil.allMembers(concreteClass, true); e.hasMoreElements();) {
            Object obj = e.nextElement();
            if (!(obj instanceof SciOperation)) {
                continue;
            }
            m = (SciOperation) obj;
            // Ignore the constructor & destructor
            if (m.hasProperty(9)
                    || m.hasProperty(10)) {
                continue;
            }
            // Remaining methods must be public.
            if (!m.hasProperty(1)) {
                continue;
            }

            // Don't make duplicates.
            if (SciUtil.findMemberBySignature(interfaceClass, m) != null) {
                continue;
            }

            // Create the new operation.
            newOp = (SciOperation) interfaceClass.paste(m, null, false);

            // Strip documentation (if necessary).
            if (!createDocs) {
                for (SciTagEnumeration tagEnum = newOp.getTagList().tags(); tagEnum.hasMoreElements();) {
                    tagEnum.nextSciTag().setValue(null);
                }
            }
            // Each copy gets property 7 set regardless of its setting on the concrete class.
            newOp.setProperty(7, true);
        }
    }

    /**
     * Checks to see if a pattern link exists between <code>sourceClass</code> and
     * <code>targetClass</code>.
     */
    public static boolean patternLinkExists(SciClass sourceClass, SciClass targetClass,
            String pattern, String supplierRole) {
        // A null class on either side means no link, so callers may pass an unresolved reference
        // directly.
        if (sourceClass == null || targetClass == null) {
            return false;
        }
        for (SciAttributeEnumeration e = sourceClass.attributes(); e.hasMoreElements();) {
            SciAttribute attr = e.nextSciAttribute();
            if (isPatternLinkWithLabel(attr, pattern, supplierRole)
                    && targetClass.equals(attr.getType().getReferencedElement())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replace all occurrences of a string <code>target</code> with <code>replace</code> in a
     * String.
     */
    public static String replace(String str, String target, String replace, boolean caseSensitive) {
        // Lower case copies for a case insensitive search.
        String strSearch = caseSensitive ? str : str.toLowerCase();
        String targetSearch = caseSensitive ? target : target.toLowerCase();

        StringBuffer buffer = null;
        // Indices found in strSearch are used to cut str, so a case-insensitive call relies on
        // lowercasing keeping every character at the same index. Example: str "aXbX", target "X",
        // replace "Y" gives "aYbY".
        for (int index = 0; index < str.length();) {
            int newIndex = strSearch.indexOf(targetSearch, index);
            if (newIndex >= 0) {
                // A null replacement yields null only when the target actually occurs; with no
                // match the input comes back unchanged.
                if (replace == null) {
                    return null;
                }
                if (buffer == null) {
                    buffer = new StringBuffer();
                }
                buffer.append(str.substring(index, newIndex));
                buffer.append(replace);
                // Skips past the matched text so the replacement itself is never searched again.
                index = newIndex + target.length();
            } else {
                // No match at the very start returns the original string with no copy made. A
                // later miss appends the remaining tail and stops.
                if (index == 0) {
                    return str;
                } else {
                    buffer.append(str.substring(index));
                    break;
                }
            }
        }
        // The buffer stays null only when the loop never runs, so an empty str returns an empty
        // string.
        return buffer != null ? buffer.toString() : "";
    }

    /**
     * Replaces a particular macro in a String.  This method is a smart version of the
     * <code>replace</code> method, with case sensitive conversion.
     */
    public static String replaceMacro(String str, String macro, String replace) {
        // Exact-case passes run before the case-insensitive pass. Otherwise the insensitive pass
        // would replace all-lower and all-upper spellings with the replacement as given. Example:
        // macro "%Name%", replace "foo": "%name%" becomes "foo", "%NAME%" becomes "FOO", "%nAmE%"
        // becomes "foo", "%^Name%" becomes "Foo" and "%~Name%" becomes "foo".
        String result = str;

        // Handle the lower case case.
        if (!macro.equals(macro.toLowerCase())) {
            // Skipped when the macro is already all lower case, because the case-insensitive pass
            // below covers that spelling.
            result = replace(result, macro.toLowerCase(), replace != null ? replace.toLowerCase()
                    : null, true);
            if (result == null) {
                return null;
            }
        }
        // Handle the upper case case.
        if (!macro.equals(macro.toUpperCase())) {
            result = replace(result, macro.toUpperCase(), replace != null ? replace.toUpperCase()
                    : null, true);
            if (result == null) {
                return null;
            }
        }
        // Handle the mixed case case.
        result = replace(result, macro, replace, false);
        // A null result means a match was found while the replacement is null. It is passed back
        // without trying the remaining forms.
        if (result == null) {
            return null;
        }
        // Handle the upper case first character ("%^") case.
        if (macro.startsWith("%")) {
            // The "%^" and "%~" forms survive the earlier passes because the inserted character
            // keeps them from containing the plain macro. They only apply to macros starting with
            // "%".
            String dollarMacro = new StringBuffer("%^").append(macro.substring(1)).toString();
            String dollarReplace = replace;
            if (dollarReplace != null && dollarReplace.length() > 0) {
                dollarReplace = new StringBuffer(String.valueOf(replace.substring(0, 1).toUpperCase())).append(
                        replace.substring(1)).toString();
            }
            result = replace(result, dollarMacro, dollarReplace, false);
        }
        // Handle the lower case first character ("%~") case.
        if (macro.startsWith("%")) {
            String dollarMacro = new StringBuffer("%~").append(macro.substring(1)).toString();
            String dollarReplace = replace;
            if (dollarReplace != null && dollarReplace.length() > 0) {
                dollarReplace = new StringBuffer(String.valueOf(replace.substring(0, 1).toLowerCase())).append(
                        replace.substring(1)).toString();
            }
            result = replace(result, dollarMacro, dollarReplace, false);
        }
        return result;
    }

}
