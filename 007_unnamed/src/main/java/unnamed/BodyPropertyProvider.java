package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;

/**
 * RwiPropertyProvider implementation for the $body property: the text of an operation's body,
 * set as a code block parsed in the operation's own language.
 */
public class BodyPropertyProvider extends RwiPropertyProviderAdapter {

	public String getProperty(RwiPropertyMap map) {
		SciCodeBlock body = ((SciFunction) ((OperationWrapper) map).getOperation()).getBody();
		return body == null ? null : ((SciObject) body).getText();
	}

	public String getPropertyName() {
		return "$body";
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return (map instanceof OperationWrapper);
	}

	public boolean isPropertyWritable(RwiPropertyMap map) {
		return !((OperationWrapper) map).getOperation().isReadOnly();
	}

	public static void register() {
		RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new BodyPropertyProvider());
	}

	/**
	 * Null removes the body; text that does not parse is dropped, leaving the old body in place.
	 */
	public void setProperty(RwiPropertyMap map, String value) {
		SciOperation op = ((OperationWrapper) map).getOperation();
		try {
			((SciFunction) op).setBody(value == null ? null : SciModelAccess.getModel().getGenericFactory(((SciObject) op).getLanguage()).newCodeBlock(value));
		} catch (SciGenericFactoryException e) {
			return;
		}
	}
}
