package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.ExportUtil;
import com.cyrenia.openapi.sci.SciAttribute;

/**
 * The ExportMethodTypeParameterMap exports a MethodTypeParameter spice into 
 * BOleRo-code
 * 
 */
public class ExportMethodTypeParameterMap extends ExportAbstractMap {
	/**
	 * Exports one MethodTypeParameter ro-file from an attribute. The attribute's tags supply the
	 * values for the template macros.
	 */
	private SciAttribute myAttribute;

	/**
	 * Constructor
	 * creates a MethodTypeParameterMap for the given attribute
	 * 
	 * @param parameter the SciAttribute from which the MethodTypeParameter is to be
	 * exported
	 */
	public ExportMethodTypeParameterMap(SciAttribute parameter) {
		myAttribute = parameter;
	}

	/**
	 * do export - fills the MethodTypeParameter-template and writes the result
	 * to a ro-file
	 */
	public void doExport() {
		String conditionCode,fileName;
		loadTemplate();
		conditionCode = myProperties.getProperty("MethodTypeParameter");
		conditionCode = fillTemplate(conditionCode,myAttribute);
		fileName = ExportUtil.getROFileName(myAttribute);
		BoleroUtil.writeToFile(fileName,conditionCode);
	}

	/**
	 * returns the name of the spice within the template
	 */
	protected String getName() {
		return("MethodTypeParameter");
	}
}
