package unnamed;

/**
 * SKELETON VirtualFileWrapper.
 */
public class VirtualFileWrapper {
}
