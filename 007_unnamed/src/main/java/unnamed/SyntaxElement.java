package unnamed;

public interface SyntaxElement {
    
    /**
     * The entity's display name.
     */
    String getName();
    int[] getIndexes();
    String getNameAt(int tab);
    
} // ::SyntaxElement
