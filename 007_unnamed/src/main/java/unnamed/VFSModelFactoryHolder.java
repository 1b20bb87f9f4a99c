/*
 * Holds a VFSModelFactory: getInstance returns null until setInstance stores one, and setting
 * again after a non-null factory throws.
 */
package unnamed;

public abstract class VFSModelFactoryHolder
{
    public static VFSModelFactory instance = null;
    
    public static VFSModelFactory getInstance() {
        return instance;
    }
    
    public static void setInstance(VFSModelFactory factory) {
        if (instance != null) {
            throw new RuntimeException("Attempted to set VFSModelFactory instance twice");
        }
        VFSModelFactoryHolder.instance = factory;
    }
}
