/*
 * Provides the inspector panel for resource reference members of a diagram node, following the
 * same flow as the EJB references component. Members are selected by an "Attribute" shape type
 * plus a RESOURCE-REF property, and each one is edited through five properties. The add button is
 * enabled only when the containing node can create an "EJB/Resource Reference" member. The table
 * and buttons come from EJBResourceTableUI, registered through setService under the
 * UIComponentService class.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;

public class EJBResourceComponent extends RwiMembersComponent {
  private JButton myAddButton;
  private static final String PROPERTY_NAME = "RESOURCE-REF";
  private static final String REFERENCE_TYPE = "ResourceRefType";
  private static final String AUTH = "ResourceRefAuth";
  private static final String JAVAX_SQL_DATASOURCE = "javax.sql.DataSource";
  private static final String JAVAX_JMS_QUEUE_CONNECTION_FACTORY = "javax.jms.QueueConnectionFactory";
  private static final String JAVAX_JMS_TOPIC_CONNECTION_FACTORY = "javax.jms.TopicConnectionFactory";
  private static final String JAVAX_SQL_XADATASOURCE = "javax.sql.XADataSource";
  private static final String JAVA_NET_URL = "java.net.URL";
  // cached UIComponentService class, loaded on first use
  static Class uiComponentServiceClass;
  
    /**
     * The table UI is built with this component as its row source before its add button is fetched
     * for later use by update.
     */
    public EJBResourceComponent(IdeContext ideContext) {
        super(ideContext);
        EJBResourceTableUI tableUI = new EJBResourceTableUI(this);
        setService((uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService"))), tableUI);
        myAddButton = tableUI.getAddButton();
    }

    /**
     * Rows are limited to members whose $shapeType equals "Attribute" and that hold RESOURCE-REF.
     * A null $shapeType yields false through the literal-first equals.
     */
    protected boolean checkRwiElement(RwiElement rwiElement) {
        if (!"Attribute".equals(((RwiPropertyMap)rwiElement).getProperty("$shapeType")))
        return false;
        return ((RwiPropertyMap)rwiElement).hasProperty("RESOURCE-REF");
    }

    /**
     * Rethrows a failed lookup as NoClassDefFoundError with the original message, so callers need
     * not handle a checked exception.
     */
    static Class classForName(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

      /**
       * Adds five properties in order: $name, $initialValue, the JNDI name under the literal key
       * "RES_JNDI_NAME", ResourceRefType and ResourceRefAuth. The last two use fixed-choice combo
       * editors.
       */
      protected IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwiElement) {

          IdeInspectorPropertySetComponent propertySetComponent = new IdeInspectorPropertySetComponent(null);
         IdeInspectorProperty property = new RwiInspectorStringProperty(rwiElement,"$name");
         propertySetComponent.addProperty(property, null);
         property = new RwiInspectorStringProperty(rwiElement,"$initialValue");
         propertySetComponent.addProperty(property, null);
         property = new RwiInspectorStringProperty(rwiElement,"RES_JNDI_NAME");
         propertySetComponent.addProperty(property, null);
         property = new RwiInspectorStringProperty(rwiElement,"ResourceRefType");
		    // The resource type is limited to five class names (DataSource, the two JMS connection
		    // factories, XADataSource and URL), with value editing switched off.
		    SwingComboBoxEditor swingeditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {"javax.sql.DataSource", "javax.jms.QueueConnectionFactory", "javax.jms.TopicConnectionFactory", "javax.sql.XADataSource", "java.net.URL"}));
		    swingeditor.setValueEditable(false);
		    property.setPropertyEditor(swingeditor); 
         propertySetComponent.addProperty(property, null);
         property = new RwiInspectorStringProperty(rwiElement,"ResourceRefAuth");
		    // A new combo editor is created for the auth property so it carries its own two-item
		    // list, Application or Container, instead of the type list.
		    swingeditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {"Application", "Container"}));
		    swingeditor.setValueEditable(false);
		    property.setPropertyEditor(swingeditor); 
         propertySetComponent.addProperty(property, null);
         return propertySetComponent;
     }

  /**
   * Skips the button when no containing node exists. Otherwise the add button tracks whether
   * "EJB/Resource Reference" can be created, the same string used in EJBResourceTableUI.doAdd.
   */
  public void update() {
    super.update();

    RwiNode ie = getMemberContainingNode();
    if (ie == null) {
      return;
    }

    myAddButton.setEnabled((ie.canCreateMemberByPattern("EJB/Resource Reference")));
  }

}
