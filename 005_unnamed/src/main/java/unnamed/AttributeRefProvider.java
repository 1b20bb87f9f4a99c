/*
 * Provides $ref for xmlAttributeRef shapes pointing at xmlAttribute targets, and on retargeting
 * also copies the target's occurrence and fixed-value settings onto the reference.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class AttributeRefProvider extends RefPropertyProvider {
	/**
	 * AttributeRefProvider provides a $ref property for xmlAttributeRef shapes.
	 */
  public AttributeRefProvider() {
  	super("xmlAttributeRef","xmlAttribute");
  }

	public void copyFrom(RwiPropertyMap shape, RwiPropertyMap targetElement) {
		super.copyFrom(shape, targetElement);
    shape.setProperty(AttributeOccursProvider.occursProperty,
                      targetElement.getProperty(AttributeOccursProvider.occursProperty));
    // Stores whether the target has a fixed property at all, not its value.
    shape.setProperty("fixed", targetElement.hasProperty("fixed"));
    shape.setProperty("fixedValue", targetElement.getProperty("fixedValue"));
  }
	
}
