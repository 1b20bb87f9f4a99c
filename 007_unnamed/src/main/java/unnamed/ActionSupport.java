/*
 * Looks up an action's configuration by name, asks the ActionManager context to supply the live
 * action of that configured type, and returns it. getAction2 is the shared lookup behind the
 * two-argument getAction and setActionVisible. The three-argument getAction also attaches a
 * selection listener that disables the selected action and hands the event, together with the
 * caller's listener, to TaskScheduler. The caller's listener therefore runs as a queued task
 * rather than inside the selection callback.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;

import java.awt.event.ActionListener;

/**
 * 动作的辅助类
 *
 */
public abstract class ActionSupport
{
  /** 得到当前动作 */
  public
  static ActionBase getAction(String context, String actionname, 
   ActionListener listener)
  {
    ActionManager mgr = ActionManager.getInstance();
    
    ActionBase action = null;
    // A name with no configuration entry yields null before any context is consulted, so callers
    // must check the result.
    if((action = ActionConfigAccess.getActionConfigManager().getAction(actionname)) == null)
      return null;
    
    String name = action.getType();
    // The configured type is passed along with the name so the context supplies an action of that
    // kind.
    ActionBase plugin = mgr.getActionContext(context).supplyAction(actionname, name);
    
    // this block registers a selection listener on the supplied action.
    
    if(plugin == null)
      ;
    else
    {
      final ActionBase wrappedAction = action;
      final ActionListener wrappedListener = listener;
      
      plugin
       .addActionSelectionListener(new ActionSelectionAdapter()
        {
          public ActionBase action = wrappedAction;
          public ActionListener listener = wrappedListener;

          public void actionSelected(ActionSelectionEvent e)
          {
            // Disabling the action before queueing keeps it from being selected again while the
            // queued task waits; nothing in this class re-enables it.
            e.getSelectedAction().setEnabled(false);
            TaskScheduler.getInstance()
             .execute(new ActionSelectionEventWrapper(e, listener));
          }
        });
    }
    // Null when the context supplies no action, and in that case no listener was attached.
    return plugin;
  }
  
  /** 获得动作 */
  public static ActionBase getAction2(String context, String actionID)
  {
    ActionManager mgr = ActionManager.getInstance();
    ActionBase action = ActionConfigAccess.getActionConfigManager().getAction(actionID);
    if(action == null)
      return null;

    String type = action.getType();
    return mgr.getActionContext(context).supplyAction(actionID, type);
  }
  
  public static ActionBase getActionStub(String context, String actionName, String actionType, ActionListener listener)
  {
    return null;
  }
  
  /**
   * The action of the context, or null when the action name is unknown.
   */
  public static ActionBase getAction(String context, String actionID)
  {
    return getAction2(context, actionID);
  }

  /**
   * The action of the context with the listener run (as a queued command) when it is selected.
   */
  public static ActionBase getActionWithListener(String context, String actionName, ActionListener listener)
  {
    return getAction(context, actionName, listener);
  }

  /** 设置动作是否可见 */
  public
  static void setActionVisible(String context, String actionName, boolean visible)
  {    
    ActionBase plugin = getAction2(context, actionName);
    if(plugin != null)
      plugin.setVisible(visible);
  }
  
  /** 设置动作是否激活 */
  public
  static void setActionActive(String contextName, boolean isActive)
  {
    ActionManager.getInstance().setActive(contextName, isActive);
  }
  
}
