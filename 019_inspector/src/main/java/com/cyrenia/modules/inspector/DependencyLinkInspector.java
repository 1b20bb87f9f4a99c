/*
 * Adds an inspector page for dependency links. The builder registers itself with the inspector
 * manager at startup, and buildInspector acts only when the context's "$shapeType" is
 * "DependencyLink". It fills a property-set page with rows for one or more selected links. The
 * page is the existing "Properties" component if there is one, otherwise a new page named "Link".
 * The rows are the read-only client and supplier names, and the editable label, stereotype, client
 * role and supplier role. For a single selection it also adds description, doc and requirement
 * pages. It returns the same inspector object it was given.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class DependencyLinkInspector implements IdeStartup, IdeInspectorBuilder {

	public DependencyLinkInspector() {
	}

	/**
	 * Registers this object as a builder with the shared manager, which makes buildInspector
	 * reachable. No other setup is done here.
	 */
	public void autorun() {
		IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();
		inspectorManager.addInspectorBuilder(this);
	}

	public IdeInspector buildInspector(IdeContext context, IdeInspector ideInspector) {
		// Any other shape type returns the inspector unchanged, so no page or row is added for it.
		if (!RwiElementsUtil.checkProperty(context, "$shapeType", "DependencyLink"))
			return ideInspector;

		RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
		RwiElementsUtil.getRwiReferences(context);
		// A "Properties" component is reused only if it is a property set. Otherwise a fresh
		// table-backed page is created and added, so propertiesPage is never null below.
		IdeInspectorComponent ideInspectorComponent = ideInspector.findComponent("Properties");
		IdeInspectorPropertySetComponent propertiesPage = null;

		// add properties
		if (ideInspectorComponent instanceof IdeInspectorPropertySetComponent)
			propertiesPage = (IdeInspectorPropertySetComponent)ideInspectorComponent;
		else {
			propertiesPage = new IdeInspectorPropertySetComponent(context);
			propertiesPage.setName("Link");
			propertiesPage.setService(UIComponentService.class, new PropertyTableComponentUI(propertiesPage));
			ideInspector.addComponent(propertiesPage, null, 0.0);
		}

		// The endpoint names need exactly one selected element that is an RwiLink. With several
		// links selected, these two rows are skipped and only the shared editable rows follow.
		if (elements.length == 1 && (elements[0] instanceof RwiLink)) {
			// The endpoint is cast to RwiPropertyMap; a different endpoint type throws
			// ClassCastException.
			String fromName = ((RwiPropertyMap)((RwiLink)elements[0]).getSource()).getProperty("$name");
			// The source's "$name" becomes the "client" row and the destination's becomes the
			// "supplier" row. Both are read once here and passed in as plain strings.
			IdeInspectorProperty from = new ReadOnlyProperty(fromName, String.class);
			from.setName("client");
			propertiesPage.addProperty(from, null);

			String toName = ((RwiPropertyMap)((RwiLink)elements[0]).getDestination()).getProperty("$name");
			IdeInspectorProperty to = new ReadOnlyProperty(toName, String.class);
			to.setName("supplier");
			propertiesPage.addProperty(to, null);
		}

		// Each editable row is built over the whole elements array, so one row stands for every
		// selected link.
		IdeInspectorProperty property = new RwiInspectorStringProperty(elements, "label");
		property.setName("label");
		propertiesPage.addProperty(property, null);

		// Unlike the other rows, this one gets no setName call.
		property = new RwiInspectorStringProperty(elements, "stereotype");
		// The list only offers suggestions. Because setValueEditable(true) is set, a stereotype
		// not in the list can still be typed.
		SwingComboBoxEditor stereotypeEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(
			new String[] { "supports", "becomes", "compilation", "run-time", "access", "friend", "import", "use", "call", "instantiate", "information", "bind", "derive", "include", "instanceOf", "powertype", "refine", "send", "trace" }));
		stereotypeEditor.setValueEditable(true);
		property.setPropertyEditor(stereotypeEditor);
		propertiesPage.addProperty(property, null);

		property = new RwiInspectorStringProperty(elements, "clientRole");
		property.setName("client role");
		propertiesPage.addProperty(property, null);

		property = new RwiInspectorStringProperty(elements, "supplierRole");
		property.setName("supplier role");
		propertiesPage.addProperty(property, null);

		// These pages are built from elements[0], so they are added only when exactly one element
		// is selected. The order is description, then doc at 60.0, then requirements.
		if (elements.length == 1) {
			InspectorUtils.createDescriptionPage(context, ideInspector, elements);

			IdeInspectorComponent comp = new DocComponent(elements[0]);
			ideInspector.addComponent(comp, null, 60.0);

			InspectorUtils.createReqPage(context, ideInspector, elements);
		}

		return ideInspector;
	}
}
