/*
 * Adapts a DiagramController, made by DiagramFactory, to the diagram, selection, in-place edit and
 * tree view interfaces. Model, item and listener calls are forwarded to the controller. The input
 * callbacks nodesActivated, nodesSelected and showPopupMenu, plus expandNode, turn their input
 * into GdiDiagramEvent objects and send them to every registered GdiDiagramListener from a
 * snapshot of the list. buildPanel lazily wraps the controller's component in a panel and, when
 * the toolbar is enabled, adds three toggle buttons whose listeners schedule commands on
 * TaskScheduler, plus project and config listeners that dispose later removes. setModel moves this
 * view's registration from the old ModelDiagram to the new one before handing the model to the
 * controller. Many interface methods are empty or return fixed values.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.gdi.GdiActionInteractor;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiDiagramListener;
import com.cyrenia.together.service.gdi.GdiDragAndDropInteractor;
import com.cyrenia.together.service.gdi.GdiDrawLinkInteractor;
import com.cyrenia.together.service.gdi.GdiInplaceEdit;
import com.cyrenia.together.service.gdi.GdiLayout;
import com.cyrenia.together.service.gdi.GdiMapBuilder;
import com.cyrenia.together.service.gdi.GdiSelection;
import com.cyrenia.together.service.gdi.GdiVisibleArea;
import com.cyrenia.together.service.gdi.GdiZoom;
import com.cyrenia.together.service.gdi.TwlElementEditor;
import com.cyrenia.util.ui.ToolButtonUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * getSelection returns this object, and each event built by the fire methods reports this object,
 * cast to GdiDiagram, as its diagram.
 */
public class DiagramComponent implements DiagramView, ModelTreeView,
        ModelChangeListener, GdiSelection, GdiInplaceEdit, EditableDiagramView {
    /**
     * Assigned in the constructor from DiagramFactory; most view calls are forwarded to it, and
     * add, clear and elements also cast it to ElementContainer.
     */
    public DiagramController controller;
    /**
     * Created by the first addGdiDiagramListener; while it is null, every fire method returns
     * before building an event. A Vector keeps duplicates, so a listener added twice is called
     * twice per event, and each removeGdiDiagramListener call drops one copy.
     */
    public Vector listeners;
    /**
     * When false, nodesActivated ignores input entirely. Popup, selection and expansion events are
     * still fired.
     */
    public boolean enabled = true;
    /**
     * Source of in-place editor components; startEditing does nothing while this is null.
     */
    public TwlElementEditor elementEditor = null;
    /**
     * editingElement, editorComponent and editing are set by startEditing and cleared by
     * cancelEditing or stopEditing; editorComponent is not cleared when an edit ends, and the next
     * startEditing overwrites it.
     */
    public TwlElement editingElement = null;
    public Component editorComponent = null;
    public boolean editing = false;
    /**
     * Created on the first buildPanel call and returned by later calls, so the toolbar and its IDE
     * listeners are built once per panel.
     */
    public JPanel viewPanel = null;
    /**
     * Read only when buildPanel first creates the panel; changing it afterwards does not add or
     * remove a toolbar.
     */
    public boolean toolbarEnabled = false;
    /**
     * The project and config listeners buildPanel registers with the toolbar; dispose removes them.
     */
    public IdeProjectListener projectListener = null;
    public PropertyChangeListener configListener = null;

    /**
     * Defaults to mode 0, a visible controller and no toolbar.
     */
    public DiagramComponent() {
        this(0, true, false);
    }

    public DiagramComponent(boolean toolbarEnabled) {
        this(0, true, toolbarEnabled);
    }

    /**
     * mode and visible go to the factory unchanged; toolbarEnabled is only stored for buildPanel
     * to read later.
     */
    public DiagramComponent(int mode, boolean visible, boolean toolbarEnabled) {
        controller = DiagramFactory.getFactory().createController(mode, visible);
        controller.addViewListener(this);
        this.toolbarEnabled = toolbarEnabled;
    }

    /**
     * Toggles only the first activated item: when the controller reports it expanded it is removed
     * through removeElement, otherwise it is added through insertElement. Example: activating [a,
     * b] with a not expanded adds a and leaves b alone. A null first item returns before anything
     * is fired, while a null or empty item list still fires the default action.
     */
    public void nodesActivated(DiagramInputEvent event) {
        if (enabled) {
            // toggle the expansion state of the first item
            if (event.getItems() != null && event.getItems().length > 0) {
                if (!(event.getItems()[0] instanceof UINode))
                    return;
                UINode item = event.getItems()[0];
                if (!canExpand(item)) {
                    insertElement(item);
                } else {
                    removeElement(item);
                }
            }
            // Fired after the item was added or removed, so listeners run once the controller has
            // been updated.
            fireDefaultAction(event);
        }
    }

    /**
     * The controller must also be an ElementContainer for this cast to succeed.
     */
    public void add(TwlElement element) {
        ((ElementContainer) controller).addElement(element);
    }

    /**
     * Synchronized around the lazy creation of the Vector and the add.
     */
    public synchronized void addGdiDiagramListener(GdiDiagramListener l) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(l);
    }

    /**
     * Model listeners are registered on the controller itself and are not kept in this view.
     */
    public void addModelListener(ModelChangeListener l) {
        controller.addViewListener(l);
    }

    public void handleElement(UINode element) {

    }

    /**
     * Fixed answers: every element may have children, and none may have links.
     */
    public boolean canHaveChildren(TwlElement element) {
        return true;
    }

    public boolean canHaveLinks(TwlElement element) {
        return false;
    }

    /**
     * A no-op when nothing is being edited.
     */
    public void cancelEditing() {
        if (!isEditing())
            return;
        hideInplaceEditor(editorComponent);
        editing = false;
        editingElement = null;
    }

    /**
     * Clears the view by setting the controller's element to null through ElementContainer.
     */
    public void clear() {
        ((ElementContainer) controller).setElement(null);
    }

    public void reset() {

    }

    public void removeElement(UINode element) {
        controller.removeItem(element);
    }

    public void createImagemap(GdiMapBuilder mb) {
    }

    /**
     * Both IDE listeners exist only if buildPanel built a toolbar, and it sets them together, so
     * the one null check covers both removals; the controller is disposed in every case.
     */
    public void dispose() {
        if (projectListener != null) {
            IdeProjectManagerAccess.getProjectManager().removeProjectListener(projectListener);
            ((ConfigCoreRO) ConfigAccess.getConfigCore()).removePropertyChangeListener(configListener);
        }
        controller.dispose();
    }

    public void drawDiagram(Graphics g, Point p, Rectangle r, double d) {
    }

    /**
     * Yields at most one element: the controller's first item, and only when it is a TwlElement.
     * Example: items [x, y] with x a TwlElement give an enumeration of x alone, and items [y]
     * where y is not a TwlElement give an empty one.
     */
    public Enumeration elements() {

        UINode[] items = ((ElementContainer) controller).getItems();
        if (items != null && items.length > 0) {
            if (items[0] instanceof TwlElement) {
                return new SingleEnumeration(items[0]);
            }
        }
        return EmptyEnumeration.getInstance();
    }

    public void enableActionMode(GdiActionInteractor ai) {
    }

    public void enableDrawLinkMode(GdiDrawLinkInteractor lde) {
    }

    public void enableNormalMode() {
    }

    /**
     * Adds the node to the controller; nodesActivated and populate both come through here.
     */
    public void insertElement(UINode element) {
        controller.addItem(element);
    }

    /** Shows a node a navigator model added (a new element or link). */
    public void populate(UINode node) {
        insertElement(node);
    }

    /**
     * Wraps the input event in a GdiDiagramEvent and passes it to each listener's defaultAction.
     * Returns before building anything when no listener was ever added.
     */
    public void fireDefaultAction(DiagramInputEvent event) {
        if (listeners == null)
            return;

        GdiDiagramEvent gde = new GdiDiagramEvent() {
            private UINode items[] = null;
            private GdiDiagram diagram;
            private Component component;
            private Point location;
            {
                // The item array is copied when the event is built, so later changes to the array
                // the input event returned do not change what listeners see.
                component = event.getComponent();
                if (event.getItems() != null) {
                    items = new UINode[event.getItems().length];
                    System.arraycopy(event.getItems(), 0, items, 0, event.getItems().length);
                }
                location = event.getLocation();
                diagram = (GdiDiagram) DiagramComponent.this;
            }

            // Only the first item counts as the event's element, and it is cast to TwlElement.
            public TwlElement getElement() {
                if (items != null && items.length > 0)
                    return (TwlElement) items[0];
                return null;
            }

            public boolean isNearLinkSource() {
                return false;
            }

            public boolean isNearLinkDestination() {
                return false;
            }

            public TwlElement getLinkSourceElement() {
                return null;
            }

            public Point getLinkSourcePoint() {
                return null;
            }

            public TwlElement getLinkDestinationElement() {
                return null;
            }

            public Point getLinkDestinationPoint() {
                return null;
            }

            public GdiDiagram getDiagram() {
                return diagram;
            }

            public Point getPoint() {
                return location;
            }

            public int getKeyCode() {
                return 0;
            }

            public char getKeyChar() {
                return 0;
            }

            public int getModifiers() {
                return 0;
            }

            public void consume() {
            }

            public boolean isConsumed() {
                return false;
            }

            public Component getComponent() {
                return component;
            }

            public String getPosition() {
                return null;
            }

            // Empty unless the first item is non-null; otherwise all copied items in order.
            // Example: items [a, b] give a then b, while [null, b] give nothing.
            public Enumeration elements() {
                if (getElement() == null)
                    return EmptyEnumeration.getInstance();
                else {
                    Vector vector = new Vector();
                    for (int i = 0; i < items.length; i++) {
                        vector.addElement(items[i]);
                    }
                    return vector.elements();
                }
            }
        };
        // The listeners are copied before the loop. A listener added during dispatch is not called
        // for this event, and removing one during dispatch does not affect this loop.
        Object[] snapshot = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            GdiDiagramListener listener = (GdiDiagramListener) snapshot[i];
            listener.defaultAction(gde);
        }
    }

    /**
     * Builds an event of the same shape as fireDefaultAction and delivers it to each listener's
     * invokePopup.
     */
    public void firePopup(DiagramInputEvent event) {
        if (listeners == null)
            return;
        GdiDiagramEvent gde = new GdiDiagramEvent() {
            private UINode items[] = null;
            private GdiDiagram diagram;
            private Component component;
            private Point location;
            {
                component = event.getComponent();
                if (event.getItems() != null) {
                    items = new UINode[event.getItems().length];
                    System.arraycopy(event.getItems(), 0, items, 0, event.getItems().length);
                }
                location = event.getLocation();
                diagram = (GdiDiagram) DiagramComponent.this;
            }

            public TwlElement getElement() {
                if (items != null && items.length > 0)
                    return (TwlElement) items[0];
                return null;
            }

            public boolean isNearLinkSource() {
                return false;
            }

            public boolean isNearLinkDestination() {
                return false;
            }

            public TwlElement getLinkSourceElement() {
                return null;
            }

            public Point getLinkSourcePoint() {
                return null;
            }

            public TwlElement getLinkDestinationElement() {
                return null;
            }

            public Point getLinkDestinationPoint() {
                return null;
            }

            public GdiDiagram getDiagram() {
                return diagram;
            }

            public Point getPoint() {
                return location;
            }

            public int getKeyCode() {
                return 0;
            }

            public char getKeyChar() {
                return 0;
            }

            public int getModifiers() {
                return 0;
            }

            public void consume() {
            }

            public boolean isConsumed() {
                return false;
            }

            public Component getComponent() {
                return component;
            }

            public String getPosition() {
                return null;
            }

            public Enumeration elements() {
                if (getElement() == null)
                    return EmptyEnumeration.getInstance();
                else {
                    Vector vector = new Vector();
                    for (int i = 0; i < items.length; i++) {
                        vector.addElement(items[i]);
                    }
                    return vector.elements();
                }
            }
        };
        Object[] snapshot = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            GdiDiagramListener listener = (GdiDiagramListener) snapshot[i];
            listener.invokePopup(gde);
        }
    }

    /**
     * Wraps a single node with no point, component or key data. The node is cast to TwlElement
     * when the event is built, so a node that is not one fails before any listener is called.
     */
    public void fireNodeExpanded(UINode node) {
        if (listeners == null)
            return;
        GdiDiagramEvent gde = new GdiDiagramEvent() {
            private GdiDiagram diagram;
            private TwlElement element;

            {
                diagram = (GdiDiagram) DiagramComponent.this;
                element = (TwlElement) node;
            }

            public TwlElement getElement() {
                return element;
            }

            public boolean isNearLinkSource() {
                return false;
            }

            public boolean isNearLinkDestination() {
                return false;
            }

            public TwlElement getLinkSourceElement() {
                return null;
            }

            public Point getLinkSourcePoint() {
                return null;
            }

            public TwlElement getLinkDestinationElement() {
                return null;
            }

            public Point getLinkDestinationPoint() {
                return null;
            }

            public GdiDiagram getDiagram() {
                return diagram;
            }

            public Point getPoint() {
                return null;
            }

            public int getKeyCode() {
                return 0;
            }

            public char getKeyChar() {
                return 0;
            }

            public int getModifiers() {
                return 0;
            }

            public void consume() {
            }

            public boolean isConsumed() {
                return false;
            }

            public Component getComponent() {
                return null;
            }

            public String getPosition() {
                return null;
            }

            // Empty for a null node; otherwise just that node.
            public Enumeration elements() {
                TwlElement element = getElement();
                if (element == null)
                    return EmptyEnumeration.getInstance();
                else
                    return new SingleEnumeration(element);
            }
        };
        Object[] snapshot = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            GdiDiagramListener listener = (GdiDiagramListener) snapshot[i];
            listener.nodeExpanded(gde);
        }
    }

    /**
     * Builds an event of the same shape as fireDefaultAction and delivers it to each listener's
     * selectionChanged.
     */
    public void fireSelectionChanged(DiagramInputEvent event) {
        if (listeners == null)
            return;

        GdiDiagramEvent gde = new GdiDiagramEvent() {
            private UINode items[] = null;
            private GdiDiagram diagram;
            private Component component;
            private Point location;
            {
                component = event.getComponent();
                if (event.getItems() != null) {
                    items = new UINode[event.getItems().length];
                    System.arraycopy(event.getItems(), 0, items, 0, event.getItems().length);
                }
                location = event.getLocation();
                diagram = (GdiDiagram) DiagramComponent.this;
            }

            public TwlElement getElement() {
                if (items != null && items.length > 0)
                    return (TwlElement) items[0];
                return null;
            }

            public boolean isNearLinkSource() {
                return false;
            }

            public boolean isNearLinkDestination() {
                return false;
            }

            public TwlElement getLinkSourceElement() {
                return null;
            }

            public Point getLinkSourcePoint() {
                return null;
            }

            public TwlElement getLinkDestinationElement() {
                return null;
            }

            public Point getLinkDestinationPoint() {
                return null;
            }

            public GdiDiagram getDiagram() {
                return diagram;
            }

            public Point getPoint() {
                return location;
            }

            public int getKeyCode() {
                return 0;
            }

            public char getKeyChar() {
                return 0;
            }

            public int getModifiers() {
                return 0;
            }

            public void consume() {
            }

            public boolean isConsumed() {
                return false;
            }

            public Component getComponent() {
                return component;
            }

            public String getPosition() {
                return null;
            }

            public Enumeration elements() {
                if (getElement() == null)
                    return EmptyEnumeration.getInstance();
                else {
                    Vector vector = new Vector();
                    for (int i = 0; i < items.length; i++) {
                        vector.addElement(items[i]);
                    }
                    return vector.elements();
                }
            }
        };
        Object[] snapshot = listeners.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            GdiDiagramListener listener = (GdiDiagramListener) snapshot[i];
            listener.selectionChanged(gde);
        }
    }

    public Rectangle getDiagramRectangle() {
        return null;
    }

    public TwlElement getEditingElement() {
        return editingElement;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public GdiInplaceEdit getInplaceEdit() {
        return null;
    }

    public Dictionary getInplaceProperties(TwlElement element) {
        return null;
    }

    public GdiLayout getLayout() {
        return null;
    }

    /**
     * Whatever model the controller holds; getTwlDiagram and the three toolbar button listeners
     * read the model through here.
     */
    public TwlDiagram getModel() {
        return controller.getModel();
    }

    public UINode[] getSelectedElements() {
        return new UINode[0];
    }

    public Component getOverviewComponent() {
        return null;
    }

    public GdiSelection getSelection() {
        return this;
    }

    public int getDiagramType() {
        return controller.getItemCount();
    }

    public String getText(TwlElement element) {
        return null;
    }

    public Dimension getTransformedSize(TwlElement element) {
        return null;
    }

    public TwlDiagram getTwlDiagram() {
        return getModel();
    }

    public TwlElementEditor getTwlElementEditor() {
        return elementEditor;
    }

    /**
     * Builds the panel on first use; later calls return the same panel.
     */
    public Component getViewComponent() {
        return buildPanel();
    }

    /**
     * Only the first call builds anything. With toolbarEnabled set, it adds three toggle buttons
     * (show contents, alpha sort, packages first), each showing an icon, or a text label when its
     * image is missing. Each button is wired to a listener that schedules a command for the view's
     * current model. It also registers a project listener that writes the toggle states into the
     * config and a config listener that refreshes the diagram.
     */
    public Component buildPanel() {
        if (viewPanel == null) {
            viewPanel = new JPanel(new BorderLayout());
            viewPanel.add(controller.getComponent(), BorderLayout.CENTER);
            if (toolbarEnabled) {
                // May be null; the buttons then keep the unselected state a new JToggleButton
                // starts with.
                final IdeConfig config = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
                JToolBar toolbar = new JToolBar();
                toolbar.setFloatable(false);
                Image image = ResourceLocator.getImage("Treeviews", "expand-diag-nodes.gif", null);
                final JToggleButton button;
                if (image == null) {
                    // Overriding updateUI keeps ToolButtonUI whenever Swing reapplies the look and
                    // feel; the initializer applies it once at construction.
                    button = new JToggleButton("Show diagram contents") {
                        {
                            updateUI();
                        }

                        public void updateUI() {
                            setUI(new ToolButtonUI());
                        }
                    };
                } else {
                    button = new JToggleButton(null, new ImageIcon(image)) {
                        {
                            updateUI();
                        }

                        public void updateUI() {
                            setUI(new ToolButtonUI());
                        }
                    };
                }
                button.addActionListener(new ShowContentsButtonListener(button, this));
                if (config != null) {
                    // PropertyUtil falls back to false, so an absent key leaves this button
                    // unselected.
                    button.setSelected(PropertyUtil.getBoolean(((IPropertiesRO) config).getProperty("model.showDiagramContents", null), false));
                }
                button.setToolTipText("Make diagram nodes expandable");
                toolbar.add(button);

                image = ResourceLocator.getImage("Treeviews", "sort-nodes.gif", null);
                final JToggleButton alphaSortButton;
                if (image == null) {
                    alphaSortButton = new JToggleButton("Alpha sort") {
                        {
                            updateUI();
                        }

                        public void updateUI() {
                            setUI(new ToolButtonUI());
                        }
                    };
                } else {
                    alphaSortButton = new JToggleButton(null, new ImageIcon(image)) {
                        {
                            updateUI();
                        }

                        public void updateUI() {
                            setUI(new ToolButtonUI());
                        }
                    };
                }
                alphaSortButton.addActionListener(new AlphaSortButtonListener(alphaSortButton, this));
                if (config != null) {
                    // Unlike the first button, an absent key makes this one start selected.
                    alphaSortButton.setSelected(PropertyUtil.getBoolean(((IPropertiesRO) config).getProperty("model.AlphaSort", null), true));
                }
                alphaSortButton.setToolTipText("Sort all nodes alphabetically");
                toolbar.add(alphaSortButton);

                image = ResourceLocator.getImage("Treeviews", "pkgs-first.gif", null);
                final JToggleButton showPackagesFirstButton;
                if (image == null) {
                    showPackagesFirstButton = new JToggleButton("Show packages first") {
                        {
                            updateUI();
                        }

                        public void updateUI() {
                            setUI(new ToolButtonUI());
                        }
                    };
                } else {
                    showPackagesFirstButton = new JToggleButton(null, new ImageIcon(image)) {
                        {
                            updateUI();
                        }

                        public void updateUI() {
                            setUI(new ToolButtonUI());
                        }
                    };
                }
                showPackagesFirstButton.addActionListener(new ShowPackagesFirstButtonListener(showPackagesFirstButton, this));
                if (config != null) {
                    // An absent key also makes this button start selected.
                    showPackagesFirstButton.setSelected(PropertyUtil.getBoolean(((IPropertiesRO) config).getProperty("model.showPackagesFirst", null), true));
                }
                showPackagesFirstButton.setToolTipText("Show package nodes first");
                toolbar.add(showPackagesFirstButton);

                viewPanel.add(toolbar, BorderLayout.NORTH);

                // The listener keeps the buttons themselves and reads their states only when a
                // project close is queried.
                IdeProjectManagerAccess.getProjectManager().addProjectListener(
                        projectListener = new ProjectCloseListener(alphaSortButton, button, config, showPackagesFirstButton));

                ((ConfigCoreRO) ConfigAccess.getConfigCore()).addPropertyChangeListener(new ConfigKeyFilter(),
                        configListener = new PropertyChangeListener() {
                            // Every change passed by the filter schedules a RefreshDiagramCommand
                            // on TaskScheduler instead of refreshing the view inside the callback.
                            @Override
                            public void propertyChange(final PropertyChangeEvent evt) {
                                TaskScheduler.getInstance().execute(new RefreshDiagramCommand(DiagramComponent.this));
                            }
                        });
            }
        }
        return viewPanel;
    }

    public GdiVisibleArea getVisibleArea() {
        return null;
    }

    public GdiZoom getZoom() {
        return null;
    }

    public boolean havePositions(TwlElement element) {
        return false;
    }

    public void hideInplaceEditor(Component component) {
    }

    public void showPopupMenu(DiagramInputEvent event) {
        firePopup(event);
    }

    /**
     * An item counts as selected when the controller contains it.
     */
    public boolean isSelected(UINode item) {
        return controller.containsItem(item);
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isEmpty(Rectangle region) {
        return true;
    }

    /**
     * Reports the controller's expansion state; nodesActivated removes an item for which this is
     * true.
     */
    public boolean canExpand(UINode element) {
        return controller.isExpanded(element);
    }

    public boolean isModified() {
        return controller.isEditable();
    }

    public boolean isSelectable(TwlElement element) {
        return true;
    }

    /**
     * Only notifies listeners; the controller is not asked to expand anything here.
     */
    public void expandNode(UINode node) {
        fireNodeExpanded(node);
    }

    public void print(PrintJob pj) {
    }

    public void remove(TwlElement element) {
    }

    public void selectElement(UINode element) {
    }

    /**
     * Removes one occurrence; a no-op when no listener was ever added.
     */
    public void removeGdiDiagramListener(GdiDiagramListener l) {
        if (listeners == null)
            return;
        listeners.removeElement(l);
    }

    public void removeModelListener(ModelChangeListener l) {
        controller.removeViewListener(l);
    }

    /**
     * Builds the panel first if needed, so focus can be requested before getViewComponent was ever
     * called.
     */
    public void requestFocus() {
        buildPanel().requestFocus();
    }

    public void reshapeElementsOnDrop(GdiDiagramEvent e) {
    }

    public void saveImage(OutputStream os, String type) throws IOException {
    }

    /**
     * A null first item drops the event, and enabled is not checked. A null or empty item list
     * still fires selectionChanged, with an event whose element is null.
     */
    public void nodesSelected(DiagramInputEvent event) {
        if (event.getItems() != null && event.getItems().length > 0) {
            if (!(event.getItems()[0] instanceof UINode))
                return;
        }
        fireSelectionChanged(event);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGdiDragAndDropInteractor(GdiDragAndDropInteractor ddi) {
    }

    /**
     * Accepts only ModelDiagram (navigator model) instances, or null. On a model switch, the view deregisters from
     * the old navigator model before registering with the new one.
     */
    public void setModel(TwlDiagram model) {
        // Validation comes first: a non-null model that is not a ModelDiagram throws before the
        // old model or the controller is touched. Passing the current model again removes this
        // view from it and then adds it back.
        if (model != null) {
            if (!(model instanceof ModelDiagram)) {
                throw new RuntimeException("Model is not an RwiNavigatorModel instance");
            }
            TwlDiagram old = controller.getModel();
            if (old instanceof ModelDiagram)
                ((ModelDiagram) old).removeElement(this);
            ((ModelDiagram) model).addElement(this);
        } else if (controller.getModel() instanceof ModelDiagram) {
            ((ModelDiagram) controller.getModel()).removeElement(this);
        }
        // Null is passed on too, and the view then deregisters from the old model.
        controller.setModel(model);
    }

    /**
     * The auto-layout flag is passed on as the controller's visible flag.
     */
    public void setAutoLayout(boolean autoLayout) {
        controller.setVisible(autoLayout);
    }

    /**
     * The style is passed on as the controller's mode.
     */
    public void setStyle(int style) {
        controller.setMode(style);
    }


    public void setTwlElementEditor(TwlElementEditor editor) {
        elementEditor = editor;
    }

    public boolean showInplaceEditor(Component component, TwlElement element) {
        return true;
    }

    /**
     * Any edit in progress is cancelled first, even when the new editor component turns out to be
     * null; in that case editing stays false and editingElement stays null.
     */
    public void startEditing(TwlElement element) {

        if (elementEditor == null)
            return;

        if (isEditing())
            cancelEditing();

        editorComponent = elementEditor.getEditorComponent(this, element);
        if (editorComponent == null)
            return;

        editingElement = element;
        // The result of showInplaceEditor is not checked, and editing becomes true after the call.
        showInplaceEditor(editorComponent, element);
        editing = true;
    }

    /**
     * Always returns true, whether or not an edit was active; it ends an edit the same way
     * cancelEditing does.
     */
    public boolean stopEditing() {
        if (!isEditing())
            return true;

        hideInplaceEditor(editorComponent);
        editing = false;
        editingElement = null;
        return true;
    }

    /** The tree view listeners; told through the selection events of the view. */
    public Vector treeViewListeners = new Vector();
    public boolean rootVisible = true;
    public int selectionMode = 0;

    /** Shows the navigator model, as setModel does. */
    public void setRootNode(NavigatorModel model) {
        // The model must also be a TwlDiagram for this cast and a ModelDiagram for setModel to
        // accept it.
        setModel((TwlDiagram) model);
    }

    public void setRootVisible(boolean visible) {
        rootVisible = visible;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    /**
     * Returns the lazily built panel, creating it if needed.
     */
    public Component getFocusComponent() {
        return getViewComponent();
    }

    /**
     * Unlike the GdiDiagramListener list, duplicates are rejected here, so adding the same
     * listener twice keeps one entry.
     */
    public void addTreeViewListener(TreeViewListener listener) {
        if (!treeViewListeners.contains(listener))
            treeViewListeners.addElement(listener);
    }

    public void removeTreeViewListener(TreeViewListener listener) {
        treeViewListeners.removeElement(listener);
    }
}
