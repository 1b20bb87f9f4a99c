/*
 * Applies the Singleton design pattern to classes in a model: prepare resets the pattern
 * properties to defaults, picks a role for any selected class and builds the inspector page. The
 * listener registered in the constructor fills in class, attribute and method names whenever that
 * role changes. canApply checks the chosen names and classes, and apply then adds a pattern link,
 * adjusts constructors, and adds an instance attribute and an accessor operation with generated
 * code to the factory class. prepare must run before apply, because it fills the role list that
 * the inspector and listener read.
 */
package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Singleton;

import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.util.Vector;

public class Pattern extends ClassPatternBase implements SciPattern {

    /**
     * Passed to setPatternDisplayName in the constructor.
     */
    private static final String PATTERN_NAME    = "Singleton";

    /**
     * Stays null until initializeInspector succeeds; apply, finalize and a failed UI build all
     * drop it after removing its listened properties.
     */
    private PatternUIBuilder myUIBuilder;
    /**
     * Role choices for the "Use selected class as" dropdown; prepare fills it only when a class is
     * selected, and apply empties it.
     */
    private Vector myClassRoleVector;


    /**
     * Pattern properties
     */
    private static final String SINGLETON                           = "Singleton";
    /**
     * Besides naming inspector properties, SINGLETON and SINGLETON_FACTORY serve as the role names
     * for pattern links, so apply and the role listener must use the same strings.
     */
    private static final String SINGLETON_FACTORY                   = "Singleton factory";
    private static final String UNIQUE_INSTANCE_ATTRIBUTE           = "Unique instance attribute";
    private static final String GENERATE_THREAD_SAFE_CODE           = "Generate thread safe code";
    private static final String INSTANCE_METHOD         = "Instance method";

    /**
     * Defaults that prepare gives to the instance method and attribute names.
     */
    private static final String GET_INSTANCE = "getInstance";
    private static final String INSTANCE = "instance";

    /**
     * Accessor body template: {0} is the instance attribute, {1} the class constructed, {3} the
     * language's null text, and quoted braces come out as literal braces; {2} appears only in the
     * thread safe form.
     */
    private static final String PATTERN_CODE          = "if ({0} == {3}) '{'\n" +
            "{0} = new {1}(); '}'\n" +
            "return {0};";

    /**
     * Tests the attribute twice, the second time inside a block synchronized on the factory class
     * ({2}.class). Chosen only for Java when the thread safe option is on.
     */
    private static final String PATTERN_THREAD_SAFE_CODE        = "if ({0} == {3}) '{'\n" +
            "synchronized({2}.class) '{'\n" +
            " if ({0} == {3}) '{'\n" +
            "{0} = new {1}(); '}'\n" +
            "'}'\n" +
            "'}'\n" +
            "return {0};";


    /**
     * Starts with no UI and an empty role list; both are filled later by prepare.
     */
    public Pattern() {
        super();

        myUIBuilder = null;
        myClassRoleVector = new Vector();

        setPatternDisplayName(PATTERN_NAME);
        // attached once, before prepare sets the selected class's role, so the role fills the roles
        assignActivityResponse();
    }


    /**
     * Returns without changes if validation fails; base apply runs before this class's edits.
     */
    public void apply() {
        if (!canApply()) return;

        super.apply();

        // Drops the inspector state first so UI listeners stop reacting while the model is edited.
        myClassRoleVector.removeAllElements();
        if (myUIBuilder != null) myUIBuilder.removeAllListenedInspectorProperties();
        myUIBuilder = null;

        String singletonName = getStringPropertyValue(SINGLETON);
        SciClass singletonClass = getClassByName(singletonName, false);
        String singletonFactoryName = getStringPropertyValue(SINGLETON_FACTORY);
        SciClass singletonFactoryClass = getClassByName(singletonFactoryName, false);

        // The link stored here is what the role listener later reads back through
        // findPatternLinkSupplier and findAssociatedPatternLinkClient to prefill names on a later
        // run.
        if (createPatternLinks())
            SciPatternUtil.addPatternLink(singletonClass, singletonFactoryClass, SINGLETON, null, SINGLETON_FACTORY, false);

        // Constructors are adjusted only when one class is both singleton and factory; with two
        // distinct classes they are left alone.
        if (singletonClass.equals(singletonFactoryClass)) {
            // Disable constructors from outside
            boolean singletonAlreadyHasConstructors = false;
            SciOperation operation = null;
            SciOperationEnumeration operations = singletonClass.operations();
            // The loop visits every operation without breaking: each one with property 9 counts as
            // present, and any of those lacking property 2 gets property 3 set.
            while (operations.hasMoreElements()) {
                operation = operations.nextSciOperation();
                if (operation.hasProperty(9)) {
                    singletonAlreadyHasConstructors = true;
                    if (!operation.hasProperty(2))
                        operation.setProperty(3, true);
                }
            }

            // If no operation had property 9, a new one with properties 9 and 3 is pasted into the
            // singleton class.
            if (!singletonAlreadyHasConstructors) {
                SciOperation constructor = getFactory().newOperation();
                constructor.setProperty(9, true);
                constructor.setProperty(3, true);
                singletonClass.paste(constructor, null, false);
            }
        }

        // Instance attribute
        String instanceName = getStringPropertyValue(UNIQUE_INSTANCE_ATTRIBUTE);
        // Instance method
        String getInstanceOperationName = getStringPropertyValue(INSTANCE_METHOD);

        // A SciGenericFactoryException at any step skips the rest and only prints a message, so
        // the attribute may already exist when the accessor is missing.
        try {
            // attribute
            String nullName = getLanguageSpecificNullStatement();
            // The attribute lives on the factory class and is typed by the singleton class, named
            // by the "Unique instance attribute" property.
            SciAttribute instanceAttribute = SciPatternUtil.createAttribute(singletonFactoryClass, singletonClass, instanceName, false);
            instanceAttribute.setInitialValue(getGenericFactory().newExpression(nullName));
            instanceAttribute.setProperty(5, true);
            // The attribute's type is replaced by the language helper's pointer form of that type,
            // and the accessor later returns this same type.
            instanceAttribute.setType(getLanguageHelper().makePointerType(instanceAttribute.getType()));

            // operation
            SciOperation getInstanceOperation = getFactory().newOperation();
            getInstanceOperation.setName(getInstanceOperationName);
            getInstanceOperation.setProperty(5, true);

            String codePattern = "";
            // Argument order must match the {0} to {3} placeholders in both templates.
            Object [] arguments = {instanceName,
                    singletonName, singletonFactoryName, nullName};

            // Putting the constant first keeps a null language from throwing; for other languages
            // the plain template is used even if the option is set.
            if ( "java".equals(getLanguage())
                    && getBooleanPropertyValue(GENERATE_THREAD_SAFE_CODE) ) {

                codePattern = PATTERN_THREAD_SAFE_CODE;
            } else
                codePattern = PATTERN_CODE;

            // With defaults "instance" and "Singleton", the plain form yields an if test of
            // instance against the null text, then instance = new Singleton(), then return
            // instance.
            String code = createTextByPattern(codePattern, arguments);
            getInstanceOperation.setBody(getGenericFactory().newCodeBlock(code));

            //check if already has _the_same_ declaration
            if (SciUtil.findMemberBySignature(singletonFactoryClass, getInstanceOperation) == null) {

                // The value returned by paste replaces the local operation, so the return type is
                // set on the element that is actually in the class.
                getInstanceOperation = (SciOperation)singletonFactoryClass.paste(getInstanceOperation, null, true);
                getInstanceOperation.setReturnType(instanceAttribute.getType());
            }


        } catch (SciGenericFactoryException e) {
            IdeMessageManagerAccess.printMessage(3, "Code generation error.");
        }
    }


    /**
     * Registers the listener that turns a role choice into class, attribute and method names.
     */
    protected void assignActivityResponse() {
        // response to change of class role
        addPropertyMapListener("Use selected class as", new PropertyMapListener() {
            public void propertiesChanged(PropertyMapEvent event) {
                // A null role leaves both classes null, so no property is changed.
                String role = getStringPropertyValue("Use selected class as");
                SciClass singletonClass = null;
                SciClass factoryClass = null;

                if (role != null) {
                    if (role.equals(SINGLETON)) {
                        singletonClass = getSelectedClass();
                        factoryClass = SciPatternUtil.findPatternLinkSupplier(singletonClass, SINGLETON, SINGLETON_FACTORY);

                        // With no link found, the selected class is taken as its own factory.
                        if (factoryClass == null)
                            factoryClass = singletonClass;
                    }
                    else if (role.equals(SINGLETON_FACTORY)) {
                        factoryClass = getSelectedClass();
                        // If the selected factory has no linked client, singletonClass stays null
                        // and only the factory name is set.
                        singletonClass = SciPatternUtil.findAssociatedPatternLinkClient(factoryClass, SINGLETON, SINGLETON_FACTORY);
                    }
                }

                if (singletonClass != null) {
                    setPropertyValue(Pattern.SINGLETON, ((SciElement)singletonClass).getQualifiedName());
                }
                if (factoryClass != null) {
                    setPropertyValue(Pattern.SINGLETON_FACTORY, ((SciElement)factoryClass).getQualifiedName());
                }

                // Guessed attribute?
                if ((singletonClass != null) && (factoryClass != null)) {
                    // An attribute on the factory that refers to the singleton supplies the
                    // instance attribute name; otherwise the current name is kept.
                    SciAttribute attribute = SciPatternUtil.findAttribute(factoryClass, singletonClass);
                    if (attribute != null)
                        setPropertyValue(Pattern.UNIQUE_INSTANCE_ATTRIBUTE, attribute.getName());

                    // Guess for instance method
                    SciOperationEnumeration operations = factoryClass.operations();
                    SciOperation operation;
                    while (operations.hasMoreElements()) {
                        operation = operations.nextSciOperation();
                        if (operation.getReturnType() != null) {
                            if (singletonClass.equals(((SciReference)operation.getReturnType()).getReferencedElement())) {
                                if (!operation.getParameterList().parameters().hasMoreElements()) {
                                    // OK, guessed
                                    setPropertyValue(Pattern.INSTANCE_METHOD, operation.getName());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Each check throws PatternBaseException on failure; the first one met makes this return
     * false, checking the singleton, then the factory, then both identifiers.
     */
    public boolean canApply() {
        try {
            String singletonName = classNameShouldBeCorrect(SINGLETON);
            SciClass singletonClass = findClassByName(singletonName);
            cannotBeAnInterface(SINGLETON, singletonClass);
            shouldBeWritable(SINGLETON, singletonClass);

            String singletonFactoryName = classNameShouldBeCorrect(SINGLETON_FACTORY);
            SciClass singletonFactoryClass = findClassByName(singletonFactoryName);
            cannotBeAnInterface(SINGLETON_FACTORY, singletonFactoryClass);
            shouldBeWritable(SINGLETON_FACTORY, singletonFactoryClass);

            // attribute and method names must be valid identifiers
            identifierShouldBeCorrect(UNIQUE_INSTANCE_ATTRIBUTE);
            identifierShouldBeCorrect(INSTANCE_METHOD);

            return true;
        } catch (PatternBaseException e) {
            return false;
        }
    }

    /**
     * Repeats the UI and role list cleanup done in apply, after the base finalize.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        if (myUIBuilder != null) {
            myUIBuilder.removeAllListenedInspectorProperties();
            myUIBuilder = null;
        }

        myClassRoleVector.removeAllElements();
        myClassRoleVector = null;
    }

    /**
     * Each page item that cannot be added throws, and the catch then drops the builder and clears
     * the whole inspector.
     */
    protected void initializeInspector() {
        try {
            myUIBuilder = null;
            myUIBuilder = createUIBuilder(true);
            // Collects the names of every property added, which become the builder's listened
            // properties at the end.
            Vector inspectorPropertiesVector = new Vector();
            String pageName = "Pattern properties";

            if (myUIBuilder.addInspectorPage(pageName, 0) == null)
                throw new PatternBaseException("Cannot create pattern UI.");

            // The role dropdown appears only when prepare set a role, which happens only with a
            // selected class.
            if (getStringPropertyValue("Use selected class as") != null) {
                if (myUIBuilder.addPropertyToPage(pageName, "Use selected class as", "Use selected class as", 2, myClassRoleVector.toArray()) == null)
                    throw new PatternBaseException("Cannot create pattern UI.");
                inspectorPropertiesVector.addElement("Use selected class as");
            }

            // The singleton field accepts interfaces and the factory field does not, though
            // canApply rejects interfaces for both.
            boolean allowInterface = true;
            if (myUIBuilder.addClassPropertyToPage(pageName, SINGLETON, SINGLETON, 4, allowInterface) == null)
                throw new PatternBaseException("Cannot create pattern UI.");
            inspectorPropertiesVector.addElement(SINGLETON);

            allowInterface = false;
            if (myUIBuilder.addClassPropertyToPage(pageName, SINGLETON_FACTORY, SINGLETON_FACTORY, 4, allowInterface) == null)
                throw new PatternBaseException("Cannot create pattern UI.");
            inspectorPropertiesVector.addElement(SINGLETON_FACTORY);

            if (myUIBuilder.addPropertyToPage(pageName, UNIQUE_INSTANCE_ATTRIBUTE, UNIQUE_INSTANCE_ATTRIBUTE, 0) == null)
                throw new PatternBaseException("Cannot create pattern UI.");
            inspectorPropertiesVector.addElement(UNIQUE_INSTANCE_ATTRIBUTE);

            if (myUIBuilder.addPropertyToPage(pageName, INSTANCE_METHOD, INSTANCE_METHOD, 0) == null)
                throw new PatternBaseException("Cannot create pattern UI.");
            inspectorPropertiesVector.addElement(INSTANCE_METHOD);

            if (myUIBuilder.addPropertyToPage(pageName, GENERATE_THREAD_SAFE_CODE, GENERATE_THREAD_SAFE_CODE, 1) == null)
                throw new PatternBaseException("Cannot create pattern UI.");
            inspectorPropertiesVector.addElement(GENERATE_THREAD_SAFE_CODE);

            // Matches apply, which uses the thread safe template only for Java.
            if (!"java".equals(getLanguage()))
                enableItem(GENERATE_THREAD_SAFE_CODE, false);

            if (myUIBuilder.AddCreatePatternLinksProperty(pageName) == null)
                throw new PatternBaseException("Cannot create pattern UI.");
            inspectorPropertiesVector.addElement("Create pattern links");

            // The UI is marked as created before its properties are listened to.
            myUIBuilder.setCreatedPatternUI();
            myUIBuilder.assignListenedInspectorProperties(inspectorPropertiesVector);
        } catch (PatternBaseException e) {
            myUIBuilder = null;
            getIdeInspector().clear();
        }
    }

    /**
     * Any PatternBaseException, including an IDL rejection or an interface selection, makes this
     * return false.
     */
    public boolean prepare() {
        try {
            super.prepare();

            notImplementedForIDL();

            setPropertyValue("Use selected class as", null);
            // Both default to "Singleton", so by default one class is its own factory and apply
            // takes the constructor branch.
            setPropertyValue(SINGLETON, "Singleton");
            setPropertyValue(SINGLETON_FACTORY, "Singleton");
            setPropertyValue(UNIQUE_INSTANCE_ATTRIBUTE, INSTANCE);
            setPropertyValue(INSTANCE_METHOD, GET_INSTANCE);
            setPropertyValue(GENERATE_THREAD_SAFE_CODE, Boolean.valueOf(false));
            setPropertyValue("Create pattern links", Boolean.TRUE);

            myClassRoleVector.removeAllElements();

            // With no selected class the role stays null and the role list stays empty.
            if (getSelectedClass() != null) {
                cannotApplyToInterface(getSelectedClass());
                myClassRoleVector.addElement(SINGLETON);
                myClassRoleVector.addElement(SINGLETON_FACTORY);

                // A class that already has a linked client is treated as the factory; any other
                // selected class is treated as the singleton. Setting the role fires the listener,
                // which fills the names.
                if ((SciPatternUtil.findAssociatedPatternLinkClient(getSelectedClass(), SINGLETON, SINGLETON_FACTORY)) != null) {
                    setPropertyValue("Use selected class as", SINGLETON_FACTORY);
                }
                else {
                    setPropertyValue("Use selected class as", SINGLETON);
                }
            }

            // The inspector is built after the properties and role choices are set.
            initializeInspector();

            return true;
        } catch (PatternBaseException e) {
            return false;
        }
    }



}
