/*
 * Installs a DefaultPanelFactory as the provider when registerFactory runs.
 */
package unnamed;

public abstract class PanelFactoryModule extends UndoManagerHolder {
    public static void registerFactory() {
        setProvider(new DefaultPanelFactory());
    }

}
