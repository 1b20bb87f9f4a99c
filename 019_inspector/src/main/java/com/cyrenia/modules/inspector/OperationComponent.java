/*
 * Builds and rebuilds an inspector property sheet for a model operation element. The constructor
 * stores the element and registers a UI service class with a table UI. Each `update` call clears
 * every property and calls `refill`. `refill` first adds the shared fields, then one block chosen
 * by the element's "$language" value ("java", "cpp" or "idl"), then six free-text fields. Each
 * property's visibility comes from a `Condition` that checks flags such as "$constructor",
 * "$destructor" and the containing node's "$interface", while `canSetValue` overrides lock
 * modifiers that conflict with flags already set.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedFileNameEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedStringEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.RwiPropertyMultiValueElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.DefaultComboBoxModel;

class OperationComponent extends IdeInspectorPropertySetComponent{
    /**
     * The element being inspected. If it is a message link, `refill` replaces it with the link's
     * operation element, so every later refill reads the operation directly.
     */
    private RwiElement myRwiElement;
    /**
     * Holds the UI service class once it has been loaded. The first constructor call that finds it
     * null fills it, and all instances share it after that.
     */
    static Class uiComponentServiceClass;

    public OperationComponent(IdeContext context, RwiElement element) {
	super(context);
	myRwiElement = element;
	setName("Operation");
	// The conditional expression calls `loadClass` only while the static cache is still null;
	// otherwise it reuses the cached class. If loading fails, the error propagates out of the
	// constructor.
	setService(uiComponentServiceClass != null ?
	    uiComponentServiceClass :
	    (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),

				new PropertyTableComponentUI(this));
    }
    
    /**
     * Wraps `Class.forName` so that a checked `ClassNotFoundException` becomes an unchecked
     * `NoClassDefFoundError` with the same message. This lets the constructor call it inside an
     * argument expression without a try block.
     */
    static Class loadClass(String className){

	try{
	    return Class.forName(className);
	}
	catch(ClassNotFoundException e){
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    } 

    /**
     * Adds every property for the current element, assuming the previous set was already removed,
     * as `update` does. Most properties get a `Condition` that decides whether they are shown; a
     * null condition means the property is always shown.
     */
    private void refill() {
	// if myRwiElement == messagelink, myRwiElement = the operation instance of the messagelink
	if(((RwiPropertyMap)myRwiElement).getProperty("$shapeType").equals("MessageLink")){
	    // If the link has no operation, `refill` returns before adding anything, so the sheet that
	    // `update` just cleared stays empty.
	    RwiElement operationElement = MessageLinkInspector.getMessageOperationElement(myRwiElement);
	    if(operationElement == null)
		return;
	    myRwiElement = operationElement;
	}


	// Default var

	IdeInspectorProperty property;
	// One editor variable is reused: first for the stereotype combo box, then for the
	// language-specific visibility combo box.
	SwingComboBoxEditor editor;

	// Name
	property = new RwiInspectorStringProperty(myRwiElement, "$name");

	property.setName("name");
	addProperty(property, null);

	// Stereotype
	property = new RwiInspectorStringProperty(myRwiElement, "stereotype");
	// The four stereotypes are only suggestions, because `setValueEditable(true)` lets the user
	// type any other string into the combo box.
	editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"query","constructor","update","external"}));
	editor.setValueEditable(true);
	property.setPropertyEditor(editor);
	addProperty(property, null);
	
	// Alias
	property = new RwiInspectorStringProperty(myRwiElement, "alias");
	property.setName("alias");
	addProperty(property, null);

	// Parameters 
	// It's reversed, if it have a destructor, dont show it.....
	final RwiElement finalRwiElement = myRwiElement;
	// `finalRwiElement` is a final copy that the anonymous `Condition` and property subclasses
	// below can capture. It is taken after any message-link swap, so their checks test the
	// operation, not the link.
	property = new RwiInspectorStringProperty(myRwiElement, "$parametersText");
	property.setValue("value", Boolean.TRUE);
	property.setName("parameters");
	addProperty(property, new Condition() {
		public boolean execute(IdeContext context) {
		    // Conditions receive the context but only look at the element's flags. An element
		    // carrying "$destructor" hides its parameters row.
		    return !((RwiPropertyMap)finalRwiElement).hasProperty("$destructor");
		}
	    });
	

	// Return type
	property = new RwiInspectorStringProperty(myRwiElement, "$returnType");
	property.setName("return value");
	addProperty(property, new Condition() {
		public boolean execute(IdeContext context) {
		    // The return type is hidden if either "$constructor" or "$destructor" is present, so
		    // it shows only for ordinary operations.
		    return !((RwiPropertyMap)finalRwiElement).hasProperty("$constructor") && !((RwiPropertyMap)finalRwiElement).hasProperty("$destructor");
		}
	    });

	property = new RwiInspectorStringProperty(myRwiElement, "$associates");
	property.setName("associates");
	// Associates is edited with a single-element chooser bound to this element. The field is shown
	// for every language.
	property.setPropertyEditor(new SingleElementChooserEditor(myRwiElement, 5));	

	addProperty(property, null);

	
	

	// The element's "$language" value picks at most one of the three blocks. Any other value adds
	// no language-specific properties, and the flow goes straight to the trailing text fields.
	if(((RwiPropertyMap)myRwiElement).getProperty("$language").equals("java")){
	    
	    // Exceptions
	    property = new RwiInspectorMultipleStringProperty(myRwiElement, "$throw");
	    property.setName("throws");
	    // The Java "throws", C++ "throw" and IDL "raises" entries all edit the same "$throw"
	    // property; only the label and the chooser argument differ.
	    property.setPropertyEditor(new RwiPropertyMultiValueElementChooserEditor(myRwiElement, "$throw", 7));
	    addProperty(property, null);

	    // Visibility
	    property = new RwiInspectorVisibilityProperty(myRwiElement);
	    // Java offers four visibility choices, including "package local". The C++ list below
	    // leaves that choice out.
	    editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"public", "protected", "package local", "private"}));
	    property.setPropertyEditor(editor);
	    property.setDisplayName("visibility");
	    
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			// The cast to `RwiMember` reaches the containing node. Visibility is hidden when that
			// node carries "$interface".
			return !((RwiPropertyMap)((RwiMember)finalRwiElement).getContainingNode()).hasProperty("$interface");
		    }
		});

	    // Static
	    property = new RwiInspectorBooleanProperty(myRwiElement,"$static"){
		    // This override blocks any change to static, setting or clearing, while "$abstract" is
		    // present. Abstract is in turn blocked while static or final is present. For example,
		    // on an abstract method the static and final boxes stay locked until abstract is
		    // cleared.
		    public boolean canSetValue(Object newValue) {
			return !((RwiPropertyMap)finalRwiElement).hasProperty("$abstract");
		    }
		};
	    property.setName("static");
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			// Static, final, abstract, synchronized and native share this rule: each is hidden
			// inside an interface and on constructors.
			return !((RwiPropertyMap)((RwiMember)finalRwiElement).getContainingNode()).hasProperty("$interface") && !((RwiPropertyMap)finalRwiElement).hasProperty("$constructor");
		    }
		});
	    
	    
	    // Final
	    property = new RwiInspectorBooleanProperty(myRwiElement,"$final"){
		    public boolean canSetValue(Object newValue) {
			return !((RwiPropertyMap)finalRwiElement).hasProperty("$abstract");
		    }
		};
	    property.setName("final");
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			return !((RwiPropertyMap)((RwiMember)finalRwiElement).getContainingNode()).hasProperty("$interface") && !((RwiPropertyMap)finalRwiElement).hasProperty("$constructor");
		    }
		});

	    // Abstract
	    property = new RwiInspectorBooleanProperty(myRwiElement,"$abstract"){
		    public boolean canSetValue(Object newValue) {
			return !((RwiPropertyMap)finalRwiElement).hasProperty("$static") && !((RwiPropertyMap)finalRwiElement).hasProperty("$final");
		    }
		};
	    property.setName("abstract");
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			return !((RwiPropertyMap)((RwiMember)finalRwiElement).getContainingNode()).hasProperty("$interface") && !((RwiPropertyMap)finalRwiElement).hasProperty("$constructor");
		    }
		});

	    // Synchronized
	    property = new RwiInspectorBooleanProperty(myRwiElement,"$synchronized");
	    property.setName("synchronized");
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			return !((RwiPropertyMap)((RwiMember)finalRwiElement).getContainingNode()).hasProperty("$interface") && !((RwiPropertyMap)finalRwiElement).hasProperty("$constructor");
		    }
		});
	    

	    // Native
	    property = new RwiInspectorBooleanProperty(myRwiElement,"$native");
	    property.setName("native");
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			return !((RwiPropertyMap)((RwiMember)finalRwiElement).getContainingNode()).hasProperty("$interface") && !((RwiPropertyMap)finalRwiElement).hasProperty("$constructor");
		    }
		});
	    

	}else if(((RwiPropertyMap)myRwiElement).getProperty("$language").equals("cpp")){

	    // Def file
	    property = new RwiInspectorStringProperty(myRwiElement, "$definitionFile"){
		    // The C++ definition file is always shown, since its condition is null. It becomes
		    // read-only when the containing node carries "$interface", instead of being hidden.
		    public boolean isWritable(){
			return !((RwiPropertyMap)((RwiMember)finalRwiElement).getContainingNode()).hasProperty("$interface");
		    }
		};

	    // The file-name editor is created with "open", and the property is labelled "definition
	    // file".
	    property.setPropertyEditor(new ExtendedFileNameEditor("open"));
	    property.setName("definition file");
	    addProperty(property, null);

	    // Exceptions
	    property = new RwiInspectorMultipleStringProperty(myRwiElement, "$throw");
	    property.setName("throw");
	    property.setPropertyEditor(new RwiPropertyMultiValueElementChooserEditor(myRwiElement, "$throw", 8));
	    addProperty(property, null);

	    // Visibility
	    property = new RwiInspectorVisibilityProperty(myRwiElement);
	    editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[]{"public", "protected", "private"}));
	    property.setPropertyEditor(editor);
	    property.setDisplayName("visibility");
	    // Unlike the Java block, C++ visibility has no condition, so it also appears for members
	    // of an interface node.
	    addProperty(property, null);

	    // Static
	    property = new RwiInspectorBooleanProperty(myRwiElement,"$static"){
		    public boolean canSetValue(Object newValue) {
			// C++ static is locked while any of "$abstract", "$virtual", "$const" or "$volatile"
			// is present. Virtual, const and volatile are each locked only by "$static", so
			// setting any of them freezes static until it is cleared.
			return !((RwiPropertyMap)finalRwiElement).hasProperty("$abstract") && !((RwiPropertyMap)finalRwiElement).hasProperty("$virtual") && !((RwiPropertyMap)finalRwiElement).hasProperty("$const") && !((RwiPropertyMap)finalRwiElement).hasProperty("$volatile");
		    }};
	    property.setName("static");
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			// Besides interfaces and constructors, the C++ static flag is also hidden for
			// destructors.
			return !((RwiPropertyMap)((RwiMember)finalRwiElement).getContainingNode()).hasProperty("$interface") && !((RwiPropertyMap)finalRwiElement).hasProperty("$constructor") && !((RwiPropertyMap)finalRwiElement).hasProperty("$destructor");
		    }
		});

	    // Virtual
	    property = new RwiInspectorBooleanProperty(myRwiElement,"$virtual"){
		    public boolean canSetValue(Object newValue) {
			return !((RwiPropertyMap)finalRwiElement).hasProperty("$static");
		    }
		};
	    property.setName("virtual");
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			// Virtual is hidden in interfaces and on constructors, but it stays visible on
			// destructors.
			return !((RwiPropertyMap)((RwiMember)finalRwiElement).getContainingNode()).hasProperty("$interface") && !((RwiPropertyMap)finalRwiElement).hasProperty("$constructor");
		    }
		});

	    // Abstract
	    property = new RwiInspectorBooleanProperty(myRwiElement,"$abstract"){
		    public boolean canSetValue(Object newValue) {
			// The C++ abstract check also looks at "$final", even though this block adds no final
			// property.
			return !((RwiPropertyMap)finalRwiElement).hasProperty("$static") && !((RwiPropertyMap)finalRwiElement).hasProperty("$final");
		    }
		};
	    property.setName("abstract");
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			return !((RwiPropertyMap)((RwiMember)finalRwiElement).getContainingNode()).hasProperty("$interface") && !((RwiPropertyMap)finalRwiElement).hasProperty("$constructor");
		    }
		});

	    // Const
	    property = new RwiInspectorBooleanProperty(myRwiElement,"$const"){
		    public boolean canSetValue(Object newValue) {
			return !((RwiPropertyMap)finalRwiElement).hasProperty("$static");
		    }
		};
	    property.setName("const");
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			// Const and volatile ignore the interface check. They are hidden only on constructors
			// and destructors.
			return !((RwiPropertyMap)finalRwiElement).hasProperty("$constructor") && !((RwiPropertyMap)finalRwiElement).hasProperty("$destructor");
		    }
		});

	    // Inline
	    property = new RwiInspectorBooleanProperty(myRwiElement,"$inline");
	    property.setName("inline");
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			// Inline is hidden only when the containing node carries "$interface". Constructors
			// and destructors still show it.
			return !((RwiPropertyMap)((RwiMember)finalRwiElement).getContainingNode()).hasProperty("$interface");
		    }
		});

	    // Volatile
	    property = new RwiInspectorBooleanProperty(myRwiElement,"$volatile"){
		    public boolean canSetValue(Object newValue) {
			return !((RwiPropertyMap)finalRwiElement).hasProperty("$static");
		    }
		};
	    property.setName("volatile");
	    addProperty(property, new Condition() {
		    public boolean execute(IdeContext context) {
			return !((RwiPropertyMap)finalRwiElement).hasProperty("$constructor") && !((RwiPropertyMap)finalRwiElement).hasProperty("$destructor");
		    }
		});

	}else if(((RwiPropertyMap)myRwiElement).getProperty("$language").equals("idl")){
	    // Exceptions
	    property = new RwiInspectorMultipleStringProperty(myRwiElement, "$throw");
	    property.setName("raises");
	    // IDL adds only the exceptions list, labelled "raises". Visibility and modifier flags are
	    // not offered for it.
	    property.setPropertyEditor(new RwiPropertyMultiValueElementChooserEditor(myRwiElement, "$throw", 9));
	    addProperty(property, null);

	}

	// TaggedValue

	property = new RwiInspectorStringProperty(myRwiElement, "input");
	// The six trailing text fields are added for every language, after the language block. Each
	// one uses an `ExtendedStringEditor` given the same key it edits.
	property.setDisplayName("input");
	property.setPropertyEditor(new ExtendedStringEditor("input"));
	addProperty(property, null);

	property = new RwiInspectorStringProperty(myRwiElement, "output");
	property.setDisplayName("output");
	property.setPropertyEditor(new ExtendedStringEditor("output"));
	addProperty(property, null);

	property = new RwiInspectorStringProperty(myRwiElement, "time");
	property.setDisplayName("time");
	property.setPropertyEditor(new ExtendedStringEditor("time"));
	addProperty(property, null);

	property = new RwiInspectorStringProperty(myRwiElement,"preconditions");
	property.setDisplayName("preconditions");
	property.setPropertyEditor(new ExtendedStringEditor("preconditions"));
	addProperty(property, null);

	property = new RwiInspectorStringProperty(myRwiElement,"postconditions");
	property.setDisplayName("postconditions");
	property.setPropertyEditor(new ExtendedStringEditor("postconditions"));
	addProperty(property, null);

	property = new RwiInspectorStringProperty(myRwiElement,"semantics");
	property.setDisplayName("semantics");
	property.setPropertyEditor(new ExtendedStringEditor("semantics"));
	addProperty(property, null);

   }

    public void update() {

	// Removes every property currently held, then rebuilds the set through `refill`.
	// `super.update` runs only after that, so the base class works with the new properties.
	IdeInspectorProperty[] properties = getProperties();
	for(int i = 0;i < properties.length;i++)
	    removeProperty(properties[i]);

	// Because the element is read again on each refill, flags changed since the last update, such
	// as "$constructor" or "$language", are reflected in the rebuilt set.
	refill();
	super.update();
    }
    
}
