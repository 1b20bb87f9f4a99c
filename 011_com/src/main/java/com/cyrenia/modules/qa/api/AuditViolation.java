package com.cyrenia.modules.qa.api;

import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciObject;

/**
* Represents a single audit violation.
*/
public class AuditViolation {
	/**
	* Defines the severity 'high' as integer.
	*/
	public final static int INT_SEVERITY_HIGH = 3;
  
	/**
	* Defines the severity 'normal' as integer.
	*/
	public final static int INT_SEVERITY_NORMAL = 2;
  
	/**
	* Defines the severity 'low' as integer.
	*/
	public final static int INT_SEVERITY_LOW = 1;
  
	/**
	* Abbreviation of the PlugIn used for the AuditViolation.
	*/
	public String abbreviation = "";
  
	/**
	* The model element which is being processed by the PlugIn. 
	*/
	public SciObject node;
  
	/**
	* Qualified name of the model element rule is being processed.
	*/
	public String nodeQName = "";   
  
	/**
	* The part of the node causing the AuditViolation.
	*/
	public SciObject item;
  
	/**
	* Name of the sub-node causing the AuditViolation
	* (its name or formatted text).
	*/
	public String itemName = "";    
  
	/**
	* Text describing the violation.
	*/
	public String explanation = ""; 
  
	/**
	* Name of file where the item causing the AuditViolation is located.
	*/
	public String fileName = "";    
  
	/**
	* The severity of the audited item (=Severity of the plugin).
	*/
	public String severity = "";    
  
	/**
	* The starting position of the item that caused the AuditViolation. 
	*/
	public int posStart;            
  
	/**
	* The ending position of the item that caused the AuditViolation.
	*/
	public int posEnd;
  
	/**
	* Line number in the file where the violation occured
	*/
	public int lineNum;
  
	/**
	* Plugin which produced the AuditViolation
	*/
	public com.cyrenia.modules.qa.api.AuditPlugin plugin;   
  
	/**
	* Relative File name
	*/
	private String relFileName;
  

	/**
	* Converts the String based severity information of the audited item into
	* an integer value: 
	* SEVERITY_HIGH -> INT_SEVERITY_HIGH (3)
	* SEVERITY_NORMAL -> INT_SEVERITY_NORMAL (2)
	* SEVERITY_LOW -> INT_SEVERITY_LOW (1)
	*/
	public int getIntSeverity() {
		// Compared exactly and case-sensitively with the AuditPlugin constants; severity must not
		// be null.
		if (severity.equals(com.cyrenia.modules.qa.api.AuditPlugin.SEVERITY_LOW)) {
			return INT_SEVERITY_LOW;
		} else if (severity.equals(com.cyrenia.modules.qa.api.AuditPlugin.SEVERITY_NORMAL)) {
			return INT_SEVERITY_NORMAL;
		} else if (severity.equals(com.cyrenia.modules.qa.api.AuditPlugin.SEVERITY_HIGH)) {
			return INT_SEVERITY_HIGH;
		} else // no valid severity
		{
			// Any other text, including the initial empty string, maps to 0.
			return 0;
		}
	}
  
	/**
	* Access relative file name
	*/
	public String getRelFileName() {
		// Computed once and cached, so later changes to fileName do not change the result.
		if (relFileName == null)
		relFileName = makeRelFileName();
		return relFileName;
	}

	/**
	* Make relative file name
	*/
	private String makeRelFileName() {
		// This is a plain string prefix match. With root "/prj", "/prj/src/A.java" becomes
		// "/src/A.java", keeping the leading separator.
		String rootDir = TgUtils.getPrjRootDir();

		// Pass through, if not project file 
		if (!fileName.startsWith(rootDir)) {                                         
			// an archive file with an entry: return the entry part
			int idx = fileName.indexOf("!");
			// idx > 0 means a leading "!" is not taken as an archive separator. For example,
			// "lib.jar!/a/B.java" gives "/a/B.java".
			if (idx>0) {
			  return fileName.substring(idx+1);
			}
			return fileName;
		}

		// strip root dir and return name
		return fileName.substring(rootDir.length());
	}
}
