package com.cyrenia.modules.ejbframework.xmleditor;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.util.text.TextUtil;

import java.util.Properties;

/**
*   This class is a Step-Object that opens the XML editor for a file.
*/
public class CallXMLEditor extends DefaultToolStepImpl
{

	/**
	 * Expands all macro sequences in the command line and step parameters
	 * and shows the XML editor dialog for the resulting file.
	 * @param  macroMap the current state of macroses
	 */
	 public void execute(Properties macroMap) throws StepException
	 {
	 	super.execute(macroMap);

	    // myCmdLine holds the XML file name after macro expansion.
	    String xmlFileName = TextUtil.expandString(myCmdLine, macroMap);

		// The DTD, prologue and encoding parameters are optional; a missing parameter stays null
		// and the dialog uses its defaults.
		String altDtdFileName = myParameters.getProperty("DTD");
		if (altDtdFileName != null)
			altDtdFileName = TextUtil.expandString(altDtdFileName, macroMap);

		String xmlProlog = myParameters.getProperty("prologue");
		if (xmlProlog != null)
			xmlProlog = TextUtil.expandString(xmlProlog, macroMap);

		String encoding = myParameters.getProperty("encoding");
		if (encoding != null)
			encoding = TextUtil.expandString(encoding, macroMap);

		try {
			XMLEditorDlg dlg = new XMLEditorDlg();
			dlg.setAltDtdFileName(altDtdFileName);
			dlg.setXmlProlog(xmlProlog);
			dlg.setEncoding(encoding);
			dlg.loadXMLFile(xmlFileName);
			dlg.show();
		}
		catch (Exception ex) {
			throw new StepException(ex.getMessage());
		}
	}
}
