package com.cyrenia.component.inspector;

import java.awt.Container;

import unnamed.NodeEventListener;
import unnamed.UINode;

/**
 * UI that renders an object model as UINode nodes. getNode and setSelectedNode(s) map model
 * objects to their nodes; dispose releases resources once the UI is no longer used.
 */
public interface InspectorNodeUI {

    /***
     *   Cleans up resources
     */
    public void dispose();

    /**
     *  Returns root node
     *  @returns root item
     */
    public UINode getModel();


    /**
     *  Returns node for item.
     *  @param  object - of type(item)
     *  @returns UINode for object
     */

     public UINode getNode( Object object );

    /**
     *  UI Component rendering object model
     *  @returns  UI component
     */
    public Container getUIContainer();


    public Container getUIContainer( Object item );

    /**
     *   Inspector UI listener
     */
    public void setInspectorNodeUIListener( NodeEventListener listener );

    /** Selects the node for the given element and returns it */
    public UINode setSelectedNode( Object element );

    /** Selects the nodes for the given elements and returns them */
    public UINode[] setSelectedNodes( Object[] objects );
}
