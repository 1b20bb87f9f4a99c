/*
 * Builds the property-inspector pages for ER diagram attribute shapes, with one page for the
 * logical view and one for the physical view. Each page reads the selected elements from the
 * context and adds RWI-backed properties to a property-set component. Single-element properties
 * are bound to the first element and guarded by a condition, while the boolean and type properties
 * cover the whole selection. The type properties rebuild their combo-box choices from the first
 * element each time they update. The static Class fields are filled lazily and shared by both
 * pages.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.inspector;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.util.Vector;

public class ERAttributeInspector extends ERInspectorBase {

	public static final String ERATTRIBUTE_LOGICAL_COMPONENT_NAME = "Attribute: logical view";
	public static final String ERATTRIBUTE_PHYSICAL_COMPONENT_NAME = "Attribute: physical view";

	/**
	 * Each is reassigned on every page build, and the queued Runnable reads the field itself when
	 * it runs rather than a captured local.
	 */
	IdeInspectorProperty		logicalTypeProperty, physicalTypeProperty;

	protected boolean checkContext(IdeContext context) {
		// The inspector applies only when the base check passes and RwiElementsUtil.checkProperty
		// accepts "$shapeType" with "erAttribute".
		return super.checkContext(context) && RwiElementsUtil.checkProperty(context, "$shapeType", "erAttribute");
	}

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so the
	 * inline ternaries at call sites need no try block.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (java.lang.ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * These stay null until first use; each use site loads the class once and stores it, so later
	 * builds reuse the cached Class.
	 */
	static Class booleanClass;

	static Class stringClass;

	static Class uiComponentServiceClass;

	protected IdeInspectorComponent createLogicalComponent(IdeContext ic) {
		// Every property below indexes attributes[0], so at least one selected element is assumed.
		final RwiElement[] attributes = RwiElementsUtil.getRwiElements(ic);

		// create the component containing the properties
		IdeInspectorPropertySetComponent propertiesPage = new IdeInspectorPropertySetComponent(ic);

		// "Name" property
		IdeInspectorProperty property = new RwiInspectorStringProperty(attributes[0], "$name");
		property.setName("Name");
		// Bound to the first element only, so SingleElementCondition keeps a multi-selection from
		// showing one element's name as if it applied to all.
		propertiesPage.addProperty(property, SingleElementCondition.getInstance());

		// "Primary Key" property
		property = new RwiInspectorBooleanProperty(attributes, "rdbPrimaryKey");
		property.setName("Primary key");
		// A null condition is passed, unlike the single-element rows.
		propertiesPage.addProperty(property, null);

		// "Not Null" property
		property = new RwiInspectorBooleanProperty(attributes, "rdbNotNull");
		property.setName("Not null");
		propertiesPage.addProperty(property, null);

		// "Logical Type" property
		logicalTypeProperty = new RwiInspectorStringProperty(attributes, "rdbLogicalType") {

			// The choice rebuild is handed to the IDE manager's queue rather than run here, while
			// super.update() runs at once, so the base update happens before the editor is
			// replaced.
			public void update() {
				IdeAccess.getIdeManager().addCommandToQueue(new java.lang.Runnable() {

					public void run() {
						// Choices come only from the first element's "rdbLogicalTypeChoices"; each
						// enumerated value becomes one combo item, in enumeration order.
						RwiPropertyEnumeration types = ((RwiPropertyMap) attributes[0])
								.properties("rdbLogicalTypeChoices");
						Vector values = new Vector();
						while (types.hasMoreElements()) {
							values.add(types.nextRwiProperty().getValue());
						}
						SwingComboBoxEditor editor = new SwingComboBoxEditor(new javax.swing.DefaultComboBoxModel(values));
						// Value editing is switched off, so the list values are offered as the
						// entries.
						editor.setValueEditable(false);
						logicalTypeProperty.setPropertyEditor(editor);
					}
				});
				super.update();
			}
		};
		logicalTypeProperty.setName("Logical type");
		propertiesPage.addProperty(logicalTypeProperty, null);

		// "IsForeignKey" property for one attribute only
		property = new ReadOnlyProperty(new Boolean(((RwiPropertyMap) attributes[0]).hasProperty("referencedAttribute")),
				booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")));
		// The Boolean shown is computed once, when the page is built, from whether the first
		// element has "referencedAttribute"; it is not re-read afterwards.
		property.setName("Is Foreign Key");
		propertiesPage.addProperty(property, SingleElementCondition.getInstance());

		// "Referenced Attribute" property for one attribute only
		RwiElement foundElement = RwiModelAccess.getModel().findElement(
				((RwiPropertyMap) attributes[0]).getProperty("referencedAttribute"));
		// If findElement returns null, the row shows an empty string instead of a name.
		String referencedElementName = foundElement == null ? "" : ((RwiPropertyMap) foundElement).getProperty("$name");

		property = new ReadOnlyProperty(referencedElementName,
				stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		property.setName("Referenced attribute");
		propertiesPage.addProperty(property, new Condition() {

			public boolean execute(IdeContext cntxt) {
				// Shown only for a single selection whose element has a reference; for example,
				// two selected attributes that both reference something still hide this row.
				return ((RwiPropertyMap) attributes[0]).hasProperty("referencedAttribute") && attributes.length == 1;
			}
		});

		// define the new UI for the component
		propertiesPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),
				new PropertyTableComponentUI(propertiesPage));

		return propertiesPage;
	}

	protected IdeInspectorComponent createPhysicalComponent(IdeContext ic) {

		// As on the logical page, attributes[0] is read throughout, so the selection must not be
		// empty.
		final RwiElement[] attributes = RwiElementsUtil.getRwiElements(ic);

		// create the component containing the properties
		IdeInspectorPropertySetComponent propertiesPage = new IdeInspectorPropertySetComponent(ic);

		// "PhysicalName" property
		IdeInspectorProperty property = new RwiInspectorStringProperty(attributes[0], "rdbPhysicalName");
		property.setName("Physical Name");
		// The physical name edits the first element only, hence the single-element condition.
		propertiesPage.addProperty(property, SingleElementCondition.getInstance());

		// "Primary Key" property
		property = new RwiInspectorBooleanProperty(attributes, "rdbPrimaryKey");
		property.setName("Primary key");
		propertiesPage.addProperty(property, null);

		// "Not Null" property
		property = new RwiInspectorBooleanProperty(attributes, "rdbNotNull");
		property.setName("Not null");
		propertiesPage.addProperty(property, null);

		// "PhysicalType" property
		physicalTypeProperty = new RwiInspectorStringProperty(attributes, "rdbPhysicalType") {
			// Same deferred pattern as the logical type, but the choices are read from
			// "rdbPhysicalTypeChoices".
			public void update() {
				IdeAccess.getIdeManager().addCommandToQueue(new java.lang.Runnable() {
					public void run() {
						RwiPropertyEnumeration types = ((RwiPropertyMap) attributes[0]).properties("rdbPhysicalTypeChoices");
						Vector values = new Vector();
						while (types.hasMoreElements()) {
							values.add(types.nextRwiProperty().getValue());
						}
						SwingComboBoxEditor editor = new SwingComboBoxEditor(new javax.swing.DefaultComboBoxModel(values));
						editor.setValueEditable(false);
						physicalTypeProperty.setPropertyEditor(editor);
					}
				});
				super.update();
			}
		};
		physicalTypeProperty.setName("Physical type");
		propertiesPage.addProperty(physicalTypeProperty, null);

		// "Size" property
		property = new RwiInspectorStringProperty(attributes, "rdbSize");
		property.setName("Size");
		propertiesPage.addProperty(property, new Condition() {
			public boolean execute(IdeContext cntxt) {
				// Size is shown only when every selected element has the first element's physical
				// type. With types VARCHAR and VARCHAR it appears; with VARCHAR and INTEGER the
				// loop returns false at index 1. Index 0 compares the first element with itself.
				String type = ((RwiPropertyMap) attributes[0]).getProperty("rdbPhysicalType");
				for (int i = 0; i < attributes.length; i++) {
					if (!type.equals(((RwiPropertyMap) attributes[i]).getProperty("rdbPhysicalType")))
						return false;
				}
				return true;
			}
		});

		// "Digits" property
		property = new RwiInspectorStringProperty(attributes, "rdbDigits");
		property.setName("Digits");
		propertiesPage.addProperty(property, new Condition() {
			public boolean execute(IdeContext cntxt) {
				// Same rule as Size: Digits appears only when all selected attributes share one
				// physical type, so a single edit never spans mixed types.
				String type = ((RwiPropertyMap) attributes[0]).getProperty("rdbPhysicalType");
				for (int i = 0; i < attributes.length; i++) {
					if (!type.equals(((RwiPropertyMap) attributes[i]).getProperty("rdbPhysicalType")))
						return false;
				}
				return true;
			}
		});

		// "IsForeignKey" property for one attribute only
		property = new ReadOnlyProperty(new Boolean(((RwiPropertyMap) attributes[0]).hasProperty("referencedAttribute")),
				booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")));
		// Like the logical page, this foreign-key flag is fixed at build time from the first
		// element.
		property.setName("Is Foreign Key");
		propertiesPage.addProperty(property, SingleElementCondition.getInstance());

		// "Referenced Attribute" property for one attribute only
		RwiElement foundElement = RwiModelAccess.getModel().findElement(
				((RwiPropertyMap) attributes[0]).getProperty("referencedAttribute"));
		// A reference that findElement cannot resolve yields an empty displayed name.
		String referencedElementName = foundElement == null ? "" : ((RwiPropertyMap) foundElement).getProperty("$name");

		property = new ReadOnlyProperty(referencedElementName,
				stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		property.setName("Referenced attribute");
		propertiesPage.addProperty(property, new Condition() {
			public boolean execute(IdeContext cntxt) {
				// Requires both a reference on the first element and exactly one selected element.
				return ((RwiPropertyMap) attributes[0]).hasProperty("referencedAttribute") && attributes.length == 1;
			}
		});

		// define the new UI for the component
		propertiesPage.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),
				new PropertyTableComponentUI(propertiesPage));

		return propertiesPage;
	}

	/**
	 * Returns the logical page's name constant declared above.
	 */
	protected String getLogicalComponentName() {
		return ERATTRIBUTE_LOGICAL_COMPONENT_NAME;
	}

	/**
	 * Returns the physical page's name constant declared above.
	 */
	protected String getPhysicalComponentName() {
		return ERATTRIBUTE_PHYSICAL_COMPONENT_NAME;
	}

}
