package unnamed;

import com.cyrenia.together.component.statusBar.StatusBarPartition;

/**
 * Makes status bar partitions of the registered types ("root", "boolean", "text", ...).
 */
public interface PartitionFactory {
    void registerPartition(Object partitionType, Class partitionClass);

    PartitionContainer createPartition(String id, Object partitionType);

    /** The partition of the given type, built with the id and the params; null when it fails. */
    StatusBarPartition createPartition(String id, Object partitionType, Object[] params);
}
