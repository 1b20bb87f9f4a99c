/*
 * Supplies update managers on demand: each call wraps the given Activatable in a new
 * ActivatableUpdateManager, keeping no state.
 */
package unnamed;

import com.cyrenia.component.update.Activatable;
import com.cyrenia.component.update.UpdateManager;
import com.cyrenia.component.update.UpdateManagerFactory;

public class ComponentUpdateManagerFactory implements UpdateManagerFactory {
	public UpdateManager createUpdateManager(Activatable activatable) {
		return new ActivatableUpdateManager(activatable);
	}
}
