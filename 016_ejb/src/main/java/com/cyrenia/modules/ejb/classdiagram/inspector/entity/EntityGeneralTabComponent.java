/*
 * Builds the general tab for entity beans on top of GeneralTabComponentBase by adding a
 * bean/container persistence radio pair, a simple-primary-key checkbox, and a primary key name
 * field. setUp creates the persistence and primary-key components, and createUI places them in the
 * main panel, so setUp has to run first: myStandardPkComponent stays null until then. Both the
 * persistence choice and the checkbox are bound to properties of myElement, while the primary key
 * name property is bound to the bean node. updateEJBNodes finds the remote, bean, home and primary
 * key nodes through the EjbSet of the EntityBean component.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector.entity;

import com.cyrenia.modules.ejb.classdiagram.inspector.GeneralTabComponentBase;
import com.cyrenia.modules.ejb.classdiagram.inspector.NamePropertyInspector;
import com.cyrenia.modules.ejb.classdiagram.inspector.filters.PKDisplayFilter;
import com.cyrenia.modules.ejb.classdiagram.inspector.filters.PKSelectFilter;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorSinglePropertyComponent;
import com.cyrenia.openapi.ide.inspector.util.PropertySetRadioButtonComponentUI;
import com.cyrenia.openapi.ide.inspector.util.SinglePropertyCheckBoxUI;
import com.cyrenia.openapi.ide.inspector.util.editors.SingleElementChooserEditor;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorInversedBooleanProperty;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EntityGeneralTabComponent extends GeneralTabComponentBase {

    public EntityGeneralTabComponent(IdeContext context) {
        super(context);
    }

    public void createUI() {
        super.createUI();
        // The UI service fetched here is only installed in fillPersistance, which is why createUI
        // depends on setUp having run.
        Component container = ((UIComponentService) myPersistanceComponent.getService(UIComponentService.class)).getUIComponent();

        JPanel wrapper = new JPanel();
        wrapper.setLayout(new GridBagLayout());
        JLabel persistanceLabel = new JLabel("Persistence management");
        // The wrapper grid puts the label at column 0, row 0 and the radio buttons at column 1,
        // row 0; the label gets all the horizontal weight and the radio buttons none.
        wrapper.add(persistanceLabel,
                new GridBagConstraints(
                        0, 0, 1, 1, 1, 1,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        wrapper.add(container,
                new GridBagConstraints(
                        1, 0, 1, 1, 0, 1,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        new Insets(5, 12, 0, 0), 0, 0));

        container = ((UIComponentService) myStandardPkComponent.getService(UIComponentService.class)).getUIComponent();
        // The checkbox sits at column 1, row 1, fills the rest of its row and spans two rows, so
        // it lines up under the radio buttons rather than under the label.
        wrapper.add(container,
                new GridBagConstraints(
                        1, 1, GridBagConstraints.REMAINDER, 2, 1, 1,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        new Insets(5, 5, 0, 11), 0, 0));

        // The wrapper goes into cell (1,1) of the base panel, spanning two rows and filling
        // horizontally; repaint then shows the added controls.
        myMainPanel.add(wrapper,
                new GridBagConstraints(
                        1, 1, 1, 2, 1, 0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 0, 11), 0, 0));
        myMainPanel.repaint();
    }

    protected void fillNames() {
        super.fillNames();
        // The check is for the presence of $standardPK on the bean node, not for its value; only
        // when the property is absent is a primary key name field bound to $pkVirtualName added.
        if (!((RwiPropertyMap) myBeanNode).hasProperty("$standardPK")) {
            IdeInspectorProperty property = new NamePropertyInspector(myBeanNode, "$pkVirtualName", "java.io.Serializable");
            property.setName("Primary key name");
            property.setPropertyEditor(
                    new SingleElementChooserEditor
                            (null, new PKDisplayFilter("Class"), new
                                    PKSelectFilter("Class"), true, null));
            myNamesComponent.addProperty(property, null);
        }
    }

    private void fillPersistance() {
        // "Bean managed" is bound to $ejbBeanManagedPersistence of myElement.
        IdeInspectorProperty prop = new RwiInspectorBooleanProperty(myElement, "$ejbBeanManagedPersistence") {
            public boolean canSetValue(Object value) {
                // Only the change to false asks for confirmation; an answer of "no" blocks the
                // change, and any other answer lets it proceed.
                if (value.toString().equals(Boolean.FALSE.toString())) {
                    String result = IdeAccess.getWindowManager().showConfirmDialog(
                            "",
                            "All ejbFind* methods would be deleted. Continue?",
                            IdeButtonType.YES_NO_BUTTONS);
                    if ("no".equals(result)) return false;
                }
                return true;
            }

            // The value is written first, and then a command is put on the IDE queue that
            // refreshes this property and, if needed, the whole radio set.
            public void setValue(final Object value) {
                super.setValue(value);
                final IdeInspectorProperty thisProperty = this;
                IdeAccess.getIdeManager().addCommandToQueue(
                        new Runnable() {
                            public void run() {
                                thisProperty.update();
                                // Refresh the radio buttons if the stored value differs from the requested one.
                                if (thisProperty.getValue() != value) {
                                    myPersistanceComponent.update();
                                }
                            }
                        });
            }

            public void update() {
                super.update();
            }

        };
        prop.setName("Bean managed");
        myPersistanceComponent.addProperty(prop, null);

        // "Container managed" reads the same key inverted, so the two radio buttons always show
        // opposite states of a single flag.
        prop = new RwiInspectorInversedBooleanProperty(myElement, "$ejbBeanManagedPersistence") {
            public boolean canSetValue(Object value) {
                return true;
            }

            // Writes through this property are ignored; the flag changes only through the "Bean
            // managed" property above.
            public void setValue(Object value) {
            }
        };
        prop.setName("Container managed");
        myPersistanceComponent.addProperty(prop, null);

        // The set is shown as radio buttons, and the component that createUI later takes from this
        // service is the one it lays out.
        myPersistanceComponent.setService(UIComponentService.class, new PropertySetRadioButtonComponentUI(myPersistanceComponent, 0));
        // The radio set becomes a child of this tab, while the checkbox component is only placed
        // in the layout by createUI.
        addComponent(myPersistanceComponent, null);
    }

    private void fillStandardPK() {
        IdeInspectorProperty prop = new RwiInspectorBooleanProperty(myElement, "$standardPK");
        myStandardPkComponent = new IdeInspectorSinglePropertyComponent(prop);
        // The checkbox is bound to $standardPK of myElement, the same key that fillNames tests on
        // the bean node.
        myStandardPkComponent.setService(UIComponentService.class, new SinglePropertyCheckBoxUI(prop, "Simple Primary Key"));
    }

    public void setUp() {
        // The base setup runs first, then the persistence set, then the checkbox; createUI expects
        // all three to be done.
        super.setUp();
        fillPersistance();
        fillStandardPK();
    }

    protected void updateEJBNodes() {
        // The set is looked up from myElement with the EntityBean role, and each node is then
        // picked by its interface, with java.io.Serializable standing for the primary key class.
        EjbSet ejbSet = EjbSet.getByComponent((RwiNode) myElement, "javax.ejb.EntityBean");
        myRemoteNode = ejbSet.getRwiNode("javax.ejb.EJBObject");
        myBeanNode = ejbSet.getRwiNode("javax.ejb.EntityBean");
        myHomeNode = ejbSet.getRwiNode("javax.ejb.EJBHome");
        myPkNode = ejbSet.getRwiNode("java.io.Serializable");
    }

    /**
     * Created along with the tab and shared by fillPersistance, createUI and the queued refresh in
     * the "Bean managed" setValue.
     */
    IdeInspectorPropertySetComponent myPersistanceComponent = new IdeInspectorPropertySetComponent(null);
    private IdeInspectorSinglePropertyComponent myStandardPkComponent;
}
