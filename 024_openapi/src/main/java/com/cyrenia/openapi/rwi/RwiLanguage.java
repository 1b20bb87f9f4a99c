package com.cyrenia.openapi.rwi;

/**
 * This interface contains descriptions of all supported languages. 
 * It is referenced using $language property key.
 */
public interface RwiLanguage {
	/**
     * Identifier for the built-in Design language.
     */
	public static final String DESIGN = "design";
    /**
     * Identifier for the Java language.
     */
	public static final String JAVA = "java";
	/**
     * Identifier for the C++ language.
     */
	public static final String CPP = "cpp";
	/**
     * Identifier for the Object COBOL language.
     */
	public static final String OCOBOL = "ocobol";
	/**
     * Identifier for the Visual Basic language.
     */
	public static final String VBASIC = "vbasic";
	/**
     * Identifier for the Delphi language.
     */
	public static final String DELPHI = "delphi";
	/**
     * Identifier for the CORBA IDL language.
     */
	public static final String IDL = "idl";
}
