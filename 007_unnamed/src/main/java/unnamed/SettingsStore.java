package unnamed;

import com.cyrenia.together.component.statusBar.StatusBarPartition;

import java.awt.Component;

/**
 * The status bar of the main window and its options: each option ("root.messages",
 * "root.statusLine", "root.progress", ...) is a partition whose value the IDE sets and reads.
 */
public class SettingsStore {
    public static PartitionContainer root = null;

    /** The status bar, made from the "root" partition type on first use. */
    public static synchronized PartitionContainer getInstance() {
        if (root == null && StatusBarRegistry.getFactory() != null)
            root = StatusBarRegistry.getFactory().createPartition("root", "root");
        return root;
    }

    /** The status bar's component; null when there is no status bar. */
    public static Component getUIComponent() {
        PartitionContainer bar = getInstance();
        return bar == null ? null : bar.getUIComponent();
    }

    /** Adds a partition of the given type to the status bar under the key. */
    public static StatusBarPartition createOption(String key, String partitionType, Object[] params) {
        StatusBarPartition option = StatusBarRegistry.getFactory().createPartition(key, partitionType, params);
        PartitionContainer bar = getInstance();
        if (option != null && bar != null)
            bar.addPartition(option);
        return option;
    }

    public static StatusBarPartition getProperty(String key) {
        PartitionContainer bar = getInstance();
        return bar == null ? null : bar.getPartition(key);
    }

    public static StatusBarPartition getOption(String key) {
        return getProperty(key);
    }

    /** An option inside the option group of the given key. */
    public static StatusBarPartition getItem(String groupKey, String key) {
        StatusBarPartition group = getProperty(groupKey);
        return group instanceof PartitionContainer ? ((PartitionContainer) group).getPartition(key) : null;
    }

    public static void setValue(String key, Object value) {
        StatusBarPartition option = getProperty(key);
        if (option != null)
            option.setValue(value);
    }
}
