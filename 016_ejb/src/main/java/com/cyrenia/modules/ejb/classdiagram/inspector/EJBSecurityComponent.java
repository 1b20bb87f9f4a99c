/*
 * Provides the inspector panel for security role reference members, following the same flow as the
 * other reference components. Members count when their $shapeType is "Attribute" and they carry
 * SEC-ROLE-REF. Each member is edited through its $name property alone. update enables the add
 * button only when the containing node can create an "EJB/Security Role Reference" member.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.JButton;

public class EJBSecurityComponent extends RwiMembersComponent {
  private JButton myAddButton;
  private static final String PROPERTY_NAME = "SEC-ROLE-REF";
  // cached UIComponentService class, loaded on first use
  static Class uiComponentServiceClass;
  
    /**
     * EJBSecurityTableUI must be built before its add button is read, because update dereferences
     * myAddButton.
     */
    public EJBSecurityComponent(IdeContext ideContext) {
        super(ideContext);
        EJBSecurityTableUI tableUI = new EJBSecurityTableUI(this);
        setService((uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService"))), tableUI);
        myAddButton = tableUI.getAddButton();
    }

    protected boolean checkRwiElement(RwiElement rwiElement) {
        if (!"Attribute".equals(((RwiPropertyMap)rwiElement).getProperty("$shapeType")))
        return false;
        return ((RwiPropertyMap)rwiElement).hasProperty("SEC-ROLE-REF");
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so the constructor can call it
     * inline.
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
       * A single $name property makes up the whole property set for a security role reference.
       */
      protected IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwiElement) {
          IdeInspectorPropertySetComponent propertySetComponent = new IdeInspectorPropertySetComponent(null);
         IdeInspectorProperty property = new RwiInspectorStringProperty(rwiElement,"$name");
         propertySetComponent.addProperty(property, null);
         return propertySetComponent;
     }

  /**
   * With no containing node, the button keeps its previous enabled state.
   */
  public void update() {
    super.update();

    RwiNode ie = getMemberContainingNode();
    if (ie == null) {
      return;
    }

    myAddButton.setEnabled((ie.canCreateMemberByPattern("EJB/Security Role Reference")));
  }

}
