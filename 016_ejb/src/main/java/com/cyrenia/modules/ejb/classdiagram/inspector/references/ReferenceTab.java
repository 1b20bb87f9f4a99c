/*
 * Adds an "EJB Reference" property page to the inspector for attributes flagged EJB-REF. autorun
 * registers the builder, buildInspector tests the context, and addPropertyPage builds the page.
 * The page edits the context's first element: its name, the ref name kept in $initialValue, a
 * reference type limited to Entity or Session, the remote and home interfaces, and an EJB link.
 * Each interface uses a chooser editor that pairs a display filter with a select filter, both for
 * the Class shape type.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.references;

import com.cyrenia.modules.ejb.classdiagram.inspector.filters.HomeDisplayFilter;
import com.cyrenia.modules.ejb.classdiagram.inspector.filters.HomeSelectFilter;
import com.cyrenia.modules.ejb.classdiagram.inspector.filters.RemoteDisplayFilter;
import com.cyrenia.modules.ejb.classdiagram.inspector.filters.RemoteSelectFilter;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class ReferenceTab implements IdeStartup, IdeInspectorBuilder {
	private static final String REFERENCE_TYPE = "ReferenceType";
	private static final String EJB_LINK = "EJBLink";

	protected IdeInspectorPropertySetComponent addPropertyPage(IdeContext context) {

		IdeInspectorPropertySetComponent page = new IdeInspectorPropertySetComponent(context);
		page.setName("EJB Reference");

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

		IdeInspectorProperty ejbRefNameProperty = new RwiInspectorStringProperty(rwiElement,
				"$initialValue");

		ejbRefNameProperty.setName("Ejb-ref-name");

		page.addProperty(ejbRefNameProperty, null);

		IdeInspectorProperty typeProperty = new RwiInspectorStringProperty(rwiElement, REFERENCE_TYPE);
		SwingComboBoxEditor typeChooserEditor = new SwingComboBoxEditor(
				new DefaultComboBoxModel<>(new String[] { "Entity", "Session" }));

		typeChooserEditor.setValueEditable(false);

		typeProperty.setPropertyEditor(typeChooserEditor);
		page.addProperty(typeProperty, null);

		// The isWritable overrides in the anonymous classes below read this final copy.
		final RwiElement element = rwiElement;
		IdeInspectorProperty remoteInterfaceProperty = new RwiInspectorStringProperty(rwiElement, "$RemoteInterface") {
			// The property is writable only while the element has no $associates property. Once
			// that property exists, the remote interface cannot be edited here.
			public boolean isWritable() {
				if (!((RwiPropertyMap) element).hasProperty("$associates")) {
					return true;
				}

				return false;
			}
		};
		remoteInterfaceProperty.setName("Remote Interface");

		// RemoteDisplayFilter also passes packages and diagrams, which RemoteSelectFilter rejects.
		// Both require other elements to be Class shapes with $ejbRemote.
		SingleElementChooserEditor editor = new SingleElementChooserEditor(rwiElement, new RemoteDisplayFilter("Class"),
				new RemoteSelectFilter("Class"), true, null);

		remoteInterfaceProperty.setPropertyEditor(editor);

		page.addProperty(remoteInterfaceProperty, null);

		IdeInspectorProperty homeInterfaceProperty = new RwiInspectorStringProperty(rwiElement, "$HomeInterface") {
			// Uses the same $associates rule as the remote interface property.
			public boolean isWritable() {
				if (!((RwiPropertyMap) element).hasProperty("$associates")) {
					return true;
				}

				return false;
			}
		};
		homeInterfaceProperty.setName("Home Interface");

		// Same filter pairing as the remote chooser, keyed on $ejbHome instead of $ejbRemote.
		SingleElementChooserEditor editor1 = new SingleElementChooserEditor(rwiElement, new HomeDisplayFilter("Class"),
				new HomeSelectFilter("Class"), true, null);

		homeInterfaceProperty.setPropertyEditor(editor1);

		page.addProperty(homeInterfaceProperty, null);

		// Stored under the EJBLink key; unlike the earlier properties, it gets no setName call.
		IdeInspectorProperty ejbLinkProperty = new RwiInspectorStringProperty(rwiElement, EJB_LINK);

		page.addProperty(ejbLinkProperty, null);

		return page;
	}

	@Override
	public void autorun() {
		IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();

		inspectorManager.addInspectorBuilder(this);

	}

	@Override
	public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) {

		// Needs EJB-REF to be true and the shape type to be Attribute; any other context leaves
		// the inspector unchanged.
		if (RwiElementsUtil.checkProperty(context, "EJB-REF", true)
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
	 * Page weight passed to addComponent; it is lower than the 500 that EnvironmentReferenceTab
	 * uses, and subclasses may override it.
	 */
	protected double getPageWeight() {
		return 450;
	}
}
