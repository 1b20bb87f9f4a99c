package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.ExportUtil;
import com.cyrenia.openapi.sci.SciParameter;

import java.util.Properties;

/**
 * The ExportImplicitParameterMap exports the given SciParameter into BOleRo-code
 * of a ImplicitParameter spice.
 * 
 */
public class ExportImplicitParameterMap extends ExportExplicitParameterMap {

	/**
	 * These fields shadow the private fields of the superclass, which are also set through super,
	 * so both copies hold the same references.
	 */
	private SciParameter myParameter=null;
	private Properties myParamProperties = null;

	/**
	 * Constructor
	 * 
	 * @param param the SciParameter from which the code for a ImplicitParamter
	 * is to be exported
	 * @param paramProps the properties of the parameter
	 */
	public ExportImplicitParameterMap(SciParameter param, Properties paramProps) {
		// Only the template key and spice name differ from the explicit variant; macro expansion
		// is inherited.
		super(param, paramProps);
		myParameter = param;
		myParamProperties = paramProps;
	}

	/**
	 * do export - fills the ImplicitParameter-template with the given parameter,
	 * then writes the result to a ro-file
	 */
	public void doExport() {
		String text, fileName;
		loadTemplate();
		text = myProperties.getProperty("ImplicitParameter");
		text = fillTemplate(text, myParameter);
		fileName = ExportUtil.getROFileName(myParameter);
		BoleroUtil.writeToFile(fileName, text);
	}

	/**
	 * returns the name of the spice within the template
	 */
	protected String getName() {
		return("ImplicitParameter");
	}
}
