/*
 * Callback interface with one method per kind of element change (added, removed, changed, moved
 * and refreshed), each receiving an ElementEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ElementListener extends EventListener {
	public void onAdded(ElementEvent evt);

	public void onRemoved(ElementEvent evt);

	public void onChanged(ElementEvent evt);

	public void onMoved(ElementEvent evt);

	public void onRefreshed(ElementEvent evt);
}
