/*
 * Adds a page for extends links. The builder registers itself at startup, and buildInspector acts
 * only when the context's "$shapeType" is "ExtendsLink". It reuses the "Properties" property set
 * or creates a page named "Link". It adds read-only client and supplier names for one selected
 * link, and editable label and condition rows for every selected link. For a single selection it
 * also adds description, doc and requirement pages.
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
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class ExtendsLinkInspector implements IdeStartup, IdeInspectorBuilder {

	public ExtendsLinkInspector() {
	}

	/**
	 * Registers this object as a builder with the shared manager, which makes buildInspector
	 * reachable.
	 */
	public void autorun() {
		IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();
		inspectorManager.addInspectorBuilder(this);
	}

	public IdeInspector buildInspector(IdeContext context, IdeInspector ideInspector) {
		// Any other shape type returns the inspector unchanged.
		if (!RwiElementsUtil.checkProperty(context, "$shapeType", "ExtendsLink"))
			return ideInspector;

		RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
		RwiElementsUtil.getRwiReferences(context);
		// The "Properties" component is reused only if it is a property set. Otherwise a new page
		// named "Link" is created and added, so propertiesPage is non-null below.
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

		// The endpoint rows require exactly one element that is an RwiLink. With a multiple
		// selection, only the label and condition rows are added.
		if (elements.length == 1 && (elements[0] instanceof RwiLink)) {
			// The endpoint is cast to RwiPropertyMap; a different endpoint type throws
			// ClassCastException.
			String fromName = ((RwiPropertyMap)((RwiLink)elements[0]).getSource()).getProperty("$name");
			IdeInspectorProperty from = new ReadOnlyProperty(fromName, String.class);
			from.setName("client");
			propertiesPage.addProperty(from, null);

			String toName = ((RwiPropertyMap)((RwiLink)elements[0]).getDestination()).getProperty("$name");
			IdeInspectorProperty to = new ReadOnlyProperty(toName, String.class);
			to.setName("supplier");
			propertiesPage.addProperty(to, null);
		}

		// Label and condition are bound to the whole elements array, so each row covers every
		// selected link.
		IdeInspectorProperty property = new RwiInspectorStringProperty(elements, "label");
		property.setName("label");
		propertiesPage.addProperty(property, null);

		property = new RwiInspectorStringProperty(elements, "condition");
		property.setName("condition");
		propertiesPage.addProperty(property, null);

		// Description, doc and requirement pages take elements[0] and are added only for a single
		// selection, in that order.
		if (elements.length == 1) {
			InspectorUtils.createDescriptionPage(context, ideInspector, elements);

			IdeInspectorComponent comp = new DocComponent(elements[0]);
			ideInspector.addComponent(comp, null, 60.0);

			InspectorUtils.createReqPage(context, ideInspector, elements);
		}
		return ideInspector;
	}
}
