/*
 * Adds a diagram page when every selected element is an RwiDiagram. The builder registers itself
 * at startup. If no "Properties" component exists yet, buildInspector adds a DiagramComponent
 * shown under that name. It adds a view page when references exist, and description, doc and
 * requirement pages for a single diagram. A mixed or empty selection leaves the inspector
 * unchanged.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.DocComponent;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class DiagramInspector implements IdeStartup, IdeInspectorBuilder {

	public DiagramInspector() {
	}

	public void autorun() {
		IdeInspectorManager inspectorManager = IdeInspectorManagerAccess.getInspectorManager();
		inspectorManager.addInspectorBuilder(this);
	}

	public IdeInspector buildInspector(IdeContext context, IdeInspector ideInspector) {
		RwiElement[] elements = RwiElementsUtil.getRwiElements(context);
		
		// Every selected element must be a non-null RwiDiagram; if any is not (a file selected in
		// the explorer has none, and getRwiElements leaves it out), the inspector is returned untouched.
		if (elements.length == 0) return ideInspector;
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] == null) return ideInspector;
			if (!(elements[i] instanceof RwiDiagram)) return ideInspector;
		}
		
		RwiReference[] references = RwiElementsUtil.getRwiReferences(context);
		// The DiagramComponent is added only when no "Properties" component exists yet. If another
		// builder already added one, this builder contributes no diagram rows.
		IdeInspectorComponent component = ideInspector.findComponent("Properties");
		IdeInspectorPropertySetComponent propertiesPage = null;

		if (component == null) {
			// add properties
			component = new DiagramComponent(context, elements);
			// This instanceof always holds here, since component was just created as a
			// DiagramComponent.
			if (component instanceof IdeInspectorPropertySetComponent) propertiesPage = (IdeInspectorPropertySetComponent)component;
			// The display name is set to "Properties" while the component's own name stays
			// "Diagram".
			propertiesPage.setDisplayName("Properties");
			ideInspector.addComponent(propertiesPage, null, 0.0);
		}

		// getRwiReferences may return null, so the view page is added only when there are
		// references.
		if (references != null)
			InspectorUtils.createViewPage(context, ideInspector, references);
		
		// These pages take elements[0], so they are added only for exactly one diagram.
		if (elements.length == 1) {		
			InspectorUtils.createDescriptionPage(context, ideInspector, elements);

			IdeInspectorComponent comp = new DocComponent(elements[0]);
			ideInspector.addComponent(comp, null, 60.0);

			InspectorUtils.createReqPage(context, ideInspector, elements);
		}
		
		return ideInspector;
	}
}
