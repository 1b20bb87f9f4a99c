/*
 * Supplies the inspector page for a many-to-many relationship shape in the ER diagram.
 * checkContext narrows the base class check to elements whose $shapeType property is
 * erManyToManyRelationship. createLogicalComponent then builds a property page holding one
 * editable string property bound to the element's $name. Only a logical page exists, since the
 * physical component and its name are both null.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.beans.FeatureDescriptor;

public class ERManyToManyInspector extends ERInspectorBase
{

	public static final String ERMANY_LOGICAL_COMPONENT_NAME = "Many-to-many relationship: logical view";

	protected boolean checkContext(IdeContext context)
	{
		return super.checkContext(context) &&
				RwiElementsUtil.checkProperty(context, "$shapeType", "erManyToManyRelationship");
	}

	static Class uiComponentServiceClass;

	/**
	 * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError, so the
	 * caller can use it inside an expression without a try block.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	protected IdeInspectorComponent createLogicalComponent(IdeContext context)
	{
		IdeInspectorPropertySetComponent propertiesPage = new IdeInspectorPropertySetComponent(context);
		// The page edits the first element of the context's selection.
		RwiElement manyToMany = RwiElementsUtil.getRwiElements(context)[0];

		IdeInspectorProperty property = new RwiInspectorStringProperty(manyToMany, "$name");
		((FeatureDescriptor) property).setName("Name"); //I18N
		// The Name row is shown only while the context holds exactly one element.
		propertiesPage.addProperty(property, SingleElementCondition.getInstance());

		// The service class is looked up by name on first use and kept in the static field, so
		// later pages reuse it without another Class.forName.
		propertiesPage.setService((uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService"))),
				new PropertyTableComponentUI(propertiesPage));

		return propertiesPage;
	}

	protected IdeInspectorComponent createPhysicalComponent(IdeContext context)
	{
		return null;
	}

	protected String getLogicalComponentName()
	{
		return ERMANY_LOGICAL_COMPONENT_NAME;
	}

	protected String getPhysicalComponentName()
	{
		return null;
	}

}
