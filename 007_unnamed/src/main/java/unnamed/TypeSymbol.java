package unnamed;

/**
 * A type symbol that can be tagged and has an owning class.
 */
public interface TypeSymbol extends Tagged, SourceSymbol {

    AskLocalMethod getRef(SourceFileSymbol sourceFile);

    ClassSymbol getOwnerClass();

    boolean isTopLevel();

    /** The code-model (Sci) wrapper built on this symbol, or null until one is made. */
    Object getSciObject();

    void setSciObject(Object sciObject);

    /** The code-model member (SciMemberType) built on this symbol takes hold of it. */
    default void attachMember(Object wrapper) {
        setSciObject(wrapper);
    }

    /** Same as getSciObject. */
    default Object getWrapper() {
        return getSciObject();
    }
}
