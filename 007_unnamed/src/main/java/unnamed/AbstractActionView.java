package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.actionSystem.ActionModel;
import com.cyrenia.component.actionSystem.event.ActionModelListener;
import com.cyrenia.component.actionSystem.view.ActionView;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base implementation of an action view. Stores the reference on action model
 * instance. Implements the property change management. Maintains the nodes
 * grouped by action id. Implements the release mechanism.
 */
public abstract class AbstractActionView implements ActionView,ViewPropertyProvider
{
    /**
     * Shared empty enumeration returned by getChildren when no node is registered for a key.
     */
    public static Enumeration emptyEnumeration=new Vector().elements();

    public boolean released;

    //stores the map with additional properties
    public HashMap properties=new HashMap();

    //model of this view
    public ActionModel model;

    //delegat for notifications about property change
    public PropertyChangeSupport propertyChangeSupport;
    
    /*
    * Stores the nodes grouped by action id
    */
    public HashMap nodesByKey=new HashMap();

    /**
     * Constructor of this class
     */
    public AbstractActionView()
    {
        setReleased(false);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        checkNotReleased();
        getPropertyChangeSupport().addPropertyChangeListener(listener);
    }
    
    /**
     * Fires a property change event if the new value is different than
     * the old value
     */
    public void firePropertyChangeIfChanged(
        String key,
        Object oldValue,
        Object value)
    {
        // Events for a null key always fire; for other keys, equal or identical old and new values
        // fire nothing.
        if(key != null)
        {
            if(value == oldValue)
                return;
            else if(value != null && value.equals(oldValue))
                return;            
        }
        PropertyChangeSupport support=getPropertyChangeSupport();
        support.firePropertyChange(key,oldValue,value);
    }

    /**
     * Returns an instance of action model listener for attached model instance
     */
    public abstract ActionModelListener getModelListener();

    /**
     * Returns the value from view properties.
     */
    public Object getPropertyValue(String key)
    {
        return getProperty(key);
    }
    
    /**
     * Returns an action model for this view
     */
    public ActionModel getModel()
    {
        return model;
    }

    /**
     * Implements ActionView.getProperty() method
     */
    public Object getProperty(String key)
    {
        checkNotReleased();
        if(key==null)
            return null;
        return properties.get(key);
    }

    /**
     * @return property change support delegate
     */
    public synchronized PropertyChangeSupport getPropertyChangeSupport()
    {
        if(propertyChangeSupport==null)
            propertyChangeSupport=new PropertyChangeSupport(this);
        return propertyChangeSupport;
    }
    
    /**
     * Returns the nodes registered for the given action id.
     * @param key - identifier of action.
     * @return Enumeration of nodes. If no node is registered for the key,
     * an empty enumeration will be returned.
     */
    public Enumeration getChildren(String key)
    {
        Vector childrenNodes=(Vector)nodesByKey.get(key);
        if(childrenNodes!=null)
           return childrenNodes.elements();
        return emptyEnumeration;
    }

    /**
     * @return true if this action view instance is bound to the model
     *     instance; false otherwise
     */
    public boolean isModelSet()
    {
        return (model != null);
    }

    public void hide()
    {
    }

    /**
     * @return true if released flag is set; false otherwise
     */
    public boolean isReleased()
    {
        return released;
    }

    /**
     * Create main action component for the model
     */
    public abstract void initModel(ActionModel model);
          
    /**
     * Adds navigation node to internal auxiliary structure.
     * @param node - node to add.
     */
    public synchronized void addNode(ActionNode node)
    {
        // Several nodes can share an action id, so each id maps to a Vector of nodes.
        String key=node.getId();
        Vector nodesVector=(Vector) nodesByKey.get(key);
        if(nodesVector==null)
        {
            nodesVector=new Vector();
            nodesByKey.put(key,nodesVector);
        }	  
        nodesVector.addElement(node);
    }

    /**
     * Implements ActionView.release() method. After releasing is complete
     * this view instance become unuseable and used it will throw
     * RuntimeException
     */
    public synchronized void release()
    {
        // The shortcut invoker property is cleared while the view is still usable, since
        // setProperty rejects released views. The model listener is removed before the model
        // reference is dropped; release() assumes a model was set.
        if(isReleased())
            return;
        setProperty("shortcutInvokerComponent",null);
        if(properties!=null)
            properties.clear();
        properties=null;
        
        propertyChangeSupport=null;
        model.removeActionModelListener(getModelListener());
        model=null;
        //marks itself as invalid
        setReleased(true);
    }
    
    /**
     * @throw RuntimeException if this instance was released
     */
    public void checkNotReleased()
    {
        if(isReleased())
            throw new RuntimeException(
                "ActionView is used after it has been released !!!");
    }

    public void removePropertyChangeListener(
        PropertyChangeListener listener)
    {
        checkNotReleased();
        getPropertyChangeSupport().removePropertyChangeListener(listener);
    }

    /**
     * Subclass implementation must attach its component to the provided
     * container
     * @param source Parent component
     * @param constraints Additional source-dependent constraints
     */
    public abstract void setContainer(Container source,Object constraints);  
    
    /**
     * Sets the given action model to this view. It may be called only once.
     */
    public synchronized void setModel(ActionModel model)
    {
        // A model can be set only once and never after release; initModel runs before the listener
        // is added.
        checkNotReleased();        
        if(this.model!=null)
            throw new RuntimeException(
                "Can't set new model for the action view "+
                this.model.getActionViewId());
        this.model=model;
        initModel(model);
        model.addActionModelListener(getModelListener());
    }
    
    /**
     * Implements ActionView.setProperty() method
     */
    public void setProperty(String key,Object value)
    {
        checkNotReleased();
        if(key==null)
            return;
        Object oldValue=null;
        // Only the map update is synchronized; the change event fires outside the lock. A null
        // value removes the key.
        synchronized(this)
        {
            if(value==null)
            {
                // remove property
                oldValue=properties.remove(key);
            }
            else
                // store property
                oldValue=properties.put(key,value);
        }
        firePropertyChangeIfChanged(key,oldValue,value);
    }

    public void setReleased(boolean flag)
    {
        this.released=flag;
    }
    
    public abstract void show(int deltaX,int deltaY);

    /**
     * @param invoker - source component;
     * @param deltaX - x coordinate;
     * @param deltaY - y coordinate. 
     */    
    public abstract void show(Component invoker,int deltaX,int deltaY);

    /**
     * Delete action node from auxiliary list of nodes.
     * @param popupActionNode - node to delete.
     */    
    public synchronized void removeNode(ActionNode popupActionNode)
    {	
        // Removes only this node instance; the id entry is dropped when its last node goes.
        String key=popupActionNode.getId();
        Vector nodesVector=(Vector) nodesByKey.get(key);
        if(nodesVector==null)
            return;
        nodesVector.removeElement(popupActionNode);
        if(nodesVector.size()==0)
            nodesByKey.remove(key);
    }
}
