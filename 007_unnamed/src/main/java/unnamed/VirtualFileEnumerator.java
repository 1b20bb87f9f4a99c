package unnamed;

/**
 * SKELETON VirtualFileEnumerator.
 */
public class VirtualFileEnumerator {
}
