package unnamed;

/**
 * SKELETON UmlMemberWrapper.
 */
public class UmlMemberWrapper {
}
