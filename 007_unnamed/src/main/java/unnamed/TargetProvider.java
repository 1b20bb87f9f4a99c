/*
 * Pairs a target object with the Action offered for it.
 */
package unnamed;

import javax.swing.Action;

public interface TargetProvider {
	Action getAction();
	Object getTarget();
}
