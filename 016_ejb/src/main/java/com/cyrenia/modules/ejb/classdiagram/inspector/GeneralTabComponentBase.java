/*
 * Abstract base for the "General" inspector tab of an EJB. The constructor takes the context's
 * first element, gives the main panel a GridBagLayout and registers a UIComponentService that
 * returns the scroll pane. setUp must run before createUI: it calls the subclass's updateEJBNodes
 * to set the bean, remote, home and key nodes, then fillNames adds the bean, remote and home name
 * properties to myNamesComponent. createUI builds the names block from myBeanNode and
 * myNamesComponent and puts the main panel into the scroll pane. In that block two radio buttons
 * bound to ejbDontSynchronizeNames enable either the single EJB-name table or the grouped-names
 * table.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.modules.ejb.classdiagram.inspector.filters.HomeDisplayFilter;
import com.cyrenia.modules.ejb.classdiagram.inspector.filters.HomeSelectFilter;
import com.cyrenia.modules.ejb.classdiagram.inspector.filters.RemoteDisplayFilter;
import com.cyrenia.modules.ejb.classdiagram.inspector.filters.RemoteSelectFilter;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorCompoundComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.PropertySetRadioButtonComponentUI;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.property.ReadOnlyProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorInversedBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyLineSetComponentUI;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.FeatureDescriptor;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class GeneralTabComponentBase extends IdeInspectorCompoundComponent {
   public static final String TAB_NAME = "General";

   /**
    * Holds the bean, remote and home name properties added by fillNames; it is shown as the
    * grouped-names table that is enabled only when names are not synchronized.
    */
   protected IdeInspectorPropertySetComponent myNamesComponent = new IdeInspectorPropertySetComponent(null);

   protected IdeInspectorPropertySetComponent mySyncNamesComponent = new IdeInspectorPropertySetComponent(null);
   /**
    * Filled only by fillVersion with the specification-version property and shown as a line set of
    * width 115.
    */
   protected IdeInspectorPropertySetComponent myVersionComponent = new IdeInspectorPropertySetComponent(null);
   /**
    * Nodes for the parts of the EJB. Nothing in this class assigns them, so subclasses set them in
    * updateEJBNodes; myBeanNode is the only one read here.
    */
   protected RwiNode myRemoteNode;
   protected RwiNode myBeanNode;
   protected RwiNode myHomeNode;
   protected RwiNode myPkNode;

   protected RwiElement myElement;

   protected JPanel myMainPanel = new JPanel();
   private JScrollPane myScrollPane = new JScrollPane();

   /**
    * Width given to both line-set UIs of the names block.
    */
   private int myWidth = 55;

   static Class uiComponentServiceClass;
   static Class stringClass;

   public GeneralTabComponentBase(IdeContext context) {
      super(context);
      myElement = super.myContext.getRwiElements()[0];
      setName(TAB_NAME);

      myMainPanel.setLayout(new GridBagLayout());
      Class cls;
      if (uiComponentServiceClass != null)
         cls = uiComponentServiceClass;
      else
         uiComponentServiceClass = cls = loadClass("com.cyrenia.openapi.ide.util.UIComponentService");
      // The tab shows the scroll pane, which stays empty until createUI sets the main panel as its
      // view.
      setService(cls, new UIComponentService() {
         public Component getUIComponent() {
            return myScrollPane;
         }
      });
   }

   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public void createUI() {
      // Spans two grid columns, stretches horizontally (anchor 18 is NORTHWEST and fill 2 is
      // HORIZONTAL in GridBagConstraints) and sits 11 pixels in from the top and sides.
      myMainPanel.add(getNamesUIComponent(), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 18, 2, new
              Insets(11, 11, 0, 11), 0, 0));
      myScrollPane.setViewportView(myMainPanel);
   }

   protected void fillNames() {
      IdeInspectorProperty property;
      // Goes through getDirectNameProperty, so a null bean node yields a read-only empty name
      // instead of a property bound to null.
      property = getDirectNameProperty(myBeanNode, "$name");
      ((FeatureDescriptor) property).setName("Bean name");
      myNamesComponent.addProperty(property, null);
      // The role string chooses which node of the bean's EjbSet a rename would act on; the chooser
      // editor lets the user pick only from classes that pass the remote filters.
      property = new NamePropertyInspector(myBeanNode, "$remoteVirtualName", "javax.ejb.EJBObject");
      ((FeatureDescriptor) property).setName("Remote name");
      SingleElementChooserEditor deditor = new SingleElementChooserEditor(null, new RemoteDisplayFilter("Class"), new
              RemoteSelectFilter("Class"), true, null);
      property.setPropertyEditor(deditor);
      myNamesComponent.addProperty(property, null);
      property = new NamePropertyInspector(myBeanNode, "$homeVirtualName", "javax.ejb.EJBHome");
      ((FeatureDescriptor) property).setName("Home name");
      deditor = new SingleElementChooserEditor(null, new HomeDisplayFilter("Class"), new HomeSelectFilter("Class"),
              true, null);
      property.setPropertyEditor(deditor);
      myNamesComponent.addProperty(property, null);
      addComponent(myNamesComponent, null);
   }

   protected void fillVersion() {
      IdeInspectorProperty rwisProp;
      rwisProp = new RwiInspectorStringProperty(myElement, "$ejbVersion");
      ((FeatureDescriptor) rwisProp).setName("Specification version");
      myVersionComponent.addProperty(rwisProp, null);
      // Uses the same lazy cache as the constructor, loading the class only if it is still null.
      myVersionComponent.setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")), new
              PropertyLineSetComponentUI(myVersionComponent, 115));
      addComponent(myVersionComponent, null);
   }

   protected IdeInspectorProperty getDirectNameProperty(RwiElement element,
                                                        String propertyName) {
      IdeInspectorProperty property;
      // With no element there is nothing to bind to, so the field shows an empty String that
      // cannot be edited.
      if (element == null)
         property = new ReadOnlyProperty("", (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
      else
         property = new DirectRwiStringProperty(element,
                 propertyName);
      return property;
   }

   private Component getNamesUIComponent() {
      JPanel presentComponent = new JPanel();
      presentComponent.setLayout(new GridBagLayout());
      IdeInspectorPropertySetComponent propSet = new IdeInspectorPropertySetComponent(null);
      IdeInspectorProperty property;
      property = getDirectNameProperty(myBeanNode, "$ejbBeanName");
      ((FeatureDescriptor) property).setName("EJB name");
      propSet.addProperty(property, null);
      addComponent(propSet, null);

      // Two views of the same names: the first shows only the EJB name (used when names are
      // synchronized), the second shows the grouped names from myNamesComponent.
      final PropertyLineSetComponentUI oneNameForaAllServiceUI = new PropertyLineSetComponentUI(propSet, myWidth);
      final PropertyLineSetComponentUI groupedNamesServiceUI = new PropertyLineSetComponentUI(myNamesComponent, myWidth);
      final IdeInspectorPropertySetComponent radioButtonsComponent = new IdeInspectorPropertySetComponent(null);
      // Inverted property: true means synchronize. update enables exactly one of the two tables.
      // For example, ejbDontSynchronizeNames=false gives the value true, which enables the
      // EJB-name table and disables the grouped table.
      property = new RwiInspectorInversedBooleanProperty(myBeanNode, "ejbDontSynchronizeNames") {
         public void update() {
            super.update();
            boolean value = ((Boolean) getValue()).booleanValue();

            groupedNamesServiceUI.getTable().setEnabled(!value);
            groupedNamesServiceUI.getTable().repaint();

            oneNameForaAllServiceUI.getTable().setEnabled(value);
            oneNameForaAllServiceUI.getTable().repaint();
         }
      };
      ((FeatureDescriptor) property).setName("Synchronize names");
      radioButtonsComponent.addProperty(property, null);
      // The same attribute, not inverted, so the two radio buttons always hold opposite values.
      property = new RwiInspectorBooleanProperty(myBeanNode, "ejbDontSynchronizeNames");
      ((FeatureDescriptor) property).setName("Do not synchronize names");
      radioButtonsComponent.addProperty(property, null);
      addComponent(radioButtonsComponent, null);
      PropertySetRadioButtonComponentUI radioButtonUI = new PropertySetRadioButtonComponentUI(radioButtonsComponent);
      Enumeration radioButtons = radioButtonUI.getButtons();

      // Relies on getButtons listing the buttons in the order their properties were added, first
      // "Synchronize" and then "Do not synchronize"; with fewer than two buttons nextElement
      // throws NoSuchElementException.
      Component synchNamesComponent = (Component) radioButtons.nextElement();
      Component dontSynchNamesComponent = (Component) radioButtons.nextElement();

      // Four stacked rows, each radio button above its table. The tables are indented 20 pixels
      // and have weighty 1, so they take the extra vertical space.
      presentComponent.add(synchNamesComponent, new GridBagConstraints(0, 0, 1, 1, 1.0,
              0.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
      presentComponent.add(oneNameForaAllServiceUI.getUIComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0,
              1.0, 17, 1, new Insets(5, 20, 0, 0), 0, 0));
      presentComponent.add(dontSynchNamesComponent, new GridBagConstraints(0, 2, 1, 1, 1.0,
              0.0, 18, 2, new Insets(5, 0, 0, 0), 0, 0));
      presentComponent.add(groupedNamesServiceUI.getUIComponent(), new GridBagConstraints(0, 3, 1, 1, 1.0,
              1.0, 17, 1, new Insets(5, 20, 0, 0), 0, 0));
      return presentComponent;
   }

   /**
    * updateEJBNodes must come first because fillNames reads myBeanNode.
    */
   public void setUp() {
      updateEJBNodes();
      fillNames();
   }

   /**
    * Subclasses set myBeanNode and the other node fields here before the names are built.
    */
   protected abstract void updateEJBNodes();

}
