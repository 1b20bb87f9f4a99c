/*
 * Adds ER diagram fields to the shared "Properties" page of the inspector, after registering
 * itself with the IDE inspector manager at startup. buildInspector returns the inspector untouched
 * unless every selected element is a non-null RwiDiagram and the $shapeType check for "ERDiagram"
 * passes. It then reuses a "Properties" component already in the inspector, or creates one, and
 * adds diagram fields only when exactly one diagram is selected. The target server property
 * rebuilds its choice list on each update, and the view property reads that property to decide
 * whether it can be edited.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.RwiElementsUtil;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ERDiagramInspector implements IdeStartup,IdeInspectorBuilder {

  public void autorun() {
    IdeInspectorManager manager = IdeInspectorManagerAccess.getInspectorManager();
    manager.addInspectorBuilder(this);
  }

  public IdeInspector buildInspector(IdeContext elementsContext, IdeInspector inspector) {
    RwiElement[] elements = RwiElementsUtil.getRwiElements(elementsContext);
    // The loop stops at the first null or non-diagram element, so a mixed selection gets nothing
    // from this builder; an empty selection passes the loop unchanged.
    for (int i = 0; i < elements.length; i++) {
      if (elements[i] == null) {
        return inspector;
      } else if (!(elements[i] instanceof RwiDiagram)) {
        return inspector;
      }
    }
    if (!RwiElementsUtil.checkProperty(elementsContext, "$shapeType", "ERDiagram")) {
      return inspector;
    }
    RwiElementsUtil.getRwiReferences(elementsContext);
    // Another builder may already have added a page named "Properties"; in that case these fields
    // are merged into it instead of creating a second page.
    IdeInspectorComponent propertiesComponent=inspector.findComponent("Properties");
    IdeInspectorPropertySetComponent propertiesPage;
    if (propertiesComponent instanceof IdeInspectorPropertySetComponent) {
      propertiesPage=((IdeInspectorPropertySetComponent)propertiesComponent);
    }
    else
    {
      // The new page gets a property table UI and is added with weight 0.0, under the same name
      // that findComponent looks up.
      propertiesPage = new IdeInspectorPropertySetComponent(elementsContext);
      propertiesPage.setName("Properties");
      propertiesPage.setService(UIComponentService.class, new PropertyTableComponentUI(propertiesPage));
      inspector.addComponent(propertiesPage, null , 0.0);
    }
    // With several diagrams selected the page is still ensured above, but no diagram fields are
    // added to it here.
    if (elements.length == 1) {
      // Setting properties of a single diagram
      RwiElement diagram = elements[0];
      // diagram type
      IdeInspectorProperty type = new RwiInspectorStringProperty(diagram, "$presentableName");
      type.setName("diagram type");
      propertiesPage.addProperty(type, null ,  100.0);
      // diagram name
      IdeInspectorProperty name = new RwiInspectorStringProperty(diagram, "$name");
      name.setName("name");
      propertiesPage.addProperty(name, null , 110.0);

      // package
      String fullName = ((RwiPropertyMap)(((RwiDiagram)diagram).getContainingPackage())).getProperty("$fullName");

      // diag belongs to root package
      if(fullName.length() == 0) {
        // A diagram in the root package has an empty full name, so "<default>" is shown instead.
        // For example, "" becomes "<default>".
        fullName  = "<default>";
      }
      // Read-only, holding the string computed above rather than a live binding to the package.
      IdeInspectorProperty pack = new ReadOnlyProperty(fullName, String.class);
      pack.setName("package");
      propertiesPage.addProperty(pack, null , 120.0);

      // stereotype
      IdeInspectorProperty stereotype = new RwiInspectorStringProperty(diagram, "stereotype");
      stereotype.setName("stereotype");
      // The combo starts with no choices; setValueEditable(true) below lets the user type any
      // stereotype.
      String[] nullArray = {};
      SwingComboBoxEditor stereotypeEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(nullArray));
      stereotypeEditor.setValueEditable(true);
      stereotype.setPropertyEditor(stereotypeEditor);
      propertiesPage.addProperty(stereotype, null , 130.0);

      // alias
      IdeInspectorProperty alias = new RwiInspectorStringProperty(diagram, "alias");
      alias.setName("alias");
      propertiesPage.addProperty(alias, null , 140.0);
      //target server

      final IdeInspectorProperty targetServerProperty =new RwiInspectorStringProperty(diagram,"rdbServerType") {
        public void update()
        {
          super.update();
          Vector tempServers;
          // rdbServerTypeChoices supplies the stored values and rdbServerTypeNames the labels
          // shown, paired by position. With choices [a, b] and names [A, B], picking "B" stores
          // "b". Both lists should have the same length.
          RwiPropertyEnumeration tempServerList=((RwiPropertyMap)diagram).properties("rdbServerTypeChoices");
          tempServers=new Vector();
          while (tempServerList.hasMoreElements()) {
            tempServers.add(tempServerList.nextRwiProperty().getValue());
          }
          RwiPropertyEnumeration tempServerNamesEnum=((RwiPropertyMap)diagram).properties("rdbServerTypeNames");
          Vector tempServerNames=new Vector();
          while (tempServerNamesEnum.hasMoreElements()) {
            tempServerNames.add(tempServerNamesEnum.nextRwiProperty().getValue());
          }
          String[] visibleServerNames=new String[tempServerNames.size()];
          tempServerNames.copyInto(visibleServerNames);
          SwingComboBoxEditor ed = new SwingComboBoxEditor(new DefaultComboBoxModel(tempServers),visibleServerNames,null);
          // Not editable, so only values from the choice list can be stored.
          ed.setValueEditable(false);
          setPropertyEditor(ed);
        }
      };
      targetServerProperty.setName("target server");
      propertiesPage.addProperty(targetServerProperty,null, 150.0);

      IdeInspectorProperty logicalView =new RwiInspectorStringProperty(diagram,"$erViewType") {
        // Any non-null view other than "logicalView" is always editable. A null or "logicalView"
        // value defers to the target server check. For example, with view "logicalView" and server
        // "<undefined>" the field is read-only, and with server "x" it becomes editable.
        public boolean isWritable() {
          if (getValue()!=null && !"logicalView".equals(getValue())) {
            return true;
          }
          // leaving the logical view needs a defined target server
          return targetServerProperty.getValue()!=null && !"<undefined>".equals(targetServerProperty.getValue());
        }
      };
      logicalView.setName("view");
      // Stored values and shown labels pair by index: choosing "physical" stores "physicalView".
      String[] values=new String[] {"logicalView","physicalView" };
      String[] names=new String[] {"logical","physical"};
      SwingComboBoxEditor tempEditor = new SwingComboBoxEditor(new DefaultComboBoxModel(values),names,null);
      tempEditor.setValueEditable(false);
      logicalView.setPropertyEditor(tempEditor);
      propertiesPage.addProperty(logicalView,null, 160.0);

    }
    return inspector;
  }

}
