package unnamed;

/**
 * SKELETON AsteriskRules.
 */
public class AsteriskRules {
}
