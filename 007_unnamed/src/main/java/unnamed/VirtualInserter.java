package unnamed;

import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;

/**
 * Places the members of a C++ class whose declarations live in a ".hpv" file included in its body
 * (the class's VA file, AskClassCppImpl.getVAFile): new members are written into that file, and
 * the class holds read-only copies of the file's declarations (AskClassCppImpl.updateVAMembers).
 */
public class VirtualInserter {

    /**
     * Writes the new member into the class's .hpv file, after the file's last node of its kind,
     * and makes the class's copies again; returns the member as inserted.
     */
    public static AskScopeReference insert(AskScopeReference symbol, AskClassCppImpl owner) {
        owner.getVAFile().insertSymbol(null, false, symbol);
        owner.updateVAMembers();
        return symbol;
    }

    /**
     * The class's copy of a declaration of its .hpv file, read-only and scoped in the class; null
     * for any other node of the file (access labels, blanks, directives).
     */
    public static ParseNode insert(ParseNode node, AskClassCppImpl owner) {
        if (!(node instanceof AskScopeReference))
            return null;
        AskScopeReference member = (AskScopeReference) node.clone();
        member.setOuterScope(owner);
        member.setReadOnly(true);
        return member;
    }
}
