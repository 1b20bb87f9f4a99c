/*
 * Wraps a PropertyModel and an InspectorPropertyView in a Swing tree node, adds a string-keyed
 * attribute table, and answers the UINode interface. Many UINode methods only delegate to older
 * pairs, such as setProperty to setAttribute and getChild to getChildNode. Listener calls and the
 * "Visible" event act only once support has been set. expand releases the attributes, view, model,
 * tree model and support. collapse asks the tree model to report a structure change under this
 * node.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProgramTreeNode extends DefaultMutableTreeNode implements UINode
//=========================================================
  {


  public EditableTreeModel treeModel;
  public PropertyModel ui;
  public InspectorPropertyView view;
  /**
   * Created on the first non-null setAttribute; null means no attributes.
   */
  public Hashtable attributes = null;
  public boolean visible = true;
    /**
     * Left null by the constructor, so listener methods do nothing until it is assigned.
     */
    public PropertyChangeSupport support;
  

//-----------------------

  public ProgramTreeNode(PropertyModel ui, InspectorPropertyView view)
  //-------------------------------------------------------------------
    {
    // treeModel, attributes and support start null; visible starts true.
    super();
    this.ui = ui;
    this.view = view;
    }


//-----------------------

  public void addListener(PropertyChangeListener pcl)
  //-------------------------------------------------
    {
    if (support != null) 
      support.addPropertyChangeListener(pcl);
    }


//-----------------------

  public boolean isVisible()
  //------------------------
    {
    return visible;
    }
  

//-----------------------

  public void expand()
  //-------------------
    {
    // Clears and drops the attribute table, disposes the view and the model, and detaches the tree
    // model and support. Afterwards getUI, getNodeId and getAttribute all return null.
    if (attributes != null)
      {
      Enumeration enumeration = attributes.keys();
      while(enumeration.hasMoreElements())
        { 
        Object key = enumeration.nextElement();
        attributes.remove(key);
        }
      attributes = null;
      }
    if (view != null)
      {
      view.dispose();
      view = null;
      }
    if (ui != null)
      {
      ui.dispose();
      // This clears ui so it no longer points to the disposed model.
      ui = null;
      }
    treeModel = null;
    support = null;
    }
  

//-----------------------

  public boolean isNodeId(Object nodeId)
  //--------------------------------
    {
    // Matches against the "NodeID" attribute. An unset attribute, or a null nodeId when one is
    // set, gives false.
    Object nid = getAttribute("NodeID");
    if (nid == null)
      return false;
    return nid.equals(nodeId);
    }


//-----------------------

  public void collapse()
  //--------------------
    {
    // Does nothing while no tree model is attached.
    if (treeModel != null)
      treeModel.fireStructureChanged(this);
    }


//-----------------------

  public synchronized UINode getChildNode(int index)
  //------------------------------------------------
    {
    // The child must implement UINode or the cast throws; an out-of-range index throws as in
    // DefaultMutableTreeNode.
    return (UINode)getChildAt(index);
    }
  

//-----------------------

  public synchronized int getChildCount2()
  //----------------------------------------
    {
    return getChildCount(); 
    }
  

//-----------------------

  public EditableTreeModel getTreeModel()
  //-----------------------------------
    {
    return treeModel;
    }


//-----------------------

  public UINode getParent2()
  //------------------------
    {
    // Null for a root node.
    return (UINode)getParent();
    }
  

//-----------------------

  public PropertyModel getUI()
  //--------------------------
    {
    return ui;
    }


//-----------------------

  public InspectorPropertyView getNodeId()
  //--------------------------------
    {
    // Returns the view, not the "NodeID" attribute that isNodeId checks.
    return view;
    }


//-----------------------

  public Object getAttribute(Object property)
  //-----------------
    {
    if (property != null && attributes != null)
      return attributes.get(property);
    return null;
    }
  

//-----------------------

  public void removeListener(PropertyChangeListener pcl)
  //-------------------------------------------------
    {
    if (support != null) 
      support.removePropertyChangeListener(pcl);
    }
  
  
//-----------------------

  public void setVisible(boolean flag)
  //----------------------------------
    {
    visible = flag;
    }
  

//-----------------------

  public void setTreeModel(EditableTreeModel treeModel)
  //------------------------------------
    {
    this.treeModel = treeModel;
    }


//-----------------------

  public void setUI(PropertyModel ui)
  //-------------------------------
    {
    this.ui = ui;
    }
  

//-----------------------

  public void setView(InspectorPropertyView view)
  //--------------------------
    {
    this.view = view;
    }
  

//-----------------------

  public void setAttribute(Object property, Object value)
  //----------------------
    {
    // A null property is ignored. The old value is read before the change so the event can carry
    // it. A null value removes the key.
    if (property != null)
      {
      Object oldValue = null;
      if (attributes != null)
        oldValue = attributes.get(property);
      if (value != null) 
        {
        if (attributes == null) 
          attributes = new Hashtable();
        attributes.put(property, value);
        }
      else if (attributes != null)
        attributes.remove(property);
      // Only the "Visible" key fires, and it does not touch the visible field. setVisible, in
      // turn, fires nothing.
      if ("Visible".equals(property) && support != null) 
        support.firePropertyChange("Visible", oldValue, value);
      }
    }


//-----------------------

  public String toString()
  //----------------------
    {
    return ui != null ? ui.toString() : null;
    }
  

  
//----------------------- UINode in this node's terms

  public void setProperty(Object key, Object value)
  {
    // Goes through setAttribute, so "Visible" still raises its event.
    setAttribute(key, value);
  }

  public Object getProperty(Object key)
  {
    return getAttribute(key);
  }

  public UINode getChild(int index)
  {
    return getChildNode(index);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    addListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    removeListener(listener);
  }

  public void setModel(PropertyModel model)
  {
    setUI(model);
  }

  public void setPropertyView(InspectorPropertyView view)
  {
    setView(view);
  }

  /** A named attribute answers for its name; anything else stands for itself. */
  public Object resolveValue(Object o)
  {
    // If attribute "a" holds 5, resolveValue("a") gives 5; with no "b" attribute,
    // resolveValue("b") gives "b"; null gives null.
    Object v = o == null ? null : getAttribute(o);
    return v != null ? v : o;
  }

  /** Same as getChildCount2. */
  public int getNodeCount()
  {
    return getChildCount2();
  }

  /** Same as setUI. */
  public void setPropertyModel(PropertyModel model)
  {
    setUI(model);
  }
}
