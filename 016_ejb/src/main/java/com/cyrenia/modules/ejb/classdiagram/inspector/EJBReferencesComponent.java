/*
 * Provides the inspector panel that lists and edits EJB reference members of a diagram node. The
 * constructor builds an EJBReferencesTableUI around this component, registers it through
 * setService under the UIComponentService class, and keeps that UI's add button. checkRwiElement
 * decides which members become rows, and createIdePropertySetForRwiElement builds the editable
 * properties for one such member. update refreshes the inherited state, then enables the add
 * button only when the containing node can create an "EJB/Reference" member.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.modules.ejb.classdiagram.inspector.filters.HomeDisplayFilter;
import com.cyrenia.modules.ejb.classdiagram.inspector.filters.HomeSelectFilter;
import com.cyrenia.modules.ejb.classdiagram.inspector.filters.RemoteDisplayFilter;
import com.cyrenia.modules.ejb.classdiagram.inspector.filters.RemoteSelectFilter;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;

public class EJBReferencesComponent extends RwiMembersComponent {
  private JButton myAddButton;
  private static final String PROPERTY_NAME = "EJB-REF";
  private static final String REFERENCE_TYPE = "ReferenceType";
  private static final String EJB_LINK = "EJBLink";
  // cached UIComponentService class, loaded on first use
  static Class uiComponentServiceClass;
  
    /**
     * The table UI has to exist before setService and getAddButton are called, and update later
     * dereferences the myAddButton set here.
     */
    public EJBReferencesComponent(IdeContext ideContext) {
        super(ideContext);
        EJBReferencesTableUI tableUI = new EJBReferencesTableUI(this);
        // The ternary assigns and returns in one expression, so setService gets a non-null Class
        // unless the lookup fails and construction ends with NoClassDefFoundError.
        setService((uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService"))), tableUI);
        myAddButton = tableUI.getAddButton();
    }

    /**
     * A member qualifies only if its $shapeType is exactly "Attribute" and it carries an EJB-REF
     * property. Calling equals on the literal gives false rather than an exception when
     * getProperty yields null. The casts expect every element passed in to also be a
     * RwiPropertyMap.
     */
    protected boolean checkRwiElement(RwiElement rwiElement) {
        if (!"Attribute".equals(((RwiPropertyMap)rwiElement).getProperty("$shapeType")))
        return false;
        return ((RwiPropertyMap)rwiElement).hasProperty("EJB-REF");
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message, so the lookup can sit inside the constructor's expression without a throws
     * clause.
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
       * Builds six properties in a fixed order: $name, $initialValue, ReferenceType,
       * $RemoteInterface, $HomeInterface and EJBLink. Each one is bound to the given element by
       * its key string.
       */
      protected IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwiElement) {
          // Gives the anonymous isWritable overrides below a final reference to the element they
          // test.
          final RwiElement element = rwiElement;

          IdeInspectorPropertySetComponent propertySetComponent = new IdeInspectorPropertySetComponent(null);
         IdeInspectorProperty property = new RwiInspectorStringProperty(rwiElement,"$name");
         propertySetComponent.addProperty(property, null);
         property = new RwiInspectorStringProperty(rwiElement,"$initialValue");
         propertySetComponent.addProperty(property, null);
         property = new RwiInspectorStringProperty(rwiElement,"ReferenceType");
		    // ReferenceType is offered as a choice of exactly two values, Entity and Session, with
		    // value editing switched off on the editor.
		    SwingComboBoxEditor swingeditor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {"Entity", "Session"}));
		    swingeditor.setValueEditable(false);
		    property.setPropertyEditor(swingeditor); 
         propertySetComponent.addProperty(property, null);
         // The remote interface is read-only while the element has an $associates property. The
         // check runs on every isWritable call, so it follows the element's current state rather
         // than its state when the set was built.
         property = new RwiInspectorStringProperty(rwiElement,"$RemoteInterface"){
          public boolean isWritable () {
              if (((RwiPropertyMap)element).hasProperty("$associates"))
                return false;
              else
                return true;
          }
         };
         RemoteDisplayFilter typeFilter =  new RemoteDisplayFilter("Class");
          // The chooser gets a RemoteDisplayFilter and a RemoteSelectFilter, both for "Class"
          // elements; the home interface below uses the matching Home filters the same way.
          SingleElementChooserEditor editor = new SingleElementChooserEditor(rwiElement,typeFilter,new RemoteSelectFilter("Class"),true,null);
		    property.setPropertyEditor(editor); 
         propertySetComponent.addProperty(property, null);
         property = new RwiInspectorStringProperty(rwiElement,"$HomeInterface"){
          public boolean isWritable () {
              if (((RwiPropertyMap)element).hasProperty("$associates"))
                return false;
              else
                return true;
          }
         };
         HomeDisplayFilter homeFilter = new HomeDisplayFilter("Class");
         editor = new SingleElementChooserEditor(rwiElement,homeFilter,new HomeSelectFilter("Class"),true,null);
		    property.setPropertyEditor(editor); 
         propertySetComponent.addProperty(property, null);
         property = new RwiInspectorStringProperty(rwiElement,"EJBLink");
         propertySetComponent.addProperty(property, null);
         return propertySetComponent;
     }

  /**
   * With no containing node, the add button keeps its previous state. Otherwise its enabled state
   * mirrors canCreateMemberByPattern for "EJB/Reference", the same pattern the table's add action
   * creates, so the two strings must change together.
   */
  public void update() {
    super.update();

    RwiNode ie = getMemberContainingNode();
    if (ie == null) {
      return;
    }

    myAddButton.setEnabled((ie.canCreateMemberByPattern("EJB/Reference")));
  }

}
