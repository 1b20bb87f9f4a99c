/*
 * Hosts a tree model's node UI inside a Swing panel and passes the UI's node events on to
 * registered ModelListeners. When none is supplied, the model defaults to ObservableTreeModel and
 * the UI factory to BaseNodeFactory. Building is lazy: changing the model or factory sets dirty,
 * and rebuildNodeUI creates the node UI only after getComponent has created the panel. The node
 * UI's container is then swapped into the panel by a queued ComponentSwapper. Replaced
 * ObservableTreeModel models and old node UIs are disposed after the rebuild attempt, and dispose
 * releases the current ones.
 */
package unnamed;

import com.cyrenia.component.inspector.InspectorNodeUI;
import com.cyrenia.util.ui.OISwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;

public class BasicInspector
  implements DescriptionListener, NodeEventListener, ElementListener
{
  /**
   * Created on demand by createPanel; rebuildNodeUI does nothing while this is null.
   */
  public Component panel = null;
  /**
   * Component the node UI supplied for the current selection; the panel forwards requestFocus to
   * it.
   */
  public Component uiContainer = null;
  public InspectorNodeUI nodeUI = null;
  public EditableTreeModel model = null;
  public NodeUIFactory uiFactory = null;
  /**
   * ModelListeners, created by the first addModelListener call; until then it stays null, which
   * every fire method checks before iterating.
   */
  public Vector listeners = null;
  /**
   * True when the model or factory changed since the last build; rebuildNodeUI clears it only when
   * it actually ran.
   */
  public boolean dirty = false;
  /**
   * Nodes from the last selectionChanged event; if set, each rebuild resets it to an empty array.
   */
  public UINode[] selectedNodes = null;
  
  public BasicInspector()
  {
    this(null, null);
  }
  
  public BasicInspector(EditableTreeModel model, NodeUIFactory uiFactory)
  {
    this.model = model;
    // Only a model created here gets this inspector registered as its tree listener.
    if (this.model == null)
    {
      this.model = createModel();
      this.model.addTreeListener(this);
    }
    this.uiFactory = uiFactory;
    if (this.uiFactory == null) {
      this.uiFactory = createUIFactory();
    }
    // Forces the first getComponent call to build the node UI.
    this.dirty = true;
  }
  
  /**
   * These static accessors let the anonymous panel, the panel-clearing Runnables and
   * ComponentSwapper reach the private-use fields.
   */
  public static Component getPanel(BasicInspector inspector)
  {
    return inspector.panel;
  }
  
  public static Component getUiContainer(BasicInspector inspector)
  {
    return inspector.uiContainer;
  }
  
  public void nodeInserted(NodeActionEvent event)
  {
    fireInserted(event);
  }
  
  /**
   * Null listeners are ignored; a listener added twice is stored twice and then receives each
   * event twice.
   */
  public synchronized void addModelListener(ModelListener listener)
  {
    if (listener != null)
    {
      if (this.listeners == null) {
        this.listeners = new Vector();
      }
      this.listeners.addElement(listener);
    }
  }
  
  public EditableTreeModel createModel()
  {
    return new ObservableTreeModel();
  }
  
  public NodeUIFactory createUIFactory()
  {
    return new BaseNodeFactory();
  }
  
  public Component createPanel()
  {
    if (this.panel == null)
    {
      // The subclass forwards focus requests to the current UI container, so focusing the
      // inspector focuses the node UI being shown.
      this.panel = new JPanel()
      {
        public void requestFocus()
        {
          if (BasicInspector.getUiContainer(BasicInspector.this) != null) {
            BasicInspector.getUiContainer(BasicInspector.this).requestFocus();
          }
        }
      };
      ((JPanel)this.panel).setPreferredSize(new Dimension(200, 100));
      ((JPanel)this.panel).setLayout(new BorderLayout());
    }
    return this.panel;
  }
  
  public void dispose()
  {
    // The node UI is released first, then the inspector detaches from the model; the model itself
    // is disposed only when it is an ObservableTreeModel, and otherwise it stays referenced.
    if (this.nodeUI != null)
    {
      this.nodeUI.dispose();
      this.nodeUI = null;
    }
    if (this.model != null) {
      this.model.removeTreeListener(this);
    }
    if ((this.model != null) && ((this.model instanceof ObservableTreeModel)))
    {
      ((ObservableTreeModel)this.model).dispose();
      this.model = null;
    }
    if (this.uiFactory != null) {
      this.uiFactory = null;
    }
    this.selectedNodes = null;
  }
  
  public void fireInserted(NodeActionEvent event)
  {
    // The event is created lazily and only once, then shared by all listeners; nothing is
    // allocated when there are no listeners.
    NodesEvent nodesEvent = null;
    if (this.listeners != null)
    {
      for (int i = 0; i < this.listeners.size(); i++)
      {
        ModelListener listener = (ModelListener)this.listeners.elementAt(i);
        if (nodesEvent == null) {
          nodesEvent = new NodesEvent(this, event.getNodes());
        }
        listener.itemAdded(nodesEvent);
      }
    }
  }
  
  public void fireRemoved(NodeActionEvent event)
  {
    NodesEvent nodesEvent = null;
    if (this.listeners != null)
    {
      for (int i = 0; i < this.listeners.size(); i++)
      {
        ModelListener listener = (ModelListener)this.listeners.elementAt(i);
        if (nodesEvent == null) {
          // Unlike insertion events, removal events also carry the component and location from the
          // source event.
          nodesEvent = new NodesEvent(this, event.getNodes(), event.getComponent(), event.getLocation());
        }
        listener.itemRemoved(nodesEvent);
      }
    }
  }
  
  public void refreshSelection()
  {
    fireSelectionChangedNodes(this.selectedNodes);
  }
  
  public void fireSelectionChanged(NodeActionEvent event)
  {
    fireSelectionChangedNodes(event.getNodes());
  }
  
  public void fireSelectionChangedNodes(UINode[] nodes)
  {
    NodesEvent nodesEvent = null;
    if (this.listeners != null)
    {
      int size = this.listeners.size();
      for (int i = 0; i < size; i++)
      {
        ModelListener listener = (ModelListener)this.listeners.elementAt(i);
        if (nodesEvent == null) {
          nodesEvent = new NodesEvent(this, this.selectedNodes);
        }
        listener.itemChanged(nodesEvent);
      }
    }
  }
  
  public EditableTreeModel getModel()
  {
    return this.model;
  }
  
  public NodeUIFactory getUIFactory()
  {
    return this.uiFactory;
  }
  
  public InspectorNodeUI getNodeUI()
  {
    return this.nodeUI;
  }
  
  public UINode[] getSelectedNodes()
  {
    return this.selectedNodes;
  }
  
  /**
   * Creates the panel on first use and then requests a rebuild, which only does work while dirty,
   * so repeated calls are cheap once the UI exists.
   */
  public Component getComponent()
  {
    if (this.panel == null) {
      this.panel = createPanel();
    }
    rebuildNodeUI(null);
    return this.panel;
  }
  
  public void nodeRemoved(NodeActionEvent event)
  {
    fireRemoved(event);
  }
  
  public void onAdded(ElementEvent event) {}
  
  public void onRemoved(ElementEvent event) {}
  
  public void onChanged(ElementEvent event) {}
  
  public void onMoved(ElementEvent event) {}
  
  /**
   * Panel changes are queued with invokeLater instead of being made on the calling thread; a null
   * component simply empties the panel.
   */
  public void showComponent(Component component)
  {
    if (component != null) {
      OISwingUtilities.invokeLater(new ComponentSwapper(component, this));
    } else {
      OISwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          ((Container)BasicInspector.getPanel(BasicInspector.this)).removeAll();
        }
      });
    }
  }
  
  public synchronized void removeModelListener(ModelListener listener)
  {
    if ((listener != null) && (this.listeners != null)) {
      this.listeners.removeElement(listener);
    }
  }
  
  /**
   * The nodes are stored before listeners are notified, so a listener calling getSelectedNodes
   * sees the new selection.
   */
  public void selectionChanged(NodeActionEvent event)
  {
    this.selectedNodes = event.getNodes();
    fireSelectionChanged(event);
  }
  
  /**
   * Same as createNode with no selection.
   */
  public void setModel(EditableTreeModel newModel)
  {
    createNode(newModel, null);
  }
  
  /**
   * Order matters: the listener moves to the new model and the UI is rebuilt before the previous
   * ObservableTreeModel and node UI are disposed, so the old ones stay alive while the new UI is
   * built. The method always returns null.
   */
  public UINode createNode(EditableTreeModel newModel, Object selection)
  {
    if (this.model != null) {
      this.model.removeTreeListener(this);
    }
    EditableTreeModel previousModel = this.model;
    this.model = newModel;
    if (this.model != null) {
      this.model.addTreeListener(this);
    }
    this.dirty = true;
    InspectorNodeUI previousNodeUI = this.nodeUI;
    rebuildNodeUI(selection);
    if ((previousModel != null) && ((previousModel instanceof ObservableTreeModel))) {
      ((ObservableTreeModel)previousModel).dispose();
    }
    if (previousNodeUI != null) {
      previousNodeUI.dispose();
    }
    return null;
  }
  
  public void setUIFactory(NodeUIFactory factory)
  {
    // Null is rejected because rebuildNodeUI calls the factory without a check whenever a model
    // exists.
    if (factory == null) {
      throw new IllegalArgumentException("[BasicInspector].setUIFactory(): can not set uiFactory to null");
    }
    this.uiFactory = factory;
    this.dirty = true;
    InspectorNodeUI previousNodeUI = this.nodeUI;
    rebuildNodeUI(null);
    // The old node UI is disposed only when a rebuild actually replaced it.
    if ((previousNodeUI != null) && (previousNodeUI != this.nodeUI)) {
      previousNodeUI.dispose();
    }
  }
  
  /**
   * Both this method and getNodes need a built node UI; before the first rebuild nodeUI is null.
   */
  public UINode getNode(Object node)
  {
    return this.nodeUI.setSelectedNode(node);
  }
  
  public UINode[] getNodes(Object[] nodes)
  {
    return this.nodeUI.setSelectedNodes(nodes);
  }

  /** The nodes the current node UI shows: its root and all below it. */
  public UINode[] getAllNodes()
  {
    // Nodes are collected depth-first, each one before its children; with no node UI the result is
    // an empty array rather than null.
    Vector all = new Vector();
    if (this.nodeUI != null) {
      collectNodes(this.nodeUI.getModel(), all);
    }
    UINode[] nodes = new UINode[all.size()];
    all.copyInto(nodes);
    return nodes;
  }

  private static void collectNodes(UINode node, Vector all)
  {
    if (node == null) {
      return;
    }
    all.addElement(node);
    for (int i = 0; i < node.getChildCount2(); i++) {
      collectNodes(node.getChild(i), all);
    }
  }
  
  public void onRefreshed(ElementEvent event) {}
  
  public void rebuildNodeUI(Object selection)
  {
    if ((this.dirty) && (this.panel != null))
    {
      if (this.selectedNodes != null) {
        this.selectedNodes = new UINode[0];
      }
      if (this.model != null)
      {
        // The node UI is built from the model's root, and the inspector registers as its listener
        // to receive node events.
        this.nodeUI = this.uiFactory.createNodeUI(this.model.getRootNode());
        this.nodeUI.setInspectorNodeUIListener(this);
        if ((this.panel instanceof Container))
        {
          // The requested selection is passed on so the node UI can return the matching container,
          // which is then shown in the panel.
          this.uiContainer = this.nodeUI.getUIContainer(selection);
          showComponent(this.uiContainer);
        }
      }
      else if ((this.panel instanceof Container))
      {
        // With no model, the node UI is dropped and the panel is emptied later, as
        // showComponent(null) does.
        this.nodeUI = null;
        OISwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            ((Container)BasicInspector.getPanel(BasicInspector.this)).removeAll();
          }
        });
      }
      // Cleared only inside the guard, so a rebuild requested before the panel exists stays
      // pending until getComponent.
      this.dirty = false;
    }
  }
  
  public void nodeUpdated(NodeActionEvent event) {}
}
