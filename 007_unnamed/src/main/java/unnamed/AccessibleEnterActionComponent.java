package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleValue;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * This class implements the <tt>ExpertComponent</tt> interface and fires
 * the expert's actions when the user presses "Enter" in the component.
 * It can also bind an accessibility property listener to the component.
 */
public class AccessibleEnterActionComponent extends AbstractExpertComponent {
   
   //
   // Static attributes
   //
   
   /**
    * This KeyStroke is connected "Enter" keyboard button.
    */
   public static KeyStroke enterKeyStroke =
      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);

   //
   // Attributes
   //

   public String propertyName;
   public PropertyChangeListener accessibilityListener;
   public boolean optional = false;
   public boolean exposeProperty = true;
   
   /**
    * Roles whose accessible contexts get no property change listener.
    */
   public final static AccessibleRole [] excludedRoles = new AccessibleRole [] {
      AccessibleRole.COLUMN_HEADER,
      AccessibleRole.INTERNAL_FRAME,
      AccessibleRole.DESKTOP_PANE,
      AccessibleRole.OPTION_PANE,
      AccessibleRole.WINDOW,
      AccessibleRole.FRAME,
      AccessibleRole.DIALOG,
      AccessibleRole.FILLER,
      AccessibleRole.LABEL,
      AccessibleRole.ROOT_PANE,
      AccessibleRole.GLASS_PANE,
      AccessibleRole.LAYERED_PANE,
      AccessibleRole.SEPARATOR,
      AccessibleRole.PANEL,
      AccessibleRole.ROW_HEADER,
      AccessibleRole.SCROLL_PANE,
      AccessibleRole.VIEWPORT,
      AccessibleRole.SPLIT_PANE,
      AccessibleRole.TOOL_TIP,
   };
   
   /**
    * Creates a new <tt>AccessibleEnterActionComponent</tt> instance.
    * 
    * <p>If <tt>propertyName</tt> argument is <tt>null</tt> then this
    * instance will not bind to accessible object's property changes.
    * The same is true for case when specified <tt>component</tt> argument
    * does not implement <tt>Accessible</tt> interface.
    *
    * @param                component   target ui component.
    * @param                propertyName the accessibility property name.
    * @param                optional    specifies whether component will be
    *                                   optional.
    * @param                name        name of expert component.
    * @param                exposeProperty whether the property name is
    *                                   returned by <tt>requiredPropertyNames</tt>.
    */
   public AccessibleEnterActionComponent(Component component,
                                         String propertyName,
                                         boolean optional,
                                         String name,
                                         boolean exposeProperty) {
      super(name, component);
      this.propertyName = propertyName;
      this.optional = optional;
      this.exposeProperty = exposeProperty;
      // A JTextField reports Enter through its own action event. Any other component gets an Enter
      // binding that is live while focus is anywhere inside it, and it must be a JComponent or the
      // cast fails.
      if (component instanceof JTextField) {
         ((JTextField)component).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               fireExpertActions(e);
            }
         });
      }
      else {
         ((JComponent)component)
            .registerKeyboardAction(new AbstractAction() {
               public void actionPerformed(ActionEvent e) {
                  fireExpertActions(e);
               }
            }, enterKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      }
   }

   public AccessibleEnterActionComponent(Component component,
                                         String propertyName,
                                         String name,
                                         boolean exposeProperty) {
      this(component, propertyName, false, name, exposeProperty);
   }
   
   /**
    * Creates a new <tt>AccessibleEnterActionComponent</tt> instance.
    * This constructor has the same effect as the call
    * <tt>AccessibleEnterActionComponent(component, null, false, name, false)</tt>.
    *
    * @param                component   target ui component.
    * @param                name        name of the expert component.    
    */
   public AccessibleEnterActionComponent(Component component, String name) {
      this(component, null, false, name, false);
   }

   /**
    * Walks the accessible tree depth first. Besides adding the listener, it tells the listener the
    * value of every value context.
    */
   private void attachListeners(Accessible obj, PropertyChangeListener l) {
      AccessibleContext context = obj.getAccessibleContext();
      AccessibleRole role = context.getAccessibleRole();
      boolean attach = true;
      // An excluded role only skips the listener for this node; its children are still visited
      // below.
      for (int i = 0; i < excludedRoles.length; i++) {
         if (role.equals(excludedRoles[i])) {
            attach = false;
            break;
         }
      }
      // A button's accessible name is overwritten with its action command.
      if (obj instanceof AbstractButton) {
         context.setAccessibleName(
            ((AbstractButton)obj).getActionCommand());
      }
      if (attach) {
         context.addPropertyChangeListener(l);
      }
      if (context.getAccessibleValue() != null) {
         AccessibleValue val = context.getAccessibleValue();
         // The listener is told the value the control shows; the control keeps it.
         context.firePropertyChange(AccessibleContext.ACCESSIBLE_VALUE_PROPERTY, null,
                                    val.getCurrentAccessibleValue());
      }
      for (int i = 0; i < context.getAccessibleChildrenCount(); i++) {
         attachListeners(context.getAccessibleChild(i), l);
      }
   }

   /**
    * Passes the event to the expert's actions of type 33.
    * Does nothing while no expert is installed.
    *
    * @param                e                event originator.
    */
   public void fireExpertActions(ActionEvent e) {
      Expert expert = getExpert();

      if (expert == null) {
         return;
      }

      // Every action the expert returns for type 33 is called in enumeration order, with no check
      // of its enabled state.
      Enumeration en = expert.expertActions(33);

      while (en.hasMoreElements()) {
         ((ActionListener) en.nextElement()).actionPerformed(e);
      }
   }

   public void install(Expert expert) {
      super.install(expert);

      if (propertyName == null) {
         // listener will not be installed
         return;
      }

      // The listener is built and attached only once, on the first install with a property name.
      // Later installs reuse it without attaching again, so it keeps the first expert's
      // properties.
      if (accessibilityListener == null) {
         Component comp = getControl();
         // A scroll pane is not itself observed; its viewed component is. With no view, the
         // component is not Accessible and nothing is attached.
         if (comp instanceof JScrollPane) {
            comp = ((JScrollPane)comp).getViewport().getView();
         }
         if (comp instanceof Accessible) {
            accessibilityListener =
               new AccessibilityPropertyListener((Accessible)comp,
                                                 (expert.getExpertModel()).getProperties(),
                                                 propertyName);
            attachListeners((Accessible)comp, accessibilityListener);
         }
      }
   }

   private void detachListeners(Accessible obj, PropertyChangeListener l) {
      AccessibleContext context = obj.getAccessibleContext();
      context.removePropertyChangeListener(l);
      for (int i = 0; i < context.getAccessibleChildrenCount(); i++) {
         detachListeners(context.getAccessibleChild(i), l);
      }
   }

   public Enumeration requiredPropertyNames() {
      // A property name is reported only when exposeProperty is set; otherwise the base returns no
      // names.
      if (propertyName != null && exposeProperty) {
        return new SingleEnumeration(propertyName);
      }
      else {
        return super.requiredPropertyNames();
      }
   }
}
