package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Expert action that forwards its events to a group of listeners.
 *
 * Plain listeners always get the event; of the listeners that are
 * expert actions only the first enabled one whose type is supported
 * by the installing expert gets it.
 */
public class ExpertActionGroup implements ExpertAction {

   public int type;
   public Vector listeners;
   public boolean enabled;
   public String name;
   public int expertMask;

   /**
    * Creates a new action group.
    *
    * @param expertActionType the type returned by <code>getType</code>.
    * @param name the name returned by <code>getName</code>.
    */
   public ExpertActionGroup(int expertActionType, String name) {
      this.type = expertActionType;
      setEnabled(true);
      this.name = name;
   }

   public void actionPerformed(ActionEvent e) {
      // Without listeners there is nothing to dispatch. The group also stays silent while
      // disabled, even if its listeners are enabled.
      if (!isEnabled() || listeners == null) {
         return;
      }
      // Plain listeners are always invoked; of the expert actions only
      // the first enabled one with a supported type is invoked.
      boolean actionInvoked = false;
      for (int i = 0; i < listeners.size(); i++) {
         ActionListener l = (ActionListener)listeners.elementAt(i);
         if (l instanceof ExpertAction) {
            // Only the first qualifying expert action runs; later ones are skipped even if
            // enabled. The mask is 0 before install and after deinstall, so no expert action runs
            // then. Example: type 6 and mask 4 give 4, which is nonzero, so it fires.
            if (!actionInvoked &&
                ((ExpertAction)l).isEnabled() &&
                    (((ExpertAction)l).getType() & expertMask) != 0) {
               actionInvoked = true;
               l.actionPerformed(e);
            }
         }
         else {
            // Plain listeners ignore the mask and the single-invocation rule.
            l.actionPerformed(e);
         }
      }
   }

   public void addActionListener(ActionListener l) {
      if (listeners == null) {
         listeners = new Vector(2); // initial capacity of 2
      }
      listeners.addElement(l);
   }

   public void deinstall(Expert expert) {
      expertMask = 0;
   }

   public String getName() {
      return name;
   }

   public int getType() {
      return type;
   }

   public Component getUIComponent() {
      return null;
   }

   public IProperties getUIProperties() {
      return IProperties.NULL;
   }

   public void install(Expert expert) {
      expertMask = expert.getExpertModel().getSupportedExpertActionMask();
   }

   public boolean isEnabled() {
      // A group with no listeners reports itself disabled, so an enclosing group passes over it.
      return enabled && listeners != null;
   }

   public void removeActionListener(ActionListener l) {
      if (listeners == null) {
         return;
      }

      listeners.removeElement(l);
      // Dropping an emptied vector keeps isEnabled false until a listener is added again.
      if(listeners.size() == 0) {
         listeners = null;
      }
   }

   public Enumeration requiredPropertyNames() {
      // no properties are needed
      return EmptyEnumeration.getInstance();
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }
}
