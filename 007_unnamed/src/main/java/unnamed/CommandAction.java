/*
 * Wraps the key/value store of Swing's AbstractAction with typed getters and setters for the short
 * and long descriptions, the mnemonic and the small icon. It also adds an empty update hook that
 * subclasses override to refresh themselves. The constructors chain, and each one stores one more
 * property on top of the previous constructor's.
 */
package unnamed;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public abstract class CommandAction
	extends AbstractAction
	implements UpdatableAction {
	
	public CommandAction() {
		super();
	}
	
	public CommandAction(String shortDescription) {
		super();
		super.putValue(SHORT_DESCRIPTION, shortDescription);
	}
	
	public CommandAction(String shortDescription, char mnemonic) {
		this(shortDescription);
		// The mnemonic is stored upper-cased as an Integer, so 'c' is stored as the code of 'C';
		// getMnemonic casts it back to a char.
		super.putValue(MNEMONIC_KEY, new Integer(Character.toUpperCase(mnemonic)));
	}
	
	public CommandAction(
		String shortDescription,
		char mnemonic,
		String longDescription) {
		
		this(shortDescription, mnemonic);
		super.putValue(LONG_DESCRIPTION, longDescription);
	}
	
	public CommandAction(
		String shortDescription,
		char mnemonic,
		String longDescription,
		Icon smallIcon) {
		
		this(shortDescription, mnemonic, longDescription);
		super.putValue(SMALL_ICON, smallIcon);
	}
	
	public String getLongDescription() {
		Object value = super.getValue(LONG_DESCRIPTION);
		// Each getter returns null when the key is unset or holds a value of another type.
		return (value instanceof String) ? (String) value : null;
	}
	
	public char getMnemonic() {
		Object value = super.getValue(MNEMONIC_KEY);
		// With no Integer stored under the mnemonic key, the result is char 0.
		return
			(value instanceof Integer)
				? (char) ((Integer) value).intValue()
				: (char) 0;
	}
	
	public String getShortDescription() {
		Object value = super.getValue(SHORT_DESCRIPTION);
		return (value instanceof String) ? (String) value : null;
	}
	
	public Icon getSmallIcon() {
		Object value = super.getValue(SMALL_ICON);
		return (value instanceof Icon) ? (Icon) value : null;
	}
	
	/**
	 * TabPanel's Close action overrides this to put the selected tab's title into its short
	 * description.
	 */
	public void update(Object data) {
		// deliberately empty: to be overridden
	}
	
	public void setLongDescription(String longDescription) {
		super.putValue(LONG_DESCRIPTION, longDescription);
	}
	
	public static final String ACCELERATOR_KEY = Action.ACCELERATOR_KEY;
	public static final String MNEMONIC_KEY = Action.MNEMONIC_KEY;

	public void setMnemonic(char mnemonic) {
		// Upper-cased like the constructor, so getMnemonic returns the same value whichever path
		// set it.
		super.putValue(MNEMONIC_KEY, new Integer(Character.toUpperCase(mnemonic)));
	}
	
	public void setShortDescription(String shortDescription) {
		super.putValue(SHORT_DESCRIPTION, shortDescription);
	}
	
	public void setSmallIcon(Icon smallIcon) {
		super.putValue(SMALL_ICON, smallIcon);
	}
	
}
