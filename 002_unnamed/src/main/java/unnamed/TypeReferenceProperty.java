/*
 * Resolves a type reference to the unique name of a model element and serves it as
 * "$typeReferencedElement", or null when nothing is referenced. The result is cached in idlType,
 * with "any" marking the case of no reference.
 */
package unnamed;

public class TypeReferenceProperty extends BaseProperty {
	public ElementFinder model;
	public String declaredType;
	public String idlType;
	public String typeName;
	public static final String[][] javaToIdlTypeMap = {
		{"void", "void"},
		{"long", "long long"},
		{"int", "long"},
		{"short", "short"},
		{"byte", "octet"},
		{"char", "wchar"},
		{"double", "double"},
		{"float", "float"},
		{"boolean", "boolean"},
		{"Long", "long"},
		{"Integer", "long"},
		{"Short", "short"},
		{"Byte", "short"},
		{"Character", "wchar"},
		{"Double", "double"},
		{"Boolean", "boolean"},
		{"String", "string"},
		{"StringBuffer", "string"},
		{"Object", "float"},
	};
	public static final String ANY_TYPE = "any";

	public TypeReferenceProperty(ElementFinder model, String declaredType, String typeName) {
		super("$typeReferencedElement");
		this.declaredType = declaredType;
		this.typeName = typeName;
		this.model = model;
	}
	
	public String getValue() {
		if (idlType == null) {
			if (declaredType != null) {
				// A declared type equal to any IDL name in the second column of javaToIdlTypeMap,
				// such as "long long", is a built-in and has no element to reference.
				if (isIdlTypeName(declaredType)) {
					idlType = null;
				} else {
					//java type
					if (model.findElement2(declaredType) != null) {
						idlType = model.findElement2(declaredType).getUniqueName();
					}
				}
			} else if (typeName != null){
				if (model.findElement2(typeName) != null) {
					idlType = model.findElement2(typeName).getUniqueName();
				}
			}

			if (idlType == null) {
				idlType = ANY_TYPE;
			}
		}
		
		// The cached "any" is turned back into null on every call, so callers see null for
		// built-in or unresolved types.
		if (idlType.equals(ANY_TYPE)) {
			return null;
		} else {
			return idlType;
		}
	}
	
	private static boolean isIdlTypeName(String name) {
		String normalizedIdlTypeName = name.trim();
		for (int i = 0; i < javaToIdlTypeMap.length; i++) {
			if (javaToIdlTypeMap[i][1].equals(normalizedIdlTypeName)) {
				return true;
			}
		}
		return false;
	}
}
