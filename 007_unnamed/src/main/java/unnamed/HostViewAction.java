/*
 * Swing action base that keeps its CommandContext host in the action's own key-value table under
 * hostViewKey, so getHostView and setHostView are typed accessors over getValue and putValue.
 * isEnabled is true only when a host has been set and the AbstractAction enabled flag is on, so a
 * new action stays disabled until setHostView receives a non-null context.
 */
package unnamed;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Abstract action that additionally to AbstractAction supports HostedAction interface.
 */
public abstract class HostViewAction extends AbstractAction implements HostedAction
{
        public static String hostViewKey = "hostView";
        public static String actionStartedKey = "ActionStarted";
        public static String toggleButtonKey = "ToggleButton";
        public static String addSeparatorBeforeKey = "AddSeparatorBefore";

        public HostViewAction(String name)
        {
                super(name);
        }

        public HostViewAction()
        {
        }

        public HostViewAction(String target, Icon icon)
        {
                super(target, icon);
        }

        public CommandContext getHostView()
        {
                return (CommandContext)getValue(hostViewKey);
        }

        public boolean isEnabled()
        {
                return getHostView() != null && super.isEnabled();
        }

        public void setHostView(CommandContext control)
        {
                putValue(hostViewKey, control);
        }
}
