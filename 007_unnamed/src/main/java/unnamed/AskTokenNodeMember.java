package unnamed;

/**
 * SKELETON AskTokenNodeMember.
 */
public interface AskTokenNodeMember {
}
