package unnamed;

/**
 * SKELETON AskFloatLiteral.
 */
public class AskFloatLiteral {
}
