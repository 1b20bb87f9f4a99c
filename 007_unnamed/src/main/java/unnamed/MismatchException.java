/*
 * Checked exception holding the data of two graphical elements and a ShapePairKey built from both
 * elements.
 */
package unnamed;

public final class MismatchException extends Exception {
	public Object firstObject;
	public Object secondObject;
	public ShapePairKey detail;
	
	public MismatchException(GraphicalElement first, GraphicalElement second) {
		firstObject = first.getData();
		secondObject = second.getData();
		detail = new ShapePairKey(first, second);
	}
}
