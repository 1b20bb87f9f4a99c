/*
 * Applies the State design pattern to the model from values entered in an inspector page: a
 * context class, a state class, a list of concrete state classes and an attribute name. prepare
 * seeds default property values and the role choices, then builds the inspector page and registers
 * a listener that fills the fields from existing pattern links. canApply validates the input
 * before apply changes anything. apply gives the context an attribute pointing to the state, makes
 * each concrete state a stub implementation of the state, and copies context operations into the
 * state classes while the context delegates to the attribute. myClassRoleVector is filled in
 * prepare, read by initializeInspector and cleared by apply.
 */
package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.State;

import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.util.Enumeration;
import java.util.Vector;

public class Pattern extends ClassPatternBase implements SciPattern {
  /* private variables */
  private PatternUIBuilder myUIBuilder = null;
  /**
   * Roles offered for "Use selected class as", passed as an array of choices in
   * initializeInspector; prepare fills it in the order Context (when allowed), State, Concrete
   * states.
   */
  private Vector myClassRoleVector = new Vector();

  /* private constants */
  private static final String PATTERN_NAME = "State";
  /**
   * STATE and PATTERN_NAME hold the same text, so value.equals(PATTERN_NAME) in the listener
   * matches the State role, and property key STATE and the default state name coincide.
   */
  private static final String STATE = "State";
  private static final String CONCRETE_STATE = "Concrete states";
  private static final String CONTEXT = "Context";
  /**
   * Name of the operation added to the context when every pattern class is new.
   */
  private static final String SAMPLE_OPERATION = "sampleOperation";

  public Pattern() {
    super();
    setPatternDisplayName(PATTERN_NAME);
  }

  /**
   * Returns with no model change when validation fails; otherwise clears the role list and
   * detaches the UI builder, so a later prepare must rebuild both.
   */
  public void apply() {
    if (!canApply()) {
      return;
    }
    super.apply();

    myClassRoleVector.removeAllElements();
    if (myUIBuilder != null) {
      myUIBuilder.removeAllListenedInspectorProperties();
      myUIBuilder = null;
    }

    // get values from the pattern UI
    String contextName = getStringPropertyValue(CONTEXT);
    SciClass contextClass = getClassByName(contextName, false);
    String stateName = getStringPropertyValue(STATE);
    SciClass stateClass = getClassByName(stateName, true);

    if (createPatternLinks()) {
      // Records a State-to-Context link; the listener in assignActivityResponse later follows it
      // with findPatternLinkSupplier(state, PATTERN_NAME, CONTEXT).
      SciPatternUtil.addPatternLink(stateClass, contextClass, PATTERN_NAME, null, CONTEXT, false);
    }
    String attributeName = getStringPropertyValue("Attribute");
    // Creates the context's field of the state type, then wraps that type with the language
    // helper's pointer form.
    SciAttribute attribute = SciPatternUtil.createAttribute(contextClass, stateClass, attributeName, true);
    attribute.setType(getLanguageHelper().makePointerType(attribute.getType()));

    // classes that inherit from the State
    String tempName = null;
    SciClass tempClass = null;
    Enumeration e = propertiesEnumeration(CONCRETE_STATE);
    while (e.hasMoreElements()) {
      tempName = (String)((Property)e.nextElement()).getValue();
      // Blank or null rows in the concrete state list are skipped, both here and in the operation
      // loop below.
      if (tempName != null && tempName.length() != 0) {
        tempClass = getClassByName(tempName, false);
        SciPatternUtil.makeStubImplementation(tempClass, stateClass, false, exportDocumentation());
        if (createPatternLinks()) {
          SciPatternUtil.addPatternLink(stateClass, tempClass, PATTERN_NAME, null, CONCRETE_STATE, false);
        }
      }
    }

    // add sample operation if all pattern classes are new
    if (myAllClassesAreNew) {
      SciOperation op = getFactory().newOperation();
      op.setName(SAMPLE_OPERATION);
      contextClass.paste(op, null, false);
    }

    // for all operations of the context
    SciOperation operation = null;
    // The setter is obtained before enumerating so equals can exclude it from copying and
    // delegation.
    SciOperation setMethod = SciPatternUtil.createSetMethod(attribute);
    SciOperationEnumeration operations = contextClass.operations();
    while (operations.hasMoreElements()) {
      operation = operations.nextSciOperation();
      // skip operations with property 9 or 10, operators and the setter
      if (operation.hasProperty(9) ||
          operation.hasProperty(10) ||
          SciPatternUtil.isOperator(operation) ||
          operation.equals(setMethod)) {
        continue;
      }

      // copy each operation into the concrete states
      Enumeration e2 = propertiesEnumeration(CONCRETE_STATE);
      while (e2.hasMoreElements()) {
        tempName = (String)((Property)e2.nextElement()).getValue();
        if (tempName != null && tempName.length() != 0) {
          tempClass = getClassByName(tempName, false);

          // paste the operation unless the concrete state already has it
          if (SciUtil.findMemberBySignature(tempClass, operation) == null) {
            SciOperation op = (SciOperation)tempClass.paste(operation, null, false);
            op.setProperty(1, true);
          }
        }
      }

      // paste the operation into the state if the state does not have it yet
      if (SciUtil.findMemberBySignature(stateClass, operation) == null) {
        SciOperation op = (SciOperation)stateClass.paste(operation, null, false);
        op.setProperty(1, true);
        op.setProperty(11, true);
      }
      // Runs whether or not the state already had the operation, so every processed context
      // operation ends up delegating through the attribute.
      SciPatternUtil.makeDelegatedImplementation(operation, attributeName, false);
    }
  }

  /**
   * Reacts to a change of the selected class's role by resolving state and context through pattern
   * links; for example, with role "State" the selection is the state and the context is the
   * supplier of its Context link.
   */
  protected void assignActivityResponse() {
    addPropertyMapListener("Use selected class as", new PropertyMapListener() {
      public void propertiesChanged(PropertyMapEvent e) {
        String value = getStringPropertyValue("Use selected class as");
        SciClass state = null;
        SciClass context = null;
        if (value != null) {
          if (value.equals(PATTERN_NAME)) {
            state = getSelectedClass();
            context = SciPatternUtil.findPatternLinkSupplier(state, PATTERN_NAME, CONTEXT);
          } else if (value.equals(CONTEXT)) {
            context = getSelectedClass();
            state = SciPatternUtil.findAssociatedPatternLinkClient(context, PATTERN_NAME, CONTEXT);
          } else if (value.equals(CONCRETE_STATE)) {
            // For a concrete state, the state is the class it extends under a Concrete states
            // link; without one, the list is reset to hold only the selected class.
            state = SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass(),
                                                                           PATTERN_NAME, CONCRETE_STATE);
            if (state == null) {
              setPropertyValue(CONCRETE_STATE, null);
              addPropertyValue(CONCRETE_STATE, getSelectedClass().getQualifiedName());
            } else {
              context = SciPatternUtil.findPatternLinkSupplier(state, PATTERN_NAME, CONTEXT);
            }
          }
        }
        if (state != null) {
          setPropertyValue(STATE, state.getQualifiedName());
        }
        if (context != null) {
          setPropertyValue(CONTEXT, context.getQualifiedName());
        }

        SciClass concreteState = null;
        // The concrete state list is replaced only when links are found, so otherwise the current
        // list is kept.
        Enumeration concreteStatesEnumeration =
            SciPatternUtil.findPatternLinkSuppliers(state, PATTERN_NAME, CONCRETE_STATE);
        if (concreteStatesEnumeration.hasMoreElements()) {
          setPropertyValue(CONCRETE_STATE, null);
          while (concreteStatesEnumeration.hasMoreElements()) {
            concreteState = (SciClass)concreteStatesEnumeration.nextElement();
            addPropertyValue(CONCRETE_STATE, concreteState.getQualifiedName());
          }
        }

        // Copies the name of an existing attribute joining context to state into the Attribute
        // field.
        SciAttribute attribute = SciPatternUtil.findAttribute(context, state);
        if (attribute != null) {
          setPropertyValue("Attribute", attribute.getName());
        }

        getIdeInspector().update();
      }
    });
  }

  /**
   * Each check throws PatternBaseException on failure and the first failure yields false. The
   * context may not be an interface and both classes must be writable; the state has no interface
   * check. When no state class is found, the attribute is checked against the state name instead.
   */
  public boolean canApply() {
    try {
      String contextName = classNameShouldBeCorrect(CONTEXT);
      SciClass contextClass = findClassByName(contextName);
      cannotBeAnInterface(CONTEXT, contextClass);
      shouldBeWritable(CONTEXT, contextClass);

      String stateName = classNameShouldBeCorrect(STATE);
      SciClass stateClass = findClassByName(stateName);
      shouldBeWritable(STATE, stateClass);

      checkConcreteElements(stateClass, CONCRETE_STATE, true);

      String attributeName = identifierShouldBeCorrect("Attribute");
      if (stateClass != null) {
        checkAttributeName(attributeName, contextClass, stateClass);
      } else {
        checkAttributeName(attributeName, contextClass, stateName);
      }
    } catch (PatternBaseException e) {
      return false;
    }

    return true;
  }

  /**
   * Releases the builder's listened properties and the role list when the object is collected.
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
   * Any null return from the builder becomes an exception, which drops the builder and clears the
   * inspector so no partly built page remains. The vector collects the property names whose
   * changes the builder listens to.
   */
  protected void initializeInspector() {
    try {
      myUIBuilder = null;
      myUIBuilder = createUIBuilder(true);

      Vector inspectorPropertiesVector = new Vector();
      String pageName = "Pattern properties";
      if (myUIBuilder.addInspectorPage(pageName, 0) == null) {
        throw new PatternBaseException("Cannot create pattern UI.");
      }

      // This property is non-null only when prepare found a selected class, so the role chooser
      // appears only then.
      if (getStringPropertyValue("Use selected class as") != null) {
        if (myUIBuilder.addPropertyToPage(pageName, "Use selected class as", "Use selected class as",
                                          2,
                                          myClassRoleVector.toArray()) == null) {
          throw new PatternBaseException("Cannot create pattern UI.");
        }
        inspectorPropertiesVector.addElement("Use selected class as");
      }

      boolean allowInterface = true;
      if (myUIBuilder.addClassPropertyToPage(pageName, CONTEXT, CONTEXT,
                                             4, allowInterface) == null) {
        throw new PatternBaseException("Cannot create pattern UI.");
      }
      inspectorPropertiesVector.addElement(CONTEXT);

      allowInterface = true;
      if (myUIBuilder.addClassPropertyToPage(pageName, STATE, STATE,
                                             4, allowInterface) == null) {
        throw new PatternBaseException("Cannot create pattern UI.");
      }
      inspectorPropertiesVector.addElement(STATE);

      allowInterface = true;
      if (myUIBuilder.addClassPropertyToPage(pageName, CONCRETE_STATE, CONCRETE_STATE,
                                             3, true) == null) {
        throw new PatternBaseException("Cannot create pattern UI.");
      }
      inspectorPropertiesVector.addElement(CONCRETE_STATE);

      if (myUIBuilder.addPropertyToPage(pageName, "Attribute", "Attribute",
                                        0) == null) {
        throw new PatternBaseException("Cannot create pattern UI.");
      }
      inspectorPropertiesVector.addElement("Attribute");
      if (myUIBuilder.AddExportDocumentationProperty(pageName) == null) {
        throw new PatternBaseException("Cannot create pattern UI.");
      }

      inspectorPropertiesVector.addElement("Copy documentation");

      if (myUIBuilder.AddCreatePatternLinksProperty(pageName) == null) {
        throw new PatternBaseException("Cannot create pattern UI.");
      }
      inspectorPropertiesVector.addElement("Create pattern links");

      // The page is marked as created before the listened properties are assigned.
      myUIBuilder.setCreatedPatternUI();
      myUIBuilder.assignListenedInspectorProperties(inspectorPropertiesVector);
    } catch (PatternBaseException e) {
      myUIBuilder = null;
      getIdeInspector().clear();
    }
  }

  /**
   * Seeds defaults: context named "Context", state "State", no concrete states, attribute "state"
   * (STATE.toLowerCase()), documentation copying off, pattern links on. Returns false if base
   * preparation or the IDL check throws.
   */
  public boolean prepare() {
    try {
      super.prepare();
      notImplementedForIDL();

      setPropertyValue("Use selected class as", null);
      setPropertyValue(CONTEXT, CONTEXT);
      setPropertyValue(STATE, PATTERN_NAME);
      setPropertyValue(CONCRETE_STATE, null);
      setPropertyValue("Attribute", STATE.toLowerCase());
      setPropertyValue("Copy documentation", Boolean.FALSE);
      setPropertyValue("Create pattern links", Boolean.TRUE);

      myClassRoleVector.removeAllElements();
      if (getSelectedClass() == null) {
        // With nothing selected, a single default concrete state named "ConcreteState" is offered.
        addPropertyValue(CONCRETE_STATE, "ConcreteState");
      } else {
        myClassRoleVector.addElement(PATTERN_NAME);
        myClassRoleVector.addElement(CONCRETE_STATE);
        // property 8 excludes the context role
        if (!getSelectedClass().hasProperty(8)) {
          // Inserted at index 0 so Context is listed first among the roles.
          myClassRoleVector.insertElementAt(CONTEXT, 0);
        }
        String classRole = null;
        // Guesses the selected class's role: Concrete states if it extends a State under such a
        // link, else Context if a state is associated with it, else State.
        if (SciPatternUtil.findExtendedPatternLinkClient(getSelectedClass(),
                                                         PATTERN_NAME, CONCRETE_STATE) != null) {
          classRole = CONCRETE_STATE;
        } else if (SciPatternUtil.findAssociatedPatternLinkClient(getSelectedClass(),
                                                                  PATTERN_NAME, CONTEXT) != null) {
          classRole = CONTEXT;
        } else {
          classRole = PATTERN_NAME;
        }
        setPropertyValue("Use selected class as", classRole);
      }
      // The inspector is built before the listener is attached.
      initializeInspector();
      assignActivityResponse();
      return true;
    } catch (PatternBaseException e) {
      return false;
    }
  }
}
