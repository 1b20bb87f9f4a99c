package unnamed;

/**
 * A type symbol that can be tagged and has an owning class.
 */
public interface TypeSymbol extends Tagged, Symbol2 {

    AskLocalMethod getRef(SourceFile2 sourceFile);

    ClassSymbol getOwnerClass();

    boolean isTopLevel();
}
