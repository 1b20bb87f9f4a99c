package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Abstract_Factory;

import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.beans.FeatureDescriptor;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Creates the foundation for defining a group of related product classes. <p>
 *
 * A tutorial description: <br>
 *  Declare creation operations in abstract factory classes, one for each
 * product class. The relationships and restrictions of each product are
 * obeyed at creation time. <br>
 *  Realize product creation operations in concrete factory subclasses.
 * Each concrete factory is an instantiator of a related product family. <br>
 *  Call product creation operations on the abstract factory classes, and
 * restrict the application design so clients can access products only through
 * the abstract factories. <p>
 *
 * <ul>
 * Notes and Hints: <br>
 * 1) When working with Abstract Factory pattern, be aware of products
 * restrictions. These restrictions and relationships are mandatory to preserve
 * at creation time. <br>
 * 2) As soon as concrete factories are often realized as Singletons,
 * making concrete factories derivative from some specific class may be
 * a bad idea. <br>
 * 3) Be aware of the following dilemma. Declaring abstract factory
 * operations, it's needed to provide an asimproved provision for
 * new product classes. Otherwise, changing the set of products change the
 * abstract factory interface and consequently provoke changes in every
 * factory implementation. <br>
 * 4) It's very easy to confuse Abstract Factory with Builder pattern. The
 * main difference is that Abstract Factory emphasize a family of product
 * objects, Builder provides step-by-step creation of a complex object. <br>
 * 5) Abstract Factory often uses Factory Method pattern, but can also
 * be subcontracted by Builder. <br>
 * 6) Be aware of the difference between Abstract Factory and Factory Method
 * pattern. In Factory Method the client uses the derivative class to
 * override the factory method in order to create the appropriate object. In
 * Abstract Factory the client expects the factory to be initialized by
 * concrete factory implementation.
 * </ul>
 */
public class Pattern extends ClassPatternBase implements SciPattern {

    // pattern name displayed in Transform
    private static final String PATTERN_NAME = "Abstract Factory";

    // Pattern UI Builder
    private PatternUIBuilder myUIBuilder = null;
    // Vector used to keep strings of different roles
    // for property 'Use selected class as'
    private Vector myClassRoleVector = new Vector();

    boolean myInsideListener = false;

    // Properties
    private int myConcreteFactoryNumber = 0;
    private int myAbstractProductNumber = 0;
    private String myPagePropertyKey = null;
    private String myProductPropertyKey = null;

    // suffixes to form Property Keys
    private static final String PROPERTY_CONDITION = ".condition";
    private static final String PROPERTY_NAME = ".name";
    private static final String SUBNODE_ITEM = ".item.";
    private static final String PAGE_ROOT = "page.";
    private static final String FIRST_PAGE_NAME = "FirstPatternPage";
    // pattern roles
    private static final String FACTORY = "Factory";
    private static final String PRODUCT = "Product";
    // property names
    private static final String ABSTRACT_FACTORY = "Abstract factory";
    private static final String CONCRETE_FACTORY = "Concrete factory";
    private static final String ABSTRACT_PRODUCT = "Abstract product";
    private static final String CONCRETE_PRODUCT = "Concrete product";
    private static final String PAGE_TITLE_PREFIX = "Concrete products for ";

    // code template and error messages
    private static final String PATTERN_RETURN_NEW =
                                                "\nreturn new {0}({1});\n";
    private static final String PATTERN_PRODUCT_NOT_DEFINED =
                            "Product ({0}) for Factory ({1}) is not defined.";
    private static final String ONE_ABSTRACT_PRODUCT_SHOULD_BE_DEFINED =
                            "At least one Abstract Product should be defined";
    private static final String ONE_CONCRETE_FACTORY_SHOULD_BE_DEFINED =
                            "At least one Concrete Factory should be defined";

    /**
     * Pattern class constructor.
     */
    public Pattern()
    {
        // call base constructor
        super();

        // Pattern Name
        setPatternDisplayName(PATTERN_NAME);

        // initialize number of pages and products
        myConcreteFactoryNumber = 1;
        myAbstractProductNumber = 1;

        // Set default properties values
        // Use selected class as (!empty indicates that property is used)
        setPropertyValue("Use selected class as", null);

        // Abstract factory
        setPropertyValue(ABSTRACT_FACTORY, "AbstractFactory");

        // Abstract product
        addPropertyValue(ABSTRACT_PRODUCT, "AbstractProduct");

        // Concrete factory
        addPropertyValue(CONCRETE_FACTORY, "ConcreteFactory");

        // Concrete product
        setPropertyValue(getConcreteProductPropertyKey(myConcreteFactoryNumber,
                                                       myAbstractProductNumber),
                         "ConcreteProduct");

        // Export documentation option
        setPropertyValue("Copy documentation", Boolean.FALSE);

        // Create pattern links option
        setPropertyValue("Create pattern links", Boolean.TRUE);
    }

    final void addNewFactoryPage(Property theProperty)
    {
        if (myUIBuilder == null)
            return;
        try
        {
            myConcreteFactoryNumber++;
            String pageName =
                  getConcreteFactoryPagePropertyKey(myConcreteFactoryNumber);
            String pageDisplayName =
                      PAGE_TITLE_PREFIX + (String)theProperty.getValue();
            if (myUIBuilder.addInspectorPage(pageName, pageDisplayName, 0)
                == null)
                throw new PatternBaseException("Cannot create pattern UI.");
            int productNum = 0;
            Enumeration products = propertiesEnumeration(ABSTRACT_PRODUCT);
            while (products.hasMoreElements() &&
                   productNum < myAbstractProductNumber)
            {
                productNum++;
                String propertyKey =
                    getConcreteProductPropertyKey(myConcreteFactoryNumber,
                                                  productNum);
                String displayName =
                    (String)((Property)products.nextElement()).getValue();
                setPropertyValue(propertyKey, "");
                if (myUIBuilder.addClassPropertyToPage(pageName,
                                                        propertyKey,
                                                        displayName,
                                                        4,
                                                        false)
                    == null)
                    throw new PatternBaseException("Cannot create pattern UI.");
            }
            getIdeInspector().update();
        }
        catch (PatternBaseException pbe)
        {
            return;
        }
    }

    // adds new product edit box to all pages
    final void addNewProductToAllPages(Property theProperty)
    {
        if (myUIBuilder == null)
            return;

        try
        {
            myAbstractProductNumber++;
            String propertyKey = null;
            String pageName = null;
            IdeInspectorComponent inspectorComponent = null;
            String displayName = (String)theProperty.getValue();
            boolean allowInterface = false;
            printFactoriesAndProducts();
            Vector pages = getConcreteFactoryPages();
            for (int i=0; i<pages.size(); i++)
            {
                int pageNum = i + 1;
                propertyKey =
                    getConcreteProductPropertyKey(pageNum,
                                                  myAbstractProductNumber);
                inspectorComponent =
                    (IdeInspectorComponent)pages.elementAt(i);
                pageName = ((FeatureDescriptor)inspectorComponent).getName();
                setPropertyValue(propertyKey, "");
                if (myUIBuilder.addClassPropertyToPage(pageName,
                                                        propertyKey,
                                                        displayName,
                                                        4,
                                                        allowInterface)
                    == null)
                    throw new PatternBaseException("Cannot create pattern UI.");
            }
            pages = null;
            getIdeInspector().update();
        }
        catch (PatternBaseException pbe)
        {
            return;
        }
    }


// METHODS OVERRIDDEN FROM PATTERN BASE

    /**
     * Applies pattern to the current project
     *
     * @task Create the specified number of ConcreteProducts for each
     *       Concrete Factory, make ConcreteFactory be subclass of
     *       AbstractFactory, and make ConcreteProducts be subclass of
     *       AbstractProduct
     */

    public void apply()
    {
        if (!canApply())
            return;

        super.apply();

        // ***** clear UI *****
        myClassRoleVector.removeAllElements();
        myUIBuilder.removeAllListenedInspectorProperties();
        myUIBuilder = null;

        // ***** process *****

        // common variables

        String abstractProductName = null;
        String abstractFactoryName = null;
        String concreteFactoryName = null;
        String concreteProductName = null;
        String abstractOperationName = null;
        SciClass abstractProductClass = null;
        SciClass abstractFactoryClass = null;
        SciClass concreteFactoryClass = null;
        SciClass concreteProductClass = null;

        // abstract factory class
        abstractFactoryName =
                getStringPropertyValue(ABSTRACT_FACTORY);
        abstractFactoryClass =
            getClassByName(abstractFactoryName, true);
        abstractFactoryClass.setProperty(7, true);

        SciOperation abstractOperationTemplate =
            getFactory().newOperation();
        abstractOperationTemplate.setProperty(7, true);

        // create list of abstract products and generate abstract factory
        // methods

        Enumeration properties = propertiesEnumeration(ABSTRACT_PRODUCT);
        while (properties.hasMoreElements())
        {
            abstractProductName =
                (String) ((Property)properties.nextElement()).getValue();
            if (!"".equals(abstractProductName))
            {
                abstractProductClass =
                    getClassByName(abstractProductName, true);
                abstractOperationName =
                           "create" + abstractProductName.substring(abstractProductName.lastIndexOf(".") + 1);
                abstractOperationTemplate.setName(abstractOperationName);
                if (SciUtil.findMemberBySignature(abstractFactoryClass,
                                                  abstractOperationTemplate) == null)
                {
                    SciOperation abstractFactoryMethod = (SciOperation)
                        ((SciContainer)abstractFactoryClass).
                        paste(abstractOperationTemplate, null, false);
                    abstractFactoryMethod.setProperty(7, true);
                    abstractFactoryMethod.getReturnType().
                        setText(abstractProductName);
                    abstractFactoryMethod.setReturnType(getLanguageHelper().
                        makePointerType(abstractFactoryMethod.getReturnType()));
                }
                // create links between abstract factory and product
                if (createPatternLinks())
                {
                    SciPatternUtil.addPatternLink(abstractFactoryClass,
                                                  abstractProductClass,
                                                  PATTERN_NAME,
                                                  FACTORY,
                                                  PRODUCT,
                                                  false);
                    SciPatternUtil.addPatternLink(abstractProductClass,
                                                  abstractFactoryClass,
                                                  PATTERN_NAME,
                                                  null,
                                                  FACTORY,
                                                  true);
                }
            }
        }

        // serve concrete factories

        int factoryNum = 0;
        Enumeration factories = propertiesEnumeration(CONCRETE_FACTORY);
        while (factories.hasMoreElements())
        {
            factoryNum++;
            concreteFactoryName =
                (String) ((Property)factories.nextElement()).getValue();
            if ("".equals(concreteFactoryName))
                continue;

            // create concrete factory class
            concreteFactoryClass =
                getClassByName(concreteFactoryName, false);

            // create links between abstract and concrete factory classes
            if (createPatternLinks())
                SciPatternUtil.addPatternLink(abstractFactoryClass,
                                                    concreteFactoryClass,
                                                    PATTERN_NAME,
                                                    null,
                                                    CONCRETE_FACTORY,
                                                    false);

            // create product classes and generate concrete factory methods
            SciOperation concreteCreateMethod = null;
            int productNum = 0;
            properties =
                propertiesEnumeration(ABSTRACT_PRODUCT);
            while (properties.hasMoreElements())
            {
                productNum++;
                abstractProductName =
                    (String) ((Property)properties.nextElement()).getValue();
                if ("".equals(abstractProductName))
                    continue;

                concreteProductName =
                    getStringPropertyValue(getConcreteProductPropertyKey(factoryNum,
                                                                         productNum));

                // abstract product class
                abstractProductClass =
                    getClassByName(abstractProductName, true);

                // create concrete product class
                concreteProductClass =
                    getClassByName(concreteProductName, false);

                // stub implementation
                SciPatternUtil.makeStubImplementation(
                    concreteProductClass,
                    abstractProductClass,
                    false,
                    exportDocumentation());

                // create links between abstract products and concrete products,
                // and between concrete factories and concrete products
                if (createPatternLinks())
                {
                    SciPatternUtil.addPatternLink(abstractProductClass,
                                                  concreteProductClass,
                                                  PATTERN_NAME,
                                                  null,
                                                  CONCRETE_PRODUCT,
                                                  false);
                    SciPatternUtil.addPatternLink(concreteFactoryClass,
                                                  concreteProductClass,
                                                  PATTERN_NAME,
                                                  null,
                                                  PRODUCT,
                                                  false);
                }

                // generate concrete factory method and insert it
                // to concrete factory skeleton, if there is no such method
                abstractOperationTemplate.setName("create" + abstractProductName.substring(abstractProductName.lastIndexOf(".") + 1));
                ((SciFunction)abstractOperationTemplate).getReturnType().setText(abstractProductName);
                ((SciFunction)abstractOperationTemplate).setReturnType(getLanguageHelper().
                    makePointerType(((SciFunction)abstractOperationTemplate).getReturnType()));

                if (SciUtil.findMemberBySignature(
                    concreteFactoryClass, abstractOperationTemplate) == null)
                {
                    concreteCreateMethod = (SciOperation)
                        ((SciContainer)concreteFactoryClass).
                        paste(abstractOperationTemplate, null, false);
                    concreteCreateMethod.setProperty(7, false);
                    try
                    {
                        Object[] param = { concreteProductClass.getName(), ""};
                        String method_body =
                            createTextByPattern(PATTERN_RETURN_NEW, param);
                            ((SciFunction)concreteCreateMethod).setBody(
                                              getGenericFactory().
                                              newCodeBlock(method_body));
                    }
                    catch (SciGenericFactoryException gfe)
                    {
                        IdeMessageManagerAccess.printMessage(
                                3,
                                "Code generation error.");
                    }
                }
            }
            // make stub implementation for concrete factory class
            SciPatternUtil.makeStubImplementation(
                concreteFactoryClass,
                abstractFactoryClass,
                false,
                exportDocumentation());
        }

        // *** clear cached values ***
        myPagePropertyKey = null;
        myProductPropertyKey = null;


    }

// Protected method

    protected void assignActivityResponse()
    {
        // Abstract product
        addPropertyMapListener(ABSTRACT_PRODUCT,
            new PropertyMapListener()
            {
                public void propertiesChanged(PropertyMapEvent e)
                {
                    // do add new page only when class is added, not
                    // behavior needed for the property with more or less
                    // values in setProperty() and removeProperty()
                    setProductName(getProductNumberByProperty(e.getProperty()),
                                   (String)e.getProperty().getValue());
                    setProductVisibility(
                           getProductNumberByProperty(e.getProperty()),
                           (e.isPropertyCreation() ? "false" : "true"));
                    if (!myInsideListener)
                    {
                        myUIBuilder.removeAllListenedInspectorProperties();
                        if (e.isPropertyCreation())
                            addNewProductToAllPages(e.getProperty());
                        else
                        {
                            myAbstractProductNumber--;
                            // if last Abstract Product is not defined
                            if (myAbstractProductNumber == 0)
                            {
                                myInsideListener = true;
                                ((PropertyMap)e.getSource()).setPropertyValue(
                                                                 "Use selected class as",
                                                                 null);
                                myInsideListener = false;
                                myUIBuilder.initializeInspectorPropertiesListening(
                                                                                   "Use selected class as");
                            }
                            removeConcreteFactoriesAndProducts();
                            emptyAllConcreteFactoryPages();
                            if (!e.isDirectChange())
                            {
                                myInsideListener = true;
                                setPropertyValue(ABSTRACT_PRODUCT, null);
                                myInsideListener = false;
                                myUIBuilder.initializeInspectorPropertiesListening(
                                                                                   ABSTRACT_PRODUCT);
                            }
                        }
                        myUIBuilder.initializeInspectorPropertiesListening(
                                                                           ABSTRACT_PRODUCT);
                    }
                }
            });

        // Concrete factory
        addPropertyMapListener(CONCRETE_FACTORY,
            new PropertyMapListener()
            {
                public void propertiesChanged(PropertyMapEvent e)
                {
                    setPageName(getPageNumberByProperty(e.getProperty()),
                                (String)e.getProperty().getValue());
                    setPageVisibility(
                                  getPageNumberByProperty(e.getProperty()),
                                  (e.isPropertyCreation() ? "false" : "true"));
                    // do add new page only when class is added, not
                    // behavior needed for the property with more or less
                    // values in setProperty() and removeProperty()
                    if (!myInsideListener)
                    {
                        myUIBuilder.
                            removeAllListenedInspectorProperties();
                        if (e.isPropertyCreation())
                            addNewFactoryPage(e.getProperty());
                        else
                            removeConcreteFactoriesAndProducts();
                        myUIBuilder.
                            initializeInspectorPropertiesListening(
                                                                   CONCRETE_FACTORY);
                    }
                }
            });

        // Use selected class as
        addPropertyMapListener("Use selected class as",
            new PropertyMapListener()
            {
                public void propertiesChanged(PropertyMapEvent e)
                {
                    // Find abstract factory to fill the table
                    SciClass abstractFactoryClass = null;
                    // selected class usage
                    String classUsage = getStringPropertyValue(
                                                               "Use selected class as");
                    if (classUsage != null)
                    {
                        if (classUsage.equals(ABSTRACT_FACTORY))
                            abstractFactoryClass = getSelectedClass();
                        else if(classUsage.equals(ABSTRACT_PRODUCT))
                        {
                            abstractFactoryClass =
                                SciPatternUtil.findPatternLinkSupplier(getSelectedClass(),
                                                                       PATTERN_NAME,
                                                                       FACTORY);
                            if (abstractFactoryClass == null)
                            {
                                removeTable();
                                addPropertyValue(ABSTRACT_PRODUCT,
                                                 getSelectedClass().getQualifiedName());
                            }
                        }
                        else if (classUsage.equals(CONCRETE_FACTORY))
                        {
                            abstractFactoryClass =
                                SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass(),
                                                                             PATTERN_NAME,
                                                                             CONCRETE_FACTORY);
                            if (abstractFactoryClass == null)
                            {
                                removeTable();
                                addPropertyValue(CONCRETE_FACTORY,
                                                 getSelectedClass().getQualifiedName());
                            }
                        }
                        else if (classUsage.equals(CONCRETE_PRODUCT))
                        {
                            SciClass abstractProductClass =
                                                     SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass(),
                                                                                                  PATTERN_NAME,
                                                                                                  CONCRETE_PRODUCT);
                            abstractFactoryClass =
                                SciPatternUtil.findPatternLinkSupplier(abstractProductClass,
                                                                       PATTERN_NAME,
                                                                       FACTORY);
                            if (abstractFactoryClass == null)
                            {
                                removeTable();
                                addPropertyValue(CONCRETE_FACTORY, "ConcreteFactory");
                                if (abstractProductClass != null)
                                    addPropertyValue(ABSTRACT_PRODUCT, abstractProductClass.getQualifiedName());
                                else
                                    addPropertyValue(ABSTRACT_PRODUCT, "AbstractProduct");
                                setPropertyValue(getConcreteProductPropertyKey(1, 1),
                                                 getSelectedClass().getQualifiedName());
                            }
                        }
                    }

                    if (abstractFactoryClass == null)
                        return;

                    // abstractFactoryClass is filled
                    setPropertyValue(ABSTRACT_FACTORY,
                                     abstractFactoryClass.getQualifiedName());
                    // find already defined concrete factories
                    Enumeration concreteFactories =
                        SciPatternUtil.findPatternLinkSuppliers(abstractFactoryClass,
                                                                PATTERN_NAME,
                                                                CONCRETE_FACTORY);
                    // find already defined abstract products
                    Enumeration abstractProducts =
                        SciPatternUtil.findPatternLinkSuppliers(abstractFactoryClass,
                                                                PATTERN_NAME,
                                                                PRODUCT);
                    if (concreteFactories.hasMoreElements() ||
                        abstractProducts.hasMoreElements())
                    {
                        removeTable();
                        // abstract products list and their concrete products
                        // searching
                        Vector abstractProductsVector = new Vector();
                        while (abstractProducts.hasMoreElements())
                        {
                            SciClass abstractProductClass =
                                (SciClass)abstractProducts.nextElement();
                            abstractProductsVector.addElement(abstractProductClass);
                            addPropertyValue(ABSTRACT_PRODUCT,
                                             abstractProductClass.getQualifiedName());
                        }
                        // found concrete fabrics
                        int concreteFactoryNumber = 0;
                        while (concreteFactories.hasMoreElements())
                        {
                            concreteFactoryNumber++;
                            SciClass concreteFactoryClass =
                                (SciClass)concreteFactories.nextElement();
                            // Create page
                            // Create Properties
                            addPropertyValue(CONCRETE_FACTORY,
                                             concreteFactoryClass.getQualifiedName());
                            Enumeration concreteProducts =
                                SciPatternUtil.findPatternLinkSuppliers(concreteFactoryClass,
                                                                        PATTERN_NAME,
                                                                        PRODUCT);
                            while (concreteProducts.hasMoreElements())
                            {
                                SciClass concreteProductClass =
                                    (SciClass)concreteProducts.nextElement();
                                // try to find abstract product to which this
                                // concrete product reflect
                                // to fill table, table indexes - abstractProduct
                                // and concreteFabricIndex - concreteProduct
                                SciClass abstractProductClass =
                                    SciPatternUtil.findExtendedPatternLinkClient(concreteProductClass,
                                                                                 PATTERN_NAME,
                                                                                 CONCRETE_PRODUCT);
                                int index = abstractProductsVector.indexOf(abstractProductClass);
                                if (index>=0)
                                    setPropertyValue(getConcreteProductPropertyKey(concreteFactoryNumber,
                                                                                             index+1),
                                                               concreteProductClass.getQualifiedName());
                            }
                        }
                    }
                }

            });
    }

    public boolean canApply()
    {
        // ***** validation *******
        try
        {
            String abstractFactoryClassName =
                classNameShouldBeCorrect(ABSTRACT_FACTORY);

            SciClass abstractFactory =
                findClassByName(abstractFactoryClassName);
            shouldBeWritable(ABSTRACT_FACTORY, abstractFactory);

            boolean atLeastOneAbstractProductIsDefined = false;
            Enumeration properties = this.propertiesEnumeration(ABSTRACT_PRODUCT);
            while (properties.hasMoreElements())
            {
                String abstractProductClassName =
                   classNameShouldBeCorrect(((Property)properties.nextElement()));

                atLeastOneAbstractProductIsDefined |=
                                   (abstractProductClassName != null &&
                                    !"".equals(abstractProductClassName));
            }
            if (!atLeastOneAbstractProductIsDefined)
                throw new PatternBaseException(
                                           ONE_ABSTRACT_PRODUCT_SHOULD_BE_DEFINED);

            boolean atLeastOneConcreteFactoryIsDefined = false;
            int factoryNum = 0;
            Enumeration factories = this.propertiesEnumeration(CONCRETE_FACTORY);
            while (factories.hasMoreElements())
            {
                factoryNum++;
                String concreteFactoryClassName =
                   classNameShouldBeCorrect(((Property)factories.nextElement()));
                if ((concreteFactoryClassName == null) ||
                     ("".equals(concreteFactoryClassName)))
                    continue;

                SciClass concreteFactory =
                    findClassByName(concreteFactoryClassName);
                cannotBeAnInterface(CONCRETE_FACTORY, concreteFactory);
                shouldBeWritable(CONCRETE_FACTORY, concreteFactory);

                atLeastOneConcreteFactoryIsDefined = true;

                int productNum = 0;
                properties = this.propertiesEnumeration(ABSTRACT_PRODUCT);
                while (properties.hasMoreElements())
                {
                    productNum++;
                    String abstractProductClassName =
                       classNameShouldBeCorrect(((Property)properties.nextElement()));
                    if ((abstractProductClassName == null) ||
                         (abstractProductClassName.length() == 0))
                        continue;

                    String concreteProductClassName =
                        getStringPropertyValue(
                             getConcreteProductPropertyKey(factoryNum,
                                                           productNum));
                    if ((concreteProductClassName == null) ||
                        (concreteProductClassName.length() == 0))
                    {
                        Object[] argument =
                          {abstractProductClassName, concreteFactoryClassName};
                        String error =
                               createTextByPattern(PATTERN_PRODUCT_NOT_DEFINED,
                                                             argument);
                        throw new PatternBaseException(error);
                    }
                    SciClass concreteProduct =
                        findClassByName(concreteProductClassName);
                    shouldBeWritable(CONCRETE_PRODUCT, concreteProduct);
                }
            }
            if (!atLeastOneConcreteFactoryIsDefined)
                throw new PatternBaseException(ONE_CONCRETE_FACTORY_SHOULD_BE_DEFINED);

        }
        catch (PatternBaseException pbe)
        {
            return false;
        }

        return true;
    }

    final void emptyAllConcreteFactoryPages()
    {
        Vector pages = getConcreteFactoryPages();
        for (int i=0; i<pages.size(); i++)
                removeAllPropertiesFromPage
                    ((IdeInspectorPropertySetComponent)pages.elementAt(i));
    }

// Methods overridden for multiple use of the pattern

    /**
     * This is called just before the object is removed from the system.
     *
     * @throws Throwable  This method can throw any runtime exception.
     */
    protected void finalize() throws Throwable
    {
        super.finalize();

        if (myUIBuilder != null)
        {
            myUIBuilder.removeAllListenedInspectorProperties();
            myUIBuilder = null;
        }

        myClassRoleVector.removeAllElements();
        myClassRoleVector = null;
        myProductPropertyKey = null;
        myPagePropertyKey = null;
    }

// GetKey methods

    //creates key for the specified Concrete Factory page
    private String getConcreteFactoryPagePropertyKey(int
        concreteFactoryNum)
    {
        StringBuffer sb = new StringBuffer(PAGE_ROOT);
        sb.append(CONCRETE_FACTORY);
        sb.append(concreteFactoryNum);
        return(sb.toString());
    }

    // returns vector with all existed ConcreteFactoryPages
    private Vector getConcreteFactoryPages()
    {
        IdeInspectorComponent[] components =
            getIdeInspector().getComponents();
        Vector pageVector = new Vector(components.length);
        for (int i=0; i<components.length; i++)
        {
            if (!FIRST_PAGE_NAME.equals(((FeatureDescriptor)components[i]).getName()))
                pageVector.addElement(components[i]);
        }
        return (pageVector);
    }

    //creates key for the specified AbstractProduct in the specified
    //ConcreteFactoryPage
    private String getConcreteProductPropertyKey(
                                        int concreteFactoryNum,
                                        int abstractProductNum)
    {
        StringBuffer sb = new StringBuffer(CONCRETE_FACTORY);
        sb.append(concreteFactoryNum);
        sb.append(ABSTRACT_PRODUCT);
        sb.append(abstractProductNum);
        return (sb.toString());
    }

    private int getPageNumberByProperty(Property p)
    {
        int num = 1;

        Enumeration e = propertiesEnumeration(CONCRETE_FACTORY);
        while (e.hasMoreElements())
        {
            if (p == e.nextElement())
                break;
            num++;
        }
        return (num);
    }

    private int getProductNumberByProperty(Property p)
    {
        int num = 1;

        Enumeration e = propertiesEnumeration(ABSTRACT_PRODUCT);
        while (e.hasMoreElements())
        {
            if (p == e.nextElement())
                break;
            num++;
        }
        return (num);
    }

    /**
     * Pattern invokes this method to initialise UI.
     *
     * @return It returns false if UI can't be initialized.
     */
    protected boolean initializeInspector()
    {
        Vector propertyVector = null; // list of properties to listen

        try {
            myUIBuilder = null;
            myUIBuilder = createUIBuilder(true);

            propertyVector = new Vector();

            String firstPageDisplayName = "Pattern properties";

            // First Page
            IdeInspectorComponent inspectorComponent =
                myUIBuilder.addInspectorPage(FIRST_PAGE_NAME,
                                             firstPageDisplayName,
                                             0);
            if (inspectorComponent == null)
                throw new PatternBaseException("Cannot create pattern UI.");

            // Use selected class as...
            if (getStringPropertyValue("Use selected class as") != null )
            {
                IdeInspectorProperty prop = myUIBuilder.addPropertyToPage(
                        FIRST_PAGE_NAME,
                        "Use selected class as",
                        "Use selected class as",
                        2,
                        myClassRoleVector.toArray());
                if (prop == null)
                    throw new PatternBaseException("Cannot create pattern UI.");
                propertyVector.addElement("Use selected class as");
            }

            // Abstract factory
            boolean allowInterface = true;
            IdeInspectorProperty property =
                myUIBuilder.addClassPropertyToPage(FIRST_PAGE_NAME,
                                                   ABSTRACT_FACTORY,
                                                   ABSTRACT_FACTORY,
                                                   4,
                                                   allowInterface);
            if (property == null)
                throw new PatternBaseException("Cannot create pattern UI.");

            propertyVector.addElement(ABSTRACT_FACTORY);

            // Abstract product
            allowInterface = true;
            property = myUIBuilder.addClassPropertyToPage(FIRST_PAGE_NAME,
                                                  ABSTRACT_PRODUCT,
                                                  ABSTRACT_PRODUCT,
                                                  3,
                                                  allowInterface);
            if (property == null)
                throw new PatternBaseException("Cannot create pattern UI.");

            propertyVector.addElement(ABSTRACT_PRODUCT);

            // Concrete factory
            allowInterface = true;
            property = myUIBuilder.addClassPropertyToPage(FIRST_PAGE_NAME,
                                                  CONCRETE_FACTORY,
                                                  CONCRETE_FACTORY,
                                                  3,
                                                  allowInterface);
            if (property == null)
                throw new PatternBaseException("Cannot create pattern UI.");

            propertyVector.addElement(CONCRETE_FACTORY);

            if (myUIBuilder.AddExportDocumentationProperty(FIRST_PAGE_NAME) == null)
                throw new PatternBaseException("Cannot create pattern UI.");
            propertyVector.addElement("Copy documentation");

            if (myUIBuilder.AddCreatePatternLinksProperty(FIRST_PAGE_NAME) == null)
                throw new PatternBaseException("Cannot create pattern UI.");
            propertyVector.addElement("Create pattern links");

            // delete all 'old' Concrete factory pages
            removeAllConcreteFactoryPages();

            // remove Concrete products and factories from Property Map
            removeConcreteFactoriesAndProducts();

            // Display Concrete factory pages
            Enumeration e = propertiesEnumeration(CONCRETE_FACTORY);
            while (e.hasMoreElements())
                addNewFactoryPage((Property)e.nextElement());

            // Display Concrete product edit boxes
            e = propertiesEnumeration(ABSTRACT_PRODUCT);
            while (e.hasMoreElements())
                addNewProductToAllPages((Property)e.nextElement());

            myUIBuilder.setCreatedPatternUI();
            myUIBuilder.assignListenedInspectorProperties(propertyVector);
        }
        catch (PatternBaseException pbe)
        {
            myUIBuilder = null;
            getIdeInspector().clear();
            return false;
        }

        return true;
    }

    /**
     * The Pattern class implements the prepare() method.
     * Override this method for your own implementation.
     * Note that you have to call super.prepare() in your overridden
     * method to perform Pattern specific things.
     */
    public boolean prepare()
    {
        try
        {
            super.prepare();

            notImplementedForIDL();

            // Remove old table
            removeTable();

            myInsideListener = true;

            // initialize number of pages and products
            myConcreteFactoryNumber = 1;
            myAbstractProductNumber = 1;

            // Set default properties values
            // Use selected class as (!empty indicates that property is used)
            setPropertyValue("Use selected class as", null);

            // Abstract factory
            setPropertyValue(ABSTRACT_FACTORY, "AbstractFactory");

            // Abstract product
            addPropertyValue(ABSTRACT_PRODUCT, "AbstractProduct");

            // Concrete factory
            addPropertyValue(CONCRETE_FACTORY, "ConcreteFactory");

            // Concrete product
            addPropertyValue(getConcreteProductPropertyKey(myConcreteFactoryNumber,
                                                           myAbstractProductNumber),
                             "ConcreteProduct");

            // Export documentation option
            setPropertyValue("Copy documentation", Boolean.FALSE);

            // Create pattern links option
            setPropertyValue("Create pattern links", Boolean.TRUE);

            // fill vector of strings for Use selected class property
            myClassRoleVector.removeAllElements();

            if (getSelectedClass() != null)
            {
                SciClass selectedClass = getSelectedClass();

                myClassRoleVector.addElement(ABSTRACT_FACTORY);
                myClassRoleVector.addElement(ABSTRACT_PRODUCT);

                if (!selectedClass.hasProperty(8))
                {
                    // initial value can't be "Concrete factory"
                    // if selected class is interface
                    myClassRoleVector.addElement(CONCRETE_FACTORY);
                }

                myClassRoleVector.addElement(CONCRETE_PRODUCT);

                // check selected class and fill abstract
                // factory if it is necessary

                String classRole = null;

                // check for Concrete factory
                if (SciPatternUtil.findExtendedPatternLinkClient(selectedClass,
                                   PATTERN_NAME, CONCRETE_FACTORY) != null)
                  classRole = CONCRETE_FACTORY;
                else if
                  (SciPatternUtil.findExtendedPatternLinkClient(selectedClass,
                                    PATTERN_NAME, CONCRETE_PRODUCT) != null)
                  classRole = CONCRETE_PRODUCT;
                else if (SciPatternUtil.findPatternLinkSupplier(selectedClass,
                             PATTERN_NAME, FACTORY) != null)
                  classRole = ABSTRACT_PRODUCT;
                else
                  classRole = ABSTRACT_FACTORY;

                setPropertyValue("Use selected class as", classRole);
            }

            myInsideListener = false;

            if (!initializeInspector())
                return false;

            assignActivityResponse();
        }
        catch (PatternBaseException pbe)
        {
            return false;
        }

        return true;
    }

    final void printFactoriesAndProducts()
    {
    }

    // removes all Concrete Factory pages
    final void removeAllConcreteFactoryPages()
    {
        Vector pages = getConcreteFactoryPages();
        for (int i=0; i<pages.size(); i++)
                getIdeInspector().removeComponent((IdeInspectorComponent)pages.elementAt(i));

    }

    // removes all properties from the specified page, but not page itself
    private void removeAllPropertiesFromPage(IdeInspectorPropertySetComponent
        page)
    {
        if (page == null)
            return;
        IdeInspectorProperty[] properties = page.getProperties();
        for (int i=0; i<properties.length; i++)
            page.removeProperty(properties[i]);
    }

    final void removeConcreteFactoriesAndProducts()
    {
        for (int i=1; i<=myConcreteFactoryNumber; i++)
        {
            setPropertyValue(getConcreteFactoryPagePropertyKey(i),
                             null);
            for (int j=1; j<=myAbstractProductNumber; j++)
                setPropertyValue(getConcreteProductPropertyKey(i,j),
                                 null);
        }
        myConcreteFactoryNumber = 0;
        myAbstractProductNumber = 0;
    }

    private void removeTable()
    {
        myInsideListener = true;

        // remove all Concrete factories and Abstract products from
        // property map
        removeConcreteFactoriesAndProducts();

        // remove Abstract products property(it haven't subnodes)
        setPropertyValue(ABSTRACT_PRODUCT, null);

        // remove Concrete factories property(it haven't subnodes)
        setPropertyValue(CONCRETE_FACTORY, null);

        myInsideListener = false;

    }

    // sets new name for the specified Concrete factory page
    private void setPageName(int pageNum, String name)
    {

        StringBuffer sb = new StringBuffer(getConcreteFactoryPagePropertyKey(pageNum));
        sb.append(PROPERTY_NAME);
        setPropertyValue(sb.toString(), name);
    }

    // sets visibility for the specified Concrete factory page
    private void setPageVisibility(int pageNum, String visibility)
    {
        StringBuffer sb = new StringBuffer(getConcreteFactoryPagePropertyKey(pageNum));
        sb.append(PROPERTY_CONDITION);
        setPropertyValue(sb.toString(), visibility);
    }

    // sets new name for the specified Abstract Product edit box
    private void setProductName(int productNumber, String name)
    {
        for (int pageNum = 1; pageNum<=myConcreteFactoryNumber; pageNum++)
        {
            StringBuffer sb = new StringBuffer(getConcreteFactoryPagePropertyKey(pageNum));
            sb.append(SUBNODE_ITEM);
            sb.append(getConcreteProductPropertyKey(pageNum, productNumber));
            sb.append(PROPERTY_NAME);
            setPropertyValue(sb.toString(), name);
        }
    }

    // sets visibility for the specified Abstract Product edit box
    private void setProductVisibility(int productNumber, String visibility)
    {
        for (int pageNum = 1; pageNum<=myConcreteFactoryNumber; pageNum++)
        {
            StringBuffer sb = new StringBuffer(getConcreteFactoryPagePropertyKey(pageNum));
            sb.append(SUBNODE_ITEM);
            sb.append(getConcreteProductPropertyKey(pageNum, productNumber));
            sb.append(PROPERTY_CONDITION);
            setPropertyValue(sb.toString(), visibility);
        }
    }

}
