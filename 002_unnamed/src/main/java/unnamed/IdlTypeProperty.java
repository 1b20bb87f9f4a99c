/*
 * Computes the IDL type text for a declared or Java type and caches it in idlType, so settings
 * changed after the first call have no effect on that instance. In COM mode it keeps recognised
 * COM type names, otherwise uses a model element's "$fullName" or "VARIANT". In the other mode it
 * translates Java names through javaToIdlTypeMap, keeps bounded string, fixed and array
 * declarations, resolves model types, and falls back to "any".
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class IdlTypeProperty extends BaseProperty {
	public ElementFinder model;
	public String declaredType;
	public String referencedType;
	public String idlType;
	public String typeName;
	public static final String[] idlTypeNames = {
		"HRESULT", "int", "void", "short", "long", "float",
		"double", "CURRENCY", "CY", "DATE", "BSTR", "LPDISPATCH",
		"IDispatch*", "SCODE", "BOOL", "VARIANT", "LPUNKNOWN"
	};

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
		{"Long", "long long"},
		{"Integer", "long"},
		{"Short", "short"},
		{"Byte", "octet"},
		{"Character", "wchar"},
		{"Double", "double"},
		{"Boolean", "boolean"},
		{"String", "string"},
		{"StringBuffer", "string"},
		{"Object", "Object"},
		{"Float", "float"},
	};
	public static final String ANY_TYPE = "any";

	/**
	 * Length 40 gives the declared type "string<40>", with type name "String" and an empty
	 * referenced type.
	 */
	public IdlTypeProperty(ElementFinder model, int length) {
		this(model,
			new StringBuffer("string<").append(length).append(">").toString(),
			"String", "");
	}
	
	public IdlTypeProperty(ElementFinder model, int precision, int scale) {
		this(model,
			new StringBuffer("fixed<").append(precision).append(",").append(scale).append(">").toString(),
			"", "");
	}
	
	public IdlTypeProperty(ElementFinder model, String declaredType, String typeName, String referencedType) {
		super("$type");
		this.declaredType = declaredType;
		this.typeName = typeName;
		this.referencedType = referencedType;
		this.model = model;
	}
	
	public String getValue() {
		if (idlType == null) {
			if (IdlAccess.getSettings().isIdlCom()) {
				if (declaredType != null) {
					if (isIdlTypeName(declaredType)) {
						idlType = declaredType;
						return idlType;
					} else {
						//java type
						if (model.findElement2(referencedType) != null) {
							idlType = ((RwiPropertyMap) model.findElement2(referencedType)).getProperty("$fullName");
						}

						//it is user defined typed, replace by full literal
						if (idlType != null) {
							return idlType;
						}
					}
				}
				// Reached when declaredType is null or names neither a COM type nor a model
				// element.
				idlType = "VARIANT";
				return idlType;
			}
			else {//not variant mode
				if (declaredType != null) {
					// When conversion is off, mapToIdl hands declaredType back unchanged, so it is
					// used as written.
					idlType = mapToIdl(declaredType);
					if (idlType == null && (declaredType.startsWith("string<") || declaredType.startsWith("fixed<"))) {
						idlType = declaredType;
					}
				} else if (typeName != null) {
					//map java.lang types
					if (isMappedJavaType(typeName)) {
						idlType = mapToIdl(typeName);
					} else {
						//java type
						if (model.findElement2(referencedType) != null) {
							idlType = ((RwiPropertyMap) model.findElement2(referencedType)).getProperty("$fullName");
						}
					}
				}
					
				//array types are kept as declared
				if (typeName != null && typeName.indexOf('[') != -1) {
					idlType = typeName;
				}

				if (idlType == null) {
					idlType = ANY_TYPE;
				}
			}
		}
		
		return idlType;
	}
	
	private boolean isIdlTypeName(String name) {
		// The '*' is replaced and the result trimmed, so "BSTR*" matches "BSTR"; the raw name is
		// compared too, which is how "IDispatch*" matches its own entry.
		String normalizedIdlTypeName = name.replace('*', ' ').trim();
		for (int i = 0; i < idlTypeNames.length; i++) {
			if (idlTypeNames[i].equals(normalizedIdlTypeName) || idlTypeNames[i].equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	private static boolean isMappingEnabled() {
		return IdlAccess.getSettings().isConvertStandardTypes();
	}
	
	/**
	 * Strips a "java.lang." prefix and looks in the first column, so "java.lang.Integer" maps to
	 * "long". Unknown names give null, but when conversion is disabled the input comes back
	 * unchanged.
	 */
	public static String mapToIdl(String literal) {
		if (!isMappingEnabled()) {
			return literal;
		}
		
		literal = literal.trim();
		String normalizedLiteral = literal;
		
		//first strip package for mapping names found in java.lang
		if (normalizedLiteral.startsWith("java.lang.")) {
			normalizedLiteral = normalizedLiteral.substring("java.lang.".length());
		}
		
		for (int i = 0; i < javaToIdlTypeMap.length; i++) {
			if (javaToIdlTypeMap[i][0].equals(normalizedLiteral)) {
				return javaToIdlTypeMap[i][1];
			}
		}
		
		return null;
	}
	
	/**
	 * Does the same lookup as mapToIdl but only answers whether a name is listed, and does not
	 * depend on the conversion setting.
	 */
	public static boolean isMappedJavaType(String literal) {
		literal = literal.trim();
		String normalizedLiteral = literal;
		//first strip package for mapping names found in java.lang
		if (normalizedLiteral.startsWith("java.lang.")) {
			normalizedLiteral = normalizedLiteral.substring("java.lang.".length());
		}
		
		for (int i = 0; i < javaToIdlTypeMap.length; i++) {
			if (javaToIdlTypeMap[i][0].equals(normalizedLiteral)) {
				return true;
			}
		}
		
		return false;
	}
}
