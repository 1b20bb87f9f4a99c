/*
 * Holds one process-wide UndoManagerProvider; once a non-null provider is set, any further
 * setProvider call throws.
 */
package unnamed;

public abstract class UndoManagerHolder {
    
    public static UndoManagerProvider provider = null;
    
    public static UndoManagerProvider getProvider() {
        return provider;
    }
    
    public static void setProvider(UndoManagerProvider aProvider) {
        if (provider!=null)
            throw new RuntimeException();
        provider = aProvider;
    }
    
}
