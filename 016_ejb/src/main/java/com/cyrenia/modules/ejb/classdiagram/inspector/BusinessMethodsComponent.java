/*
 * Shows a bean's EJB business methods in an inspector table and lets each one's signature, Remote
 * exposure, transaction attribute and isolation level be edited. The constructor builds a
 * BusinessMethodsTableUI, registers it as this component's UIComponentService and keeps its add
 * button. checkRwiElement decides which members become rows, and createIdePropertySetForRwiElement
 * builds the property set for each row. update then enables or disables the add button depending
 * on whether the containing node can create a member by the "EJB/Business Method" pattern.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.modules.ejbbase.EjbPropertiesUtil;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingBooleanEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;

public class BusinessMethodsComponent
    extends RwiMembersComponent {

  public BusinessMethodsComponent(IdeContext ideContext) {
    super(ideContext);
    BusinessMethodsTableUI tableUI = new BusinessMethodsTableUI(this);
    // The service class is looked up once and cached in the static field, so later lookups under
    // the same key reuse it.
    setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")), tableUI);
    // Kept so that update can toggle the button without going back through the table UI.
    myAddButton = tableUI.getAddButton();
  }

  protected boolean checkRwiElement(RwiElement rwiElement) {
    // Narrows the superclass filter to members marked with "$ejbBusinessMethod", so only business
    // methods become rows.
    return super.checkRwiElement(rwiElement)
        && ((RwiPropertyMap) rwiElement).hasProperty("$ejbBusinessMethod");
  }

  /**
   * Loads a class by name and turns a missing class into NoClassDefFoundError, an Error, so
   * callers need no checked-exception handling.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  protected IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwiElement) {
    // Properties are added in the order signature, exposed, transaction, isolation, matching
    // columns 0 to 3 of BusinessColumnModel.
    IdeInspectorPropertySetComponent set = new IdeInspectorPropertySetComponent(null);
    IdeInspectorProperty property = new RwiInspectorSignatureProperty(rwiElement, "$name");
    set.addProperty(property, null);
    property = new RwiInspectorBooleanProperty(rwiElement, "$ejbBusinessMethodExposed");
    ((RwiInspectorBooleanProperty)property).setPropertyEditor(SwingBooleanEditor.CENTER_ALIGNED);
    set.addProperty(property, null);
    property = new RwiInspectorStringProperty(rwiElement, "$ejbTransactionAttribute") {
      @Override
      public void storeValue() {
        // "<bean default>" removes the property instead of storing the text
        if(this.myValue == "<bean default>") {
          // Deleted maps are skipped, and each remaining map gets the property set to null rather
          // than the literal text.
          for(int i = 0; i < this.myRwiPropertyMaps.length; ++i) {
            if(!RwiInspectorProperty.isDeleted(this.myRwiPropertyMaps[i])) {
              this.myRwiPropertyMaps[i].setProperty(this.myPropertyName, (String)null);
            }
          }

        } else {
          super.storeValue();
        }
      }

      @Override
      public void update() {
        SwingComboBoxEditor editor = null;
        String[] values = null;

         // The choices depend on the specification. 1.1 uses names such as "Required", and 1.0
         // uses constants such as "TX_REQUIRED". Both lists start with "<bean default>" so the
         // setting can be cleared.
         if (EjbPropertiesUtil.getAppServerSpecification().equals("1.1")) {
           values = new String[] {
                    "<bean default>",
                    "NotSupported",
                    "Supports",
                    "Mandatory",
                    "Required",
                    "RequiresNew",
                    "Never"
                };
         } else if (EjbPropertiesUtil.getAppServerSpecification().equals("1.0")) {
           values = new String[]{
            "<bean default>",
            "TX_NOT_SUPPORTED",
            "TX_SUPPORTS",
            "TX_BEAN_MANAGED",
            "TX_MANDATORY",
            "TX_REQUIRED",
            "TX_REQUIRES_NEW"};
         }

        editor = new SwingComboBoxEditor(new DefaultComboBoxModel(values));
        // Not editable, so only listed values, never free text, reach storeValue.
        editor.setValueEditable(false);
        this.setPropertyEditor(editor);
      }
    };
    set.addProperty(property, null);

    property = new RwiInspectorStringProperty(rwiElement, "$ejbIsolationLevel") {
      public void storeValue() {
        // "<bean default>" removes the property instead of storing the text
        if(this.myValue == "<bean default>") {
          for(int i = 0; i < this.myRwiPropertyMaps.length; ++i) {
            if(!RwiInspectorProperty.isDeleted(this.myRwiPropertyMaps[i])) {
              this.myRwiPropertyMaps[i].setProperty(this.myPropertyName, (String)null);
            }
          }

        } else {
          super.storeValue();
        }
      }

      public void update() {

        // The isolation choices are the java.sql.Connection constant names. Unlike the transaction
        // list, they do not depend on the specification.
        String[] values = {
                "<bean default>",
                "TRANSACTION_READ_COMMITTED",
                "TRANSACTION_READ_UNCOMMITTED",
                "TRANSACTION_REPEATABLE_READ",
                "TRANSACTION_SERIALIZABLE"


        };

          SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(values));
        editor.setValueEditable(false);
        this.setPropertyEditor(editor);
      }
    };
    set.addProperty(property, null);
    return set;
  }

  public void update() {
    super.update();
    RwiNode containingNode = this.getMemberContainingNode();
    // Without a containing node, the add button keeps whatever state it had.
    if(containingNode == null) {
      return;
    }
    // This is the same pattern check that doAdd in BusinessMethodsTableUI makes, so the button is
    // enabled only when adding can succeed.
    this.myAddButton.setEnabled(containingNode.canCreateMemberByPattern("EJB/Business Method"));
  }

  private JButton myAddButton;
  static Class uiComponentServiceClass;
}
