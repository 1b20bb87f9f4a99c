/*
 * Makes $occurs on xmlReferenceLink shapes a view of the $occurs property of the element named by
 * the link's refFrom property. Every access first resolves that element and then delegates the
 * same call to it. Failures are caught and turned into false, an empty string or a printed
 * message.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class ReferenceOccursProvider extends RwiPropertyProviderAdapter
	implements ImportConstants, XmlNodeTypes {

	public final static String occursProperty = "$occurs";

	/**
	 * The ReferenceOccursProvider is applicable on xmlReferenceLink shapes and
	 * forwards the $occurs property to the element named by their 'refFrom' property.
	 */

	public boolean isApplicable(RwiPropertyMap shape) {
		return "xmlReferenceLink".equals(shape.getProperty("$shapeType"));
	}

	/*************************************************
	 Check the validity and override the other methods
	 *************************************************/

	public boolean canSetProperty(RwiPropertyMap shape, String value) {
		try {
			// If findElement returns null, this call throws NullPointerException and lands in the
			// same catch as a missing refFrom.
			return ((RwiPropertyMap)findReferencedElement(shape)).canSetProperty(occursProperty,value);
		} catch (Exception e) {
			// The refusal reason goes to the IDE error info, where the missing-refFrom key comes
			// out as formatted text through XmlMessageException.getMessage.
			IdeAccess.setErrorMessageInfo(e.getMessage());	
		}
		return false;
	}
	public String getProperty(RwiPropertyMap shape) {
		try {
			return ((RwiPropertyMap)findReferencedElement(shape)).getProperty(occursProperty);
		} catch (Exception e) {
			return "";
		}
	}
	public boolean isPropertyReadable(RwiPropertyMap shape) {
		try {
			return ((RwiPropertyMap)findReferencedElement(shape)).isPropertyReadable(occursProperty);
		} catch (Exception e) {
			return false;
		}
	}
	public boolean isPropertyWritable(RwiPropertyMap shape) {
		try {
			return ((RwiPropertyMap)findReferencedElement(shape)).isPropertyWritable(occursProperty);
		} catch (Exception e) {
			return false;
		}
	}
	public void setProperty(RwiPropertyMap shape, String value) {
		try {
			((RwiPropertyMap)findReferencedElement(shape)).setProperty(occursProperty,value);
		} catch (Exception e) {
			// Failures are printed rather than thrown, so the caller cannot tell that the write
			// did not happen.
			IdeMessageManagerAccess.printMessage(3,e.getMessage());
		}
	}
	
	/**
	 * Find the element that is referenced by the xmlReferenceLink shape.
	 */
	private static RwiElement findReferencedElement(RwiPropertyMap shape) 
		throws XmlMessageException {
		String ref = shape.getProperty("refFrom");
		// Only a missing refFrom throws here; a refFrom naming no element is returned as whatever
		// findElement gives.
		if(ref != null) {
			return RwiModelAccess.getModel().findElement(ref);
		} else {
			throw new XmlMessageException("xmlReferenceLink.property.referencefrom.error.notfound");
		}
	}
	public String getPropertyName() {
		return occursProperty;
	}
}
