package unnamed;

/**
 * SKELETON AskStringLiteral.
 */
public class AskStringLiteral {
}
