/*
 * Callback interface whose single method receives each ModuleEvent.
 */
package unnamed;

public  interface ModuleEventListener
{
    public abstract void onModuleEvent( final ModuleEvent event );
}
