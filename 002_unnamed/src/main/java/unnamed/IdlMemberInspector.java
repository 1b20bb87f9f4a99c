package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorBooleanProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.RwiElementsUtil;

/**
 * Inspector component.
 * 
 */
public class IdlMemberInspector {

	/**
	 * IDL class inspector for reusing.
	 */
	public IdlClassInspector classInspector = new IdlClassInspector();

	/**
	 * Adds the IDL properties of the inspected class member to the inspector
	 * component.
	 */
	public void addProperties(IdeContext ideContext,
			IdeInspectorPropertySetComponent ideInspectorComponent) {
		// Only members whose containing node is a class shape get IDL properties.
		if (!isMemberContext(ideContext)) {
			return;
		}

		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(ideContext);

		// Check stereotype for if IDL union
		RwiPropertyMap parent = ((RwiMember) rwiElements[0])
				.getContainingNode();
		// The case constant is added for union members in addition to, not instead of, the
		// ordinary member properties.
		if ((parent != null) && "union".equals(parent.getProperty("stereotype"))) {
			RwiInspectorStringProperty unionDiscriminatorProperty = new RwiInspectorStringProperty(
					rwiElements, "idl-union-discriminator");
			unionDiscriminatorProperty.setName("Case constant expression");
			ideInspectorComponent.addProperty(unionDiscriminatorProperty, null);
		}

		// Idl type
		RwiInspectorStringProperty idlTypeProperty = new RwiInspectorStringProperty(
				rwiElements, "idl-type");
		idlTypeProperty.setName("IDL type");
		ideInspectorComponent.addProperty(idlTypeProperty, null);

		// Readonly
		if ("Attribute".equals(((RwiPropertyMap) rwiElements[0]).getProperty("$shapeType"))) {
			RwiInspectorStringProperty idlreadonlyProperty = new RwiInspectorStringProperty(
					rwiElements, "idl-readonly");
			idlreadonlyProperty.setName("Readonly");
			ideInspectorComponent.addProperty(idlreadonlyProperty, null);
		}

		// Raises if operation
		if ("Operation".equals(((RwiPropertyMap) rwiElements[0]).getProperty("$shapeType"))) {
			// Oneway, raises and context apply only to operations, so they are grouped under this
			// one check.
			RwiInspectorBooleanProperty idlconstProperty = new RwiInspectorBooleanProperty(
					rwiElements, "idl-oneway");
			idlconstProperty.setName("Oneway");
			ideInspectorComponent.addProperty(idlconstProperty, null);

			// Raises property
			RwiInspectorMultipleStringProperty idlraisesProperty = new RwiInspectorMultipleStringProperty(
					rwiElements, "idl-raises");
			idlraisesProperty.setName("IDL Raises");
			ideInspectorComponent.addProperty(idlraisesProperty, null);

			// idl-context
			RwiInspectorStringProperty idlContextProperty = new RwiInspectorStringProperty(
					rwiElements, "idl-context");
			idlContextProperty.setName("Context expression");
			ideInspectorComponent.addProperty(idlContextProperty, null);

		}

	}

	/**
	 * Used for condition in Inspector
	 * 
	 * @param ideContext
	 * @return True if given inspection context is a member of a class shape.
	 */
	public boolean isMemberContext(IdeContext ideContext) {
		// Unlike the class and diagram checks, this one catches nothing; an empty selection
		// returns false.
		RwiElement[] rwiElements = RwiElementsUtil.getRwiElements(ideContext);
		if (rwiElements.length > 0 && rwiElements[0] instanceof RwiMember) {
			RwiMember m = (RwiMember) rwiElements[0];
			// A null containing node is reported as not a class shape, because the cast and lookup
			// in isClassShape fail inside its try block.
			return classInspector.isClassShape(m.getContainingNode());
		} else {
			return false;
		}
	}

}
