package unnamed;

/**
 * SKELETON AskTokenList.
 */
public class AskTokenList {
}
