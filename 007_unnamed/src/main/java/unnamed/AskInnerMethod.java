package unnamed;

/**
 * SKELETON AskInnerMethod.
 */
public class AskInnerMethod {
}
