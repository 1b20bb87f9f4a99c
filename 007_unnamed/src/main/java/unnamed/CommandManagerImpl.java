/*
 * Turns requests for menu, toolbar and popup commands into command items, choosing the kind of
 * item from the constraints' "location" property, which defaults to "mainMenu". Popup items are
 * kept in items and announced to every registered IdeCommandItemsListener. Main menu and toolbar
 * entries instead become actions from the default ActionContext, which createActionItem inserts
 * into a parent ActionGroup and wraps as an ActionBaseCommandItem. Selecting such an action runs
 * the command through CommandSelectionAdapter, and expanding its parent group asks the check
 * listener for the item's status through CommandStatusUpdater.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.GenericSorter;
import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandGroup;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.together.component.ide.command.IdeCommandItemDefault;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;
import com.cyrenia.together.component.ide.command.IdeCommandItemsEvent;
import com.cyrenia.together.component.ide.command.IdeCommandItemsListener;
import com.cyrenia.together.component.ide.command.IdeCommandManagerEx;

import java.util.Enumeration;

public class CommandManagerImpl implements IdeCommandManagerEx {


  //===========================================================================
  // Instance Fields
  //===========================================================================

    /**
     * Command items created for popup menus.
     */
    public Array items = new Array();

  //---------------------------------------------------------------------------

    /**
     * Registered item listeners.
     */
    public Array listeners = new Array();


  //===========================================================================
  // Methods
  //===========================================================================


    public void addIdeCommandItemsListener(IdeCommandItemsListener listener) {
        listeners.add( listener );
    }

    /**
     * Only popup items made by createGroup or createItem are enumerated; main menu and toolbar
     * items are never stored in items.
     */
    public Enumeration commandItems() {
        return items.elements();
    }

    public IdeCommandGroup createGroup(
                    final String s,
                    final IdeCommandConstraints requestedConstraints,
                    final IdeCommandCheckListener checkListener)
    {
        // A null constraints object is replaced by an empty one, so the property lookups below
        // fall back to their defaults, e.g. location "mainMenu".
        IdeCommandConstraints constraints = requestedConstraints;
        if (constraints == null) {
            constraints = new IdeCommandConstraints();
        }
        final String location = constraints.getProperty("location", "mainMenu");
        // Popup groups are plain items built with the flag true (createItem passes false); they
        // are recorded and announced before being returned.
        if (location.equals("popupMenu")) {
            final IdeCommandItemDefault retVal = new IdeCommandItemDefault(s, true, constraints, checkListener);
            items.add(retVal);
            // Fired after the item is added, so a listener that reads commandItems already sees
            // it.
            fireItemInserted(retVal);
            return retVal;
        } else if (location.equals("mainMenu")
                || location.equals("mainToolbar")) {
            final ActionContext ctx = ActionManager.getInstance().getDefaultActionContext();
            // The action is supplied as a "categoryGroup", unlike createItem's "genericAction";
            // createActionItem then places it in its parent group.
            final ActionBase action = ctx.supplyAction(s, "categoryGroup");
            return createActionItem(action, constraints, checkListener);
        } else {
            // Any other location yields null without creating or registering anything.
            return null;
        }
    }

    public IdeCommandItem createItem(
                    final String title,
                    final IdeCommandConstraints requestedConstraints,
                    final IdeCommandListener commandListener) {
        IdeCommandConstraints constraints = requestedConstraints;
        if (constraints == null) {
            constraints = new IdeCommandConstraints();
        }
        final String location = constraints.getProperty("location", "mainMenu");
        if (location.equals("popupMenu")) {
            final IdeCommandItemDefault retVal = new IdeCommandItemDefault(title, false, constraints, commandListener);
            items.add(retVal);
            fireItemInserted(retVal);
            return retVal;
        } else if (location.equals("mainMenu")
                || location.equals("mainToolbar")) {
            final ActionContext ctx = ActionManager.getInstance().getDefaultActionContext();
            // Same path as createGroup, but the action is supplied as a "genericAction" and the
            // command listener also serves as the check listener.
            final ActionBase action = ctx.supplyAction(title, "genericAction");
            return createActionItem(action, constraints, commandListener);
        } else {
            return null;
        }
    }

    private void fireItemInserted(final IdeCommandItem item) {
        // The event is built only when someone listens; one event object is then shared by all
        // listeners, which are called in registration order.
        if (listeners.size() > 0) {
            final IdeCommandItemsEvent evt = new IdeCommandItemsEvent(this, item);
            for (int i = 0; i < listeners.size(); i++) {
                final IdeCommandItemsListener listener = (IdeCommandItemsListener) listeners.at(i);
                listener.itemInserted(evt);
            }
        }
    }

    /**
     * Inserts the action into its main menu or toolbar group and wraps it as a command item.
     */
    private IdeCommandItemEx createActionItem(
                    final ActionBase action,
                    final IdeCommandConstraints constraints,
                    final IdeCommandCheckListener checkListener) {
        final String location = constraints.getProperty("location", "mainMenu");
        // Example: location "mainToolbar" with no "parent" property looks up "_main_toolbar",
        // while "mainMenu" looks up "_toolsCategory".
        final String defaultParent = location.equals("mainMenu")
                                     ? "_toolsCategory"
                                     : "_main_toolbar";
        final ActionContext actionContext = ActionManager.getInstance().getDefaultActionContext();
        ActionBase parentAction = actionContext.supplyAction(
                        constraints.getProperty("parent", defaultParent),
                        null);
        // If the named parent is not a group, the action goes to the root of the main menu or the
        // main toolbar instead.
        if (! (parentAction instanceof ActionGroup)) {
            parentAction = actionContext.getActionRoot(
                            location.equals("mainMenu")
                            ? "_main_menu"
                            : "_main_toolbar");
        }
        final String sortAfterItem  = constraints.getProperty("placeAfter",  null);
        final String placeBeforeItem  = constraints.getProperty("placeBefore",  null);
        // placeBefore takes precedence, so when both placeBefore and placeAfter are given,
        // placeAfter is ignored; with neither, the group's plain insert is used.
        if (placeBeforeItem != null) {
            ((ActionGroup) parentAction).insert(action, GenericSorter.before(placeBeforeItem));
        } else if (sortAfterItem != null) {
            ((ActionGroup) parentAction).insert(action, GenericSorter.after(sortAfterItem));
        } else {
            ((ActionGroup) parentAction).insert(action);
        }
        final IdeCommandItemEx retVal = new ActionBaseCommandItem(action);
        // Only a listener that is also an IdeCommandListener is run on selection; a check-only
        // listener from createGroup just receives status checks.
        if (checkListener instanceof IdeCommandListener) {
            action.addActionSelectionListener(new CommandSelectionAdapter(action, retVal, checkListener));
        }
        if (checkListener != null) {
            // Registered on the parent group rather than on the action, because status is
            // refreshed when the group is expanded.
            parentAction.addPropertyChangeListener(new CommandStatusUpdater(action, retVal, checkListener));
        }
        return retVal;
    }

    public void removeIdeCommandItemsListener(final IdeCommandItemsListener listener) {
        listeners.remove( listener );
    }


  //===========================================================================
  // End of Class
  //===========================================================================

}
