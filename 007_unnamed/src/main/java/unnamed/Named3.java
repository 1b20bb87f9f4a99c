package unnamed;

public interface Named3 {
    
    /**
     * The entity's display name.
     */
    String getName();
    int[] getIndexes();
    String getNameAt(int tab);
    
} // ::Named3
