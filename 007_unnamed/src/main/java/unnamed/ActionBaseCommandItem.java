/*
 * Adapts an ActionBase to the IdeCommandItemEx interface, so the IDE command layer can read and
 * change an action's text, icons, state, separators and up to two keyboard shortcuts. Nearly every
 * getter and setter forwards to the wrapped action, either directly or through named properties
 * such as "hidden" and the icon keys. Only the hide-if-empty flag is kept in this object.
 * Constraints, listeners and the indeterminate state are not supported: the getters return null or
 * false, and setIndeterminate only reports that it is not implemented.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionShortcut;
import com.cyrenia.impl.actionSystem.model.ActionBaseImpl;
import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.util.enum_.DoubleEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.KeyStrokeEnumeration;
import com.cyrenia.openapi.util.enum_.KeyStrokeEnumerationAdapter;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ActionBaseCommandItem implements IdeCommandItemEx {
   public final ActionBase action;
   /**
    * Stored only in this wrapper, not on the action; defaults to true.
    */
   public boolean hideIfEmpty = true;

   public ActionBaseCommandItem(ActionBase action) {
      super();
      this.action = action;
   }

   /**
    * Fills the first empty slot of the action's two shortcut slots; when both are taken, the
    * stroke is dropped without notice.
    */
   public void addShortcut(KeyStroke stroke) {
      if (this.action.getShortcut() == null) {
         this.action.setShortcut(new ActionShortcut(stroke.getKeyCode(), stroke.getModifiers()));
      } else if (this.action.getSecondShortcut() == null) {
         this.action.setSecondShortcut(new ActionShortcut(stroke.getKeyCode(), stroke.getModifiers()));
      }
   }

   public IdeCommandConstraints getConstraints() {
      return null;
   }

   public Icon getIcon(String key) {
      // A property under the key that is not an Icon, including a missing one, yields null.
      Object property = this.action.getProperty(key);
      return property instanceof Icon ? (Icon)property : null;
   }

   public String getId() {
      return this.action.getId();
   }

   public IdeCommandCheckListener getListener() {
      return null;
   }

   public String getText() {
      return this.action.getName();
   }

   public boolean isCheckbox() {
      // The checkbox state is encoded in the action's type string; any other type, or null, counts
      // as not a checkbox.
      return "checkboxAction".equals(this.action.getType());
   }

   public boolean isChecked() {
      // Only ActionItem actions carry a checked state; all others always read as unchecked.
      return this.action instanceof ActionItem ? ((ActionItem)this.action).isChecked() : false;
   }

   public boolean isEnabled() {
      return this.action.isEnabled();
   }

   public boolean isGroup() {
      return this.action instanceof ActionGroup;
   }

   public boolean isHidden() {
      // Only a property equal to Boolean.TRUE counts, so a missing property means not hidden.
      return Boolean.TRUE.equals(this.action.getProperty("hidden"));
   }

   public boolean isHideIfEmpty() {
      return this.hideIfEmpty;
   }

   public boolean isIndeterminate() {
      return false;
   }

   public boolean isSeparatorAfter() {
      return this.action.isSeparatorAfter();
   }

   public boolean isSeparatorBefore() {
      return this.action.isSeparatorBefore();
   }

   public boolean isVisible() {
      return this.action.isVisible();
   }

   public void removeShortcut(KeyStroke stroke) {
      // Clears only the first slot that equals the stroke; if both slots hold the same shortcut,
      // the second stays set.
      if ((new ActionShortcut(stroke.getKeyCode(), stroke.getModifiers())).equals(this.action.getShortcut())) {
         this.action.setShortcut(null);
      } else if ((new ActionShortcut(stroke.getKeyCode(), stroke.getModifiers())).equals(this.action.getSecondShortcut())) {
         this.action.setSecondShortcut(null);
      }
   }

   public void setCheckbox(boolean checkbox) {
      // The cast requires the action to be an ActionBaseImpl, or it throws ClassCastException;
      // false sets the generic action type.
      if (checkbox) {
         ((ActionBaseImpl)this.action).setType("checkboxAction");
      } else {
         ((ActionBaseImpl)this.action).setType("genericAction");
      }

   }

   public void setChecked(boolean checked) {
      // Ignored for actions that are not ActionItem.
      if (this.action instanceof ActionItem) {
         ((ActionItem)this.action).setChecked(checked);
      }

   }

   public void setEnabled(boolean enabled) {
      this.action.setEnabled(enabled);
   }

   public void setHidden(boolean hidden) {
      this.action.setProperty("hidden", hidden ? Boolean.TRUE : Boolean.FALSE);
   }

   public void setHideIfEmpty(boolean hideIfEmpty) {
      this.hideIfEmpty = hideIfEmpty;
   }

   public void setIcon(String key, Icon icon) {
      this.action.setProperty(key, icon);
   }

   public void setIndeterminate(boolean indeterminate) {
      IdeCommandLog.reportNotImplemented();
   }

   public void setSeparatorAfter(boolean separatorAfter) {
      this.action.setSeparatorAfter(separatorAfter);
   }

   public void setSeparatorBefore(boolean separatorBefore) {
      this.action.setSeparatorBefore(separatorBefore);
   }

   public void setText(String text) {
      // The text also becomes the tooltip, overwriting any separate tooltip.
      this.action.setName(text);
      this.action.setToolTip(text);
   }

   public void setVisible(boolean visible) {
      this.action.setVisible(visible);
   }

   public KeyStrokeEnumeration shortcuts() {
      ActionShortcut shortcut = this.action.getShortcut();
      ActionShortcut secondShortcut = this.action.getSecondShortcut();
      // Pairs the two shortcut slots in order and maps each through ShortcutToKeyStrokeOperation,
      // which turns an empty slot into null.
      FilterEnumeration keyStrokes = new FilterEnumeration(new DoubleEnumeration(shortcut, secondShortcut), new ShortcutToKeyStrokeOperation());
      return new KeyStrokeEnumerationAdapter(keyStrokes);
   }
}
