/*
 * Adds an "EJB ResourceReference" property page to the inspector for a selected attribute shape
 * that `RwiElementsUtil.checkProperty` matches as a resource reference. `autorun` registers this
 * object with the inspector manager, which then calls `buildInspector` with a context.
 * `buildInspector` filters the context and, on a match, calls `addPropertyPage`. That page is
 * bound to the first selected element and shows its name, reference name and JNDI name, plus two
 * combo-box properties for the reference type and the auth mode.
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
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class ResourceReferenceTab implements IdeStartup, IdeInspectorBuilder {

	/**
	 * Keys of the element properties edited through combo boxes, not display names; no name is set
	 * on these two properties.
	 */
	private static final String REFERENCE_TYPE = "ResourceRefType";
	private static final String AUTH = "ResourceRefAuth";
	/**
	 * The five reference-type choices, offered in the combo box in declaration order.
	 */
	private static final String JAVAX_SQL_DATASOURCE = "javax.sql.DataSource";
	private static final String JAVAX_JMS_QUEUE_CONNECTION_FACTORY = "javax.jms.QueueConnectionFactory";
	private static final String JAVAX_JMS_TOPIC_CONNECTION_FACTORY = "javax.jms.TopicConnectionFactory";
	private static final String JAVAX_SQL_XADATASOURCE = "javax.sql.XADataSource";
	private static final String JAVA_NET_URL = "java.net.URL";
	
	
	/**
	 * Every property created here is an `RwiInspectorStringProperty` bound to one element and one
	 * property key, and rows appear in the order they are added. The selection must be non-empty,
	 * since an empty array from `getRwiElements` makes index 0 throw
	 * `ArrayIndexOutOfBoundsException`.
	 */
	protected IdeInspectorPropertySetComponent addPropertyPage (IdeContext context) {

		IdeInspectorPropertySetComponent propertySetComp = 
				new IdeInspectorPropertySetComponent(context);
		propertySetComp.setName("EJB ResourceReference");
		// The page gets its table-style UI through the `UIComponentService` lookup rather than by
		// building Swing components itself.
		propertySetComp.setService(UIComponentService.class, new PropertyTableComponentUI(propertySetComp));

		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(context);
		// Only the first selected element is shown; any other selected elements are ignored.
		RwiElement element = rwiElements[0];
		
		IdeInspectorProperty inspProp = new RwiInspectorStringProperty(element, "$name");
		inspProp.setName("Name");
		propertySetComp.addProperty(inspProp, null);

		inspProp = new RwiInspectorStringProperty(element, "$initialValue");
		inspProp.setName("Res-ref-name");
		propertySetComp.addProperty(inspProp, null);
		
		inspProp = new RwiInspectorStringProperty(element, "RES_JNDI_NAME");
		inspProp.setName("Res-jndi-name");
		propertySetComp.addProperty(inspProp, null);
		
		inspProp = new RwiInspectorStringProperty(element, REFERENCE_TYPE);
		SwingComboBoxEditor comboBoxEditor = new SwingComboBoxEditor(
				new DefaultComboBoxModel<>(new String[] {JAVAX_SQL_DATASOURCE, JAVAX_JMS_QUEUE_CONNECTION_FACTORY, JAVAX_JMS_TOPIC_CONNECTION_FACTORY, JAVAX_SQL_XADATASOURCE, JAVA_NET_URL}));
		// The type editor is set not value-editable, the same as the auth editor below.
		comboBoxEditor.setValueEditable( false );
		inspProp.setPropertyEditor( comboBoxEditor );
		propertySetComp.addProperty(inspProp, null);
		
		inspProp = new RwiInspectorStringProperty(element, AUTH);
		comboBoxEditor = new SwingComboBoxEditor(
				new DefaultComboBoxModel<>(new String[] {"Application", "Container"}));
		comboBoxEditor.setValueEditable( false );
		inspProp.setPropertyEditor( comboBoxEditor );
		propertySetComp.addProperty(inspProp, null);
		
		return propertySetComp;
	}

	/**
	 * Runs as an `IdeStartup` hook; until this registration happens, `buildInspector` is never
	 * called for this class.
	 */
	public void autorun() {
		IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
		manager.addInspectorBuilder(this);
	}

	/**
	 * Both checks must pass to add the page; otherwise the same inspector is returned unchanged.
	 * Either way the caller gets back the instance it passed in.
	 */
	public IdeInspector buildInspector(IdeContext context, IdeInspector inspector) 
	{
		if(RwiElementsUtil.checkProperty(context, "RESOURCE-REF", true)
			&& RwiElementsUtil.checkProperty(context, "$shapeType", "Attribute")) 
		{
			inspector.addComponent(addPropertyPage(context), null, getPageWeight());
		}
		return inspector;
	}


	/**
	 * The weight 500 is handed to `addComponent`; subclasses can override it to place the page
	 * differently.
	 */
	protected double getPageWeight() {
		return 500;
	}
}
