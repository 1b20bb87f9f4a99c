package com.cyrenia.openapi.sci;

/**
 * Languages that are currently supported by model engine.
 * CORE INTERFACE.
 */
public interface SciLanguage {

	/**
	 * Language ids are compared as strings, so these exact lowercase values must match what the
	 * model returns.
	 */
	final String DESIGN = "design";
	final String JAVA = "java";
	final String CPP = "cpp";
	final String OCOBOL = "ocobol";
	final String DELPHI = "delphi";
	final String VBASIC = "vbasic";
	final String IDL = "idl";
	final String COMIDL = "comidl";
}
