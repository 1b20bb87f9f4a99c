package unnamed;

/**
 * SKELETON AskMemberDefinition.
 */
public interface AskMemberDefinition {
}
