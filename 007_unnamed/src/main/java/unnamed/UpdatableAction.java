/*
 * An Action that refreshes its own state from data passed to update.
 */
package unnamed;

import javax.swing.Action;

public interface UpdatableAction extends Action {
	void update(Object data);
}
