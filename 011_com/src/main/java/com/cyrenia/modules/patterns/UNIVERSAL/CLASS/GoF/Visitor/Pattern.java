/*
 * Generates the Visitor structure in the model from a set of role properties. The element class
 * gets an accept operation that takes the visitor, and each concrete element is derived from the
 * element. Each concrete element also gets an accept body that calls the visitor's visitX(this),
 * and the visitor gets one visitX per concrete element. An optional adapter stub-implements the
 * visitor, and the concrete visitors stub-implement the adapter or the visitor. prepare resets the
 * properties, guesses the selected class's role from existing pattern links and builds the
 * inspector; the listeners registered by the constructor then refill the roles, canApply validates
 * them and apply writes them. myVisitorIsNotAnInterface is set by VisitorRoleListener and read by
 * both canApply and apply, so the adapter decision is the same in both.
 */
package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Visitor;

import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMapAdapter;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Visitor design pattern
 *
 * Introduction:
 * "Represent an operation to be performed on the elements of an object structure.
 * Visitor lets you define a new operation without changing the classes of the elements on which it operates."
 */
public class Pattern extends ClassPatternBase implements SciPattern
{

  /**
   * Created by initializeInspector and dropped (set to null) on UI failure, in apply and in
   * finalize; callers must check for null before use.
   */
  private PatternUIBuilder myUIBuilder = null;

  /**
   * The vector of possible names for the "Use selected class as" parameter.
   */
  private Vector myClassRoleVector = new Vector();
    /**
   * Property names for the class roles.
   */
  static final String VISITOR   = "Visitor";

  /**
   * Besides naming a property, each of these role strings is also the role name stored on pattern
   * links, which prepare and the "Use selected class as" listener search for later.
   */
  static final String VISITOR_ADAPTER   = "Visitor adapter";

  /**
   * The two concrete roles are multi-valued properties: setting them to null clears the list,
   * addPropertyValue appends, and apply reads them through propertiesEnumeration.
   */
  private static final String CONCRETE_VISITOR = "Concrete visitors";

  private static final String CONCRETE_ELEMENT = "Concrete elements";

  /**
   * Property name for the option that creates a visitor adapter.
   */
  static final String CREATE_VISITOR_ADAPTER = "Create visitor adapter";

  /**
   * Property name for the element role.
   */
  private static final String  ELEMENT        = "Element";

  /**
   * Name of the operation that apply adds to the element class and to every concrete element;
   * signature checks against it keep re-application from adding duplicates.
   */
  private static final String ACCEPT = "accept";

  /**
   * When set, no visitor adapter is created.
   */
  boolean myVisitorIsNotAnInterface = false;

  /**
   * Sets the same role defaults that prepare resets. The documentation and pattern-link options
   * are set only here, so they keep the user's choice across later prepare calls.
   */
  public Pattern()
  {
    super();
    // Set the pattern display name
    setPatternDisplayName(PATTERN_NAME);
    // Reset the "Use selected class as" parameter.
    setPropertyValue("Use selected class as", null);
    // Default pattern property values
    setPropertyValue(VISITOR, VISITOR);
    setPropertyValue(CREATE_VISITOR_ADAPTER, Boolean.FALSE);
    setPropertyValue(VISITOR_ADAPTER, "VisitorAdapter");
    setPropertyValue(CONCRETE_VISITOR, null);
    setPropertyValue(ELEMENT, ELEMENT);
    setPropertyValue(CONCRETE_ELEMENT, null);
    setPropertyValue("Copy documentation", Boolean.FALSE);
    setPropertyValue("Create pattern links", Boolean.TRUE);
    // Listeners are registered after the defaults are set, so the default assignments above cannot
    // trigger them.
    assignActivityResponse();
  }




    /**
   * Switches the property editor of the visitor role between two kinds of class selection,
   * depending on whether all classes are allowed.
   */
  protected void allowAllClassesInVisitor (boolean allow) {
    // The editor kind depends only on the flag; the adapter listener passes the negated checkbox
    // value, so turning the adapter on switches the visitor chooser to the other selection mode.
    int allowedEnum = allow ? 14 : 11;
    this.setInspectorPropertyEditor(VISITOR,
                                    new SingleElementChooserEditor(null,
                                                                   allowedEnum));

  }


  /**
   * Applies the pattern to the model.
   */
  public void apply()
  {
    // Validation failure leaves the model untouched; no message is produced here.
    if (!canApply())
      return;

    super.apply();
    // The role list and the UI builder are discarded after applying; the builder's listened
    // properties are detached first. A new prepare fills and rebuilds both.
    myClassRoleVector.removeAllElements();
    if (myUIBuilder != null) myUIBuilder.removeAllListenedInspectorProperties();
    myUIBuilder = null;
    
    // Uses the same rule as canApply, so a visitor that exists and is not an interface never gets
    // an adapter even if the checkbox is still set.
    boolean myUseAdapter = !myVisitorIsNotAnInterface && getBooleanPropertyValue(CREATE_VISITOR_ADAPTER);
    String elementName = getStringPropertyValue(ELEMENT);

    // Element and visitor are looked up with the flag true, while concrete classes and the adapter
    // are looked up with false.
    SciClass elementClass = getClassByName(elementName, true);
    ((SciElement)elementClass).setProperty(7, true);

    SciClass visitorClass = getClassByName(getStringPropertyValue(VISITOR), true);
    ((SciElement)visitorClass).setProperty(7, true);

    // Links go both ways: visitor to element with role Element, and element to visitor with role
    // Visitor. prepare and the role listener follow exactly these roles to find the partner
    // classes again.
    if(createPatternLinks())
    {
      SciPatternUtil.addPatternLink(visitorClass, elementClass, VISITOR,VISITOR,ELEMENT, false);
      SciPatternUtil.addPatternLink(elementClass, visitorClass, VISITOR,null, VISITOR,true);
    }

    // A single accept operation is built once, with one parameter named "visitor" typed as a
    // pointer to the visitor class. It is pasted into the element here and reused for every
    // concrete element below.
    SciOperation op = getFactory().newOperation();
    ((SciElement)op).setName(ACCEPT);
    SciParameter param = getFactory().newParameter();
    ((SciElement)param).setName(VISITOR.toLowerCase());
    ((SciReference)param.getType()).setReferencedElement(visitorClass);
    // The pointer form is left to the language helper, so the same code produces the right
    // parameter type for C++ and for Java.
    param.setType(getLanguageHelper().makePointerType(param.getType()));
    ((SciContainer)((SciFunction)op).getParameterList()).paste(param, null, false);
    ((SciElement)op).setProperty(7, true);
    // Pasting only when no member with the same signature exists keeps a second apply from adding
    // a second accept.
    if (SciUtil.findMemberBySignature(elementClass, op) == null)
      ((SciContainer)elementClass).paste(op, null, false);
    ((SciElement)op).setProperty(7, false);

    // going through all of the concrete sources and derive them from the element class
    for (Enumeration concreteSrcElements = propertiesEnumeration(CONCRETE_ELEMENT);
         concreteSrcElements.hasMoreElements();) {

      // Null and empty entries are skipped, so a cleared list produces no concrete elements at
      // all.
      String currentClassName = (String) ((Property)(concreteSrcElements.nextElement())).getValue();
      if (currentClassName == null) continue;
      if (currentClassName.length() == 0) continue;
      SciClass currentClass    = getClassByName(currentClassName, false);

      // derive the class from the element
      SciPatternUtil.createInheritance(currentClass, elementClass);

      try {
        // Example: visitor role "Visitor" and concrete class "Book" give
        // "visitor.visitBook(this);\n" in Java and "visitor->visitBook(this);\n" in C++. The body
        // is set on the shared operation right before it is pasted into this class.
        String repl = "cpp".equals(getLanguage()) ? "->" : ".";
        String body = (new StringBuffer()).append(VISITOR.toLowerCase())
                                          .append(repl)
                                          .append("visit")
                                          .append(((SciElement)currentClass).getName())
                                          .append("(this);\n")
                                          .toString();
        ((SciFunction)op).setBody(getGenericFactory().newCodeBlock(body));
      } catch (SciGenericFactoryException e) {
        // On a code block failure only a message is printed and the loop continues; the operation
        // keeps whatever body it had from the previous concrete element, or none for the first.
        IdeMessageManagerAccess.printMessage(3,
                                             "Code generation error.");
      }
      // maybe operation already exists in a class so check before pasting
      if(SciUtil.findMemberBySignature(currentClass, op) == null)
        ((SciContainer)currentClass).paste(op, null, false);



      // Runs after accept is pasted, so the stub step sees the class already containing accept.
      SciPatternUtil.makeStubImplementation(currentClass, elementClass, false, exportDocumentation());

      // The link is element to concrete class with role Concrete elements; the listener and
      // prepare find the element again through findExtendedPatternLinkClient on this role.
      if(createPatternLinks())
        SciPatternUtil.addPatternLink(elementClass, currentClass, VISITOR, null, CONCRETE_ELEMENT, false);

      // Create Visitor's method for this concrete element
      SciOperation visitOp = getFactory().newOperation();
      ((SciElement)visitOp).setName(new StringBuffer().append("visit")
                                                      .append(((SciElement)currentClass).getName())
                                                      .toString());
      ((SciElement)visitOp).setProperty(7, true);
      // The visit method for concrete class Book is visitBook with one parameter named "Element",
      // typed as a pointer to Book, giving one visit method per concrete element.
      SciParameter visitParam = getFactory().newParameter();
      ((SciElement)visitParam).setName(ELEMENT);
      ((SciReference)visitParam.getType()).setReferencedElement(currentClass);
      visitParam.setType(getLanguageHelper().makePointerType(visitParam.getType()));
      ((SciContainer)((SciFunction)visitOp).getParameterList()).paste(visitParam, null, false);
      // Checked by signature against the visitor, not the adapter, so re-applying does not
      // duplicate visitBook.
      if(SciUtil.findMemberBySignature(visitorClass, visitOp) == null)
      {
        // The property is set on the element returned by paste, not on the operation that was
        // built.
        visitOp = (SciOperation)((SciContainer)visitorClass).paste(visitOp, null, false);
        ((SciElement)visitOp).setProperty(7, true);
      }

    }


    // "Create visitor adapter" property value
    if (myUseAdapter) {
      // Now paste visitor adapter
      String visitorAdapterName = getStringPropertyValue(VISITOR_ADAPTER);
      // The adapter is created as a stub implementation of the visitor, so it receives stubs for
      // the visit methods added above; that is why this step must follow the element loop.
      SciClass visitorAdapter = getClassByName(visitorAdapterName,
                                               false);

      SciPatternUtil.makeStubImplementation(visitorAdapter, visitorClass, false, exportDocumentation());

      if(createPatternLinks())
        SciPatternUtil.addPatternLink(visitorClass, visitorAdapter, VISITOR, null, VISITOR_ADAPTER, false);

      // From here on visitorClass is the adapter, so the concrete visitors below derive from the
      // adapter and are linked from it instead of from the visitor.
      visitorClass = visitorAdapter;
      ((SciElement)visitorClass).setProperty(7, true);

    }  // adapter


    // now let's derive concrete visitors
    Enumeration visitorsEnum = propertiesEnumeration(CONCRETE_VISITOR);
    // Null and empty names are skipped as for concrete elements.
    while (visitorsEnum.hasMoreElements()) {
      String currentName = (String)((Property) visitorsEnum.nextElement()).getValue();
      if ((currentName == null) || (currentName.length() == 0)) continue;
      SciClass currentClass    = getClassByName(currentName,
                                                false);

      // Stubs every visit method of the visitor, or of the adapter when one was made, into the
      // concrete visitor.
      SciPatternUtil.makeStubImplementation(currentClass, visitorClass, false, exportDocumentation());

      // With an adapter the link client is the adapter; the role listener tells the two cases
      // apart by checking whether that client itself has an adapter link.
      if(createPatternLinks())
        SciPatternUtil.addPatternLink(visitorClass, currentClass, VISITOR, null, CONCRETE_VISITOR, false);
    }


  }

  /**
   * Some Actions must be done when an associated property is changed by the user.
   */
  protected void assignActivityResponse() {
    /**
     * When the "Create visitor adapter" option changes, the adapter name is enabled accordingly
     * and the class selection of the visitor role is switched.
     */
    this.addPropertyMapListener(CREATE_VISITOR_ADAPTER,
                                new PropertyMapAdapter() {
                                   // Enables the adapter name field only while the checkbox is
                                   // set, and switches the visitor chooser mode at the same time.
                                   public void  propertiesChanged(PropertyMapEvent e) {
                                     boolean adapter_selected = getBooleanPropertyValue(CREATE_VISITOR_ADAPTER);
                                     enableItem(VISITOR_ADAPTER, adapter_selected);
                                     allowAllClassesInVisitor (!adapter_selected);
                                   }
                                 });



    /**
     * Reacts to changes of the visitor role.
     */
    this.addPropertyMapListener(VISITOR,
                                new VisitorRoleListener(this) );
    // Starting from the selected class and its chosen role, resolves the visitor, adapter and
    // element by following pattern links, then copies their names and linked concrete classes into
    // the properties.
    this.addPropertyMapListener("Use selected class as", new PropertyMapListener() {
                                    public void propertiesChanged(PropertyMapEvent e)
                                    {
                                        SciClass visitorClassSupplier = null;
                                        SciClass visitorAdapterClassSupplier = null;
                                        SciClass elementClassSupplier = null;

                                        String s = getStringPropertyValue("Use selected class as");
                                        // A null role leaves all three suppliers null, so nothing
                                        // below changes any property.
                                        if (s == null) ;
                                        else if (s.equals(VISITOR)) {
                                          visitorClassSupplier = getSelectedClass();
                                          visitorAdapterClassSupplier = SciPatternUtil.findPatternLinkSupplier(visitorClassSupplier, VISITOR, VISITOR_ADAPTER);
                                          elementClassSupplier = SciPatternUtil.findPatternLinkSupplier(visitorClassSupplier, VISITOR, ELEMENT);
                                        }
                                        else if (s.equals(ELEMENT)) {
                                          elementClassSupplier = getSelectedClass();
                                          visitorClassSupplier = SciPatternUtil.findPatternLinkSupplier(elementClassSupplier, VISITOR, VISITOR);
                                          visitorAdapterClassSupplier = SciPatternUtil.findPatternLinkSupplier(visitorClassSupplier, VISITOR, VISITOR_ADAPTER);
                                        }
                                        else if (s.equals(VISITOR_ADAPTER)) {
                                          visitorAdapterClassSupplier = getSelectedClass();
                                          // An adapter is the supplier of an Visitor adapter link
                                          // whose client is the visitor; the element is then found
                                          // from the visitor.
                                          visitorClassSupplier = SciPatternUtil.findExtendedPatternLinkClient(visitorAdapterClassSupplier, VISITOR, VISITOR_ADAPTER);
                                          elementClassSupplier = SciPatternUtil.findPatternLinkSupplier(visitorClassSupplier, VISITOR, ELEMENT);
                                        }
                                        else if (s.equals(CONCRETE_VISITOR)) {
                                          visitorAdapterClassSupplier = SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass(), VISITOR, CONCRETE_VISITOR);
                                          // The selected class has no incoming concrete-visitor
                                          // link yet, so only the concrete visitor list is
                                          // replaced by this one class.
                                          if (visitorAdapterClassSupplier == null) { // just pasting but not applying yet!
                                            // user added concrete visitor before applying
                                            setPropertyValue(CONCRETE_VISITOR, null);
                                            addPropertyValue(CONCRETE_VISITOR, getSelectedClass().getQualifiedName()); // add current
                                          } else {
                                            visitorClassSupplier = SciPatternUtil.findExtendedPatternLinkClient(visitorAdapterClassSupplier, VISITOR, VISITOR_ADAPTER);
                                            // The link client has no adapter link of its own, so
                                            // it is the visitor itself and there is no adapter.
                                            if (visitorClassSupplier == null) { // no adapter!
                                              visitorClassSupplier = visitorAdapterClassSupplier;
                                              visitorAdapterClassSupplier = null;
                                            }
                                            elementClassSupplier = SciPatternUtil.findPatternLinkSupplier(visitorClassSupplier, VISITOR, ELEMENT);
                                          }

                                        }
                                        else if (s.equals(CONCRETE_ELEMENT)) {
                                          // search for element class via concrete element relation
                                          elementClassSupplier = SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass(), VISITOR, CONCRETE_ELEMENT);
                                          // Same case as for concrete visitors: without a link,
                                          // the concrete element list is set to just the selected
                                          // class.
                                          if (elementClassSupplier == null) { // just pasting but not applying yet!
                                            // user added concrete element before applying
                                            setPropertyValue(CONCRETE_ELEMENT, null);
                                            addPropertyValue(CONCRETE_ELEMENT, getSelectedClass().getQualifiedName()); // add current
                                          } else {
                                            visitorClassSupplier = SciPatternUtil.findPatternLinkSupplier(elementClassSupplier, VISITOR, VISITOR);
                                            visitorAdapterClassSupplier = SciPatternUtil.findPatternLinkSupplier(visitorClassSupplier, VISITOR, VISITOR_ADAPTER);
                                          }
                                        }

                                      // The adapter checkbox is forced off and disabled for an
                                      // existing visitor; if an adapter was found it is turned
                                      // back on and its name enabled, but the checkbox itself
                                      // stays disabled.
                                      if (visitorClassSupplier != null) {
                                          // work on visitor
                                          setPropertyValue(VISITOR,
                                                           ((SciElement)visitorClassSupplier).getQualifiedName());
                                          setPropertyValue(CREATE_VISITOR_ADAPTER, Boolean.FALSE);
                                          enableItem(CREATE_VISITOR_ADAPTER, false);
                                          // Concrete visitors are read from the visitor only when
                                          // there is no adapter, because with an adapter apply
                                          // links them from the adapter; that case is handled
                                          // further below.
                                          if (visitorAdapterClassSupplier == null) {
                                            Enumeration visitorRoleEnum =  SciPatternUtil.findPatternLinkSuppliers(visitorClassSupplier, VISITOR, CONCRETE_VISITOR);
                                            // An empty link set keeps the current list instead of
                                            // clearing it.
                                            if (visitorRoleEnum.hasMoreElements()) {
                                                setPropertyValue(CONCRETE_VISITOR, null );
                                                while (visitorRoleEnum.hasMoreElements()) {
                                                  addPropertyValue(CONCRETE_VISITOR,
                                                                   ((SciClass)visitorRoleEnum.nextElement()).getQualifiedName());
                                                }
                                            }
                                            enableItem(VISITOR_ADAPTER, false);
                                          } else {
                                            enableItem(VISITOR_ADAPTER, true);
                                            setPropertyValue(CREATE_VISITOR_ADAPTER, Boolean.TRUE);
                                          }
                                      }
                                      if (elementClassSupplier != null) {
                                          setPropertyValue(ELEMENT,
                                                           ((SciElement)elementClassSupplier).getQualifiedName());
                                          // work on element
                                          Enumeration elementRoleEnum =  SciPatternUtil.findPatternLinkSuppliers(elementClassSupplier, VISITOR, CONCRETE_ELEMENT);
                                          // As with visitors, the concrete element list is
                                          // replaced only when at least one linked concrete
                                          // element exists.
                                          if (elementRoleEnum.hasMoreElements()) {
                                              setPropertyValue(CONCRETE_ELEMENT, null );
                                              while (elementRoleEnum.hasMoreElements()) {
                                                addPropertyValue(CONCRETE_ELEMENT,
                                                               ((SciClass)elementRoleEnum.nextElement()).getQualifiedName());
                                              }
                                          }
                                      }
                                      if (visitorAdapterClassSupplier != null) {
                                          setPropertyValue(VISITOR_ADAPTER,
                                                           ((SciElement)visitorAdapterClassSupplier).getQualifiedName());
                                          // work on adapter
                                          Enumeration concreteVisitorRoleEnum =  SciPatternUtil.findPatternLinkSuppliers(visitorAdapterClassSupplier, VISITOR, CONCRETE_VISITOR);
                                            // Overrides any concrete visitor list set above with
                                            // the classes linked from the adapter.
                                            if (concreteVisitorRoleEnum.hasMoreElements()) {
                                                setPropertyValue(CONCRETE_VISITOR, null );
                                                while (concreteVisitorRoleEnum.hasMoreElements()) {
                                                  addPropertyValue(CONCRETE_VISITOR,
                                                                 ((SciClass)concreteVisitorRoleEnum.nextElement()).getQualifiedName());
                                                }
                                          }
                                      }
                                    } // propertiesChanged
                                }
    );
  }

  /**
   *  Checks whether the pattern can be applied with the current property values.
   */
  public boolean canApply()
  {
    try
    {
      // Each check throws PatternBaseException on bad input, and any such exception turns into
      // false. findClassByName can return null for a class that does not exist yet, and the null
      // checks below then skip.
      String visitorName = classNameShouldBeCorrect(VISITOR);
      SciClass visitorClass = findClassByName(visitorName);
      shouldBeWritable(VISITOR, visitorClass);
      boolean createAdapter = !myVisitorIsNotAnInterface && getBooleanPropertyValue(CREATE_VISITOR_ADAPTER);

      if (createAdapter) {

         // Only for Java, an existing visitor that is not an interface blocks adapter creation.
         if (getLanguage().equals("java"))
           if ((visitorClass != null) && (!((SciElement)visitorClass).hasProperty(8)))
             throw new PatternBaseException("Could not create adapter when visitor is not an interface" );

         String visitorAdapterName = classNameShouldBeCorrect(VISITOR_ADAPTER);
         SciClass visitorAdapterClass = findClassByName(visitorAdapterName);
         cannotBeAnInterface(VISITOR_ADAPTER, visitorAdapterClass );
         shouldBeWritable(VISITOR_ADAPTER, visitorAdapterClass);
      }
      String elementName = classNameShouldBeCorrect(ELEMENT);
      SciClass elementClass = findClassByName(elementName);

      // Concrete visitors are checked against the visitor class even when an adapter will be
      // created, because the adapter may not exist yet.
      checkConcreteElements(visitorClass, CONCRETE_VISITOR, false);

      checkConcreteElements(elementClass, CONCRETE_ELEMENT, false);

      return true;
    }
    catch(PatternBaseException pe)
    {
      return false;
    }
  }

  /**
   * Destructor for the Visitors class.
   */
  protected void finalize() throws Throwable
  {
    // Same cleanup as in apply: detach the builder's listened properties, then drop the builder
    // and the role list.
    super.finalize();

    if(myUIBuilder != null)
    {
      myUIBuilder.removeAllListenedInspectorProperties();
      myUIBuilder = null;
    }
    myClassRoleVector.removeAllElements();
    myClassRoleVector = null;
  }

  /**
   *  Builds the pattern properties page of the inspector.
   */
  protected void initializeInspector()
  {
    try
    {
      // Every add that returns null aborts with PatternBaseException; the catch drops the builder
      // and clears the inspector, so a partly built page is never left shown.
      myUIBuilder = null;
      myUIBuilder = createUIBuilder(true);
      Vector inspectorPropertiesVector = new Vector();
      String pageName = "Pattern properties";


      if (myUIBuilder.addInspectorPage(pageName,
                                       0) == null)
        throw new PatternBaseException("Cannot create pattern UI.");
      // The role chooser is added only when prepare found a selected class and set a role; its
      // choices come from myClassRoleVector, which prepare fills first.
      if(getStringPropertyValue("Use selected class as") != null)
      {
        if(myUIBuilder.addPropertyToPage(pageName,
                                         "Use selected class as",
                                         "Use selected class as",
                                         2,
                                         myClassRoleVector.toArray())
           == null)
          throw new PatternBaseException("Cannot create pattern UI.");
        inspectorPropertiesVector.addElement("Use selected class as");
      }

      // The interface-only flag is true for the visitor and element choosers and false for the
      // adapter and concrete choosers; it is reassigned before each call, so the order of these
      // calls matters.
      boolean onlyInterfaces = true;
      if (myUIBuilder.addClassPropertyToPage(pageName,
                                             VISITOR,
                                             VISITOR,
                                             4,
                                             onlyInterfaces) == null) {
        throw new PatternBaseException("Cannot create pattern UI.");
      }
      inspectorPropertiesVector.addElement(VISITOR);

      if (myUIBuilder.addPropertyToPage(pageName, CREATE_VISITOR_ADAPTER, CREATE_VISITOR_ADAPTER,
                                       1) == null) {
        throw new PatternBaseException("Cannot create pattern UI.");
      }
      inspectorPropertiesVector.addElement(CREATE_VISITOR_ADAPTER);

      onlyInterfaces = false;
      if (myUIBuilder.addClassPropertyToPage(pageName, VISITOR_ADAPTER, VISITOR_ADAPTER,
                                       4, onlyInterfaces) == null) {
        throw new PatternBaseException("Cannot create pattern UI.");
      }
      inspectorPropertiesVector.addElement(VISITOR_ADAPTER);

      onlyInterfaces = false;
      if (myUIBuilder.addClassPropertyToPage(pageName,
                                             CONCRETE_VISITOR,
                                             CONCRETE_VISITOR,
                                             3,
                                             onlyInterfaces) == null) {
        throw new PatternBaseException("Cannot create pattern UI.");
      }
      inspectorPropertiesVector.addElement(CONCRETE_VISITOR);


      onlyInterfaces = true;

      if (myUIBuilder.addClassPropertyToPage(pageName,
                                             ELEMENT,
                                             ELEMENT,
                                             4,
                                             onlyInterfaces)
          == null)
        throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement(ELEMENT);

      onlyInterfaces = false;

      if (myUIBuilder.addClassPropertyToPage(pageName,
                                             CONCRETE_ELEMENT,
                                             CONCRETE_ELEMENT,
                                             3,
                                             onlyInterfaces)
          == null)
        throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement(CONCRETE_ELEMENT);


      // Export documentation option
      if (myUIBuilder.AddExportDocumentationProperty(pageName) == null)
        throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement("Copy documentation");

      // Create pattern links option
      if (myUIBuilder.AddCreatePatternLinksProperty(pageName) == null)
        throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement("Create pattern links");

      // UI creation OK
      myUIBuilder.setCreatedPatternUI();
      // The vector names every property added to the page, so the builder listens to all of them.
      myUIBuilder.assignListenedInspectorProperties(inspectorPropertiesVector);
      enableItem(CREATE_VISITOR_ADAPTER, true);
      // Initial enable state matches the adapter listener: the name field is active only when the
      // checkbox is set.
      enableItem(VISITOR_ADAPTER, getBooleanPropertyValue(CREATE_VISITOR_ADAPTER) );
    }
    catch(PatternBaseException e)
    {
      myUIBuilder = null;
      getIdeInspector().clear();
    }
  }

  /**
  *  Resets the pattern properties and detects the role of the selected class.
  */
  public boolean prepare()
  {
    try
    {
      // Any PatternBaseException from these steps makes prepare return false before the inspector
      // is built.
      super.prepare();

      notImplementedForIDL();

      setPropertyValue("Use selected class as", null);
      setPropertyValue(VISITOR, VISITOR);
      setPropertyValue(CREATE_VISITOR_ADAPTER, Boolean.FALSE);
      setPropertyValue(VISITOR_ADAPTER, "VisitorAdapter");
      setPropertyValue(CONCRETE_VISITOR, null);
      setPropertyValue(ELEMENT, ELEMENT);
      setPropertyValue(CONCRETE_ELEMENT, null);
      myClassRoleVector.removeAllElements();
      // With no selection there are no roles to offer, and a single default concrete element is
      // proposed.
      if (getSelectedClass() == null) addPropertyValue(CONCRETE_ELEMENT, "ConcreteElement" );
      else {
        myClassRoleVector.addElement(VISITOR);

        myClassRoleVector.addElement(ELEMENT);
        // Adapter and concrete roles are offered only when the selected class is not an interface
        if (!(((SciElement)getSelectedClass()).hasProperty(8))) {
          myClassRoleVector.addElement(VISITOR_ADAPTER);
          myClassRoleVector.addElement(CONCRETE_VISITOR);
          myClassRoleVector.addElement(CONCRETE_ELEMENT);
        }
        // set role of selected class
        String newRole = null;
        // Roles are tried in a fixed priority: a class that is the target of a concrete-element,
        // concrete-visitor or adapter link takes that role. A class linked to an element supplier
        // is a visitor, and anything else defaults to element. Setting the role fires the role
        // listener, which fills the other roles from links.
        if (SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass(), VISITOR, CONCRETE_ELEMENT) != null)
          newRole = CONCRETE_ELEMENT;
        else if (SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass(), VISITOR, CONCRETE_VISITOR) != null)
          newRole = CONCRETE_VISITOR;
        else if (SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass(), VISITOR, VISITOR_ADAPTER) != null)
          newRole = VISITOR_ADAPTER;
        else if (SciPatternUtil.findPatternLinkSupplier(getSelectedClass(), VISITOR, ELEMENT) != null)
          newRole = VISITOR;
        else
          newRole = ELEMENT;
        setPropertyValue("Use selected class as", newRole);
      }
      // Must run after myClassRoleVector is filled, because the role chooser takes its choices
      // from it.
      initializeInspector();
    }
    catch(PatternBaseException pe)
    {
      return false;
    }
    return true;
  }

  /**
       * The pattern name displayed in the Pattern List dialog.
       */
      static private final String   PATTERN_NAME = "Visitor";

  /**
   * Reacts to changes of the visitor role: an existing visitor that is not an interface cannot get a
   * visitor adapter, so the adapter options are switched off for it.
   */
  static final class VisitorRoleListener extends PropertyMapAdapter
  {
      private final Pattern pattern;

      VisitorRoleListener(Pattern pattern)
      {
          super();
          // The listener keeps the pattern reference so it can read and write the pattern's
          // properties and its adapter flag.
          this.pattern = pattern;
      }

      public void propertiesChanged(PropertyMapEvent e)
      {
          String visitorName = pattern.getStringPropertyValue(Pattern.VISITOR);
          // A null name gives a null class, which leaves the flag false and adapters allowed.
          SciClass visitorClass = (visitorName == null) ? null : pattern.findClassByName(visitorName);
          // Property 8 marks an interface; a visitor not yet in the model counts as one.
          pattern.myVisitorIsNotAnInterface = visitorClass != null && !((SciElement)visitorClass).hasProperty(8);
          boolean adapterAllowed = !pattern.myVisitorIsNotAnInterface;
          pattern.enableItem(Pattern.CREATE_VISITOR_ADAPTER, adapterAllowed);
          // The adapter name stays disabled unless adapters are allowed and the checkbox is set;
          // e.g. an existing non-interface visitor disables both fields regardless of the
          // checkbox.
          pattern.enableItem(Pattern.VISITOR_ADAPTER,
                             adapterAllowed && pattern.getBooleanPropertyValue(Pattern.CREATE_VISITOR_ADAPTER));
      }
  }
  }
