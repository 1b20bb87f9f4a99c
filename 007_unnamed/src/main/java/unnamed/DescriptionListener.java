/*
 * Declares a tree view over an EditableTreeModel. It covers getting and setting the model,
 * registering model listeners, a factory that makes each node's UI, creating nodes and looking
 * them up by object, and the AWT component that shows the tree. It also has a dispose step.
 */
package unnamed;

import java.awt.Component;

public interface DescriptionListener
{

   public abstract void addModelListener(ModelListener modellistener);

   public abstract void dispose();

   public abstract EditableTreeModel getModel();

   public abstract NodeUIFactory getUIFactory();

   public abstract UINode[] getAllNodes();

   public abstract Component getComponent();

   public abstract void removeModelListener(ModelListener modellistener);

   public abstract void setModel(EditableTreeModel editabletreemodel);

   public abstract UINode createNode(EditableTreeModel editabletreemodel, Object obj);

   public abstract void setUIFactory(NodeUIFactory nodefactory);

   public abstract UINode getNode(Object obj);

   public abstract UINode[] getNodes(Object aobj[]);
}
