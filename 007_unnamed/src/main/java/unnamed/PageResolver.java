/*
 * Looks up a ModelDiagram page for a given string.
 */
package unnamed;

public interface PageResolver {
	ModelDiagram resolvePage(String s);
}
