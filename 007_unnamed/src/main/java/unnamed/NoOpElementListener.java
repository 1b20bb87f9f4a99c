/*
 * Gives every ElementListener callback an empty body, so subclasses override only the events they
 * handle.
 */
package unnamed;

public abstract class NoOpElementListener implements ElementListener {
	public void onElementAdded(ElementEvent event) {}
	public void onElementRemoved(ElementEvent event) {}
	public void onElementChanged(ElementEvent event) {}
	public void onElementSelected(ElementEvent event) {}
	public void onElementDeselected(ElementEvent event) {}
}
