package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryUtil;
import com.cyrenia.component.update.Variable;
import com.cyrenia.together.tools.ClassMap;
import com.cyrenia.together.util.actionSystem.ClientHolder;
import com.cyrenia.together.util.variable.ClientIdVariable;
import com.cyrenia.together.util.variable.PopupMenuVariable;

import java.awt.Component;
import java.awt.Point;
import java.util.Arrays;

/**
 * Diagram event adapter used to update the menus for the context the click was made, and to open
 * an activated (double-clicked) node's file in the editor.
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
	 * Static, so shared by every handler; built again when a handler with other nodeClasses or
	 * context shows a popup.
	 */
	public static ActionBuilderParameters sharedAction = null;
	public static ActionBuilder sharedActionGroup = null;
	private static Class[] sharedNodeClasses = null;
	private static Context sharedContext = null;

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

		if (sharedAction == null || !Arrays.equals(nodeClasses, sharedNodeClasses) || context != sharedContext) {
			sharedAction = new MenuContextFactory(nodeClasses,context);
			sharedNodeClasses = nodeClasses;
			sharedContext = context;
			sharedActionGroup = null;
		}

		if (sharedActionGroup == null) {
			ActionBase group = PaneManager.getInstance().getReusableMenuActionGroup();
			sharedActionGroup = ActionBuilderFactory.getContextualModelFactory().createModel(group.getId(),group.getType(),sharedAction);
		}
		clientId = sharedActionGroup.resolveActionId(new Object[] {event},this);
                TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
	}

	/**
	 * edit(%file_spec%), the function EditQuery registers, parsed once for the command context of
	 * a node (as a popup menu's item is).
	 */
	public static Query editQuery = null;

	/**
	 * A double-click (or Enter) on a node runs edit(%file_spec%) on it as a command: a text or
	 * source file opens in the editor; other nodes are left alone by it.
	 */
	public void nodesActivated(final DiagramInputEvent event) {
		final MenuContextFactory factory = new MenuContextFactory(nodeClasses, context);
		TaskScheduler.getInstance().execute(new AbstractCommand() {
			public Object execute() {
				try {
					if (editQuery == null)
						editQuery = QueryManager.getInstance().parseQuery("edit(%file_spec%)", QueryUtil.addContextType(
							factory.getContextTypes(null), ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")));
					Context nodeContext = factory.createContext(event);
					if (nodeContext != null)
						new CommandQueryContext(nodeContext, null).execute(editQuery);
				} catch (QueryException e) {
					Diagnostic.trace("PopupMenuHandler", e);
				}
				return null;
			}
		});
	}

        public boolean isPopupMenuInvoked() {
                return popupMenuInvoked;
        }
        public void update() {
        }

        /** The client whose actions the popup menu showed last (made inactive again for the next). */
        public static String shownClientId = null;

        /**
         * Shows the popup menu of a view whenever its popup variable tells of a request: a variable
         * of the update manager that follows the view's client id and popup variables, so it runs
         * after the client id was built for what was clicked. Unregister it with the view.
         */
        public static Variable showMenus(final ClientIdVariable clientIdVariable, final PopupMenuVariable popupVariable) {
                Variable shower = new Variable() {
                        public void update() {
                                if (!popupVariable.isPopupMenuInvoked())
                                        return;
                                popupVariable.clear();
                                // its items built again for this view's elements: views of elements
                                // of the same kinds share them (the explorer's and a diagram's), and
                                // another may have built them last
                                if (clientIdVariable instanceof ClientHolder)
                                        ((ClientHolder) clientIdVariable).refreshClient();
                                showMenu(clientIdVariable.getClientId(), popupVariable.getComponent(), popupVariable.getPoint());
                        }
                };
                TaskScheduler.getInstance().getUpdateManager().registerVariable(shower);
                TaskScheduler.getInstance().getUpdateManager().registerDependency(shower, clientIdVariable);
                TaskScheduler.getInstance().getUpdateManager().registerDependency(shower, popupVariable);
                return shower;
        }

        /**
         * Shows the workspace's popup menu (the reusable menu group's actions of the active
         * clients) at the point of the component with the actions of the given client.
         */
        public static void showMenu(String clientId, Component component, Point point) {
                if (clientId == null || component == null || point == null)
                        return;
                ActionManager.getInstance().swapActiveClient(clientId, clientId.equals(shownClientId) ? null : shownClientId);
                shownClientId = clientId;
                PaneManager.getInstance().showPopupMenu(component, point);
        }
}
