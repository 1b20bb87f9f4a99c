/*
 * A fixed "$shapeType" property whose value is given at construction.
 */
package unnamed;

public class ShapeTypeProperty extends BaseProperty {
	public ShapeTypeProperty(String value) {
		super("$shapeType", value);
	}
}
