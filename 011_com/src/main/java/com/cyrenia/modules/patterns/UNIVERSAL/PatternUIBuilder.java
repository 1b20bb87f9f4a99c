/*
 * Builds the pages and properties of a pattern's inspector, always through the PatternBase it was
 * given, whose inspector and property map back every page and property. Pages are created with
 * addInspectorPage and registered under their name. The addXPropertyToPage methods later find a
 * page by that name, so the page must exist before properties are added to it, or they return
 * null. Each property reads and writes one entry of the pattern's property map and carries a
 * property editor chosen from an int type code. Listened property names are kept in a copy so
 * listening can be restored, and setCreatedPatternUI ends a build by storing a UI in the pattern's
 * "patternUI" property.
 */
package com.cyrenia.modules.patterns.UNIVERSAL;

import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedFileNameEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.PropertyMapMultiValueEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.PropertyMapMultiValueElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.MultipleDirectPropertyMapInspectorProperty;
import com.cyrenia.openapi.ide.inspector.util.property.PropertyMapInspectorProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyLineSetComponentUI;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.sci.pattern.InspectorPatternUI;

import java.beans.FeatureDescriptor;
import java.beans.PropertyEditor;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.MutableComboBoxModel;

/*
The PatternUIBuilder class provides methods that add UI elements to the Pattern Inspector
*/

public class PatternUIBuilder
{
	/**
	 * Default and Table share the value 0, so asking for Default gives the table layout.
	 */
	public interface UIPresentation
	{
		public static final int Default = 0;
		public static final int Table = 0;
		public static final int LineSet = 1;
	}

	/**
	 * Codes read by the addXPropertyToPage methods; Default and String share 0, so Default builds
	 * a plain string property. MultiValue and SingleValue are handled only by the class and
	 * interface variants, and addPropertyToPage returns null for them.
	 */
	public interface PropertyType
	{
		public static final int Default = 0;
		public static final int String = 0;
		public static final int Boolean = 1;
		public static final int StringChooser = 2;
		public static final int MultiValue = 3;
		public static final int SingleValue = 4;
		public static final int FileName = 5;
		public static final int ComboBox = 6;
		public static final int MultiString = 7;
	}

	/**
	 * Source of the inspector and the property map for every method; set by the constructors and
	 * cleared in finalize.
	 */
	protected PatternBase myPattern = null;
	/** The inspector properties listened to, as last assigned. */
	private Vector myListenedProperties = new Vector();

	// Cached class references, filled lazily via loadClass
	static Class uiComponentServiceClass;
	static Class booleanClass;
	static Class stringClass;
	
	/**
	 * Always clears the inspector, so a new builder starts from an empty set of pages.
	 */
	public PatternUIBuilder(PatternBase pattern)
	{
		myPattern = pattern;
		clearInspector();
	}

	/**
	 * Passing false keeps the pages already in the inspector, so this builder adds to them.
	 */
	public PatternUIBuilder(PatternBase pattern, boolean doClearInspector)
	{
		myPattern = pattern;
		if (doClearInspector)
			clearInspector();
	}

	public IdeInspectorProperty AddCreatePatternLinksProperty(String pageName)
	{
		// propertyName keys the map entry and value becomes the descriptor name; here both use the
		// same text.
		String label = "Create pattern links";
		String name = "Create pattern links";
		return addPropertyToPage(pageName, name, label, PropertyType.Boolean);
	}

	public IdeInspectorProperty AddExportDocumentationProperty(String pageName)
	{
		String label = "Copy documentation";
		String name = "Copy documentation";
		return addPropertyToPage(pageName, name, label, PropertyType.Boolean);
	}
	
	/**
	 * Unlike addPropertyToPage, the page is looked up before any property is built. Only
	 * MultiValue and SingleValue give a property; any other type returns null, and allowInterface
	 * only switches the type code handed to the chooser editor.
	 */
	public IdeInspectorProperty addClassPropertyToPage(String pageName, String propertyName, String value, int propertyType, boolean allowInterface)
	{
		IdeInspectorPropertySetComponent currentPage = (IdeInspectorPropertySetComponent)getIdeInspector().findComponent(pageName);
		if (currentPage == null)
			return null;

		IdeInspectorProperty inspectorProperty = null;
		if (propertyType == PropertyType.MultiValue)
		{
			inspectorProperty = createMultiValueClassProperty(propertyName, allowInterface);
		}
		else if (propertyType == PropertyType.SingleValue)
		{
			inspectorProperty = createSingleValueClassProperty(propertyName, allowInterface);
		}

		if (inspectorProperty == null)
			return null;
		
		((FeatureDescriptor)inspectorProperty).setName(value);
		// The descriptor name now comes from value, while the map entry stays under propertyName.
		currentPage.addProperty(inspectorProperty, null);

		return inspectorProperty;
	}

	/**
	 * Adds the given page to the Pattern Inspector
	 * @return The created page
	 */
	public IdeInspectorPropertySetComponent addInspectorPage(String name, int presentation)
	{
		return addInspectorPage(name, name, presentation);
	}

	/**
	 * Adds the given page to the Pattern Inspector
	 * @return The created page
	 */
	public IdeInspectorPropertySetComponent addInspectorPage(String name, String displayName, int presentation)
	{
		// The page is registered under name, which is what findComponent in the addXPropertyToPage
		// methods looks up; displayName also becomes the pattern's current page title.
		IdeInspectorPropertySetComponent currentPage = new IdeInspectorPropertySetComponent(null);
		currentPage.setName(name);
		currentPage.setDisplayName(displayName);
		getPattern().setCurrentPageTitle(displayName);

		// The service class is loaded by name on first use and cached in the static field. Every
		// presentation except LineSet, including Default and unknown codes, gets a table UI.
		if (presentation == UIPresentation.Table)
			currentPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(currentPage));
		else if (presentation == UIPresentation.LineSet)
			currentPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyLineSetComponentUI(currentPage));
		else
			currentPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new PropertyTableComponentUI(currentPage));
		
		getIdeInspector().addComponent(currentPage, null);
		return currentPage;
	}

	/**
	 * Same steps as addClassPropertyToPage, but the editors get fixed interface type codes with no
	 * allowInterface choice.
	 */
	public IdeInspectorProperty addInterfacePropertyToPage(String pageName, String propertyName, String value, int propertyType)
	{
		IdeInspectorPropertySetComponent currentPage = (IdeInspectorPropertySetComponent)getIdeInspector().findComponent(pageName);
		if (currentPage == null)
			return null;

		IdeInspectorProperty inspectorProperty = null;
		if (propertyType == PropertyType.MultiValue)
		{
			inspectorProperty = createMultiValueInterfaceProperty(propertyName);
		}
		else if (propertyType == PropertyType.SingleValue)
		{
			inspectorProperty = createSingleValueInterfaceProperty(propertyName);
		}

		if (inspectorProperty == null)
			return null;
		
		((FeatureDescriptor)inspectorProperty).setName(value);
		currentPage.addProperty(inspectorProperty, null);

		return inspectorProperty;
	}

	public IdeInspectorProperty addPropertyToPage(String pageName, String propertyName, String value, int propertyType)
	{
		return addPropertyToPage(pageName, propertyName, value, propertyType, null);
	}

	/**
	 * Empty page or property names, an unknown type, or a chooser type with null items return null
	 * before anything is built, but a missing page is found only after the property is built.
	 * Example: StringChooser with items {"a","b"} gives a non-editable combo box, and ComboBox
	 * with the same items gives an editable one.
	 */
	public IdeInspectorProperty addPropertyToPage(String pageName, String propertyName, String value, int propertyType, Object[] items)
	{
		if (pageName == null || pageName.length() == 0)
			return null;
		if (propertyName == null || propertyName.length() == 0)
			return null;

		// Create an inspectorProperty. InspectorProperties come in different flavors
		// depending on the type of value they should handle
		IdeInspectorProperty inspectorProperty = null;
		if (propertyType == PropertyType.Boolean)
		{
			inspectorProperty = createBooleanProperty(propertyName);
		}
		else if (propertyType == PropertyType.String)
		{
			inspectorProperty = createStringProperty(propertyName);
		}
		else if (propertyType == PropertyType.StringChooser)
		{
			if (items == null)
				return null;
			inspectorProperty = createComboBoxProperty(propertyName, items, false);
		}
		else if (propertyType == PropertyType.ComboBox)
		{
			if (items == null)
				return null;
			inspectorProperty = createComboBoxProperty(propertyName, items, true);
		}
		else if (propertyType == PropertyType.FileName)
		{
			inspectorProperty = createFileNameProperty(propertyName);
		}
		else if (propertyType == PropertyType.MultiString)
		{
			inspectorProperty = createMultiValueStringProperty(propertyName);
		}
		else
		{
			return null;
		}

		IdeInspectorPropertySetComponent currentPage = (IdeInspectorPropertySetComponent)getIdeInspector().findComponent(pageName);
		if (currentPage == null)
			return null;

		((FeatureDescriptor)inspectorProperty).setName(value);
		currentPage.addProperty(inspectorProperty, null);

		return inspectorProperty;
	}
	
	public void assignListenedInspectorProperties(Vector v)
	{
		// A copy is kept: the pattern empties the vector it was given when listening is removed.
		if (v != null)
			myListenedProperties = (Vector)v.clone();
		// The vector given, not the copy, goes to the pattern. A null v leaves
		// myListenedProperties unchanged but is still passed on.
		getPattern().assignListenedInspectorProperties(v);
	}

	/**
	 * Listens again to the inspector properties last assigned (listening is removed while a
	 * pattern changes its own properties), adding the given one to them.
	 */
	public void initializeInspectorPropertiesListening(String propertyName)
	{
		// The contains check keeps the names unique. Example: with {"a"} stored, "b" gives
		// {"a","b"}, and "b" again leaves the list as it is.
		if (!myListenedProperties.contains(propertyName))
			myListenedProperties.addElement(propertyName);
		// Passing a clone keeps myListenedProperties intact the next time the pattern removes
		// listening.
		getPattern().assignListenedInspectorProperties((Vector)myListenedProperties.clone());
	}
	
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * call can sit inside the field-caching expressions without a throws clause.
	 */
	static Class loadClass(String classString)
	{
		try
		{
			return Class.forName(classString);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/*	Removes all pages from the inspector. */
	public final void clearInspector()
	{
		// The method is final, so a subclass cannot change what the first constructor runs.
		getIdeInspector().clear();
	}

	// InspectorProperty creators
	protected IdeInspectorProperty createBooleanProperty(String valueName)
	{
		// Any exception while building yields null instead of propagating.
		try
		{
			return new PropertyMapInspectorProperty(getPattern().getProperties(), valueName, booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")));
		}
		catch (Exception ex)
		{
			return null;
		}
	}
	
	protected IdeInspectorProperty createComboBoxProperty(String valueName, Object[] items, boolean isEditable)
	{
		// DefaultComboBoxModel copies the items into a mutable model, which setComboBoxItems later
		// casts and refills.
		DefaultComboBoxModel model = new DefaultComboBoxModel(items);
		SwingComboBoxEditor comboEditor = new SwingComboBoxEditor(model);
		comboEditor.setValueEditable(isEditable);

		// The stored value type is String for both the editable and the fixed list.
		IdeInspectorProperty inspectorProperty = new PropertyMapInspectorProperty(getPattern().getProperties(), valueName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		inspectorProperty.setPropertyEditor(comboEditor);
		return inspectorProperty;
	}
	
	protected IdeInspectorProperty createFileNameProperty(String valueName)
	{
		IdeInspectorProperty inspectorProperty = null;
		inspectorProperty = new PropertyMapInspectorProperty(getPattern().getProperties(), valueName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		inspectorProperty.setPropertyEditor(new ExtendedFileNameEditor());
		return inspectorProperty;
	}

	protected IdeInspectorProperty createMultiValueClassProperty(String valueName, boolean allowInterface)
	{
		// allowInterface picks between two editor type codes; nothing else in the property
		// differs.
		int type = allowInterface ? 15 : 12;
		
		IdeInspectorProperty inspectorProperty = null;
		// Multi-value entries use MultipleDirectPropertyMapInspectorProperty, which takes no value
		// class, unlike the single-value properties typed as String.
		inspectorProperty = new MultipleDirectPropertyMapInspectorProperty(getPattern().getProperties(), valueName);
		inspectorProperty.setPropertyEditor(new PropertyMapMultiValueElementChooserEditor(null, valueName, type));
		return inspectorProperty;
	}
	
	protected IdeInspectorProperty createMultiValueInterfaceProperty(String valueName)
	{
		int type = 13;
		
		IdeInspectorProperty inspectorProperty = null;
		inspectorProperty = new MultipleDirectPropertyMapInspectorProperty(getPattern().getProperties(), valueName);
		inspectorProperty.setPropertyEditor(new PropertyMapMultiValueElementChooserEditor(null, valueName, type));
		return inspectorProperty;
	}
	
	protected IdeInspectorProperty createMultiValueStringProperty(String valueName)
	{
		IdeInspectorProperty inspectorProperty = null;
		inspectorProperty = new MultipleDirectPropertyMapInspectorProperty(getPattern().getProperties(), valueName);
		// A plain multi-value editor with no element chooser and no type code.
		inspectorProperty.setPropertyEditor(new PropertyMapMultiValueEditor(valueName));
		return inspectorProperty;
	}
	
	protected IdeInspectorProperty createSingleValueClassProperty(String valueName, boolean allowInterface)
	{
		// Single values are stored as String with a SingleElementChooserEditor; allowInterface
		// again only switches the type code.
		int type = allowInterface ? 14 : 10;
		
		IdeInspectorProperty inspectorProperty = null;
		inspectorProperty = new PropertyMapInspectorProperty(getPattern().getProperties(), valueName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		inspectorProperty.setPropertyEditor(new SingleElementChooserEditor(null, type));
		return inspectorProperty;
	}
	
	protected IdeInspectorProperty createSingleValueInterfaceProperty(String valueName)
	{
		int type = 11;
		
		IdeInspectorProperty inspectorProperty = null;
		inspectorProperty = new PropertyMapInspectorProperty(getPattern().getProperties(), valueName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		inspectorProperty.setPropertyEditor(new SingleElementChooserEditor(null, type));
		return inspectorProperty;
	}
	
	protected IdeInspectorProperty createStringProperty(String valueName)
	{
		try
		{
			// Like createBooleanProperty, any exception during construction gives null.
			return new PropertyMapInspectorProperty(getPattern().getProperties(), valueName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	protected void finalize() throws Throwable
	{
		// After this, getPattern returns null, so any method that goes through it would throw
		// NullPointerException.
		myPattern = null;
	}

	public final IdeInspector getIdeInspector()
	{
		// Every inspector access goes through the pattern, so the builder holds no inspector of
		// its own.
		return getPattern().getIdeInspector();
	}

	public final PatternBase getPattern()
	{
		return myPattern;
	}

	public void removeAllListenedInspectorProperties()
	{
		getPattern().removeAllListenedInspectorProperties();
	}
	
	public boolean setComboBoxItems(String propertyName, Vector v)
	{
		// A null list means no change and false; an empty list empties the combo.
		if (v == null)
			return false;
		
		return setComboBoxItems(propertyName, v.toArray());
	}

	public boolean setComboBoxItems(String propertyName, Object[] items)
	{
		// The current value is read before the model is emptied, because removing the selected
		// element changes the model's selection. It is selected again at the end.
		Object selectedItem = getPattern().getStringPropertyValue(propertyName);
		IdeInspectorProperty inspectorProperty = getPattern().findIdeInspectorProperty(propertyName);
		if (inspectorProperty == null)
			return false;
		
		PropertyEditor propEditor = inspectorProperty.getPropertyEditor();
		// In this class, only properties built by createComboBoxProperty (the StringChooser and
		// ComboBox types) carry this editor, so only they can be refilled.
		if (!(propEditor instanceof SwingComboBoxEditor))
			return false;

		SwingComboBoxEditor comboEditor = (SwingComboBoxEditor)propEditor;
		MutableComboBoxModel model = (MutableComboBoxModel)comboEditor.getModel();
		// Removing index 0 until the size is zero empties the model one element at a time.
		// Example: model {"a","b"} with stored value "b" and new items {"b","c"} ends as {"b","c"}
		// with "b" selected.
		while (model.getSize() > 0)
		{
			model.removeElementAt(0);
		}
		for (int i = 0; i < items.length; i++)
		{
			model.addElement(items[i]);
		}
		model.setSelectedItem(selectedItem);
		return true;
	}

	/*
	Stores the given UI (or one built from the current inspector) in the pattern's "patternUI" property
	*/
	public void setCreatedPatternUI()
	{
		setCreatedPatternUI(null);
	}

	public void setCreatedPatternUI(InspectorPatternUI pUI)
	{
		// With no pattern, nothing is updated or stored.
		if (getPattern() != null)
		{
			// One UI per pattern: a UI follows the inspector's visible pages, so a second UI would take
			// them from the first. The pages added are made visible here, and the UI shows them.
			if (pUI == null && getPattern().getPropertyValue("patternUI") instanceof InspectorPatternUI)
				pUI = (InspectorPatternUI)getPattern().getPropertyValue("patternUI");
			getIdeInspector().update();
			// A UI passed in is used first, and otherwise the stored one is reused. A new UI is
			// built on the inspector only when neither exists, and a stored value that is not an
			// InspectorPatternUI gets replaced.
			getPattern().setPropertyValue("patternUI", pUI == null ? new InspectorPatternUI(getIdeInspector()) : pUI);
		}
	}
}
