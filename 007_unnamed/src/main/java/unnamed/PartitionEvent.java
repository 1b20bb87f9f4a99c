/*
 * Event naming the status bar partition it came from, with the value it carries and whether the
 * partition is shown.
 */
package unnamed;

import com.cyrenia.together.component.statusBar.StatusBarPartition;

import java.util.EventObject;

public class PartitionEvent extends EventObject {
	public Object value;
    public boolean shown;

	public PartitionEvent(StatusBarPartition partition, Object value, boolean shown) {
		super(partition);
		this.value=value;
        this.shown=shown;
	}

    public StatusBarPartition getPartition() {
        // The source is the partition given to the constructor, so the cast holds.
        return (StatusBarPartition) getSource();
    }

	public Object getValue() {
		return value;
	}

    public boolean isShown() {
        return shown;
    }
}
