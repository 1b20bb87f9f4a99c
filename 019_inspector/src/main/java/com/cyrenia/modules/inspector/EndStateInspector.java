/*
 * Adds a page for end states. The builder registers itself at startup, and buildInspector acts
 * only when the context's "$shapeType" is "EndState". It reuses the "Properties" property set or
 * creates and adds one under that name. For a single end state it adds an editable name row. It
 * adds a view page when references exist, and description, doc and requirement pages for a single
 * selection.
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
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class EndStateInspector implements IdeStartup, IdeInspectorBuilder {
	public void autorun() {
		IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();
		inspectorManager.addInspectorBuilder(this);
	}

	public IdeInspector buildInspector(IdeContext context, IdeInspector ideInspector) {
		// Any other shape type returns the inspector unchanged.
		if (!RwiElementsUtil.checkProperty(context, "$shapeType", "EndState"))
			return ideInspector;

		RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
		RwiReference[] references = RwiElementsUtil.getRwiReferences(context);
		IdeInspectorComponent ideInspectorComponent = ideInspector.findComponent("Properties");
		IdeInspectorPropertySetComponent propertiesPage = null;
		// If "Properties" is missing or is not a property set, a new table-backed page under that
		// same name is created and added, so propertiesPage is non-null below.
		if (ideInspectorComponent instanceof IdeInspectorPropertySetComponent)
			propertiesPage = (IdeInspectorPropertySetComponent)ideInspectorComponent;
		else {
			propertiesPage = new IdeInspectorPropertySetComponent(context);
			propertiesPage.setName("Properties");
			propertiesPage.setService(UIComponentService.class, new PropertyTableComponentUI(propertiesPage));
			ideInspector.addComponent(propertiesPage, null, 0.0);
		}

		// The "$name" row is added only for a single selection. With several end states selected,
		// the page gets no rows from this builder.
		if (elements.length == 1) {
			IdeInspectorProperty property = new RwiInspectorStringProperty(elements, "$name");
			property.setName("name");
			propertiesPage.addProperty(property, null);
		}

		// The view page is built only when getRwiReferences returned a non-null array.
		if (references != null)
			InspectorUtils.createViewPage(context, ideInspector, references);

		// These pages use elements[0], so they need exactly one selected element.
		if (elements.length == 1) {
			InspectorUtils.createDescriptionPage(context, ideInspector, elements);

			IdeInspectorComponent comp = new DocComponent(elements[0]);
			ideInspector.addComponent(comp, null, 60.0);

			InspectorUtils.createReqPage(context, ideInspector, elements);
			
		}
		return ideInspector;
	}
}
