/*
 * Sets up and applies a Factory Method structure to classes in a model. A property map holds the
 * creator and product names, the paired lists of concrete creators and products, and the factory
 * method's name and parameter text. prepare resets those properties, works out which role the
 * selected class plays from its pattern links, builds the inspector page and registers listeners.
 * apply runs only when canApply passes; it then finds or creates the classes, adds the factory
 * method and a matching constructor, and pairs concrete creators with concrete products by
 * position. The shared myInsideListener flag stops the property listeners from reacting to changes
 * the pattern makes itself.
 */
package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Factory_Method;

import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMapAdapter;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the UI builder, the role choices and the listener guard across prepare, the inspector and
 * apply; apply calls removeAllListenedInspectorProperties on myUIBuilder with no null check, so it
 * relies on initializeInspector having set the builder first.
 */
public class Pattern extends ClassPatternBase implements SciPattern {

    //implementation of the interface SciPattern

    private final static String PATTERN_NAME ="Factory Method";


    //private member variables
    private PatternUIBuilder myUIBuilder = null;
    /**
     * Role names offered in the "Use selected class as" choice; prepare fills it only when a class
     * is selected, and apply empties it.
     */
    private Vector myClassRoleVector = new Vector();
    /**
     * Reentrancy guard: while true, ProductListener and ConcreteProductsListener return at once,
     * so property writes made by the pattern itself do not trigger their handlers.
     */
    boolean myInsideListener = false;
    /**
     * Initial items for the parameter combo box: a single empty entry, which is later replaced by
     * setFactoryMethodParametersCombobox.
     */
    private String[] myDefaultParameters = {""};


    // developer-defined constants
    private final static String CREATOR                       = "Creator";
    /**
     * These constants serve both as property-map keys and as default class names, as in
     * setPropertyValue(PRODUCT, PRODUCT).
     */
    private final static String PRODUCT                       = "Product";
    private final static String CONCRETE_CREATOR              = "Concrete creators";
    private final static String CONCRETE_PRODUCT              = "Concrete products";
    private final static String FACTORY_METHOD_NAME           = "Factory method name";
    /**
     * Default factory method name, set both in the constructor and in prepare.
     */
    private final static String FACTORY_METHOD                = "factoryMethod";
    private final static String FACTORY_METHOD_PARAMETERS     = "Factory method parameters";
    /**
     * Empty parameter text; it is always the first combo entry, so a parameterless factory method
     * can always be picked.
     */
    private final static String DEFAULT_PARAMETER_SET          = "";
    /**
     * Body template for generated factory methods, filled from args in order: {0} is the class
     * name and {1} the joined parameter names. With args {"Shape", "x, y"} it gives "return new
     * Shape(x, y);".
     */
    private final static String PATTERN_RETURN_NEW            =
        "\nreturn new {0}({1});\n";
    /**
     * Thrown by canApply when there are more concrete products than concrete creators.
     */
    private final static String PATTERN_CREATOR_NOT_DEFINED   =
        "Concrete creator for each concrete product should be defined.";
    /**
     * Thrown by canApply when there are more concrete creators than concrete products.
     */
    private final static String PATTERN_PRODUCT_NOT_DEFINED    =
    "Concrete product for each concrete creator should be defined.";


/**
 * Seeds every property key with a default so that lookups work before prepare runs; prepare later
 * writes the same defaults again.
 */
public Pattern() {

    // Property Map
    setPatternDisplayName(PATTERN_NAME);

    // A null role means no class is selected; the inspector omits the role row and the role
    // listener returns early.
    setPropertyValue("Use selected class as"        , null);
    setPropertyValue(PRODUCT                        ,PRODUCT);
    setPropertyValue(CREATOR                        ,CREATOR);
    setPropertyValue(FACTORY_METHOD_NAME            ,FACTORY_METHOD);
    setPropertyValue(FACTORY_METHOD_PARAMETERS      ,"");
    setPropertyValue(CONCRETE_PRODUCT               ,null);
    setPropertyValue(CONCRETE_CREATOR               ,null);
    setPropertyValue("Copy documentation"           ,Boolean.FALSE);
    setPropertyValue("Create pattern links"         ,Boolean.TRUE);
}


/**
 * Validates first, then empties the role list and detaches the inspector listeners. It builds the
 * creator, the product and the factory method, and finally walks the concrete pairs. It is not
 * checked for repeated runs: every addition is guarded by a signature lookup, so members that
 * already exist are left untouched.
 */
public void apply() {                                // start apply method

    // 1st check
    if (!canApply()) return;

    // 2nd pre-apply
    super.apply();

    // 3rd clean-up
    myClassRoleVector.removeAllElements();

    // 4th remove listeners from the old UIBuilder
    myUIBuilder.removeAllListenedInspectorProperties();
    // With the builder dropped, setFactoryMethodParametersCombobox returns early from now on.
    myUIBuilder = null;

    // 5th apply
    String className;

    // 5.1.0 concrete products, creators
    Enumeration creatorsEnum = propertiesEnumeration(CONCRETE_CREATOR);
    Enumeration productsEnum = propertiesEnumeration(CONCRETE_PRODUCT);
    // Listing any concrete creator switches the mode. The creator and its factory method get
    // property 7, the base factory method gets no body, and the product gets no constructor. With
    // no concrete creators, the creator's own factory method returns a new product.
    boolean createConcreteClasses = creatorsEnum.hasMoreElements();

    // 5.1.1 creator, product
    className = getStringPropertyValue(CREATOR);
    // The second argument passes the mode flag to getClassByName for both the creator and the
    // product.
    SciClass creatorClass = getClassByName(className , createConcreteClasses);
    if (createConcreteClasses) creatorClass.setProperty(7, true);
    className = getStringPropertyValue(PRODUCT);
    SciClass productClass = getClassByName(className , createConcreteClasses);
    if (createPatternLinks()) {
      // Links run both ways. The creator-to-product link is what prepare looks up through
      // findPatternLinkSupplier(..., PRODUCT) to recognise a creator.
      SciPatternUtil.addPatternLink(creatorClass ,productClass ,PATTERN_NAME ,CREATOR ,PRODUCT ,false);
      SciPatternUtil.addPatternLink(productClass ,creatorClass ,PATTERN_NAME ,null ,CREATOR ,true);
    }

    // 5.2 factory method...
    String operationName = getStringPropertyValue(FACTORY_METHOD_NAME);
    String parameters = getStringPropertyValue(FACTORY_METHOD_PARAMETERS);
    // Built detached first, so findMemberBySignature can test whether the creator already has a
    // member with this signature before anything is added.
    SciOperation factoryMethod = getFactory().newOperation();
    factoryMethod.setName(operationName);
    factoryMethod.getParameterList().setText(parameters);
    factoryMethod.setProperty(7, createConcreteClasses);
    ((SciReference)factoryMethod.getReturnType()).setReferencedElement(productClass);
    factoryMethod.setReturnType(getLanguageHelper().makePointerType(factoryMethod.getReturnType()));

    // 5.2.1 ...to creator class
    if (SciUtil.findMemberBySignature(creatorClass ,factoryMethod) == null) {
      factoryMethod = (SciOperation)creatorClass.paste(factoryMethod ,null ,false);

      if (!createConcreteClasses) {
        String generatedParameters = "";
        SciParameter parameter;
        SciParameterEnumeration parameterEnum = factoryMethod.getParameterList().parameters();

        // Joins the parameter names with ", ". The list (int x, int y) gives "x, y", and an empty
        // list gives "", producing "return new Product();".
        while (parameterEnum.hasMoreElements()) {
          parameter = (SciParameter)parameterEnum.nextElement();
          generatedParameters = generatedParameters+parameter.getName();
          if (parameterEnum.hasMoreElements()) generatedParameters = generatedParameters+", ";
        }
        Object[] args = {productClass.getName() ,generatedParameters};
        String code = createTextByPattern(PATTERN_RETURN_NEW ,args);

        try {
          // The generated text is wrapped in a code block from the generic factory and set as the
          // body.
          factoryMethod.setBody(getGenericFactory().newCodeBlock(code));
        }
        catch (SciGenericFactoryException e) {
          // On failure a level-3 message is printed and the method is left without a body; apply
          // carries on.
          IdeMessageManagerAccess.printMessage(3 ,"Code generation error.");
        }
      }
    }

    // 5.3 factory method constructor...
    SciOperation constructor = getFactory().newOperation();
    constructor.setProperty(9, true);
    constructor.getParameterList().setText(getStringPropertyValue(FACTORY_METHOD_PARAMETERS));
    // Given a stub implementation before any copy is pasted.
    SciPatternUtil.makeStubImplementation(constructor);

    // 5.3.1 ...to product class
    if (!createConcreteClasses &&
        SciUtil.findMemberBySignature(productClass ,constructor) == null) productClass.paste(constructor ,null ,false);

    // 5.4 make concrete creators and products
    String concreteCreatorClassName = null;
    String concreteProductClassName = null;
    SciClass concreteCreatorClass;
    SciClass concreteProductClass;
      // Walks both lists in step. canApply requires equal counts, and a pair where either name is
      // null or empty is skipped as a whole.
      while (creatorsEnum.hasMoreElements() && productsEnum.hasMoreElements()) {
        concreteCreatorClassName = (String)((Property)creatorsEnum.nextElement()).getValue();
        concreteProductClassName = (String)((Property)productsEnum.nextElement()).getValue();
        if (concreteCreatorClassName != null && concreteCreatorClassName.length() != 0 &&
            concreteProductClassName != null && concreteProductClassName.length() != 0) {

          // 5.4.1 concrete creator
          concreteCreatorClass = getClassByName(concreteCreatorClassName, false);
          // Makes the concrete creator inherit from the creator.
          SciPatternUtil.createInheritance(concreteCreatorClass, creatorClass);

          // 5.4.2 concrete product
          concreteProductClass = getClassByName(concreteProductClassName, false);
          // Gives the concrete product stub implementations derived from the product, passing the
          // export-documentation setting.
          SciPatternUtil.makeStubImplementation(concreteProductClass, productClass, false, exportDocumentation());
          if (createPatternLinks()) {
            // The first two links pair the concrete classes. The last two hang them off the base
            // classes under the concrete roles, which the role listener reads back through
            // findPatternLinkSuppliers.
            SciPatternUtil.addPatternLink(concreteCreatorClass ,concreteProductClass ,PATTERN_NAME ,CREATOR ,PRODUCT ,false);
            SciPatternUtil.addPatternLink(concreteProductClass ,concreteCreatorClass ,PATTERN_NAME ,null ,CREATOR ,true);
            SciPatternUtil.addPatternLink(productClass         ,concreteProductClass ,PATTERN_NAME ,null ,CONCRETE_PRODUCT ,false);
            SciPatternUtil.addPatternLink(creatorClass         ,concreteCreatorClass ,PATTERN_NAME ,null ,CONCRETE_CREATOR ,false);
          }

          // 5.4.3 factory method in concrete creator
          if (SciUtil.findMemberBySignature(concreteCreatorClass ,factoryMethod) == null) {
            SciOperation concreteFactoryMethod = (SciOperation)concreteCreatorClass.paste(factoryMethod ,null ,false);
            concreteFactoryMethod.setProperty(7, false);

            try {
              String generatedCode;
              SciParameter param;
              SciParameterEnumeration paramEnum = concreteFactoryMethod.getParameterList().parameters();
              String paramValue = "";
              while (paramEnum.hasMoreElements()) {
                param = (SciParameter)paramEnum.nextElement();
                paramValue = paramValue+param.getName();
                if (paramEnum.hasMoreElements()) paramValue = paramValue+", ";
              }
              Object[] args = {concreteProductClass.getName() ,paramValue};
              generatedCode = createTextByPattern(PATTERN_RETURN_NEW ,args);
              concreteFactoryMethod.setBody(getGenericFactory().newCodeBlock(generatedCode));
            }
            catch (SciGenericFactoryException e) {
            IdeMessageManagerAccess.printMessage(3 ,"Code generation error.");
            }
          }

          // 5.4.4 factory method constructor in concrete product
          if (SciUtil.findMemberBySignature(concreteProductClass ,constructor) == null) concreteProductClass.paste(constructor ,null ,false);
        }
      }
}                                                   // end apply method


/**
 * Called from prepare only after the inspector has been built successfully.
 */
protected void assignActivityResponse() {

    // assign activity responses
    addPropertyMapListener(PRODUCT, new ProductListener(this));

    // The first three listeners are the nested classes that share the guard flag.
    addPropertyMapListener(CONCRETE_PRODUCT, new ConcreteProductsListener(this));

    addPropertyMapListener(CONCRETE_CREATOR, new ConcreteCreatorsListener(this));


    // When the user picks a role for the selected class, this reads the pattern links back to
    // refill the creator, product, factory method name and concrete lists.
    addPropertyMapListener("Use selected class as",
    new PropertyMapListener(){

        public void propertiesChanged(PropertyMapEvent e) {

          // temporary variables
          String asRole = getStringPropertyValue("Use selected class as");

          // catch NULL class
          if (asRole == null) return;

          // data
          SciClass creator = null;
          SciClass product = null;


          // Each branch fixes one end of the creator-product link and follows that link to find
          // the other end.
          if (asRole.equals(PRODUCT)) {                       // use as product

            // 1st get data
            product = getSelectedClass();
            creator = SciPatternUtil.findPatternLinkSupplier(product ,PATTERN_NAME ,CREATOR);
          }
          else if (asRole.equals(CREATOR)) {                  // use as creator

            // 1st get data
            creator = getSelectedClass();
            product = SciPatternUtil.findPatternLinkSupplier(creator ,PATTERN_NAME ,PRODUCT);
          }
          else if (asRole.equals(CONCRETE_PRODUCT)) {         // use as concrete product

            // 1st get data
            product = SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass() ,PATTERN_NAME ,CONCRETE_PRODUCT);
            // conflict with product property
            if (product == null) {
              // If no such class is found, the selection is treated as a fresh concrete product:
              // the list is replaced by its name alone, and no creator or product is resolved.
              setPropertyValue(CONCRETE_PRODUCT ,null);
              addPropertyValue(CONCRETE_PRODUCT ,getSelectedClass().getQualifiedName());
            }
            else creator = SciPatternUtil.findPatternLinkSupplier(product ,PATTERN_NAME ,CREATOR);
          }
          else if (asRole.equals(CONCRETE_CREATOR)) {         // use as concrete creator

            // 1st get data
            creator = SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass() ,PATTERN_NAME ,CONCRETE_CREATOR);
            // conflict with creator property
            if (creator == null) {
              // The same fallback as for concrete products, applied to the concrete-creator list.
              setPropertyValue(CONCRETE_CREATOR ,null);
              addPropertyValue(CONCRETE_CREATOR ,getSelectedClass().getQualifiedName());
            }
            else product = SciPatternUtil.findPatternLinkSupplier(creator ,PATTERN_NAME ,PRODUCT);
          }

          // 2nd set CREATOR and PRODUCT properties
          if (creator != null) setPropertyValue(CREATOR ,creator.getQualifiedName());
          if (product != null) setPropertyValue(PRODUCT ,product.getQualifiedName());

          // 3rd set factory method name
          SciOperation factoryMethod;

          // Takes the first creator operation whose return type references the product. If none
          // matches, the name property keeps its old value.
          if (product != null && creator != null) {
            SciOperationEnumeration operationEnum = creator.operations();
            boolean found = false;
            while (operationEnum.hasMoreElements() && !found) {
              factoryMethod = operationEnum.nextSciOperation();
              if (product.equals(((SciReference)factoryMethod.getReturnType()).getReferencedElement())) {
                found = true;
                setPropertyValue(FACTORY_METHOD_NAME, factoryMethod.getName());
              }
            }
          }

          // 4th set concrete products & creators
          Vector products = new Vector();
          Vector creators = new Vector();
          Enumeration productsEnum = SciPatternUtil.findPatternLinkSuppliers(product ,PATTERN_NAME ,CONCRETE_PRODUCT);

          // Each concrete product is paired with the class it links to under CREATOR, which is the
          // reverse link apply adds. A missing creator stays null and is written as "" below.
          while (productsEnum.hasMoreElements()) {
            SciClass concreteProduct = (SciClass)productsEnum.nextElement();
            SciClass concreteCreator = SciPatternUtil.findPatternLinkSupplier(concreteProduct ,PATTERN_NAME ,CREATOR);
            products.addElement(concreteProduct);
            creators.addElement(concreteCreator);
          }

          Enumeration creatorsEnum = SciPatternUtil.findPatternLinkSuppliers(creator ,PATTERN_NAME ,CONCRETE_CREATOR);
          // Adds concrete creators that are not already paired, each with its PRODUCT-linked
          // class, so pairs found from either side merge without repeating a creator.
          while (creatorsEnum.hasMoreElements()) {
            SciClass concreteCreator = (SciClass)creatorsEnum.nextElement();
            if (!creators.contains(concreteCreator)) {
              SciClass concreteProduct = SciPatternUtil.findPatternLinkSupplier(concreteCreator ,PATTERN_NAME ,PRODUCT);
              products.addElement(concreteProduct);
              creators.addElement(concreteCreator);
            }
          }

          // The guard stays up while the lists are rebuilt one entry at a time, so
          // ConcreteProductsListener does not append default creators in the middle of the
          // rebuild.
          myInsideListener = true;
          // The lists are cleared only when links were found; otherwise the user's entries stay.
          if (!creators.isEmpty()) {
            setPropertyValue(CONCRETE_PRODUCT ,null);
            setPropertyValue(CONCRETE_CREATOR ,null);
          }
          // Both lists are written at the same index to keep the positional pairing that canApply
          // and apply rely on.
          for (int i = 0; i < creators.size(); i++) {

            // get element from concrete products
            SciClass concreteProduct = (SciClass)products.elementAt(i);
            addPropertyValue(CONCRETE_PRODUCT, concreteProduct == null ? "" : concreteProduct.getQualifiedName());

            // get element from concrete creators
            SciClass concreteCreator = (SciClass)creators.elementAt(i);
            addPropertyValue(CONCRETE_CREATOR, concreteCreator == null ? "" : concreteCreator.getQualifiedName());
          }
          myInsideListener = false;
        }
      });
}

/**
 * Every check is a helper that throws PatternBaseException; the first throw turns into false. The
 * creator must be writable and have a valid name, and the product needs only a valid name.
 */
public boolean canApply() {

    try {

        String creatorClassName = classNameShouldBeCorrect(CREATOR);
        SciClass creatorClass = findClassByName(creatorClassName);
        shouldBeWritable(CREATOR ,creatorClass);

        String className = classNameShouldBeCorrect(PRODUCT);
        SciClass productClass = findClassByName(className);

        int numProducts = getNumProperties(CONCRETE_PRODUCT);
        int numCreators = getNumProperties(CONCRETE_CREATOR);
        // The counts must match. For example, 3 concrete products with 2 concrete creators fails
        // with the creator message.
        if (numProducts > numCreators) throw new PatternBaseException(PATTERN_CREATOR_NOT_DEFINED);
        else if (numProducts < numCreators) throw new PatternBaseException(PATTERN_PRODUCT_NOT_DEFINED);


        className = null;
        String productClassName = null;
        SciClass concreteCreatorClass = null;
        Enumeration creatorsEnum = propertiesEnumeration(CONCRETE_CREATOR);
        Enumeration productsEnum = propertiesEnumeration(CONCRETE_PRODUCT);
        while (creatorsEnum.hasMoreElements() && productsEnum.hasMoreElements()) {
          className = classNameShouldBeCorrect((Property)creatorsEnum.nextElement());
          concreteCreatorClass = findClassByName(className);
          shouldBeWritable(CONCRETE_CREATOR, concreteCreatorClass);
          cannotBeAnInterface(CONCRETE_CREATOR ,concreteCreatorClass);
          // When the creator class does not exist yet, inheritance is checked against its name
          // instead.
          if (creatorClass != null) shouldExtend(concreteCreatorClass ,creatorClass);
          else shouldExtend(concreteCreatorClass ,creatorClassName);

          productClassName = classNameShouldBeCorrect((Property)productsEnum.nextElement());
          SciClass concreteProductClass = findClassByName(productClassName);
          shouldBeWritable(CONCRETE_PRODUCT, concreteProductClass);
          // The concrete product is checked against the product only when the product class
          // already exists.
          if (productClass != null) shouldExtend(concreteProductClass ,productClass);
        }

        identifierShouldBeCorrect(FACTORY_METHOD_NAME);

        // A throwaway operation, used only to test whether the parameter text parses as a
        // parameter list.
        SciOperation operation = getFactory().newOperation();
        SciParameterList parameterList = operation.getParameterList();
        if (!parameterList.canSetText(getStringPropertyValue(FACTORY_METHOD_PARAMETERS))) throw new PatternBaseException("Incorrect parameter list");
    }
    catch (PatternBaseException pe) {
        return false;
    }
    return true;
}


/**
 * Detaches the inspector listeners if a builder is still held, and drops the references held by
 * this object.
 */
protected void finalize() throws Throwable {

    // call finalize() to ClassPatternBase
    super.finalize();

    // custom finalize section
    if (myUIBuilder != null) {
      myUIBuilder.removeAllListenedInspectorProperties();
      myUIBuilder = null;
    }

    myClassRoleVector.removeAllElements();
    myClassRoleVector = null;
    myDefaultParameters = null;
}


/**
 * Builds one inspector page with one row per property. Every add call that returns null throws,
 * and on failure the builder is dropped and the inspector cleared. The keys of the added rows are
 * collected and handed to the builder last.
 */
protected boolean initializeInspector() {

    // create custom UI
    // 1st exception safety
    try {

        // 2nd set var's
        myUIBuilder = null;
        myUIBuilder = createUIBuilder(true);
        Object newProperty = null;
        Vector inspectorPropertiesVector = new Vector();
        String page = "Pattern properties";

        // 3rd create custom content
        // 3.1 create new page
        newProperty = myUIBuilder.addInspectorPage(page ,0);
        if (newProperty == null) throw new PatternBaseException("Cannot create pattern UI.");

        // 3.2 use selected class as
        if (getStringPropertyValue("Use selected class as") != null) {
          // The role row appears only when prepare stored a role, with choices taken from
          // myClassRoleVector.
          newProperty = myUIBuilder.addPropertyToPage(page ,"Use selected class as" ,"Use selected class as" ,2 ,myClassRoleVector.toArray());
          if (newProperty == null) throw new PatternBaseException("Cannot create pattern UI.");
          inspectorPropertiesVector.addElement("Use selected class as");
        }

        // 3.3 PRODUCT
    boolean allowInterface = true;
    newProperty = myUIBuilder.addClassPropertyToPage(page,PRODUCT, "Product", 4,allowInterface);
    if (newProperty == null) throw new PatternBaseException("Cannot create pattern UI.");
    inspectorPropertiesVector.addElement(PRODUCT);

// 3.4 CONCRETE_PRODUCT

    allowInterface = true;
    newProperty = myUIBuilder.addClassPropertyToPage(page, CONCRETE_PRODUCT,"Concrete products", 3,allowInterface);
    if (newProperty == null) throw new PatternBaseException("Cannot create pattern UI.");
    inspectorPropertiesVector.addElement(CONCRETE_PRODUCT);


    // 3.5 CREATOR
    allowInterface = true;
    newProperty = myUIBuilder.addClassPropertyToPage(page,CREATOR,"Creator", 4,allowInterface);
    if (newProperty == null) throw new PatternBaseException("Cannot create pattern UI.");
    inspectorPropertiesVector.addElement(CREATOR);

    // 3.6 CONCRETE_CREATOR
    allowInterface = false;
    newProperty = myUIBuilder.addClassPropertyToPage(page ,CONCRETE_CREATOR ,"Concrete creators" ,3,true);
    if (newProperty == null) throw new PatternBaseException("Cannot create pattern UI.");
    inspectorPropertiesVector.addElement(CONCRETE_CREATOR);


    // 3.7 FACTORY_METHOD_NAME
    newProperty = myUIBuilder.addPropertyToPage(page ,FACTORY_METHOD_NAME ,"Factory method name" ,0);
    if (newProperty == null) throw new PatternBaseException("Cannot create pattern UI.");
    inspectorPropertiesVector.addElement(FACTORY_METHOD_NAME);

    // 3.8 FACTORY_METHOD_PARAMETERS
    newProperty = myUIBuilder.addPropertyToPage(page ,FACTORY_METHOD_PARAMETERS ,"Factory method parameters" ,6 ,myDefaultParameters);
    if (newProperty == null) throw new PatternBaseException("Cannot create pattern UI.");
    inspectorPropertiesVector.addElement(FACTORY_METHOD_PARAMETERS);

    // 3.9 copy documentation
    newProperty = myUIBuilder.AddExportDocumentationProperty(page);
    if (newProperty == null) throw new PatternBaseException("Cannot create pattern UI.");
    inspectorPropertiesVector.addElement("Copy documentation");

    // 3.10 create pattern links
    newProperty = myUIBuilder.AddCreatePatternLinksProperty(page);
    if (newProperty == null) throw new PatternBaseException("Cannot create pattern UI.");
    inspectorPropertiesVector.addElement("Create pattern links");

    // 3.11 last steps
    myUIBuilder.setCreatedPatternUI();
    myUIBuilder.assignListenedInspectorProperties(inspectorPropertiesVector);
    }
    catch (PatternBaseException pe) {
    myUIBuilder = null;
    getIdeInspector().clear();
    return false;
    }
    return true;
}


/**
 * Resets all properties under the guard, assigns the selected class's role, then builds the
 * inspector and registers listeners. Because listeners are registered last, the default writes
 * here never reach them.
 */
public boolean prepare() {

    // create pattern’s default UI and set default data
    // 1st exception safety
    try {
    // 2nd pre-prepare
    super.prepare();

    notImplementedForIDL();

    // 3rd set defaults
    // default block update
    myInsideListener = true;
        // first initialize all property’s
        setPropertyValue("Use selected class as" ,null);
        setPropertyValue(PRODUCT         ,"Product");
        setPropertyValue(CREATOR         ,"Creator");
        setPropertyValue(FACTORY_METHOD_NAME    ,FACTORY_METHOD);
        setPropertyValue(CONCRETE_PRODUCT       ,null);
        setPropertyValue(CONCRETE_CREATOR       ,null);
        setPropertyValue(FACTORY_METHOD_PARAMETERS,DEFAULT_PARAMETER_SET);
        myClassRoleVector.removeAllElements();

        // With no selection, one default pair ConcreteProduct/ConcreteCreator is added.
        if (getSelectedClass() == null) {   // set default

          // when there isn’t selected class add default concrete product and creator
          addPropertyValue(CONCRETE_PRODUCT ,"ConcreteProduct");
          addPropertyValue(CONCRETE_CREATOR ,"ConcreteCreator");
        }
        else {   // use selected class

          // The concrete-creator role is offered only when the selected class lacks property 8.
          myClassRoleVector.addElement(PRODUCT);
          myClassRoleVector.addElement(CONCRETE_PRODUCT);					myClassRoleVector.addElement(CREATOR);

          if (!getSelectedClass().hasProperty(8)) {
            myClassRoleVector.addElement(CONCRETE_CREATOR);
          }

          String roleValue = null;
          // Classification order: a class with a PRODUCT link is a creator, or a concrete creator
          // if some creator links to it under that role. Failing that, it is a concrete product if
          // linked as one; otherwise it is the product. A concrete creator made by apply has both
          // links, so it lands on CONCRETE_CREATOR.
          if (SciPatternUtil.findPatternLinkSupplier(getSelectedClass() ,PATTERN_NAME ,PRODUCT) != null) {     // class links to a PRODUCT, so it's a creator
            if (SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass() ,PATTERN_NAME ,CONCRETE_CREATOR) != null) {
              roleValue = CONCRETE_CREATOR;
              addPropertyValue(CONCRETE_CREATOR ,getSelectedClass().getQualifiedName());
            }
            else {
              roleValue = CREATOR;
              setPropertyValue(CREATOR ,getSelectedClass().getQualifiedName());
            }
          }
          else if (SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass() ,PATTERN_NAME ,CONCRETE_PRODUCT) != null) {
            roleValue = CONCRETE_PRODUCT;
            addPropertyValue(CONCRETE_PRODUCT ,getSelectedClass().getQualifiedName());
          }
          else {    // class can be only PRODUCT here
            roleValue = PRODUCT;
            setPropertyValue(PRODUCT ,getSelectedClass().getQualifiedName());
          }
          // Written while the guard is up and before the role listener exists.
          setPropertyValue("Use selected class as" ,roleValue);
        }
        // default block update is OK
        myInsideListener = false;


        // 3.11 build the inspector
        if (!initializeInspector()) return false;

        // 3.12 register property listeners
        assignActivityResponse();

    }
    catch (PatternBaseException pe) {
    return false;
    }
    return true;
}


/**
 * Fills the parameter combo with the empty entry plus the distinct parameter texts of property-9
 * operations in the product and every concrete product. Example: product (int x) and concrete
 * product (int x) and (String s) give "", "int x", "String s". Does nothing without a UI builder.
 */
final void setFactoryMethodParametersCombobox() {

    // set default or  "" entries
    if (myUIBuilder == null) return;
    Vector parameterList = new Vector();
    parameterList.addElement(DEFAULT_PARAMETER_SET);
    SciClass productClass;
    String productClassName = getStringPropertyValue(PRODUCT);
    if (productClassName != null) {                      // PRODUCT exists

      // 1st PRODUCT in property map and it’s constructor
      productClass = findClassByName(productClassName);
      if (productClass != null) {
        SciOperation operation;
        String text;
        SciOperationEnumeration operationEnum = productClass.operations();
        while (operationEnum.hasMoreElements()) {
          operation = operationEnum.nextSciOperation();
          if (operation.hasProperty(9)) {
            text = operation.getParameterList().getText();
            // Equal texts are added once, keeping their first-seen order.
            if (!parameterList.contains(text)) parameterList.addElement(text);
          }
        }
      }
    }

    // 2nd CONCRETE_PRODUCT in property map and it’s constructors
    String className;
    Enumeration concreteProducts = propertiesEnumeration(CONCRETE_PRODUCT);
    while (concreteProducts.hasMoreElements()) {
      className = (String)((Property)concreteProducts.nextElement()).getValue();
      productClass = findClassByName(className);

      if (productClass != null) {
        SciOperation operation;
        String text;
        SciOperationEnumeration operationEnum = productClass.operations();
        while (operationEnum.hasMoreElements()) {
          operation = operationEnum.nextSciOperation();
          if (operation.hasProperty(9)) {
            text = operation.getParameterList().getText();
            if (!parameterList.contains(text)) parameterList.addElement(text);
          }
        }
      }
    }

    // Replaces the combo items under the parameters key.
    myUIBuilder.setComboBoxItems(FACTORY_METHOD_PARAMETERS ,parameterList);
}



    //Updates the factory method parameters combobox when the listened properties change
    static final class ProductListener extends PropertyMapAdapter
    {
        /**
         * Back-reference used to reach the guard flag and the combo refresh.
         */
        private final Pattern pattern;
    
        ProductListener(Pattern pattern)
        {
            super();
            this.pattern = pattern;
        }

        /**
         * Refreshes the parameter combo whenever the product changes, unless the pattern itself is
         * writing.
         */
        public void propertiesChanged(PropertyMapEvent e)
        {
            if (pattern.myInsideListener)
                return;

            // Set during the refresh so that writes it triggers are not handled again.
            pattern.myInsideListener = true;
            pattern.setFactoryMethodParametersCombobox();
            pattern.myInsideListener = false;
        }
    }

    //Adds default concrete creators for the concrete products which have none yet
    static final class ConcreteProductsListener extends PropertyMapAdapter
    {
        private final Pattern pattern;
    
        ConcreteProductsListener(Pattern pattern)
        {
            super();
            this.pattern = pattern;
        }

        public void propertiesChanged(PropertyMapEvent e)
        {
            if (pattern.myInsideListener)
                return;

            pattern.myInsideListener = true;
        
            int iNoProducts = ((PatternBase) (pattern)).getNumProperties("Concrete products");
            int iNoCreators = ((PatternBase) (pattern)).getNumProperties("Concrete creators");
		 
            // Appends a default creator for each product beyond the current creator count.
            // Products [A, B, C] with creators [ACreator] give i=2 adding "BCreator" and i=3
            // adding "CCreator"; i counts product positions from 1.
            if (iNoProducts > iNoCreators ) //give a default name for concreteCreators
            {
                String szName = null;
                int i=1;
                for (Enumeration it = ((PatternBase) (pattern)).propertiesEnumeration("Concrete products");
                     it.hasMoreElements();
                     i++)
                {
                    szName = (String) ((Property)(it.nextElement())).getValue();
                    if (i > iNoCreators)
                        ((PatternBase) (pattern)).addPropertyValue("Concrete creators", szName + "Creator");
                }
            
                // The combo is refreshed only when creators were added; otherwise only the guard
                // is toggled.
                pattern.setFactoryMethodParametersCombobox();		   	 
            }
        
            pattern.myInsideListener = false;
        }
	
    }

    /**
     * Registered for the concrete-creators property; its handler checks the guard and then sets
     * and clears it.
     */
    static final class ConcreteCreatorsListener extends PropertyMapAdapter
    {
        private final Pattern pattern;
    
        ConcreteCreatorsListener(Pattern pattern)
        {
            super();
            this.pattern = pattern;
        }

        public void propertiesChanged(PropertyMapEvent e)
        {
            if (pattern.myInsideListener)
                return;

            pattern.myInsideListener = true;

            pattern.myInsideListener = false;
        }
    }
}
