/*
 * Records, per action and named slot such as "shortcut" or "secondShortcut", the invoke mode,
 * invoker component, enabled flag and key shortcut. A slot can also be released by action id.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionShortcut;

public interface ShortcutRegistry
{
    public void setInvokeMode(ActionBase action, String name, Object mode);
    public void setInvokerComponent(ActionBase action,String name, Object component);
    public void releaseKey(String actionId, String name);
    public void setEnabled(ActionBase action, String name, boolean pressed);
    public void setShortcut(ActionBase action, String name, ActionShortcut shortcut);
}
