package unnamed;

/**
 * One declarator of a field or variable declaration that declares several names ("int a, b;"):
 * it shares the type of the first declarator (head) and records its place in the list
 * (1 first, 2 middle, 3 last).
 */
public class VariableDeclarator extends AbstractNode {
    public LocalScope symbol;
    public VariableDeclarator head;
    public byte place;

    public VariableDeclarator(LocalScope symbol, VariableDeclarator head, byte place) {
        this.symbol = symbol;
        this.head = head == null ? this : head;
        this.place = place;
    }
}
