package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;

/**
 * Defines IdlInspector builder class.
 */
public class InspectorBuilder implements IdeInspectorBuilder
{
    /**
     * Inspector details builder
     */
    public ComIdlInspectorBuilder nameInspector;
    
    /**
     * Inspector details builder
     */
    public CorbaIdlInspectorBuilder typeInspector;
    
    /**
     * <code>true</code> if inspectors are allowed to be built, otherwise
     * buildInspector returns the inspector passed in
     */
    public boolean enabled;
    
    /**
     * Creates a disabled builder.
     */
    public InspectorBuilder()
    {
        // Both builders are created eagerly, but neither is used until the builder is enabled.
        nameInspector = new ComIdlInspectorBuilder();
        typeInspector = new CorbaIdlInspectorBuilder();
        enabled = false;
    }
    
    /**
     * Builds inspectors for IDL elements on top of the given inspector
     * when this builder is enabled.
     *
     * @param config context of the inspector
     * @param parent - build on top of given inspector
     * @return Configured inspector for element
     */
    public IdeInspector buildInspector(IdeContext config, IdeInspector parent)
    {
        // When enabled, the COM builder wraps the parent inspector and the CORBA builder then
        // extends that result. Swapping the order changes which builder sees the other's output.
        if (enabled)
        {
            IdeInspector innerInspector =
                nameInspector.buildInspector(config, parent);
            IdeInspector outerInspector =
                typeInspector.buildInspector(config, innerInspector);
            
            return outerInspector;
        }
        
        // When disabled, the given inspector is returned unchanged.
        return parent;
    }
    
    /**
     * Tells if inspectors are built.
     *
     * @return <code>true</code> if inspectors are built,
     * otherwise returns false
     */
    public boolean isEnabled()
    {
        return enabled;
    }
    
    /**
     * Sets the state of this builder
     *
     * @param enabled <code>true</code> details will be built, otherwise
     * <code>false</code>
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
