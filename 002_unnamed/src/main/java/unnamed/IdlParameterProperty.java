package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * "$parameter" property whose subproperties are the name, IDL type, type reference and, when
 * present, the modifier.
 */
public class IdlParameterProperty extends BaseProperty {
	public String modifier;
	public String declaredType;
	public ElementFinder model;
	public RwiPropertyMap properties;
	public RwiPropertyMap subproperties2;
	
	public IdlParameterProperty(ElementFinder model, RwiPropertyMap properties, String declaredType, String modifier) {
		super("$parameter", "");
		this.properties = properties;
		this.model = model;
		this.declaredType = declaredType;
		this.modifier = modifier;
	}
	
	public RwiPropertyMap getSubproperties() {
		if (subproperties2 == null) {
			// The array has room for the modifier slot only when a modifier is given, so its
			// length always matches the entries filled.
			int n = modifier == null ? 3 : 4;
			final RwiProperty[] propertys = new RwiProperty[n];
			propertys[0] = new NameProperty(properties.getProperty("$name"));
			propertys[1] = new IdlTypeProperty(model, declaredType, properties.getProperty("$type"), properties.getProperty("$typeReferencedElement"));
			propertys[2] = new TypeReferenceProperty(model, declaredType, properties.getProperty("$typeReferencedElement"));
			if (modifier != null) {
				propertys[3] = new BaseProperty("idl-parameter-modifier", modifier);
			}
			
			subproperties2 = new AbstractPropertyMap() {
				public RwiProperty[] getPropertyArray() {
					return propertys;
				}
			};
		}
		
		return subproperties2;
	}
}
