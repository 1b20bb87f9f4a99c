package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.openapi.util.enum_.StringEnumeration;

/**
 * Root of the SCI structure model.
 * CORE INTERFACE.
 */
public interface SciModel {

	/**
	 * Returns the generic factory to create SCI elements from strings containing source text
	 * @param language define language of SCI generic factory.
	 * @return the factory; <code>null</code> if no language support exists
	 */
	SciGenericFactory getGenericFactory(String language);

	/**
	 * Returns the generic factory to create SCI elements (for particular language only)
	 * @param language define language of SCI factory. Empty is not allowed.
	 * @return  the factory; <code>null</code> if no language support exists
	 */
	SciFactory getFactory(String language);

	/**
	 * Returns the default root package.
	 * The default root package holds subpackages and files located in
	 * the root package of the model.<br/>
	 * CORE INTERFACE because of that the returned package is not containing the
	 * model's root packages but only subpackages and files.
	 * @return the model's default root package
	 */
	SciPackage getDefaultRootPackage();

	/**
	 * Returns root packages as enumeration
	 * Those packages include several languages corresponding to the components
	 * "$ALL$" --- all languages; "$Unclassified$" --- unclassified
	 * @param modelPart part of the model from which elements should be taken. Empty
	 *     string for all elements; "model" for design elements and SCI elements
	 *     from components; "model" for design elements, imported elements and SCI
	 *     elements from components; "component" for only SCI elements
	 * @return an element enumeration;
	 * never <code>null</code>
	 */
	SciPackageEnumeration rootPackages(String modelPart);

	/**
	 * Returns root packages as enumeration.
	 * Those packages include several languages corresponding to the components
	 * "$ALL$" --- all languages; "$Unclassified$" --- unclassified
	 * @return an element enumeration; never <code>null</code>
	 */
	SciPackageEnumeration rootPackages();

	/**
	 * Returns supported languages as enumeration
	 * @return languages
	 */
	StringEnumeration languages();

	/**
	 * Finds package specified by name
	 * @param name package qualified name
	 * @param modelPart part of the model from which elements should be taken. Empty
	 *     string for all elements; "model" for design elements and SCI elements
	 *     from components; "model" for design elements, imported elements and SCI
	 *     elements from components; "component" for only SCI elements
	 * @return found package or <code>null</code> if there is no the package with
	 * this name
	 */
	SciPackage findPackage(String name, String modelPart);

	/**
	 * Finds package specified by fully qualified name
	 * @param qName package qualified name to find
	 * @return found package or <code>null</code> if there is no the package with
	 * this name
	 */
	SciPackage findPackage(String qName);

	/**
	 * Finds file by qualified name
	 * @param qName package qualified name to find
	 * @return found file or <code>null</code> if no file is found
	 */
	SciFile findFile(String qName);

	/**
	 * Finds class by qualified name
	 * @param languageName specify the language of the class searched
	 * @param qName package qualified name to find
	 * @return found class or <code>null</code> if no class is found
	 */
	SciClass findClass(String languageName, String qName);

	/**
	 * Finds member by qualified name
	 * @param className specify the qualified name of the class
	 * @param signature signature of member to find
	 * @return found member or <code>null</code> if no member is found
	 */
	SciMember findMember(String className, String signature);

	/**
	 * Finds element by qualified name
	 * @param qName qualified name of element to find
	 * @return found element or <code>null</code> if no element is found
	 */
	SciElement findElement(String qName);

	/**
	 * Returns the pattern manager.
	 * @return the pattern manager
	 */
	SciPatternManager getPatternManager();

	/**
	 * Returns the language helper to work with given language
	 * @param language define language of SCI generic factory. Empty is not allowed.
	 * @return the language helper; <code>null</code> if no language support exists
	 */
	SciLanguageHelper getLanguageHelper(String language);

	/**
	 * Performs format for whole file
	 */
	void formatFile(SciFile file);
}
