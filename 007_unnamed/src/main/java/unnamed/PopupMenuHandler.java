package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.query.Context;
import com.cyrenia.together.util.variable.ClientIdVariable;
import com.cyrenia.together.util.variable.PopupMenuVariable;

import java.awt.Component;
import java.awt.Point;

/**
 * Diagram event adapter used to update the menus for the context the click was made.
 */
public class PopupMenuHandler extends TreeEventAdapter implements PopupMenuVariable,ClientIdVariable {
	
	/**
	 * Set from the result of showMenu and read through getClientId.
	 */
	public String clientId;
	public boolean popupMenuInvoked;
	public Point   point;
	public Component component;
        public Class[] nodeClasses;
        public Context context;
	public ActionManager actionManager;
	/**
	 * Static, so built once from the first handler's nodeClasses and context and then shared by
	 * every handler.
	 */
	public static ActionBuilderParameters sharedAction = null;
	public static ActionBuilder sharedActionGroup = null;

	public PopupMenuHandler(Class nodeClasses[],Context context) {
		clientId = null;
		popupMenuInvoked = false;
		component = null;
		actionManager = ActionManager.getInstance();
                
                this.nodeClasses = nodeClasses;
                this.context = context;
                // Registers with the update manager; unregister must be called to remove it.
                TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
	}
        
        /**
         * Resets only the invoked flag; point, component and clientId keep their last values.
         */
        public void clear() {
                popupMenuInvoked = false;
        }

        public void unregister() {
                TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
        }

	public String getClientId() {
		return clientId;
	}
	public Component getComponent() {
		return component;
	}
	public Point getPoint() {
		return point;
	}
	/**
	 * Flag, point and component are stored before the menu is shown so the update manager sees
	 * them when variableChanged fires.
	 */
	public void showPopupMenu(DiagramInputEvent event) {    
                popupMenuInvoked = true;
		point = event.getLocation();
		component = event.getComponent();

		if (sharedAction == null) {
			sharedAction = new MenuContextFactory(nodeClasses,context);
		}

		if (sharedActionGroup == null) {
			ActionBase group = PaneManager.getInstance().getReusableMenuActionGroup();
			sharedActionGroup = ActionBuilderFactory.getContextualModelFactory().createModel(group.getId(),group.getType(),sharedAction);
		}
		clientId = sharedActionGroup.resolveActionId(new Object[] {event},this);
                TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
	}
        public boolean isPopupMenuInvoked() {
                return popupMenuInvoked;
        }
        public void update() {
        }
}
