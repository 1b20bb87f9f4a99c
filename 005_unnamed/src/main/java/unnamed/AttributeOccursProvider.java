/*
 * Exposes a derived $occurs property on XML attribute shapes and attribute references, stored as
 * the pair of minoccurs and maxoccurs properties. Reading turns minoccurs back into "implied" or
 * "required", and writing sets both bounds, with maxoccurs "1" in both cases.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class AttributeOccursProvider extends RwiPropertyProviderAdapter
	implements ImportConstants, XmlNodeTypes {

	public final static String minOccurs = "minoccurs";
	public final static String maxOccurs = "maxoccurs";
	public final static String occursProperty = "$occurs";
	/**
	 * The AttributeOccursProvider is applicable on xmlAttribute and xmlAttributeRef shapes
	 * and maps $occurs ("implied" or "required") onto the minoccurs and maxoccurs properties.
	 */
	
	public boolean isApplicable(RwiPropertyMap shape) {
		String shapeTypeValue = shape.getProperty("$shapeType");
		return "xmlAttribute".equals(shapeTypeValue) || "xmlAttributeRef".equals(shapeTypeValue);
	}

	/*************************************************
	 Check the validity and override the other methods
	 *************************************************/

	public boolean canSetProperty(RwiPropertyMap shape, String value) {
		// Only the two literal values pass. Any other value, null included, puts the unknown-value
		// message, with the value as its first argument, into the error info and is refused.
		if((!"implied".equals(value)) && (!"required".equals(value))) {
			IdeAccess.setErrorMessageInfo(StructureDiagramMessages.formatMessage("*.error.property.value.unknown",new String[]{value}));
			return false;
		}
		return true;
	}
	public String getProperty(RwiPropertyMap shape) {
		// Only a minoccurs of exactly "0" reads as implied; "1", any other value or a missing
		// property reads as required.
		if("0".equals(shape.getProperty(minOccurs))) {
			return "implied";
		} else {
			return "required";
		}
	}
	public boolean isPropertyReadable(RwiPropertyMap shape) {
		// Readable only when both underlying bounds are readable; writing below follows the same
		// rule.
		return shape.isPropertyReadable(minOccurs) & shape.isPropertyReadable(maxOccurs);
	}
	public boolean isPropertyWritable(RwiPropertyMap shape) {
		return shape.isPropertyWritable(minOccurs) & shape.isPropertyWritable(maxOccurs);
	}
	public void setProperty(RwiPropertyMap shape, String value) {
		if("implied".equals(value)) {
			shape.setProperty(minOccurs,"0");
			shape.setProperty(maxOccurs,"1");
		} else if("required".equals(value)) {
			shape.setProperty(minOccurs,"1");
			shape.setProperty(maxOccurs,"1");
		} else {
			// A value that canSetProperty would refuse is not applied; only a message is printed.
			IdeMessageManagerAccess.printMessage(3,
  			 StructureDiagramMessages.formatMessage("*.error.property.value.unknown",new String[]{value}));	
		}
	}
	public String getPropertyName() {
		return occursProperty;
	}
}
