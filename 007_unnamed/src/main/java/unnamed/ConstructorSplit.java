package unnamed;

/**
 * A C++ member function of a declarator list that shares one set of specifiers with the others
 * ("int f(), g();"): the parser makes one per declarator, chained to the first one, and marks its
 * place in the chain (ClassNameModel.MODE_FIRST, MODE_MIDDLE, MODE_LAST) as the ',' or ';' after
 * it is read.
 */
public class ConstructorSplit extends Mergeable {
    /** The first declarator of the chain; the first one is its own head. */
    public ConstructorSplit head;
    /** Place in the chain, one of ClassNameModel's MODE_ values. */
    public byte splitKind;

    public ConstructorSplit() {
    }

    /** The first declarator of a chain, made from the method declaration parsed so far. */
    public ConstructorSplit(Mergeable method, ConstructorSplit head, byte splitKind) {
        super(method);
        this.head = head != null ? head : this;
        this.splitKind = splitKind;
    }

    /** A following declarator of the chain, declared in the given scope at the given offset. */
    public ConstructorSplit(AskScopeReference outer, int offset, ConstructorSplit head, byte splitKind) {
        super(outer);
        this.position = offset;
        this.head = head != null ? head : this;
        this.splitKind = splitKind;
    }

    public Object clone() {
        ConstructorSplit copy = (ConstructorSplit)copyInto(new ConstructorSplit());
        copy.head = head == this ? copy : head;
        copy.splitKind = splitKind;
        return copy;
    }

    public ConstructorSplit getHead() {
        return head;
    }

    public byte getSplitKind() {
        return splitKind;
    }

    public void setSplitKind(byte splitKind) {
        this.splitKind = splitKind;
    }
}
