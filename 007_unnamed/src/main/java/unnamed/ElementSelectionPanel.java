/*
 * Lets the user pick model elements from a navigator tree and writes the choice back into a
 * property provider. In mode 1 the tree fills the panel and the last accepted tree selection is
 * held in selectedElements; otherwise Add, Remove and Remove all buttons move elements between the
 * tree and a list of elements ready to add. Tree selection changes reach the panel through
 * selectionVariable, whose update recomputes selectedElements and enables the registered buttons;
 * getComponent ties it to the model tree and must run first, and dispose unregisters it.
 * applySelection then makes the properties match the selection, and registered listeners hear of
 * added and removed elements.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeDialogButtonPanel;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeAccess;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.ModelTreeSelection;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.rwi.update.ViewMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ElementSelectionPanel implements TreeChooser, ActionListener, TreeViewListener, ViewMap {

    // Reused wrapper for membership checks against the list models.
    public static ElementItem probe;
    public RwiTreeModel treeModel;
    public Vector listeners;
    /**
     * 1 means single selection; getComponent treats any other value as multiple, while accepts and
     * addToSelection test for 2 specifically.
     */
    public int selectionMode;
    public ModelTree modelTree;
    public JPanel panel;
    public PropertyProvider properties;
    public DefaultListModel listModel;
    public DiagramView treeView;
    public int treeKind;
    /**
     * Tree elements waiting for Add in multiple mode, or the single chosen element in mode 1; null
     * after Add has consumed them.
     */
    public RwiElement selectedElements[];
    public boolean showAll;
    public String text;
    public ViewMap viewMap;
    public JList list;
    public JButton addButton;
    public JButton removeButton;
    public JButton removeAllButton;
    public RwiTreeModelFilter filter;
    /**
     * Items the user took out of the list; accepts lets these back in even when the filter would
     * reject them.
     */
    public Vector readyElements;
    public ListSelectionListener selectionListener;
    public JPanel buttonPanel;
    /**
     * Buttons whose enabled state follows whether the whole tree selection is acceptable.
     */
    public Vector buttons;
    public AbstractButton defaultButton;
    public ActionListener defaultButtonEnabler;
    public Variable selectionVariable;
    public Variable clientIdVariable;
    public Variable defaultActionVariable;

    /**
     * Sends each listener an event over a one-element enumeration; a null element is still sent as
     * that one element.
     */
    private void fireAdded(RwiElement element) {
        if (listeners == null) {
            return;
        }
        Vector vector = new Vector(1);
        vector.addElement(element);
        EnumerationEvent event = new EnumerationEvent(this, vector.elements());
        for (int i = 0, n = listeners.size(); i < n; i++) {
            ((ElementSelectionListener) listeners.elementAt(i)).elementsAdded(event);
        }

    }

    /**
     * One event wrapping the given enumeration goes to every listener; nothing happens if no
     * listener was ever added.
     */
    private void fireRemoved(Enumeration enumeration) {
        if (listeners == null) {
            return;
        }
        EnumerationEvent event = new EnumerationEvent(this, enumeration);
        for (int i = 0, n = listeners.size(); i < n; i++) {
            ((ElementSelectionListener) listeners.elementAt(i)).elementsRemoved(event);
        }

    }

    /**
     * Linear search of the property values through the item's equals; stops at the first match and
     * gives false for an empty vector.
     */
    private boolean containsElement(Vector vector, ElementItem item) {
        boolean found = false;
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); ) {
            found = item.equals(((Property) enumeration.nextElement()).getValue());
            if (found) {
                break;
            }
        }

        return found;
    }

    /**
     * A null element is never accepted, and in mode 2 neither is one already in the list; an
     * element earlier removed from the list always is, and anything else is up to the filter, or
     * accepted when there is no filter.
     */
    private synchronized boolean accepts(RwiElement element) {
        if (element == null) {
            return false;
        }
        // The shared probe is refilled before the contains checks, so both compare through its
        // equals.
        probe.setElement(element);
        if (selectionMode == 2 && listModel.contains(probe)) {
            return false;
        }
        if (readyElements.contains(probe)) {
            return true;
        }
        if (filter != null) {
            return filter.execute(element, null);
        } else {
            return true;
        }
    }

    /**
     * Stores the provider, the navigator kind (i), the tree model and the show-all flag, and
     * registers three update variables; nothing visible is built until getComponent.
     */
    public ElementSelectionPanel(PropertyProvider propertyprovider, RwiTreeModel rwitreemodel, int i, boolean showAllElements) {
        listeners = null;
        selectionMode = 1;
        text = null;
        buttonPanel = null;
        buttons = new Vector();
        readyElements = new Vector();
        // Re-enables the default button after any Add, Remove or Remove all click, since
        // setDefaultButton disables it at first.
        defaultButtonEnabler = new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                if (defaultButton != null) {
                    defaultButton.setEnabled(true);
                }
            }
        };
        properties = propertyprovider;
        treeModel = rwitreemodel;
        treeKind = i;
        showAll = showAllElements;
        selectionVariable = new Variable() {
            // Hands each accepted element to addToSelection; in mode 1 each call replaces the
            // previous one, so the last accepted element wins.
            private void addAcceptedElements(Enumeration enumeration) {
                for (; enumeration.hasMoreElements(); ) {
                    RwiElement element = ((ModelTreeElement) enumeration.nextElement()).getRwiElement();
                    if (accepts(element)) {
                        addToSelection(element);
                    }
                }

            }

            // True only for a non-empty selection in which every element is accepted: [A, B] with
            // B rejected gives false, and an empty selection also gives false.
            private boolean allAccepted(Enumeration enumeration) {
                if (!enumeration.hasMoreElements()) {
                    return false;
                }
                RwiElement element;
                do {
                    if (!enumeration.hasMoreElements()) {
                        return true;
                    }
                    element = ((ModelTreeElement) enumeration.nextElement()).getRwiElement();
                } while (accepts(element));
                return false;
            }

            public void update() {
                ModelTreeSelection selection = modelTree.getSelectionVariable();
                // Every registered button, Add included, follows this result, so Add is disabled
                // whenever any selected element is rejected.
                setButtonsEnabled(allAccepted(selection.elements()));
                Object obj = null;
                if (selectionMode != 1) {
                    // Multiple selection: remember every selected element for the Add button.
                    selectedElements = new RwiElement[1];
                    if (selection.getElement() != null) {
                        selectedElements[0] = selection.getElement().getRwiElement();
                    }
                    // A tree selection of A and B leaves selectedElements as [A, B], which Add
                    // then copies into the list.
                    Array array = new Array();
                    for (Enumeration enumeration1 = selection.elements(); enumeration1.hasMoreElements(); array.add(((ModelTreeElement) enumeration1.nextElement()).getRwiElement())) {
                    }
                    selectedElements = new RwiElement[array.size()];
                    array.copyTo(selectedElements);
                    return;
                }
                // In mode 1 the old choice is kept so listeners can be told it was removed once
                // the new one is taken.
                RwiElement previous[] = selectedElements;
                addAcceptedElements(selection.elements());
                Enumeration enumeration;
                // A null or empty previous choice still fires a removal event, over an empty
                // enumeration.
                if (previous == null || previous.length <= 0) {
                    enumeration = EmptyEnumeration.getInstance();
                } else {
                    enumeration = (new Array(previous)).elements();
                }
                fireRemoved(enumeration);
            }
        };
        // dispose unregisters this and the two variables below.
        TaskScheduler.getInstance().getUpdateManager().registerVariable(selectionVariable);
        // Has an empty update; it is registered so getComponent can make it depend on the model
        // tree's client id variable.
        clientIdVariable = new Variable() {
            public void update() {
            }
        };
        TaskScheduler.getInstance().getUpdateManager().registerVariable(clientIdVariable);
        defaultActionVariable = new Variable() {
            public void update() {
            }
        };
        TaskScheduler.getInstance().getUpdateManager().registerVariable(defaultActionVariable);
    }

    /**
     * getComponent reads the mode when it first builds the tree and layout; a later change does
     * not rebuild them.
     */
    public void setSelectionMode(int i) {
        selectionMode = i;
        DebugLog.trace("setSelectionMode");
    }

    public void setFilter(RwiTreeModelFilter rwitreemodelfilter) {
        filter = rwitreemodelfilter;
    }

    /**
     * Does nothing without properties, and in mode 1 also nothing without a chosen element.
     */
    public void applySelection() {
        if (selectionMode == 1) {
            if (selectedElements == null || selectedElements.length <= 0 || properties == null) {
                return;
            }
            Enumeration enumeration = properties.properties();
            Object obj = null;
            // Mode 1 keeps a single property: the first one gets the element, or one is added when
            // there is none.
            if (enumeration.hasMoreElements()) {
                ((Property) enumeration.nextElement()).setValue(selectedElements[0]);
            } else {
                properties.addProperty(selectedElements[0]);
            }
        } else if (properties == null) {
            return;
        } else {
            // vector holds every property, vector1 those whose element is no longer in the list,
            // vector2 the list items no property holds yet. For properties {A, B} and list {B, C},
            // A's property is set to null, C is added and B is left alone.
            Vector vector = new Vector();
            Vector vector1 = new Vector();
            Vector vector2 = new Vector();
            Enumeration enumeration0 = properties.properties();
            Object obj = null;
            Property property;
            for (Enumeration enumeration1 = enumeration0; enumeration1.hasMoreElements(); ) {
                property = (Property) enumeration1.nextElement();
                vector.addElement(property);
                RwiElement element = (RwiElement) property.getValue();
                probe.setElement(element);
                // Relies on listModel, which only getComponent creates, and only in multiple mode.
                if (!listModel.contains(probe)) {
                    vector1.addElement(property);
                }
            }

            ElementItem item;
            for (Enumeration enumeration2 = listModel.elements(); enumeration2.hasMoreElements(); ) {
                item = (ElementItem) enumeration2.nextElement();
                if (!containsElement(vector, item)) {
                    vector2.addElement(item);
                }
            }

            for (Enumeration enumeration3 = vector1.elements(); enumeration3.hasMoreElements(); ((Property) enumeration3.nextElement()).setValue(null)) {
            }
            // The loop's update step runs after the body, so addProperty receives the item just
            // read.
            for (Enumeration enumeration4 = vector2.elements(); enumeration4.hasMoreElements(); properties.addProperty(item.getElement())) {
                item = (ElementItem) enumeration4.nextElement();
            }

        }
    }

    /**
     * Clears the list and the removed-items memory, then lists one item per property whose value
     * is an element; properties set to null by applySelection are skipped.
     */
    public void reloadFromProperties() {
        listModel.removeAllElements();
        readyElements.removeAllElements();
        if (properties != null) {
            Property property;
            for (Enumeration enumeration = properties.properties(); enumeration.hasMoreElements(); ) {
                property = (Property) enumeration.nextElement();
                Object obj = null;
                Object value = property.getValue();
                if (value instanceof RwiElement) {
                    listModel.addElement(new ElementItem((RwiElement) value));
                }
            }

        }
    }

    public PropertyProvider getProperties() {
        return properties;
    }

    public DiagramView getTreeView() {
        return treeView;
    }

    public RwiTreeModelFilter getFilter() {
        return filter;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    /**
     * Built on the first call; later calls return the same panel.
     */
    public Component getComponent() {
        if (panel == null) {
            panel = new JPanel();
            // treeKind and showAll pick the navigator; the tree allows several selected nodes in
            // any mode but 1.
            treeView = TreeViewFactory.getNavigatorFactory().createNavigatorWithFlags(treeKind, showAll, false);
            if (selectionMode == 1) {
                treeView.setSelectionMode(1);
            } else {
                treeView.setSelectionMode(2);
            }
            treeView.setRootVisible(false);
            treeView.addTreeViewListener(this);
            NavigatorModel model = TreeViewFactory.getModelFactory().createIconNode("Treeviews/tv-diag-all-diagrams.gif");
            if (model instanceof NavigatorDiagram) {
                ((NavigatorDiagram) model).setOpened(true);
            }
            treeView.setRootNode(model);
            // The panel itself is the view map passed in, so the tree gets its fixed answers
            // below.
            viewMap = TreeViewFactory.getNavigatorFactory().applyViewMap(this);
            modelTree = ModelTreeAccess.getModelTreeFactory().createModelTree(treeView, treeModel, viewMap, true);
            // The selection update reads modelTree, so it can only work after this step ties the
            // three variables to the model tree's matching ones.
            TaskScheduler.getInstance().getUpdateManager().registerDependency(selectionVariable, modelTree.getSelectionVariable());
            TaskScheduler.getInstance().getUpdateManager().registerDependency(clientIdVariable, modelTree.getClientIdVariable());
            TaskScheduler.getInstance().getUpdateManager().registerDependency(defaultActionVariable, modelTree.getDefaultActionVariable());
            if (selectionMode == 1) {
                panel.setLayout(new BorderLayout());
                panel.add(modelTree.getComponent(), "Center");
            } else {
                // Add starts disabled and is registered, so it follows the selection acceptance;
                // its second listener re-enables the default button.
                addButton = new JButton(">> Add >>");
                addButton.setActionCommand("add");
                addButton.addActionListener(this);
                addButton.addActionListener(defaultButtonEnabler);
                addButton.setEnabled(false);
                registerButton(addButton);
                // Focus order runs tree, Add, Remove, Remove all, list.
                if (treeView.getFocusComponent() instanceof JComponent) {
                    ((JComponent) treeView.getFocusComponent()).setNextFocusableComponent(addButton);
                }
                removeButton = new JButton("<< Remove <<");
                removeButton.setActionCommand("remove");
                removeButton.addActionListener(this);
                removeButton.addActionListener(defaultButtonEnabler);
                removeButton.setEnabled(false);
                addButton.setNextFocusableComponent(removeButton);
                removeAllButton = new JButton("<< Remove all <<");
                removeAllButton.setActionCommand("removeAll");
                removeAllButton.addActionListener(this);
                removeAllButton.addActionListener(defaultButtonEnabler);
                removeButton.setNextFocusableComponent(removeAllButton);
                IdeDialogButtonGroup ideDialogButtonGroup = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
                ideDialogButtonGroup.add(addButton);
                ideDialogButtonGroup.add(removeButton);
                ideDialogButtonGroup.add(removeAllButton);
                buttonPanel = new IdeDialogButtonPanel(ideDialogButtonGroup, new GridLayout(0, 1, 0, 5));
                // Three columns: tree in 0, buttons in 1, list in 2; tree and list both weigh 2,
                // so they share extra width equally.
                panel.setLayout(new GridBagLayout());
                JLabel jlabel = new JLabel("Available content");
                jlabel.setDisplayedMnemonic('a');
                jlabel.setLabelFor(modelTree.getComponent());
                panel.add(jlabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 5, 2), 0, 0));
                panel.add(modelTree.getComponent(), new GridBagConstraints(0, 1, 1, 1, 2D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
                listModel = new DefaultListModel();
                // Fills the list model from the properties before the JList is created over it.
                reloadFromProperties();
                list = new JList(listModel);
                // The prototype string sets the cell size without measuring each item.
                list.setPrototypeCellValue("This prototype is for width saving");
                list.setCellRenderer(new ElementItemRenderer());
                list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                selectionListener = new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent listselectionevent) {
                        removeButton.setEnabled(listselectionevent.getFirstIndex() > -1 && listselectionevent.getLastIndex() > -1);
                    }
                };
                list.addMouseListener(new MouseAdapter() {

                    public void mousePressed(MouseEvent mouseevent) {
                        // A double-click in the list acts as Remove while Remove is enabled.
                        if (mouseevent.getClickCount() == 2 && removeButton.isEnabled()) {
                            removeButton.doClick();
                        }
                    }
                });
                list.addListSelectionListener(selectionListener);
                removeAllButton.setNextFocusableComponent(list);
                JLabel jlabel1 = new JLabel("Elements ready to add");
                jlabel1.setDisplayedMnemonic('E');
                jlabel1.setLabelFor(list);
                panel.add(jlabel1, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 2, 5, 2), 0, 0));
                panel.add(new JScrollPane(list), new GridBagConstraints(2, 1, 1, 1, 2D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 0), 0, 0));
                panel.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 0, 3), 0, 0));
            }
        }
        return panel;
    }

    /**
     * Unregisters the variables, detaches this panel from the buttons, list and tree, then
     * disposes the tree view and model tree; the panel itself stays built.
     */
    public void dispose() {
        TaskScheduler.getInstance().getUpdateManager().unregisterVariable(selectionVariable);
        TaskScheduler.getInstance().getUpdateManager().unregisterVariable(clientIdVariable);
        TaskScheduler.getInstance().getUpdateManager().unregisterVariable(defaultActionVariable);
        if (addButton != null) {
            addButton.removeActionListener(this);
            removeButton.removeActionListener(this);
            removeAllButton.removeActionListener(this);
        }
        if (list != null) {
            list.removeListSelectionListener(selectionListener);
            selectionListener = null;
            list = null;
        }
        if (treeView != null) {
            treeView.removeTreeViewListener(this);
            treeView.dispose();
            treeView = null;
        }
        if (modelTree != null) {
            modelTree.dispose();
            modelTree = null;
        }
        if (viewMap != null) {
            viewMap = null;
        }
        if (filter != null) {
            filter = null;
        }
    }

    /**
     * The button starts disabled and is enabled again by the first Add, Remove or Remove all
     * click; a null button throws here.
     */
    public void setDefaultButton(AbstractButton abstractbutton) {
        defaultButton = abstractbutton;
        defaultButton.setEnabled(false);
    }

    public void registerButton(AbstractButton abstractbutton) {
        buttons.add(abstractbutton);
    }

    /**
     * Applies one enabled state to every registered button, including Add in multiple mode.
     */
    private void setButtonsEnabled(boolean enabled) {
        for (Enumeration enumeration = buttons.elements(); enumeration.hasMoreElements(); ((AbstractButton) enumeration.nextElement()).setEnabled(enabled)) {
        }
    }

    /**
     * Add copies the waiting elements in via addToSelection, then disables Add and clears them, so
     * a second click adds nothing.
     */
    public void actionPerformed(ActionEvent actionevent) {
        if (actionevent.getSource() == addButton) {
            if (selectedElements != null) {
                int maxIndex = selectedElements.length;
                for (int i = 0; i < maxIndex; i++) {
                    addToSelection(selectedElements[i]);
                }

                addButton.setEnabled(false);
                selectedElements = null;
            }
        } else if (actionevent.getSource() == removeButton) {
            int selectedIndices[] = list.getSelectedIndices();
            if (selectedIndices == null || selectedIndices.length <= 0) {
                return;
            }
            int maxIndex = selectedIndices.length;
            for (int i = 0; i < maxIndex; i++) {
                // Removed items are remembered in readyElements so accepts lets them back past the
                // filter.
                readyElements.addElement(listModel.elementAt(selectedIndices[i]));
            }

            // Removes from the highest index down so earlier removals do not shift pending ones:
            // for indices [1, 3], removing 1 first would move the item at 3 to 2.
            for (int j = selectedIndices.length - 1; j >= 0; j--) {
                listModel.remove(selectedIndices[j]);
            }

            treeView.getSelection().clear();
            removeButton.setEnabled(false);
        } else if (actionevent.getSource() == removeAllButton) {
            int maxIndex = listModel.size();
            for (int i = 0; i < maxIndex; i++) {
                readyElements.addElement(listModel.elementAt(i));
            }

            listModel.removeAllElements();
            treeView.getSelection().clear();
        }
    }

    /**
     * In mode 2 appends a list item; in any other mode replaces the whole choice with this one
     * element.
     */
    private void addToSelection(RwiElement element) {
        if (selectionMode == 2) {
            listModel.addElement(new ElementItem(element));
        } else {
            selectedElements = new RwiElement[1];
            selectedElements[0] = element;
        }
    }

    /**
     * Null is ignored and the vector is made on first use; adding a listener twice makes it hear
     * each event twice.
     */
    public void addSelectionListener(ElementSelectionListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(listener);
    }

    public void removeSelectionListener(ElementSelectionListener listener) {
        if (listeners != null) {
            // Vector.removeElement drops only the first occurrence.
            listeners.removeElement(listener);
        }
    }

    public void onEventStart(TreeViewEvent event) {
    }

    /**
     * Activating a tree node reports the chosen element in mode 1, null when there is none, and
     * otherwise acts as a click on an enabled Add.
     */
    public void onActivate(TreeViewEvent event) {
        if (selectionMode == 1) {
            fireAdded(selectedElements == null ? (RwiElement) null : selectedElements[0]);
        } else {
            if (addButton == null || !addButton.isEnabled()) {
                return;
            }
            addButton.doClick();
        }
    }

    public void onEventEnd(TreeViewEvent event) {
    }

    /**
     * The ViewMap methods below give fixed answers: null for elements to hide and option
     * dependencies, no hidden elements shown, no link updates, no child changes and no link
     * targets.
     */
    public void beforeUpdate(TwlDiagram twldiagram) {
    }

    public void afterUpdate(TwlDiagram twldiagram) {
    }

    public void afterUpdate(TwlDiagram twldiagram, TwlElement twlelement) {
    }

    public boolean canModifyChildren(TwlDiagram twldiagram, TwlElement twlelement) {
        return false;
    }

    public Enumeration dependOnOptions() {
        return null;
    }

    public void executeViewMap(TwlDiagram twldiagram, TwlElement twlelement) {
    }

    public Enumeration elementsToHide() {
        return null;
    }

    public boolean isShowHiddenElements() {
        return false;
    }

    public boolean isUpdateLinks() {
        return false;
    }

    public boolean canBeLinkTarget(TwlElement twlelement) {
        return false;
    }

    // The chooser interface (TreeChooser, ActionHandler) under its own names.

    public void bindButton(AbstractButton button) {
        // Bound and attached buttons join the registered ones, so they follow the selection
        // acceptance.
        registerButton(button);
    }

    public void unbindButton(AbstractButton button) {
        // Removes only the first registration of the button.
        buttons.removeElement(button);
    }

    public void attachActionButton(AbstractButton button) {
        registerButton(button);
    }

    public void attachOkButton(AbstractButton button) {
        setDefaultButton(button);
    }

    /** Forgets the buttons attached from outside, so they no longer follow the selection. */
    public void detach() {
        // Add, once built, is put back so the selection update still enables and disables it.
        buttons.removeAllElements();
        if (addButton != null) {
            buttons.addElement(addButton);
        }
        defaultButton = null;
    }

    public void bindSelection(ElementSelectionListener listener) {
        addSelectionListener(listener);
    }

    public void unbindSelection(ElementSelectionListener listener) {
        removeSelectionListener(listener);
    }

    public void show() {
        // Builds the component first if needed.
        getComponent().setVisible(true);
    }

    public void hide() {
        // Before getComponent there is nothing to hide.
        if (panel != null) {
            panel.setVisible(false);
        }
    }

    public PropertyProvider getPropertyProvider() {
        return properties;
    }

    public ModelTreeView getRwiTree() {
        // Null before getComponent; the cast requires the factory's model tree to be a
        // ModelTreeView.
        return (ModelTreeView) modelTree;
    }

    public RwiTreeModelFilter getTreeFilter() {
        return filter;
    }

    public void setTreeFilter(RwiTreeModelFilter treeFilter) {
        setFilter(treeFilter);
    }

    /**
     * These mode getters and setters all read or write selectionMode.
     */
    public int getViewMode() {
        return selectionMode;
    }

    public void setViewMode(int mode) {
        setSelectionMode(mode);
    }

    public int getActionMode() {
        return selectionMode;
    }

    public void setDisplayMode(int mode) {
        setSelectionMode(mode);
    }

    /** Shows the properties' elements again in the list of elements ready to add. */
    public void refresh() {
        // listModel exists only after getComponent built a multiple-mode panel; otherwise nothing
        // is reloaded.
        if (listModel != null) {
            reloadFromProperties();
        }
    }

    public void reset() {
        refresh();
    }

    public void refreshBrowser() {
        // modelTree is null until getComponent runs.
        if (modelTree != null) {
            modelTree.update();
        }
    }

    static {
        // The probe starts with no element; accepts and applySelection set one before each use.
        probe = new ElementItem(null);
    }
}
