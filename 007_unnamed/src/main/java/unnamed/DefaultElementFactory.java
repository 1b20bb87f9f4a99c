/*
 * Each create call returns a new ElementInspector as the ConfigurablePanel.
 */
package unnamed;

public class DefaultElementFactory implements ElementFactory {
    public ConfigurablePanel create () {
        return new ElementInspector();
    }
}
