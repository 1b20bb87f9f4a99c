package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Action holding an ordered list of child actions; changes to the list fire BATCH_PROPERTY with
 * null values.
 */
public class CommandActionGroup extends CommandAction {
	
	public CommandActionGroup() {
		super();
	}
	
	public CommandActionGroup(
		String shortDescription,
		char mnemonic,
		String longDescription,
		Icon smallIcon) {
		
		super(shortDescription, mnemonic, longDescription, smallIcon);
	}
	
	public CommandActionGroup(
		String shortDescription,
		char mnemonic,
		String longDescription,
		Icon smallIcon,
		boolean isPopup) {
		
		super(shortDescription, mnemonic, longDescription, smallIcon);
		super.putValue(POPUP_PROPERTY, new Boolean(isPopup));
	}
	
	public void actionPerformed(ActionEvent e) {
	}
	
	/**
	 * Null while the group is empty; getActionCount and getActions treat null as zero children.
	 */
	public ArrayList actions;
	
	public void insertAction(int index, Action a) {
		if (actions == null)
			actions = new ArrayList();
		
		// Duplicates are ignored and fire nothing.
		if (!actions.contains(a)) {
			actions.add(index, a);
			firePropertyChange(BATCH_PROPERTY, null, null);
		}
	}
	
	public void addAction(Action a) {
		if (actions == null)
			actions = new ArrayList();
		
		if (!actions.contains(a)) {
			actions.add(a);
			firePropertyChange(BATCH_PROPERTY, null, null);
		}
	}
	
	/**
	 * Adds every action of the other group, keeping their order.
	 */
	public void addActions(CommandActionGroup group) {
		Action[] a = group.getActions();
		for (int i = 0; i < a.length; i++)
			addAction(a[i]);
	}

	/**
	 * Adds the other group as one child, shown as a sub-group.
	 */
	public void addGroup(CommandActionGroup group) {
		addAction(group);
	}

	public int getActionCount() {
		return actions != null
			? actions.size()
			: 0;
	}

	public Action getActionAt(int index) {
		// Out-of-range indexes and an empty group both throw.
		if (actions != null && index > -1 && index < actions.size())
			return (Action) actions.get(index);
		else
			throw new ArrayIndexOutOfBoundsException();
	}

	public Action[] getActions() {
		if ((actions == null) || (actions.size() == 0))
			return new CommandAction[0];
		
		Action[] a = new Action[actions.size()];
		return (Action[]) actions.toArray(a);
	}
	
	public static final String BATCH_PROPERTY = "Batch";
	public static final String DEFAULT_COMMAND_PROPERTY = "DefaultCommand";
	public static final String POPUP_PROPERTY = "Popup";
	
	public int getDefaultCommand() {
		Object value = super.getValue(DEFAULT_COMMAND_PROPERTY);
		// -1 when no default command was set.
		return (value instanceof Integer) ? ((Integer) value).intValue() : -1;
	}
	public boolean isPopup() {
		Object value = super.getValue(POPUP_PROPERTY);
		return (value instanceof Boolean) ? ((Boolean) value).booleanValue() : false;
	}
	// a popup group is only enabled when it has children; otherwise the update is passed on
	public void update(Object data) {
		if (isPopup()) {
			setEnabled((actions != null) && (actions.size() > 0));
		} else if (actions != null) {
			for (int i = 0; i < actions.size(); ++i) {
				Action a = (Action) actions.get(i);
				if (a instanceof UpdatableAction)
					((UpdatableAction) a).update(data);
			}
		}
	}
	/**
	 * The list goes back to null when the last child is removed; the event fires even if the
	 * action was absent.
	 */
	public void removeAction(Action a) {
		if (actions != null) {
			actions.remove(a);
			if (actions.size() == 0)
				actions = null;
			firePropertyChange(BATCH_PROPERTY, null, null);
		}
	}
	
	public void clearActions() {
		if (actions != null)
			actions.clear();
		actions = null;
		firePropertyChange(BATCH_PROPERTY, null, null);
	}
	
	public void setDefaultCommand(int dflt) {
		super.putValue(DEFAULT_COMMAND_PROPERTY, new Integer(dflt));
	}
	
	public void setPopup(boolean isPopup) {
		super.putValue(POPUP_PROPERTY, new Boolean(isPopup));
	}
	
}
