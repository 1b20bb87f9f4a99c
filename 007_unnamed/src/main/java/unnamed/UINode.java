package unnamed;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

/**
 * Tree node in the inspector, with visibility, children and a property model.
 */
public interface UINode {
   final static String VIEW_UI = "view.UI";
   final static String NODE_ID = "NodeID";
   final static String NODE_UI_PARAMETERS = "NodeUIParameters";
   final static String VISIBLE = "Visible";
   final static String VIEW_TOOLTIP = "view.tooltip";
   /**
    * Class name string that identifies the inspector node UI.
    */
   final static String INSPECTOR_NODE_UI = "com.cyrenia.component.inspector.InspectorNodeUI";

   public void addPropertyChangeListener(PropertyChangeListener listener);
   public boolean isVisible();
   public Enumeration children();
   public void expand();
   public void collapse();
   public UINode getChild(int iIndex);
   public int getChildCount2();
   public UINode getParent2();
   public PropertyModel getUI();
   public InspectorPropertyView getNodeId();
   public Object resolveValue(Object o);
   public void removePropertyChangeListener(PropertyChangeListener listener);
   public void setVisible(boolean visible);
   public void setModel(PropertyModel model);

   public void setPropertyView(InspectorPropertyView nodeId);
   /**
    * Sets an arbitrary keyed property, such as the key constants above.
    */
   public void setProperty(Object key, Object value);

   /**
    * The keyed property of the node, such as NODE_ID, VIEW_UI or VIEW_TOOLTIP (what setProperty
    * stored). Implementations override getProperty or getAttribute (each falls back on the other).
    */
   public default Object getAttribute(Object key) {
      return getProperty(key);
   }

   /** Same as getAttribute. */
   public default Object getProperty(Object key) {
      return getAttribute(key);
   }

   /** Whether the node shows an expand handle for its children (the "expandable" property). */
   public default void setExpandable(boolean expandable) {
      setProperty("expandable", Boolean.valueOf(expandable));
   }

   /** Whether the node may have children at all (the "allowsChildren" property). */
   public default void setAllowsChildren(boolean allowsChildren) {
      setProperty("allowsChildren", Boolean.valueOf(allowsChildren));
   }

   /** Whether the node holds several values (the "multiple" property). */
   public default void setMultiple(boolean multiple) {
      setProperty("multiple", Boolean.valueOf(multiple));
   }

   /** Enables or disables editing of the node's value model. */
   public default void setEnabled(boolean enabled) {
      PropertyModel model = getUI();
      if (model != null)
         model.setEnabled(enabled);
   }

   /** Same as getChildCount2(). */
   public default int getChildCount() {
      return getChildCount2();
   }

   /** Releases what the node holds; nothing by default. */
   public default void dispose() {
   }

   /** Whether the node shows an expand handle: set with setExpandable, else when it has children. */
   public default boolean isExpandable() {
      Object v = getAttribute("expandable");
      return v != null ? Boolean.TRUE.equals(v) : getChildCount2() > 0;
   }

   /** The node's field editor (the "actionHandler" property). */
   public default InspectorPropertyView getActionHandler() {
      Object v = getAttribute("actionHandler");
      return v instanceof InspectorPropertyView ? (InspectorPropertyView) v : null;
   }

   public default void setActionHandler(InspectorPropertyView handler) {
      setProperty("actionHandler", handler);
   }

   /** Same as setProperty. */
   public default void putProperty(Object key, Object value) {
      setProperty(key, value);
   }

   /** Expands or collapses the node. */
   public default void setExpanded(boolean expanded) {
      if (expanded)
         expand();
      else
         collapse();
   }
}
