package unnamed;

/**
 * SKELETON AskNameRef.
 */
public abstract class AskNameRef {
}
