/*
 * Inspector node UI that shows each child UI in its own tab of a JTabbedPane, created by
 * createContainer with its placement read from the node's "view.orientation" attribute.
 * addChildUIWithData either fills a tab at once or leaves it empty with a pending marker in client
 * properties; stateChanged, run when a tab is selected, builds that pending content and re-fires a
 * node-changed event for the tab's model. setSelectedNode searches the tabs' UIs, and dispose
 * clears the tabs later on the event thread and may be called only once.
 */
package unnamed;

import com.cyrenia.component.inspector.InspectorNodeUI;
import com.cyrenia.util.ui.OISwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Arranges attached ChildNodes in a JTabbedPane.
 */
public class TabbedNodeUI extends BasicInspectorNodeUI implements ChangeListener
{
   public static final String orientationProperty = "view.orientation";

   public JTabbedPane tabbedPane;
   /**
    * Defaults to the bottom; the attribute value "top", in any case, switches to TOP and any other
    * value keeps BOTTOM.
    */
   public int tabPlacement = JTabbedPane.BOTTOM;
   /**
    * Set once a tab has been selected by addChildUIWithData; later children then get an empty slot
    * whose content is built in stateChanged, and getUIContainer no longer reselects tab 0.
    */
   public boolean selectionInProgress = false;

   public static int instanceCount = 0;
   public boolean disposed = false;

   public TabbedNodeUI(UINode node, NodeUIFactory fac)
   {
      super(node, fac);
      ++instanceCount;

      Object or = node.getAttribute(TabbedNodeUI.orientationProperty);
      if (or instanceof String)
         if ("top".equalsIgnoreCase(or.toString()))
            tabPlacement = JTabbedPane.TOP;
   }


   /**
    * Adds a tab for the child UI to the TabbedPane.
    * If a child node is updated the corresponding tab is made selected.
    */
   public void addChildUIWithData(InspectorNodeUI ui, Component compo, Object data)
   {
      if ( (ui == null) || (tabbedPane == null) )
         return;

      JPanel uiSlot = new JPanel(new BorderLayout());
      uiSlot.putClientProperty("NodeUI", ui);

      boolean compoExists = false;
      if (data != null)
         compoExists = ui.getNode(data) != null ? true : false; // changed-node displayed ?

      boolean select = compoExists;
      if ((compoExists || (data == null)) && !selectionInProgress)
      {
         select = true;
         if (compo == null)
            compo = ui.getUIContainer(data);

         uiSlot.add(compo, BorderLayout.CENTER);
      }
      // An empty slot records what to build later: the data, or "Temporary" when data was null,
      // which stateChanged turns back into null.
      if (uiSlot.getComponentCount() == 0)
      {
         if(data == null)
            uiSlot.putClientProperty("NodeUIComponent", "Temporary");
         else
            uiSlot.putClientProperty("NodeUIComponent", data);
      }

      String title = "none";
      // Any exception while looking up the title leaves it as "none".
      try
      {
         title = ui.getModel().getUI().getTitle();
      }
      catch (Exception ex)
      {
      }

      // The listener is detached while adding, because adding the first tab selects it and fires a
      // change event for a slot that may still be empty.
      tabbedPane.removeChangeListener(this);

      tabbedPane.addTab(title, uiSlot);

      tabbedPane.addChangeListener(this);

      // Example: a first child added with null data is built, selected and sets
      // selectionInProgress; a second child with null data then gets an empty "Temporary" slot and
      // is not selected.
      if (select)
      {
         tabbedPane.setSelectedComponent(uiSlot);
         selectionInProgress = true;
      }
   }


   /**
    * Creates the JTabbedPane on first use
    */
   public Container createContainer()
   {
      if (tabbedPane == null)
      { // create tabbedPane
         tabbedPane = new JTabbedPane(tabPlacement);
         tabbedPane.addChangeListener(this);
      }
      return (tabbedPane);
   }
   public void dispose()
   {
      // A second dispose throws a RuntimeException.
      if (disposed)
          throw new RuntimeException("Tried to dispose a disposed TabbedPaneNodeUI");
      if (tabbedPane != null)
      {
         tabbedPane.removeChangeListener(this);

         final JTabbedPane tabs = tabbedPane;
         // Cleanup is deferred to the event thread and works on the local copy tabs, since the
         // field is set to null right after.
         OISwingUtilities.invokeLater(new Runnable()
         {
                 public void run()
                 {
                        int cnt = tabs.getTabCount();
                        for (int i = 0; i < cnt; i++)
                        {
                                Component c = tabs.getComponentAt(i);
                                if (c != null)
                                {
                                        ((JComponent )c).putClientProperty("NodeUI", null);
                                        ((JComponent )c).putClientProperty("NodeUIComponent", null);
                                }
                        }
                        tabs.removeAll();
                 }

         });
         tabbedPane = null;
      }
      super.dispose();
      disposed = true;
   }
   public void finalize()
   {
      --instanceCount;
   }

   public Container getUIContainer(Object event)
   {
      Container result = super.getUIContainer(event);

      if (!selectionInProgress && tabbedPane != null && tabbedPane.getTabCount() > 0)
      {
         // Shows the first tab while nothing has been selected yet; the posted stateChanged runs
         // only if the pane still exists, building that tab's pending content and re-sending its
         // node change.
         tabbedPane.setSelectedIndex(0);
         OISwingUtilities.invokeLater(new Runnable()
         {
                 public void run()
                 {
                        if (tabbedPane != null)
                           stateChanged(null);
                 }

         });
      }

      return result;
   }

   public UINode setSelectedNode(Object obj)
   {
      if (obj != null && obj.equals(getModel().getAttribute("NodeID")))
         return getModel();      // Element selbst ist gefragt
      // Requires the pane from createContainer; each tab's UI is asked in order and the first one
      // that returns a node gets its tab selected.
      for (int i = 0; i < tabbedPane.getTabCount(); i++)
      { // fuer jedes Tab ...
         Object ui = ((JComponent)tabbedPane.getComponentAt(i)).getClientProperty("NodeUI");
         if (ui instanceof InspectorNodeUI)
         { // wird von diesem UI dargestellt
                 UINode n = ((InspectorNodeUI )ui).setSelectedNode(obj);
                 if (n != null )
                 {
                         tabbedPane.setSelectedIndex(i);
                         return n;
                 }
         }
      }
      return null;
   }
   public void stateChanged(ChangeEvent e)
   {
      // Each tab component is a slot from addChildUIWithData; if it still has pending content,
      // that content is built now and the marker cleared so it is built only once.
      JComponent uiSlot = (JComponent)tabbedPane.getSelectedComponent();
      Object ui = uiSlot.getClientProperty("NodeUI");     // Owner dieses Tabs
      Object nodeUIComponent = uiSlot.getClientProperty("NodeUIComponent");

      if ( (nodeUIComponent != null) && (ui != null) )
      { // hat unrefreshed Kind
         if(nodeUIComponent.toString().equals("Temporary"))
            nodeUIComponent = null;
         uiSlot.putClientProperty("NodeUIComponent", null);
         // add the requested component
         Container theUINose = ( (InspectorNodeUI)ui).getUIContainer(nodeUIComponent);
         uiSlot.add(theUINose, BorderLayout.CENTER);         
      }

      // resend model fire notification
      if (ui != null)
         fireNodeChanged(new NodeActionEvent(this, ( (InspectorNodeUI)ui).getModel()));
   }

   /**
    * Only a pane that has already been created is refreshed for the new look and feel.
    */
   public void onLookAndFeelChanged()
   {
      if (tabbedPane != null)
         tabbedPane.updateUI();
   }

}
