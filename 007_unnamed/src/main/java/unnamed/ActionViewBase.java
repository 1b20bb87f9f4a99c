/*
 * Shared base for action views. It keeps properties in a PropertyStore, and property access and
 * setModel throw after release. It also holds a separate ShortcutView that registers keyboard
 * shortcuts. The shortcut view is built or rebuilt, from setModel or setProperty, once both
 * "shortcutInvokeMode" and "shortcutInvokerComponent" are set, and it is handed the current model.
 * Later changes to those two properties are forwarded to it. Subclasses supply the node tree and
 * the container handling.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionModel;
import com.cyrenia.component.actionSystem.view.ActionView;
import com.cyrenia.component.actionSystem.view.ActionViewConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

public abstract class ActionViewBase
implements ActionView, ActionViewConstants, ActionViewController
{
    public PropertyStore properties = new PropertyStore();
    public boolean released;
    public ShortcutView shortcutView;
    public ActionModel model;
    
    public ActionViewBase() {
        setReleased(false);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        checkNotReleased();
        properties.addListener(listener);
    }
    
    /**
     * True only when both properties hold non-null values, since the shortcut view needs a mode
     * and a component before it can register keys.
     */
    private boolean hasShortcutInvoker() {
        return getProperty("shortcutInvokeMode") != null && getProperty("shortcutInvokerComponent") != null;
    }
    
    public abstract ActionGroupNodeBase getOrCreateChildNode(ActionGroupNodeBase node, ActionBase action);
    
    public Object getProperty(String property) {
        checkNotReleased();
        return properties.getValue(property);
    }
    
    public abstract ActionTreeModel getActionTree();
        
    public void hide() {
    }
    
    // Separate view that only registers keyboard shortcuts for the model's actions
    private void createShortcutView() {
        // Releases a shortcut view already held, so its model listener and keys are dropped before
        // the replacement copies both invoker properties and the model.
        if (shortcutView != null) {
            shortcutView.release();
        }
        shortcutView = new ShortcutView();
        shortcutView.setProperty("shortcutInvokeMode", getProperty("shortcutInvokeMode"));
        shortcutView.setProperty("shortcutInvokerComponent", getProperty("shortcutInvokerComponent"));
        shortcutView.setModel(model);
    }
    
    public boolean isReleased() {
        return released;
    }
    
    public void onMouseEvent(MouseEvent mouseevent) {
    }

    /** A mouse event of a peer reaches the view while it is not released. */
    public void handleMouseEvent(MouseEvent event) {
        if (!isReleased())
            onMouseEvent(event);
    }
    
    public void release() {
        // A second call returns at once.
        if (isReleased()) {
            return;
        }
        if (shortcutView != null) {
            shortcutView.release();
            shortcutView = null;
        }
        // After this, checkNotReleased makes property access throw before the nulled store is
        // reached.
        properties.clear();
        properties = null;
        setReleased(true);
    }
    
    public abstract void refreshNode(ActionBase action);
    
    public void checkNotReleased() {
        if (isReleased()) {
            throw new RuntimeException("ActionView is used after it has been released !!!");
        }
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        checkNotReleased();
        properties.removeListener(listener);
    }
    
    public abstract void setContainer(Container container, Object obj);
    
    public void setModel(ActionModel model){
        checkNotReleased();
        
        this.model = model;
        // Repeated calls build a fresh shortcut view after releasing the one already held.
        if (hasShortcutInvoker()) {
            createShortcutView();
        }
    }
    
    public void setProperty(String property, Object propertyVal){
        checkNotReleased();
        properties.setValue(property, propertyVal);
        // With a shortcut view in place, the two invoker properties are forwarded to it. Any other
        // change made while both are set rebuilds the view. Example: setting the component after
        // the mode, with no view yet, takes the second branch and builds one.
        if (shortcutView != null && ("shortcutInvokeMode".equals(property) || "shortcutInvokerComponent".equals(property))) {
            shortcutView.setProperty(property, propertyVal);
        } else if (hasShortcutInvoker()) {
            createShortcutView();
        }
        
    }
    
    public void setReleased(boolean flag) {
        released = flag;
    }
    
    /**
     * Positioned showing is not supported by this view type and always throws.
     */
    public void show(int i, int j) {
        throw new RuntimeException("show(x,y) couldn't be invoked for this type of an ActionView.");
    }
    
    public void show(Component component, int i, int j) {
        throw new RuntimeException("show(invoker,x,y) couldn't be invoked for this type of an ActionView.");
    }
}
