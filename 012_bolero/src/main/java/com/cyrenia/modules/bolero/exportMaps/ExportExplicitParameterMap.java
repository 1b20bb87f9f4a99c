package com.cyrenia.modules.bolero.exportMaps;

import com.cyrenia.modules.bolero.BoleroExport;
import com.cyrenia.modules.bolero.BoleroUtil;
import com.cyrenia.modules.bolero.ExportUtil;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciVariable;

import java.util.Properties;

/**
 * The ExportExplicitParameterMap exports the given SciParameter into BOleRo-code
 * of a ExplicitParameter spice.
 * 
 */
public class ExportExplicitParameterMap extends ExportAbstractMap {
	
	/**
	 * The parameter properties supply the TYPE, NULLABLE and MODIFIABILITY values read by
	 * expandMacro.
	 */
	private SciParameter myParameter=null;
	private Properties myParamProperties = null;

	/**
	 * Constructor
	 * 
	 * @param param the SciParameter from which the code for a ExplicitParamter is to be
	 * 	exported
	 * @param paramProps the properties of the parameter
	 */
	public ExportExplicitParameterMap(SciParameter param, Properties paramProps) {
		myParameter = param;
		myParamProperties = paramProps;
	}
	
	/**
	 * do export - fill the ExpicitParameter-template writes the result to a ro-file
	 */
	public void doExport() {
		String text, fileName;
		loadTemplate();
		text = myProperties.getProperty("ExplicitParameter");
		text = fillTemplate(text, myParameter);
		fileName = ExportUtil.getROFileName(myParameter);
		BoleroUtil.writeToFile(fileName, text);
	}

	/**
	 * evaluates the macros "Name", "Type", "nullable" and "modifiability"
	 * @param macro the macro to be evaluated
	 * @param elem the SciParameter on which "Name" is called to get the evaluation
	 */
	protected String expandMacro(String macro, SciElement elem) {
		if(macro!=null && macro.length()>0) {
			if(macro.equalsIgnoreCase("Name")) {
				// Uses the element that was passed in, not myParameter.
				return elem.getName();
			} else if(macro.equalsIgnoreCase("Type") ) {
				// A non-empty TYPE property overrides the model type. Otherwise the type text is
				// read through casts that assume a SciVariable and a SciObject type.
				String type = myParamProperties.getProperty("TYPE");
				if(type!=null && type.length()>=1) {
					return type;
				} else {
					return ((SciObject)((SciVariable)myParameter).getType()).getText();
				}
			} else if(macro.equalsIgnoreCase("nullable")) {
				String nullable = myParamProperties.getProperty("NULLABLE");
				// Any value other than a case-insensitive "true", including a missing one, yields
				// "false".
				if(nullable!=null && nullable.equalsIgnoreCase("true")){
					return "true";
				} else {
					return "false";
				}
			} else if(macro.equalsIgnoreCase("modifiability")) {
				String modifiability = myParamProperties.getProperty("MODIFIABILITY");
				// Maps modifiable to 0, immutable to 1 and unchecked to 2, with case-sensitive
				// matching. A missing value also yields 2 without a message. Any other value
				// yields 2 and logs an information message.
				if("modifiable".equals(modifiability)) {
					return "0";
				}
				if("immutable".equals(modifiability)) {
					return "1";
				}
				if("unchecked".equals(modifiability)) {
					return "2";
				}
				if(modifiability == null) {
					return "2";
				} else {
					BoleroExport.printInformationMessage(
						3, "Modifiability of method parameter is incorrect: [" + modifiability +
						"], used unchecked (should be 'Modifiability = modifiable | immutable | unchecked')");
					return "2";
				}
			}
		}
		String result = super.expandMacro(macro,elem);
		return(result);
	}

	/**
	 * returns the name of the spice used in the template
	 */
	protected String getName() {
		return("ExplicitParameter");
	}

}
