/*
 * Lists, as rows of a table, the environment entries of the node that the inspector context points
 * at, and lets the user add and remove them. The RwiMembersComponent base drives the rows:
 * checkRwiElement chooses which members appear, and createIdePropertySetForRwiElement gives each
 * row its properties. The table, buttons and panel are built once in the constructor, and the
 * panel is published as the component's UIComponentService. update refreshes through the
 * superclass and then re-checks whether a new entry may be created.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueEditor;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyValueRenderer;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableAdderButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementTableRemoverButton;
import com.cyrenia.openapi.ide.inspector.util.table.RwiElementsTableModel;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.ide.inspector.util.table.TableUtil;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Inspector table listing a node's environment entries, which are attributes that carry the
 * "ENV-REF" property: name, env-entry-name, type and value, with add and remove buttons.
 */
public class EJBEnvironmentComponent extends RwiMembersComponent {
  /**
   * One column is made per entry, with model index equal to its position. The row properties are
   * added in this same order, so change both together.
   */
  private static final String[] COLUMNS = {"name", "env-entry-name", "env-entry-type", "env-entry-value"};
  private JButton myAddButton;
  private JPanel myPanel;

  public EJBEnvironmentComponent(IdeContext ideContext) {
    super(ideContext);
    DefaultTableColumnModel columns = new DefaultTableColumnModel();
    for (int i = 0; i < COLUMNS.length; i++) {
      TableColumn tc = new TableColumn(i);
      tc.setHeaderValue(COLUMNS[i]);
      tc.setPreferredWidth(100);
      // Each column gets its own editor instance but shares the single white renderer.
      tc.setCellEditor(new PropertyValueEditor());
      tc.setCellRenderer(PropertyValueRenderer.WHITE_INSTANCE);
      columns.addColumn(tc);
    }
    JScrollPane scrollPane = new JScrollPane();
    JTable table = new JTable(new RwiElementsTableModel(this), columns);
    TableUtil.setUpStandardTable(table, scrollPane);
    myAddButton = new RwiElementTableAdderButton("add", table, this) {
      protected void doAdd() {
        RwiNode containingNode = getMemberContainingNode();
        // The pattern check guards creation. On success, this component's update refreshes the
        // rows and re-evaluates the add button.
        if (containingNode != null && containingNode.canCreateMemberByPattern("EJB/Environment Reference")) {
          containingNode.createMemberByPattern("EJB/Environment Reference");
          EJBEnvironmentComponent.this.update();
        }
      }
    };
    JButton removeButton = new RwiElementTableRemoverButton("remove", table, this);
    myPanel = TableUtil.getStandardButtonTablePanel(scrollPane, myAddButton, removeButton, "EJB environment entries");
    // Anyone asking this component for its UIComponentService gets the panel built above.
    setService(UIComponentService.class, new UIComponentService() {
      public Component getUIComponent() {
        return myPanel;
      }
    });
  }

  /**
   * Both casts assume every candidate element is an RwiPropertyMap. An attribute without ENV-REF,
   * or a non-attribute that has it, is left out of the table.
   */
  protected boolean checkRwiElement(RwiElement rwiElement) {
    return "Attribute".equals(((RwiPropertyMap) rwiElement).getProperty("$shapeType"))
      && ((RwiPropertyMap) rwiElement).hasProperty("ENV-REF");
  }

  protected IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwiElement) {
    IdeInspectorPropertySetComponent propertySetComponent = new IdeInspectorPropertySetComponent(null);
    // Properties are added in the order name, initial value, entry type, entry value, matching
    // COLUMNS by position, so the "env-entry-name" column pairs with $initialValue.
    propertySetComponent.addProperty(new RwiInspectorStringProperty(rwiElement, "$name"), null);
    propertySetComponent.addProperty(new RwiInspectorStringProperty(rwiElement, "$initialValue"), null);
    IdeInspectorProperty property = new RwiInspectorStringProperty(rwiElement, "Environment Entry Type");
    // The type is offered as one of eight java.lang wrapper class names. Making the value
    // non-editable limits it to picking from this list.
    SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(new String[] {
      "java.lang.Boolean", "java.lang.String", "java.lang.Integer", "java.lang.Double", "java.lang.Byte",
      "java.lang.Short", "java.lang.Long", "java.lang.Float"}));
    editor.setValueEditable(false);
    property.setPropertyEditor(editor);
    propertySetComponent.addProperty(property, null);
    propertySetComponent.addProperty(new RwiInspectorStringProperty(rwiElement, "Environment Entry Value"), null);
    return propertySetComponent;
  }

  public void update() {
    // Rows are refreshed first. With no containing node the method returns early and leaves the
    // add button's enabled state as it was.
    super.update();
    RwiNode node = getMemberContainingNode();
    if (node == null) {
      return;
    }
    // The add button is enabled only while the node accepts the "EJB/Environment Reference"
    // pattern, the same check doAdd makes before creating.
    myAddButton.setEnabled(node.canCreateMemberByPattern("EJB/Environment Reference"));
  }
}
