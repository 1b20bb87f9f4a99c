/*
 * Adds an "EJB SecurityRoleReference" page to the inspector when the selected attribute shape
 * matches the `SEC-ROLE-REF` check. It follows the same flow as the resource-reference tab:
 * `autorun` registers the builder, the manager calls `buildInspector`, and a match leads to
 * `addPropertyPage`. The page holds a single editable Name row, bound to the `$name` property of
 * the first selected element.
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
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

public class SecurityRoleReferenceTab implements IdeStartup, IdeInspectorBuilder 
{
	/**
	 * The page is bound to `rwiElements[0]`, so an empty selection throws
	 * `ArrayIndexOutOfBoundsException`.
	 */
	protected IdeInspectorPropertySetComponent addPropertyPage (IdeContext context) 
	{
		IdeInspectorPropertySetComponent propertySetComp = 
				new IdeInspectorPropertySetComponent(context);
		propertySetComp.setName("EJB SecurityRoleReference");
		propertySetComp.setService(UIComponentService.class, new PropertyTableComponentUI(propertySetComp));
		
		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
		RwiElement element = rwiElements[0];
		
		IdeInspectorProperty inspProp = new RwiInspectorStringProperty(element, "$name");
		inspProp.setName("Name");
		propertySetComp.addProperty(inspProp, null);
		
		return propertySetComp;
	}

	/**
	 * Registration with the inspector manager is what makes `buildInspector` run for later
	 * contexts.
	 */
	public void autorun() {
		IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
		manager.addInspectorBuilder(this);
	}


	/**
	 * With no match, no page is added and the passed-in inspector is returned as is.
	 */
	public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) 
	{
		if(RwiElementsUtil.checkProperty(context, "SEC-ROLE-REF", true)
			&& RwiElementsUtil.checkProperty(context, "$shapeType", "Attribute")) 
		{
			inspector.addComponent(addPropertyPage(context), null, getPageWeight());
		}
		return inspector;
	}


	/**
	 * Passed as the page weight to `addComponent`; it is protected so subclasses can change it.
	 */
	protected double getPageWeight() {
		return 500;
	}
}
