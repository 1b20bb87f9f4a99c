/*
 * Builds the inspector pages for ER relationships, which checkContext recognizes by a $shapeType
 * of "erRelationship", using the base class flow. The logical page shows read-only client and
 * supplier names taken from the first link's source and destination. It also has verb phrase,
 * identifying, optional and cardinality properties built over the whole selection. The physical
 * page shows only the physical name of the first link. buildInspector is inherited unchanged.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.Condition;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

import javax.swing.DefaultComboBoxModel;

public class ERLinkInspector extends ERInspectorBase {
  public static final String ERLINK_LOGICAL_COMPONENT_NAME="Relationship: logical view";
  public static final String ERLINK_PHYSICAL_COMPONENT_NAME="Relationship: physical view";

  protected boolean checkContext(IdeContext context) {
    if(!super.checkContext(context)) return false;
    if(!RwiElementsUtil.checkProperty(context,"$shapeType","erRelationship")) return false;
    return true;
  }


  protected IdeInspectorComponent createLogicalComponent(IdeContext context) {
    // The array is final so the anonymous Condition below can read it when it is evaluated.
    final RwiElement[] links=RwiElementsUtil.getRwiElements(context);
    IdeInspectorPropertySetComponent component=new IdeInspectorPropertySetComponent(context);
    IdeInspectorProperty property;
    // The first link is cast to RwiLink, and its source's name is captured now as a fixed string.
    String sourceName=((RwiPropertyMap)(((RwiLink)links[0]).getSource())).getProperty("$name");
    property=new ReadOnlyProperty(sourceName,String.class);
    property.setName("client");
    component.addProperty(property, SingleElementCondition.getInstance());
    String destinationName=((RwiPropertyMap)(((RwiLink)links[0]).getDestination())).getProperty("$name");
    property=new ReadOnlyProperty(destinationName,String.class);
    property.setName("supplier");
    component.addProperty(property, SingleElementCondition.getInstance());
    // From here on, properties are built over the whole links array rather than the first link
    // only, and are added without a condition.
    property=new RwiInspectorStringProperty(links,"$name");
    property.setName("Verb phrase");
    component.addProperty(property,null);
    property=new RwiInspectorBooleanProperty(links,"rdbIdentifying");
    property.setName("Identifying");
    component.addProperty(property, null);
    property=new RwiInspectorBooleanProperty(links,"rdbOptional");
    property.setName("Optional");
    // "Optional" is shown only when none of the links is identifying
    component.addProperty(property, new Condition() {
      public boolean execute(IdeContext context) {
        // The test checks whether the rdbIdentifying property exists on a link, not what its value
        // is. A single link that has the property hides "Optional".
        for (int i=0;i<links.length;i++) {
          if (((RwiPropertyMap)(links[i])).hasProperty("rdbIdentifying")) return false;
        }
        return true;
      }
    });
    property=new RwiInspectorStringProperty(links,"erCardinality");
    property.setName("Cardinality");
    // Stored codes and shown labels pair by index, so choosing "One or More (P)" stores "P" and
    // "Zero or One (Z)" stores "Z".
    String values[]= new String[] {"","P","Z" };
    String names[]=new String[] {"Zero or More","One or More (P)","Zero or One (Z)"};
    SwingComboBoxEditor ed = new SwingComboBoxEditor(new DefaultComboBoxModel(values),names,null);
    // Not editable, so only the three listed codes can be chosen.
    ed.setValueEditable(false);
    property.setPropertyEditor(ed);
    component.addProperty(property, null);

    component.setService(UIComponentService.class, new PropertyTableComponentUI(component));
    return component;
  }

  protected String getLogicalComponentName() {
    return ERLINK_LOGICAL_COMPONENT_NAME;
  }

  protected String getPhysicalComponentName() {
    return ERLINK_PHYSICAL_COMPONENT_NAME;
  }

  protected IdeInspectorComponent createPhysicalComponent(IdeContext context) {
    RwiElement links[]=RwiElementsUtil.getRwiElements(context);
    // The cast relies on the selection being relationship links, which checkContext tested through
    // $shapeType before the base build calls this factory.
    RwiLink link=(RwiLink)links[0];
    IdeInspectorPropertySetComponent component=new IdeInspectorPropertySetComponent(context);
    IdeInspectorProperty property;
    property=new RwiInspectorStringProperty(link,"rdbPhysicalName");
    property.setName("Physical name");
    component.addProperty(property, SingleElementCondition.getInstance());
    component.setService(UIComponentService.class, new PropertyTableComponentUI(component));
    return component;
  }

}
