package unnamed;

import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;

/**
 * A base class entry (": public Base") of a C++ class head; its tokens hold the access words and
 * the name of the base class.
 */
public class BaseClassNode extends AbstractNode {
    /** The class whose head the entry is in. */
    public AskClassCppImpl owner;

    public BaseClassNode(AskClassCppImpl owner) {
        this.owner = owner;
    }
}
