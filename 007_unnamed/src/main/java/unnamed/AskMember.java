package unnamed;

/**
 * SKELETON AskMember.
 */
public interface AskMember {
}
