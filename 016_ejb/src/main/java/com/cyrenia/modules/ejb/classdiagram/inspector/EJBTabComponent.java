/*
 * Builds the "EJB" inspector tab for the first element of the context and exposes three of its
 * string properties under hyphenated display names. The small-icon and large-icon properties get a
 * file-name editor, while the display name keeps its default editor. Finally a
 * PropertyTableComponentUI is registered as the tab's UIComponentService, so the properties are
 * shown as a table.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedFileNameEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.rwi.RwiElement;

import java.beans.FeatureDescriptor;

public class EJBTabComponent extends IdeInspectorPropertySetComponent {
   /**
    * Class object cached on first construction and reused by later instances, so the lookup by
    * name runs only while it is still null.
    */
   static Class uiComponentServiceClass;

   public static final String TAB_NAME = "EJB";

   public EJBTabComponent(IdeContext context) {
      super(context);
      setName(TAB_NAME);
      // Only the first selected element is inspected; an empty element array throws
      // ArrayIndexOutOfBoundsException here.
      RwiElement element = super.myContext.getRwiElements()[0];
      IdeInspectorProperty property;
      property = new RwiInspectorStringProperty(element, "displayName");
      ((FeatureDescriptor) property).setName("display-name");
      addProperty(property, null);
      property = new RwiInspectorStringProperty(element, "smallIcon");
      ((FeatureDescriptor) property).setName("small-icon");
      ExtendedFileNameEditor editor = new ExtendedFileNameEditor("open");
      property.setPropertyEditor(editor);
      addProperty(property, null);
      property = new RwiInspectorStringProperty(element, "largeIcon");
      ((FeatureDescriptor) property).setName("large-icon");
      editor = new ExtendedFileNameEditor("open");
      property.setPropertyEditor(editor);
      addProperty(property, null);
      Class cls;
      if (uiComponentServiceClass != null) {
         cls = uiComponentServiceClass;
      } else {
         uiComponentServiceClass = cls = loadClass("com.cyrenia.openapi.ide.util.UIComponentService");
      }
      setService(cls, new PropertyTableComponentUI(this));
   }

   /**
    * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
    * such as constructors need no try block.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
