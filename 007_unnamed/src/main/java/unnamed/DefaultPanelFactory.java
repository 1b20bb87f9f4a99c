/*
 * Hands out a new BeanPropertySheet as the undo context on each call.
 */
package unnamed;

public class DefaultPanelFactory implements UndoManagerProvider {
    public UndoContext getContext() {
        return new BeanPropertySheet();
    }

}
