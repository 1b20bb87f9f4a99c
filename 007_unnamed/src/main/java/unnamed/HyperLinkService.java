package unnamed;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.util.UIComponentService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows the inspector's visible properties as a tree and rebuilds it when they change.
 */
public class HyperLinkService extends JPanel implements UIComponentService, PropertyChangeListener {
  
  public IdeInspectorPropertySetComponent propertySet;
  public PropertyTreeView propertyTree;
  
  public HyperLinkService(IdeInspectorPropertySetComponent ideinspectorpropertysetcomponent) {
  
    super(new BorderLayout());
    propertySet = ideinspectorpropertysetcomponent;  // property set component
    // The listener is added before the first rebuild and is never removed here.
    propertySet.addPropertyChangeListener(this);
    propertyTree = new PropertyTreeView();
    
    this.add(propertyTree.getComponent(), "Center");
    this.rebuildTree();
    
  }

  public Component getUIComponent() {
    return this;
  } // Component getUIComponent

  public void propertyChange(PropertyChangeEvent e) {
    
    // Changes to "visibleProperties", and to a listed property's "value" (an entry added or
    // removed on the page), trigger a rebuild. It reads the model: queued on the command thread
    // after the store of the edit (queued before the change is told), it runs on the Swing event
    // thread while the command thread waits, so no command changes the model under it.
    if (!"visibleProperties".equals(e.getPropertyName()) && !"value".equals(e.getPropertyName())) {
      return;
    }
    
    TaskScheduler.getInstance().invokeLater(new Runnable() {
      public void run() {
        try {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              HyperLinkService.refreshView(HyperLinkService.this);
            }
          });
        }
        catch (InterruptedException ex) {
        }
        catch (InvocationTargetException ex) {
          throw new RuntimeException(ex.getTargetException());
        }
      }
    });
  } // void propertyChange

  /**
   * Every visible property must be an RwiInspectorMultipleStringProperty. Otherwise the method
   * throws after the root is reset, leaving only the properties added before the bad one.
   */
  private synchronized void rebuildTree() {
  	
    PropertyTreeModel model = propertyTree.getModel();
    model.resetRoot();
    
    IdeInspectorProperty[] properties = propertySet.getVisibleProperties();
    
    for (int i = 0; i < properties.length; i++) {
      IdeInspectorProperty property = properties[i];
      if (!(property instanceof RwiInspectorMultipleStringProperty)) {
        throw new IllegalArgumentException("Type should be RwiInspectorMultipleStringProperty");
      }
      RwiInspectorMultipleStringProperty rwiproperty = (RwiInspectorMultipleStringProperty)property;
      rwiproperty.removePropertyChangeListener(this);
      rwiproperty.addPropertyChangeListener(this);
      model.addProperty(rwiproperty);
    }
    
    model.refreshTree();
  } // void rebuildTree
  
  public static void refreshView(HyperLinkService hyperlinkservice) {
  
    hyperlinkservice.rebuildTree();
    
  } // static void refreshView
  
}
