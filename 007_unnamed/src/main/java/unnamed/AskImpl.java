package unnamed;

/**
 * SKELETON AskImpl.
 */
public class AskImpl {
}
