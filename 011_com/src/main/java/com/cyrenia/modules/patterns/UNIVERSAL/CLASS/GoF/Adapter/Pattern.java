/*
 * Builds the Adapter design pattern into the project model from three class roles (Adaptee,
 * Target, Adapter) and a Version that is either Object or Class. prepare resets the defaults,
 * infers the role of the selected class from existing pattern links and builds the inspector page.
 * Listeners registered once in the constructor keep the dependent fields in step as values change.
 * canApply validates the names and the class hierarchy, and apply then finds or creates the
 * classes, links them and fills the Adapter with implementations of Target's abstract operations.
 * The property map, myClassRoleVector and myUIBuilder are the state these steps share: prepare
 * fills the role list, initializeInspector reads it and apply clears it.
 */
package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Adapter;

import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.PropertyMapAdapter;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.util.Enumeration;
import java.util.Vector;

public class Pattern extends ClassPatternBase implements SciPattern {
  private final static String PATTERN_NAME = "Adapter";

  private PatternUIBuilder myUIBuilder = null;
  /**
   * Roles offered for the selected class; it stays empty when no class is selected, and it is
   * shown as the choices of "Use selected class as".
   */
  private Vector myClassRoleVector = new Vector();

  private static final String ADAPTER = "Adapter";
  private static final String ADAPTEE = "Adaptee";
  private static final String TARGET = "Target";
  private static final String VERSION = "Version";
  private static final String CLASS = "Class";
  private static final String OBJECT = "Object";

  /**
   * Choices of the Version drop-down, with Object listed first to match the default.
   */
  private String[] VERSION_ITEMS = new String[] { OBJECT, CLASS };

  /** The Adapter pattern constructor. */
  public Pattern() {
    setPatternDisplayName(PATTERN_NAME);
    // A null role means no class was selected; initializeInspector then omits this property and
    // the listener leaves the three class names untouched.
    setPropertyValue("Use selected class as", null);
    setPropertyValue(ADAPTEE, ADAPTEE);
    setPropertyValue(TARGET, TARGET);
    setPropertyValue(ADAPTER, ADAPTER);
    setPropertyValue(VERSION, OBJECT);
    // The default attribute name is the lowercased role name, so the Adapter holds a field called
    // "adaptee".
    setPropertyValue("Attribute", ADAPTEE.toLowerCase());
    setPropertyValue("Initialization variant", "Constructor parameter");
    setPropertyValue("Copy documentation", Boolean.FALSE);
    setPropertyValue("Create pattern links", Boolean.TRUE);
    // Listeners are registered once here; later setPropertyValue calls from prepare fire them.
    assignActivityResponse();
  }

  protected void allowAllClassesInTarget(boolean allowClasses) {
    // chooser type codes of SingleElementChooserEditor
    int selectorType = allowClasses ? 14 : 11;
    // The chooser is rebuilt on every Version change, with code 14 in the object version and 11 in
    // the class version.
    setInspectorPropertyEditor(TARGET, new SingleElementChooserEditor(null, selectorType));
  }

  /** Applies the Adapter pattern. 
    * Changes the code or the model of the project selected in 
    * the IDE depending on the pattern clients selection.*/
  public void apply() {
    // A failed validation returns silently, so callers get no reason for the refusal.
    if (!canApply()) return;

    super.apply();

    // Clearing the roles and detaching the builder's listened properties stops the inspector built
    // by prepare from reacting once the pattern has been applied.
    myClassRoleVector.removeAllElements();
    if (myUIBuilder != null) myUIBuilder.removeAllListenedInspectorProperties();
    myUIBuilder = null;

    boolean classVersion = isClassVersion();
    String s;

    SciClass adaptee, adapter, target;
    SciAttribute attribute = null;

    //Adaptee
    s = getStringPropertyValue(ADAPTEE);
    adaptee = getClassByName(s, false);

    //Adapter
    s = getStringPropertyValue(ADAPTER);
    adapter = getClassByName(s, false);

    //Attribute
    s = getStringPropertyValue("Attribute");
    // In the class version the Adapter inherits the Adaptee and no attribute is made, so attribute
    // stays null; that is why the initialization step at the end runs only in the object version.
    if (classVersion)
      SciPatternUtil.createInheritance(adapter, adaptee);
    else {
      attribute = SciPatternUtil.createAttribute(adapter, adaptee, s, false);
      // The new field's type is passed through the language helper's makePointerType.
      attribute.setType(getLanguageHelper().makePointerType(attribute.getType()));
    }

    // Links go both ways, with role names on one side and a null role on the other; prepare and
    // the listener later walk them through findPatternLinkSupplier to recover the whole trio from
    // any one class.
    if (createPatternLinks()) {
      SciPatternUtil.addPatternLink(adaptee, adapter, "Adapter", ADAPTEE, ADAPTER, false);
      SciPatternUtil.addPatternLink(adapter, adaptee, "Adapter", null, ADAPTEE, true);
    }

    //Target
    s = getStringPropertyValue(TARGET);
    target = getClassByName(s, true);

    // The Adapter inherits the Target in both versions.
    SciPatternUtil.createInheritance(adapter, target);

    if (createPatternLinks()) {
      SciPatternUtil.addPatternLink(target, adapter, "Adapter", TARGET, ADAPTER, false);
      SciPatternUtil.addPatternLink(adapter, target, "Adapter", null, TARGET, true);
    }

    // Worked example: Target gets abstract sampleOperation1 and sampleOperation2, but Adaptee gets
    // only a concrete sampleOperation1, so the loop below delegates the first and stubs the second
    // in the object version.
    if (myAllClassesAreNew) {
      // add sample operations to Target and Adaptee

      SciOperation sampleOperation = getFactory().newOperation();
      // One template operation is pasted under two names; the pasted results, not the template,
      // receive the abstract flag and the tag text.
      sampleOperation.setName("sampleOperation1");

      // property 7: abstract
      SciOperation operation = (SciOperation)target.paste(sampleOperation, null, false);
      operation.setProperty(7, true);

      operation.getTagList().setTagValue(null, "Class " + ADAPTEE + " contains operation sampleOperation1.");

      ((SciOperation)adaptee.paste(sampleOperation, null, false)).setProperty(7, false);

      sampleOperation.setName("sampleOperation2");

      operation = (SciOperation)target.paste(sampleOperation, null, false);
      operation.setProperty(7, true);

      operation.getTagList().setTagValue(null, "Class " + ADAPTEE + " doesn't contain operation sampleOperation2.");
    }

    // Only Target's operations that carry property 7 (abstract) are considered; every other member
    // is skipped.
    for (Enumeration eo = SciUtil.allMembers(target, true); eo.hasMoreElements();) {
      Object object = eo.nextElement();

      if (object instanceof SciOperation) {

        SciOperation operation = (SciOperation)object;
        if (!operation.hasProperty(7)) continue;
        // Looks up the Adaptee operation with the same signature as the candidate to delegate to.
        SciOperation adapteeOperation = (SciOperation)SciUtil.findMemberBySignature(adaptee, operation, true);

        // abstract (7) or private (2) operations of Adaptee cannot be delegated to
        if (adapteeOperation != null 
            && (adapteeOperation.hasProperty(7) 
                || adapteeOperation.hasProperty(2)))
          adapteeOperation = null;

        // Skips operations the Adapter already declares, so applying again keeps existing code. In
        // the class version it also skips those a concrete Adaptee operation already supplies
        // through inheritance, which means that version only ever reaches the stub branch.
        if (SciUtil.findMemberBySignature(adapter, operation) != null 
            || (classVersion && adapteeOperation != null)) continue;

        operation = (SciOperation)adapter.paste(operation, null, false);

        // Documentation pasted with the operation is blanked unless "Copy documentation" is set.
        if (!exportDocumentation())
          for (SciTagEnumeration cte = operation.getTagList().tags(); cte.hasMoreElements();)
            cte.nextSciTag().setValue(null);

        operation.setProperty(7, false);

        // With no usable Adaptee match the body is a stub; otherwise it delegates through the
        // field named by the "Attribute" property.
        if (adapteeOperation == null)
          SciPatternUtil.makeStubImplementation(operation);
        else {
          SciPatternUtil.makeDelegatedImplementation(operation, getStringPropertyValue("Attribute"), false);
        }
      }
    }

    if (!classVersion) { //Initialization variant

      String sstr = getStringPropertyValue("Initialization variant");
      if ("Constructor parameter".equals(sstr)) {
        SciPatternUtil.createStubConstructors(adapter, target);
        SciPatternUtil.addAttributeToConstructors(attribute);
      } else if ("Set method".equals(sstr))
        SciPatternUtil.createSetMethod(attribute);
    }
    // the Adapter, made or chosen, is what the chooser's caller selects
    setPropertyValue("resultElement", adapter);
  }

  /**
   * Registers two listeners: one maps the selected class's role to the other two roles, and one
   * reacts to Version.
   */
  protected void assignActivityResponse() {
    addPropertyMapListener("Use selected class as", new PropertyMapListener() {
       public void propertiesChanged(PropertyMapEvent pme) {
         SciClass adaptee = null, target = null, adapter = null;

         // Starting from the selected class, pattern links lead to the others; for example, with
         // "Adaptee", the Adaptee's link yields the Adapter, and the Adapter's link yields the
         // Target.
         String s = getStringPropertyValue("Use selected class as");
         if (s != null) {
           if (s.equals("Adaptee")) {
             adaptee = getSelectedClass();
             adapter = SciPatternUtil.findPatternLinkSupplier(adaptee, "Adapter", "Adapter");
             target = SciPatternUtil.findPatternLinkSupplier(adapter, "Adapter", "Target");
           } else if (s.equals("Target")) {
             target = getSelectedClass();
             adapter = SciPatternUtil.findPatternLinkSupplier(target, "Adapter", "Adapter");
             adaptee = SciPatternUtil.findPatternLinkSupplier(adapter, "Adapter", "Adaptee");
           } else if (s.equals("Adapter")) {
             adapter = getSelectedClass();
             adaptee = SciPatternUtil.findPatternLinkSupplier(adapter, "Adapter", "Adaptee");
             target = SciPatternUtil.findPatternLinkSupplier(adapter, "Adapter", "Target");
           }
         }

         // Only roles that were found overwrite their names, so roles without links keep whatever
         // text they had.
         if (adaptee != null)
           setPropertyValue(ADAPTEE, adaptee.getQualifiedName());
         if (adapter != null)
           setPropertyValue(ADAPTER, adapter.getQualifiedName());
         if (target != null)
           setPropertyValue(TARGET, target.getQualifiedName());

         // With no known Adapter–Adaptee pair, Version and Initialization stay editable.
         if (adapter == null || adaptee == null) {
           enableItem("Initialization variant", isObjectVersion());
           enableItem(VERSION, true);
         } else {
           // For an existing pair the version is deduced: an attribute from Adapter to Adaptee
           // means Object version, reusing that attribute's name with no new initialization.
           // Without one it is the Class version, and both fields are locked.
           SciAttribute attribute = SciPatternUtil.findAttribute(adapter, adaptee);
           if (attribute != null) {
             setPropertyValue(VERSION, OBJECT);
             setPropertyValue("Attribute", attribute.getName());
             setPropertyValue("Initialization variant", "<none>");
           } else
             setPropertyValue(VERSION, CLASS);
           enableItem("Initialization variant", false);
           enableItem(VERSION, false);
         }
       }});

    // Version changes toggle the Attribute and Initialization fields and swap the Target chooser
    // through allowAllClassesInTarget.
    addPropertyMapListener(VERSION, new PropertyMapAdapter() {
        public void propertiesChanged(PropertyMapEvent pme) {
          enableItem("Initialization variant", isObjectVersion());
          enableItem("Attribute", isObjectVersion());
          allowAllClassesInTarget(isObjectVersion());
        }});
  }

  /**
   * Every check throws PatternBaseException on failure, and any failure yields false.
   * findClassByName returns null for a class still to be created, so each check falls back to a
   * name-based overload.
   */
  public boolean canApply() {
    try {
      String adapteeName, targetName, adapterName;

      //Adaptee
      adapteeName = classNameShouldBeCorrect(ADAPTEE);
      SciClass adaptee = findClassByName(adapteeName);

      //Target
      targetName = classNameShouldBeCorrect(TARGET);
      SciClass target = findClassByName(targetName);

      //Adapter
      adapterName = classNameShouldBeCorrect(ADAPTER);
      SciClass adapter = findClassByName(adapterName);
      // The Adapter must be a writable non-interface because apply adds members and code to it.
      cannotBeAnInterface(ADAPTER, adapter);
      shouldBeWritable(ADAPTER, adapter);

      if (isClassVersion()) {
        // property 8: interface
        if ("java".equals(getLanguage()) && target != null && !target.hasProperty(8))
          throw new PatternBaseException("In 'Class' version of the pattern Target should be an interface");

        // Adapter should extend adaptee
        if (adaptee != null)
          shouldExtend(adapter, adaptee);
        else
          shouldExtend(adapter, adapteeName);
      } else { //Object version
        // In the object version the attribute must be a valid identifier, and it is checked
        // against the Adapter and the Adaptee.
        String attributeName = identifierShouldBeCorrect("Attribute"); //Attribute

        if (adaptee != null)
          checkAttributeName(attributeName, adapter, adaptee);
        else
          checkAttributeName(attributeName, adapter, adapteeName);
        
        // Adapter should extend target
        if (target != null)
          shouldExtend(adapter, target);
        else
          shouldExtend(adapter, targetName);
      }
    } catch (PatternBaseException pb) {
      return false;
    }
    return true;
  }

  /**
   * Releases the builder's listened properties and drops the references held by this object.
   */
  protected void finalize() throws Throwable {
    super.finalize();
    if (myUIBuilder != null) {
      myUIBuilder.removeAllListenedInspectorProperties();
      myUIBuilder = null;
    }
    myClassRoleVector.removeAllElements();
    myClassRoleVector = null;
    VERSION_ITEMS = null;
  }

  /** Prepares for the showing the UI of the pattern. 
    * Displays the pattern parameters in the inspector. */
  protected void initializeInspector() {
    try {
      myUIBuilder = null;
      myUIBuilder = createUIBuilder(true);
      Vector inspectorPropertiesVector = new Vector();

      // Add the page with the title "Pattern properties" and assign index 0;
      String PP = "Pattern properties";

      // Each add call returning null aborts the build; the catch below drops the builder and
      // clears the inspector.
      if (myUIBuilder.addInspectorPage(PP, 0) == null)
        throw new PatternBaseException("Cannot create pattern UI.");

      // The role chooser appears only when prepare assigned a role, which happens only when a
      // class is selected.
      if (getStringPropertyValue("Use selected class as") != null) {
        if (myUIBuilder.addPropertyToPage(PP, "Use selected class as", "Use selected class as",
          2, myClassRoleVector.toArray()) == null)
        throw new PatternBaseException("Cannot create pattern UI.");
        inspectorPropertiesVector.addElement("Use selected class as");
      }

      if (myUIBuilder.addClassPropertyToPage(PP, ADAPTEE, "Adaptee", // Label
        4, // element type
        true) == null) // allow interface
      throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement(ADAPTEE);

      if (myUIBuilder.addClassPropertyToPage(PP, TARGET, "Target", // Label
        4, // element type
        true) // allow interface
      == null)
      throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement(TARGET);

      if (myUIBuilder.addClassPropertyToPage(PP, ADAPTER, "Adapter", // Label
        4, // element type
        false) == null) // allow interface
      throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement(ADAPTER);

      if (myUIBuilder.addPropertyToPage(PP, VERSION, "Version", 2, VERSION_ITEMS) == null)
        throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement(VERSION);

      if (myUIBuilder.addPropertyToPage(PP, "Attribute", "Attribute", 0) == null)
        throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement("Attribute");

      String INITIALIZATION = "Initialization variant";
      String items2[] = new String[] { "<none>", "Constructor parameter", "Set method" };
      if (myUIBuilder.addPropertyToPage(PP, INITIALIZATION, INITIALIZATION, 2, items2) == null)
        throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement(INITIALIZATION);

      if (myUIBuilder.AddExportDocumentationProperty(PP) == null)
        throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement("Copy documentation");

      if (myUIBuilder.AddCreatePatternLinksProperty(PP) == null)
        throw new PatternBaseException("Cannot create pattern UI.");
      inspectorPropertiesVector.addElement("Create pattern links");

      myUIBuilder.setCreatedPatternUI();
      // The collected property names are handed to the builder as the properties it listens to.
      myUIBuilder.assignListenedInspectorProperties(inspectorPropertiesVector);
      enableItem(VERSION, true);
      // Enabled states are set after the page exists; Initialization is editable only in the
      // object version.
      enableItem(INITIALIZATION, isObjectVersion());
    } catch (PatternBaseException pb) {
      myUIBuilder = null;
      getIdeInspector().clear();
    }
  }

  /**
   * A null or unknown Version makes both this and isObjectVersion false.
   */
  private boolean isClassVersion() {
    // Class-based variation
    return CLASS.equals(getStringPropertyValue(VERSION));
  }

  final boolean isObjectVersion() {
    // Object-based variation
    return OBJECT.equals(getStringPropertyValue(VERSION));
  }

  /**
   * Resets the role and pattern values to the constructor defaults but leaves "Copy documentation"
   * and "Create pattern links" as they were; any PatternBaseException, including the one
   * notImplementedForIDL may raise, makes this return false.
   */
  public boolean prepare() {
    try {
      super.prepare();

      notImplementedForIDL();

      // Set the default property values.
      setPropertyValue("Use selected class as", null);
      setPropertyValue(ADAPTEE, ADAPTEE);
      setPropertyValue(TARGET, TARGET);
      setPropertyValue(ADAPTER, ADAPTER);
      setPropertyValue(VERSION, OBJECT);
      setPropertyValue("Attribute", ADAPTEE.toLowerCase());
      setPropertyValue("Initialization variant", "Constructor parameter");

      String currentRole;

      myClassRoleVector.removeAllElements();
      if (getSelectedClass() != null) {
        myClassRoleVector.addElement("Adaptee");
        myClassRoleVector.addElement("Target");
        // property 8: interface
        if (!getSelectedClass().hasProperty(8)) 
          myClassRoleVector.addElement("Adapter");
        currentRole = null;
        // Role inference: a class with an Adapter link is the Adaptee if that Adapter links back
        // to it as Adaptee, and the Target otherwise. An unlinked interface becomes Target, and an
        // unlinked class becomes Adapter.
        SciClass adapter = SciPatternUtil.findPatternLinkSupplier(getSelectedClass(), "Adapter", "Adapter");
        if (adapter != null) {
          if (SciPatternUtil.patternLinkExists(adapter, getSelectedClass(), "Adapter", "Adaptee"))
            currentRole = "Adaptee";
          else
            currentRole = "Target";
        } else if (getSelectedClass().hasProperty(8))
          currentRole = "Target";
        else
          currentRole = "Adapter";
        // Setting the role fires the listener, which fills in the linked class names.
        setPropertyValue("Use selected class as", currentRole);
      }

      // The inspector is built last because it reads the role list filled above.
      initializeInspector();
    } catch (PatternBaseException pb) {
      return false;
    }
    return true;
  }
}
