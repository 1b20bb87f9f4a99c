/*
 * Adds an "EJB EnvironmentReference" property page to the inspector for attributes flagged
 * ENV-REF. At startup, autorun registers this instance as an inspector builder. The manager then
 * calls buildInspector, which checks the context and, on a match, builds the page through
 * addPropertyPage. The page edits the context's first element through four string properties, one
 * of them limited to a fixed list of wrapper type names.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.references;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class EnvironmentReferenceTab implements IdeStartup, IdeInspectorBuilder {
	private static final String ENVIRONMENT_ENTRY_TYPE = "Environment Entry Type";
	private static final String ENVIRONMENT_ENTRY_VALUE = "Environment Entry Value";

	protected IdeInspectorPropertySetComponent addPropertyPage(IdeContext context) {

		IdeInspectorPropertySetComponent page = new IdeInspectorPropertySetComponent(context);
		page.setName("EJB EnvironmentReference");

		// The UIComponentService class is loaded on first use and cached in the static field;
		// later calls reuse it.
		page.setService(
				uiComponentServiceClass != null ? uiComponentServiceClass
						: (uiComponentServiceClass = classForName(
								"com.cyrenia.openapi.ide.util.UIComponentService")),
				new PropertyTableComponentUI(page));

		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
		// Assumes the context holds at least one element; an empty array throws
		// ArrayIndexOutOfBoundsException here. Any further elements are ignored.
		RwiElement rwiElement = rwiElements[0];

		IdeInspectorProperty nameProperty = new RwiInspectorStringProperty(rwiElement, "$name");
		nameProperty.setName("Name");

		page.addProperty(nameProperty, null);

		// The env-entry name is stored in the attribute's $initialValue property rather than in a
		// key of its own.
		IdeInspectorProperty envNameProperty = new RwiInspectorStringProperty(rwiElement, "$initialValue");
		envNameProperty.setName("Env-entry-name");
		page.addProperty(envNameProperty, null);

		IdeInspectorProperty typeProperty = new RwiInspectorStringProperty(rwiElement, ENVIRONMENT_ENTRY_TYPE);
		SwingComboBoxEditor typeChooserEditor = new SwingComboBoxEditor(new DefaultComboBoxModel<>(new String[] {
				"java.lang.Boolean", "java.lang.String", "java.lang.Integer", "java.lang.Double", "java.lang.Byte",
				"java.lang.Short", "java.lang.Long", "java.lang.Float" }));
		// Marks the combo box value as not editable, so the choice stays within the eight listed
		// names.
		typeChooserEditor.setValueEditable(false);

		typeProperty.setPropertyEditor(typeChooserEditor);
		page.addProperty(typeProperty, null);

		IdeInspectorProperty envValueProperty = new RwiInspectorStringProperty(rwiElement, ENVIRONMENT_ENTRY_VALUE);
		page.addProperty(envValueProperty, null);

		return page;
	}

	@Override
	public void autorun() {
		IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();

		inspectorManager.addInspectorBuilder(this);

	}

	@Override
	public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {

		// Both checks must pass: ENV-REF must be true and the shape type must be Attribute.
		// Otherwise the inspector is returned without a new page.
		if (RwiElementsUtil.checkProperty(context, "ENV-REF", true)
				&& RwiElementsUtil.checkProperty(context, "$shapeType", "Attribute")) {
			inspector.addComponent(addPropertyPage(context), null, this.getPageWeight());
		}

		return inspector;
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError carrying the original message, so callers
	 * handle no checked exception.
	 */
	private static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	static Class uiComponentServiceClass;

	/**
	 * Weight passed to addComponent for this page; subclasses can override it.
	 */
	protected double getPageWeight() {
		return 500;
	}
}
