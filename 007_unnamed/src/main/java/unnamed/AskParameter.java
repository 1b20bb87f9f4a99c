package unnamed;

/**
 * SKELETON AskParameter.
 */
public class AskParameter {
}
