package unnamed;

/**
 * SKELETON TokenRules.
 */
public class TokenRules {
}
