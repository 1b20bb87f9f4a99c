package unnamed;

/**
 * SKELETON Scope: parse node that holds a list of nodes and belongs to an outer scope.
 */
public class Scope extends ParseNode {
    public NodeList2 list = new NodeList2();
    public Scope outerScope;

    public Scope() {
    }

    public Scope(Scope outer, int type) {
        super(type);
        outerScope = outer;
    }

    public NodeList2 getChildList() {
        return list;
    }
}
