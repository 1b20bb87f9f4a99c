package unnamed;

/**
 * SKELETON VirtualFileListenerSet.
 */
public class VirtualFileListenerSet {
}
