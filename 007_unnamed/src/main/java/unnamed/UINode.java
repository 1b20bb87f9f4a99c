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
}
