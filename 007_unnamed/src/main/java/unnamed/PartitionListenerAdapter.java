/*
 * Listener whose three methods do nothing, so subclasses override only the partition events they
 * need.
 */
package unnamed;

import com.cyrenia.together.component.statusBar.event.PartitionListener;

public class PartitionListenerAdapter implements PartitionListener {
	public PartitionListenerAdapter() {
	}

	public void partitionHidden(PartitionEvent e) {}

	public void partitionShown(PartitionEvent e) {}

	public void partitionValueChanged(PartitionEvent e) {}
}
