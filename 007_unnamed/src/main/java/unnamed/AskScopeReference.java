package unnamed;

/**
 * SKELETON AskScopeReference.
 */
public class AskScopeReference {
}
