/*
 * Concrete MemberHolder that takes all of its behaviour from MemberHolderBase.
 */
package unnamed;

public class DefaultMemberHolder extends MemberHolderBase
        implements MemberHolder {
}
