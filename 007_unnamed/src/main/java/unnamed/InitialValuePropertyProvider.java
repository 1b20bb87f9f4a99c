/*
 * Reads and writes an attribute's initial value as text. A read returns the text stored on the
 * attribute. A write parses the text into an expression with the generic factory for the
 * attribute's language and stores it, while null clears the value. canSetProperty runs the same
 * parse but only asks whether the attribute would accept the result.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.together.service.sci.SciVariableEx;

/**
 * RwiPropertyProvider implementation for $initialValue property.
 * 
 */
public class InitialValuePropertyProvider extends RwiPropertyProviderAdapter {

	/**
	 * Null asks whether the value may be cleared; a parse failure, whether a factory exception or
	 * a null expression, answers false instead of propagating.
	 */
	public boolean canSetProperty(RwiPropertyMap map, String text) {

		AttributeWrapper element = (AttributeWrapper) map;
		SciAttribute attr = element.getAttribute();
		if (text == null) {
			return ((SciVariable) attr).canSetInitialValue(null);
		}
		try {
			SciGenericFactory fact;
			SciExpression expr;

			// The factory is chosen by the attribute's own language, so the text is parsed by that
			// language's rules.
			fact = SciModelAccess.getModel().getGenericFactory(((SciObject) attr).getLanguage());
			expr = fact.newExpression(text);
			if (expr == null) {
				return false;
			}
			return ((SciVariable) attr).canSetInitialValue(expr);
		} catch (SciGenericFactoryException e) {
			return false;
		}
	}

	/**
	 * Boolean values are never accepted.
	 */
	public boolean canSetProperty(RwiPropertyMap map, boolean flag) {
		return false;
	}

	public String getProperty(RwiPropertyMap map) {
		return ((SciVariableEx) ((AttributeWrapper) map).getAttribute()).getInitialValueText();
	}

	public String getPropertyName() {
		return "$initialValue";
	}

	public boolean isApplicable(RwiPropertyMap map) {
		return (map instanceof AttributeWrapper);
	}

	public boolean isPropertyReadable(RwiPropertyMap map) {
		return (map instanceof AttributeWrapper);
	}

	/**
	 * Writable whenever the attribute is not read-only; whether a given text is accepted is
	 * decided separately by canSetProperty.
	 */
	public boolean isPropertyWritable(RwiPropertyMap map) {
		SciAttribute attr = ((AttributeWrapper) map).getAttribute();
		return !((SciObject) attr).isReadOnly();
	}

	public static void registerInitialValueProperty() {
		RwiExtensionManager exManager = RwiModelAccess.getModel().getExtensionManager();
		exManager.registerCustomProperty(new InitialValuePropertyProvider());
	}

	/**
	 * Mirrors canSetProperty: null clears the initial value, while text that fails to parse leaves
	 * the current value as it was and raises nothing.
	 */
	public void setProperty(RwiPropertyMap map, String value) {
		AttributeWrapper element = (AttributeWrapper) map;
		SciAttribute attr = element.getAttribute();
		if (value == null) {
			((SciVariable) attr).setInitialValue(null);
			return;
		}
		try {
			SciGenericFactory fact;
			SciExpression expr;

			fact = SciModelAccess.getModel().getGenericFactory(((SciObject) attr).getLanguage());
			expr = fact.newExpression(value);
			if (expr == null) {
				return;
			}
			((SciVariable) attr).setInitialValue(expr);
			return;
		} catch (SciGenericFactoryException e) {
			return;
		}
	}

}
