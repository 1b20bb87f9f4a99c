package unnamed;

import com.cyrenia.together.component.statusBar.StatusBarPartition;

import java.util.EventObject;

/**
 * The event source and the carried partition are separate arguments; getModel assumes the source
 * is a PartitionContainer.
 */
public class PartitionContainerEvent extends EventObject {

  public StatusBarPartition partition;

  public PartitionContainerEvent(StatusBarPartition partition, StatusBarPartition p) {
    super(partition);
    this.partition = p;
  }

  public StatusBarPartition getPartition() {
    return partition;
  }

  public PartitionContainer getModel() {
    return (PartitionContainer) getSource();
  }

}
