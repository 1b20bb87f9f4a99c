package unnamed;

/**
 * A part of the IDE that puts partitions (options) into the status bar when it starts.
 */
public interface StatusBarContributor {
}
