package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * Represents a component that can be added to the debugger tabbed pane. Tab page
 * could be thought as an icon in itself; each tab contains: its title, the icon
 * set with setIcon, the tip set with setTooltip, and the page name, accessed
 * via getName.
 */
public class TabPage implements Icon {
   public String title;
   public String tooltip;
   public Icon icon;
   public String name;
   /**
    * Created lazily on first add and set back to null when the last listener is removed.
    */
   public ArrayList listeners;


   public TabPage(String title, String tooltip, Icon icon, String name) {
      this.title = title;
      this.tooltip = tooltip;
      this.icon = icon;
      this.name = name;
   }


   public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
      if (listeners == null) {
         listeners = new ArrayList();
      }
      listeners.add(l);
   }


   /**
    * Notifies listeners of a property change.
    * 
    * @param name
    *  The property's name.
    * @param oldValue
    *  The old value.
    * @param newValue
    *  The new value.
    */
   private synchronized void firePropertyChange(String name, Object oldValue, 
         Object newValue) {
      if (listeners != null) {
         PropertyChangeEvent event = new PropertyChangeEvent(this, name, oldValue, 
               newValue);
         // Iterates a copy so a listener may add or remove listeners during notification.
         Iterator i = ((ArrayList) listeners.clone()).iterator();
         while (i.hasNext()) {
            ((PropertyChangeListener) i.next()).propertyChange(event);
         }
      }
   }


   public Icon getIcon() {
      return icon;
   }


   /**
    * A null icon paints nothing and measures 0x0.
    */
   public int getIconHeight() {
      return (icon != null ? icon.getIconHeight() : 0);
   }


   public int getIconWidth() {
      return (icon != null ? icon.getIconWidth() : 0);
   }


   public String getName() {
      return name;
   }


   public String getTitle() {
      return title;
   }


   public String getTooltip() {
      return tooltip;
   }


   public void pageActivated() {
   }


   /**
    * Called before page is closed.
    * 
    * @throws PageClosingException
    *  if page cannot be closed.
    */
   public void pageClosing() throws PageClosingException {
   }


   public void pageDeactivated() {
   }


   public void paintIcon(Component c, Graphics g, int x, int y) {
      if (icon != null) {
         icon.paintIcon(c, g, x, y);
      }
   }


   public synchronized void removePropertyChangeListener(
         PropertyChangeListener l) {
      if (listeners != null) {
         listeners.remove(l);
         if (listeners.size() == 0) {
            // Reset to null so firePropertyChange skips building an event.
            listeners = null;
         }
      }
   }


   public void setIcon(Icon icon) {
      Icon oldValue = this.icon;
      this.icon = icon;
      // The property names "Icon", "Title" and "ToolTip" are matched by identity in
      // TabbedDebugPanel and must stay the same literals.
      firePropertyChange("Icon", oldValue, icon);
   }


   /**
    * Changing the name fires no event.
    */
   public void setName(String newValue) {
      name = newValue;
   }


   public void setTitle(String title) {
      String oldValue = this.title;
      this.title = title;
      firePropertyChange("Title", oldValue, title);
   }


   public void setTooltip(String tip) {
      String oldValue = this.tooltip;
      this.tooltip = tip;
      firePropertyChange("ToolTip", oldValue, this.tooltip);
   }

}
