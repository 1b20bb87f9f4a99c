package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.inspector.InspectorNodeUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Node view that builds its container lazily and fills it with child views made by the factory. It
 * forwards node events to one listener and must be disposed exactly once.
 */
public class BasicInspectorNodeUI implements InspectorNodeUI,NodeEventListener,PropertyChangeListener {
   public UINode model;
   public Container container;
   public NodeUIFactory factory;
   public NodeEventListener listener = null;
   public Vector uis;
   public boolean disposed = false;

   public BasicInspectorNodeUI(UINode model,NodeUIFactory factory){
      this.model = model;
      this.factory = factory;

      // Registered with the global UIManager so look-and-feel and "Visible" changes reach this
      // node; dispose() removes it again, so an undisposed node stays reachable from UIManager.
      UIManager.addPropertyChangeListener(this);
   }

   public void fireNodeAdded(NodeActionEvent event){
      if(listener != null)
         listener.nodeInserted(event);
   }

   // ---- what the UIs of the child nodes report goes up to this UI's listener

   public void nodeInserted(NodeActionEvent event){
      fireNodeAdded(event);
   }

   public void nodeRemoved(NodeActionEvent event){
      fireNodeRemoved(event);
   }

   public void nodeUpdated(NodeActionEvent event){
      fireNodeChanged(event);
   }

   public void selectionChanged(NodeActionEvent event){
      if(listener != null)
         listener.selectionChanged(event);
   }

   public void addChildUI(InspectorNodeUI ui,Component component){
      addChildUIWithData(ui,component,null);
   }

   /**
    * Like: <code>addChildUI(InspectorNodeUI,Component)</code>, but allows to pass
    * a configuration object to the method <code>getUIContainer(Object)</code> declared in the 
    * <code>InspectorNodeUI</code> interface.
    */
   public void addChildUIWithData(InspectorNodeUI ui,Component component,Object data){
      // Children are only added once a container exists; before getUIContainer() runs, this call
      // does nothing.
      if(container != null){
         //obtain the component
         if(component == null)
            component = ui.getUIContainer(data);

         // Every child is added with the CENTER constraint; the default container's grid layout
         // ignores it and stacks the children one below another.
         if(component != null)
            container.add(component,BorderLayout.CENTER);
      }
   }

   public Container createContainer(){
      return new JPanel(new GridLayout(0,1));
   }

   public void dispose(){
      if(disposed){
         // A second dispose is treated as an error rather than ignored.
         throw new RuntimeException("Tried to dispose a disposed BasicInspectorNodeUI");
      }

      //prepare for unreferencing
      container = null;
      listener = null;

      //dispose our children
      if(uis != null){
         // Children are disposed before uis is cleared, so each child releases its own resources
         // first.
         Enumeration enumeration = uis.elements();
         while(enumeration.hasMoreElements()){
            InspectorNodeUI ui = (InspectorNodeUI) enumeration.nextElement(); 
            ui.dispose();
         }

         //unreferencing
         uis.removeAllElements();
         uis = null;
      }

      //remove ourself from listening UIManager
      UIManager.removePropertyChangeListener(this);

      //dispose models
      model = null;
      factory = null;

      //set disposed flag
      disposed = true;
   }

   public UINode getModel(){
      return model;
   }

   public UINode getNode(Object nodeID){
      if(nodeID == null)
         return null;
      if(getModel() == null)
         return null;
      if(nodeID.equals(getModel().getAttribute("NodeID")))
         return getModel();
      return null;
   }

   public Container getUIContainer(){
      return getUIContainer(null);
   }

   public boolean shouldLoadChildren(){
      return true;
   }

   public void onVisibleChanged(Object newValue){
   }

   public void onNodeVisible(NodeActionEvent event){
   }

   public void onLookAndFeelChanged(){
   }

   /**
    * Like: <code>getUIContainer()</code>, but allows to pass a
    * configuration object to <code>InspectorNodeUI</code>.
    */
   public Container getUIContainer(Object data){
      //create the container
      if(container == null)
         container = createContainer();

      //fill in the children
      if(shouldLoadChildren()){
         // Each call adds the model's children again, so calling this twice adds every child twice
         // to uis and to the container.
         int count = model.getChildCount2();

         //add children
         for(int i = 0;i < count;i++){
            InspectorNodeUI ui = factory.createNodeUI(model.getChild(i));
            ui.setInspectorNodeUIListener(this);

            //save
            if(uis == null)
               uis = new Vector();
            uis.addElement(ui);

            //add the child into container
            addChildUIWithData(ui,null,data);
         }
      }

      //return the container
      return container;
   }

   public void fireNodeRemoved(NodeActionEvent event){
      if(listener != null)
         listener.nodeRemoved(event);
   }

   public void propertyChange(PropertyChangeEvent event){
      if("Visible".equals(event.getPropertyName())){
         onVisibleChanged(event.getNewValue());
         // The event carries the model as it is now, which is null after dispose().
         onNodeVisible(new NodeActionEvent(this,getModel()));
      }
      if("lookAndFeel".equalsIgnoreCase(event.getPropertyName()))
         onLookAndFeelChanged();
   }

   public void fireNodeChanged(NodeActionEvent event){
      // the node UIs report a change of the selected nodes (tree selection, selected tab)
      if(listener != null)
         listener.selectionChanged(event);
   }

   public void setInspectorNodeUIListener(NodeEventListener listener){
      // A null argument is ignored, so the listener cannot be cleared through this method; only
      // dispose() clears it.
      if(listener != null)
         this.listener = listener;
   }

   public UINode setSelectedNode(Object nodeID){
      if(nodeID == null)
         return null;
      if(getModel() == null)
         return null;
      // Only this node's own id matches; the search does not go down into child views.
      if(nodeID.equals(getModel().getAttribute("NodeID")))
         return getModel();
      return null;
   }

   public UINode[] setSelectedNodes(Object[] nodeIDs){
      Diagnostic.trace("inspector","[BasicInspectorNodeUI] method setSelectedNodes not implemented");
      return null;
   }
}
