/*
 * Status bar partition that holds child partitions, which can be added, removed, enumerated and
 * looked up by index or key, and that takes status bar listeners.
 */
package unnamed;

import com.cyrenia.together.component.statusBar.StatusBarPartition;
import com.cyrenia.together.component.statusBar.event.StatusBarListener;

import java.util.Enumeration;

public interface PartitionContainer extends StatusBarPartition {
	public void addPartition(StatusBarPartition partition);
	public void addStatusBarListener(StatusBarListener listener);
	public StatusBarPartition getPartition(int index);
	public StatusBarPartition getPartition(String key);
	public int getPartitionCount();
	public Enumeration partitions();
	public void removePartition(StatusBarPartition partition);
	public void removeStatusBarListener(StatusBarListener listener);	
}
