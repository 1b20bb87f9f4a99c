/*
 * Visitor that, for each visited operation, reads the operation's source text line by line from
 * its declaration onward and counts the lines containing "return" in a local counter. It always
 * returns null.
 */
package com.cyrenia.modules.ejbframework.step.migrate;

import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.visitor.SciElementVisitorAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class ReturnAnalyzer   extends SciElementVisitorAdapter{

	

	public Object visitOperation(SciOperation operation) {
		SciOperation originalClass = operation;
		 
		String classText = ((SciObject) operation).getText();
		// The text is cut at the first occurrence of the declaration text, so lines before the
		// declaration are not scanned.
		BufferedReader breader  = new BufferedReader(new StringReader(classText.substring(classText.indexOf(((SciElement)operation).getDeclarationText()),classText.length())));
		try {
			String s = null;
			int offset = 0;
			while((s=breader.readLine())!= null) { 
				String commentText = "";
				
				if(s.indexOf("return")!=-1) {
					IdeManagerAccess.getManager();
					((SciObject) operation).getContainingFile().toString();
					
					offset++;
				}
				
			}
				
		} catch(IOException e) {System.out.println(e);
		}
		return null;
	}
}
