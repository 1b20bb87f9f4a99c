/*
 * Inserts the file prologue and epilogue templates from the pattern manager into source files, and
 * keeps them up to date. makePrologueAndEpilogue reads a file, wraps its text in the
 * macro-substituted prologue and epilogue, formats it, writes it back and fetches the reloaded
 * symbol from the model. checkPrologueAndEpilogue does the same wrapping on a throwaway file and
 * test-parses the result. processFileRename rewrites the file-name macros inside an already
 * inserted prologue and epilogue after a rename. It matches template lines against content lines
 * word by word with MyTokenizer, scanning backwards from the end of the file for the epilogue.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.impl.sci.pattern.SciPatternManagerBase;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;

import unnamed.ClassSymbol;
import unnamed.Descriptor;
import unnamed.SourceFileSymbol;
import unnamed.LanguageRegistry;
import unnamed.Flaggable;
import unnamed.InstanceHolder;
import unnamed.CppSourceFile;
import unnamed.SourceFormatter;

public class FileBlueprintUtil
{
	/**
	 * The base name fills %File_Name% and the text after the last dot fills %File_Ext%.
	 */
	public static final String FILE_NAME_MACRO    = "%File_Name%";
	public static final String FILE_EXT_MACRO     = "%File_Ext%";
	public static final String HEADER_FILE_MACRO  = "%Header_File%";
	public static final String CREATE_DATE_MACRO  = "%Date_Created%";
	public static final String CREATE_TIME_MACRO  = "%Time_Created%";

	//-----------------------------------------------------------------------------------------------------------------
	public static boolean checkPrologueAndEpilogue(String language, boolean hasHeader)
	{
		// Reference comparison with the literal; the design language skips the check and counts as
		// valid.
		if (language == "design")
			return true;
	
		VirtualFile file= new MyVirtualFile("file.ext");
		file.create(false, SciModelBase.getInstance());

		// create a temporary fake file to have something to check 
		SourceFileSymbol fileSymbol= InstanceHolder.getInstance().getLanguageByName(language).createSourceFile(file);
		// Adding a class named Class1 gives the wrapped text some code besides the templates.
		fileSymbol.addClass(null, false, "Class1", false);

		// commit the fake file
		SciModelBase.getInstance().addFileToCommit(fileSymbol);

		// The header name is passed only when hasHeader is set, so the header variant of the
		// templates is checked and %Header_File% gets a value.
		String text= makePrologueAndEpilogueInternal(fileSymbol, hasHeader? "header.file" : null);

		try {
			// The result is only test-parsed. A SciGenericFactoryException means the templates
			// don't produce parsable code: a level 3 message is printed and false returned.
			SciModelBase.getInstance().getGenericFactory(language).newFile(text);
			return true;
		}
		catch (SciGenericFactoryException e) {
			IdeMessageManagerAccess.printMessage(3, "File prologue/epilogue contains errors - ignored. Check options.");
			return false;
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	private static String formDateString()
	{
		// The LONG date style and the MEDIUM time style use the default locale, so the inserted
		// text depends on the locale at the time of the call.
		Date currentDate= new Date();

		DateFormat format= DateFormat.getDateInstance(DateFormat.LONG);
		return format.format(currentDate);
	}

	//-----------------------------------------------------------------------------------------------------------------
	private static String formTimeString()
	{
		Date currentDate= new Date();

		DateFormat format= DateFormat.getTimeInstance(DateFormat.MEDIUM);
		return format.format(currentDate);
	}

	//-----------------------------------------------------------------------------------------------------------------
	private static MacroSubstitution[] getFileNameSubsts(String newName, String oldName)
	{
		// The name is split at the last dot: "Foo.java" gives "Foo" and "java", while a name
		// without a dot keeps the whole name and gets an empty extension.
		String newNameW= newName;
		String newExtW = "";
		int newNameIdx= newName.lastIndexOf('.');
		if (newNameIdx >= 0) {
			newNameW= newName.substring(0, newNameIdx);
			newExtW = newName.substring(newNameIdx+1);
		}

		String oldNameW= oldName;
		String oldExtW = "";
		int oldNameIdx= oldName.lastIndexOf('.');
		if (oldNameIdx >= 0) {
			oldNameW= oldName.substring(0, oldNameIdx);
			oldExtW = oldName.substring(oldNameIdx+1);
		}

		// The parts are passed in the order macro, new-name part, old-name part.
		return new MacroSubstitution[] {new MacroSubstitution(FILE_NAME_MACRO, newNameW, oldNameW)
									, new MacroSubstitution(FILE_EXT_MACRO , newExtW ,  oldExtW)
									};
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static SourceFileSymbol makePrologueAndEpilogue(SourceFileSymbol fileSymbol, String headerFile)
	{
		// After wrapping, the text is reformatted only if a formatter is registered for the
		// language. The symbol is fetched from the model again because
		// makePrologueAndEpilogueInternal released the original one.
		String text= makePrologueAndEpilogueInternal(fileSymbol, headerFile);

		SourceFormatter formatter= LanguageRegistry.lookup(fileSymbol.getLanguage());
		if (formatter != null)
			text= formatter.format(text);

		Util.writeFile(fileSymbol.getFile2(), text);
		
		return SciModelBase.getInstance().getFile(fileSymbol.getLanguage(), fileSymbol.getFile2());
	}

	//-----------------------------------------------------------------------------------------------------------------
	private static String makePrologueAndEpilogueInternal(SourceFileSymbol fileSymbol, String headerFile)
	{
		String language= fileSymbol.getLanguage();

		VirtualFile virtualFile= fileSymbol.getFile2();

		// obtain proper file names from canonical ones
		if (headerFile != null && fileSymbol instanceof CppSourceFile) {
			// For C++ files, the canonical header path is turned into the name by which this
			// source file refers to the header.
			VirtualFile other= VirtualFileAccess.getVirtualFile(headerFile);	// canonical file
			headerFile= ((CppSourceFile)fileSymbol).getNameOf(other);		// extract file name
		}
	
		String initialFileContent= Util.readFile(virtualFile);
		// The content is read before the symbol is released; after this point the method uses only
		// the VirtualFile.
		SciModelBase.getInstance().releaseFile(fileSymbol);
	
		String fileExtension= virtualFile.getExtension();

		String fileName= virtualFile.getShortName();
		// The base length is the short name minus the extension and its dot: for "Foo.java", 8 - 4
		// - 1 = 3, giving "Foo". The clamp keeps substring from getting a negative end.
		int fileBaseLength= fileName.length() - fileExtension.length() - 1;
		if (fileBaseLength < 0) fileBaseLength= 0;
		fileName= fileName.substring(0, fileBaseLength);

		String currentDate= formDateString();
		String currentTime= formTimeString();

		String newFileContent= initialFileContent;

		// Whether a header name exists picks the template variant; a null template adds nothing at
		// that end.
		String prologue= ((SciPatternManagerBase)SciModelBase.getInstance().getPatternManager()).getFilePrologue(language, headerFile != null);
		if (prologue != null) {
			// do macro substitution
			prologue= SciPatternUtil.replaceMacro(prologue, FILE_NAME_MACRO  , fileName    );
			prologue= SciPatternUtil.replaceMacro(prologue, FILE_EXT_MACRO   , fileExtension);
			prologue= SciPatternUtil.replaceMacro(prologue, HEADER_FILE_MACRO, headerFile  );
			prologue= SciPatternUtil.replaceMacro(prologue, CREATE_DATE_MACRO, currentDate );
			prologue= SciPatternUtil.replaceMacro(prologue, CREATE_TIME_MACRO, currentTime );
		
			// The prologue is joined to the content without a separator, and the epilogue likewise
			// below, so each template must carry its own line breaks.
			newFileContent= prologue + newFileContent;
		}

		String epilogue= ((SciPatternManagerBase)SciModelBase.getInstance().getPatternManager()).getFileEpilogue(language, headerFile != null);
		if (epilogue != null) {
			// do macro substitution
			epilogue= SciPatternUtil.replaceMacro(epilogue, FILE_NAME_MACRO  , fileName    );
			epilogue= SciPatternUtil.replaceMacro(epilogue, FILE_EXT_MACRO   , fileExtension);
			epilogue= SciPatternUtil.replaceMacro(epilogue, HEADER_FILE_MACRO, headerFile  );
			epilogue= SciPatternUtil.replaceMacro(epilogue, CREATE_DATE_MACRO, currentDate );
			epilogue= SciPatternUtil.replaceMacro(epilogue, CREATE_TIME_MACRO, currentTime );

			newFileContent= newFileContent + epilogue;
		}

		return newFileContent;
	}

	//-----------------------------------------------------------------------------------------------------------------
	private static String processBlueprintRename(String   content     ,
											     String   blueprint   ,
											     MacroSubstitution[] macros, 
											     boolean  backward)
	{
		// A null template leaves the content unchanged; so does a set of macros whose old and new
		// values are all equal, which the loop below detects.
		if (blueprint == null) return content;

		int i;
		// first see if substition is void
		for (i= 0;  i < macros.length;  i++)
			if (!macros[i].oldValue.equals(macros[i].newValue))
				break;
		if (i == macros.length)
			return content;

		final String BLANKS    = " \t";
		final String DELIMITERS= "\n\r";

		// iterate thru lines of file prologue/epilogue
		MyTokenizer blueprintTokenizer= new MyTokenizer(blueprint, DELIMITERS, backward);
		// Both tokenizers run in the same direction: from the top for the prologue, and backwards
		// from the end for the epilogue.
		MyTokenizer contentTokenizer  = new MyTokenizer( content, DELIMITERS, backward);
		while (true) {
			String blueprintLine= blueprintTokenizer.getNextToken();
			if (blueprintLine == null) return contentTokenizer.getText();

			// see if substitution was made
			String blueprintLine1= blueprintLine;
			// blueprintLine1 is the template line with every macro set to oldValue, and
			// blueprintLine2 the same line with newValue; the content is searched for the first
			// form.
			for (i= 0;  i < macros.length;  i++)
				blueprintLine1= SciPatternUtil.replaceMacro(blueprintLine1, macros[i].macro, macros[i].oldValue);
			// lines without macros are left as is
			if (blueprintLine1 == blueprintLine)
				continue;

			// substitute again to find out exact substituted file name part
			String blueprintLine2= blueprintLine;
			for (i= 0;  i < macros.length;  i++)
				blueprintLine2= SciPatternUtil.replaceMacro(blueprintLine2, macros[i].macro, macros[i].newValue);
			// When both forms give the same text, this line can't change, so it is skipped.
			if (blueprintLine2.equals(blueprintLine1))
				continue;

			// search for this line content
			lineSearch:
			while (true) {
				// Content lines are consumed in order and never rewound, so each template line's
				// match must come after the previous match. Running out of content returns the
				// text as edited so far.
				String contentLine= contentTokenizer.getNextToken();
				if (contentLine == null)
					return contentTokenizer.getText();

				// iterate thru tokens of content line
				MyTokenizer blueprintLineTokenizer= new MyTokenizer(blueprintLine1, BLANKS, false);
				// Example: the template line "// %File_Name%" with oldValue "Foo" and newValue
				// "Bar" gives "// Foo" and "// Bar". A content line "// Foo" matches word by word,
				// and its "Foo" is replaced by "Bar".
				MyTokenizer   contentLineTokenizer= new MyTokenizer(contentLine   , BLANKS, false);
				MyTokenizer  substitLineTokenizer = new MyTokenizer(blueprintLine2, BLANKS, false);
				// The loop stops as soon as either side runs out of words, so a content line
				// longer than the template line still matches on its first words.
				while (true) {
					String blueprintLineToken= blueprintLineTokenizer.getNextToken();
					String contentLineToken  = contentLineTokenizer.getNextToken();
					if (contentLineToken == null || blueprintLineToken == null )
						break;

					// line does not match - try the next one
					if (!contentLineToken.equals(blueprintLineToken))
						continue lineSearch;

					// Only the words where the newValue form differs from the oldValue form are
					// replaced in the content line.
					String substitLineToken= substitLineTokenizer.getNextToken();
					if (!substitLineToken.equals(blueprintLineToken))
						contentLineTokenizer.replaceTokenWith(substitLineToken);
				}

				// check if substitution was made
				String newLine= contentLineTokenizer.getText();
				// getText returns the very object it was given until replaceTokenWith builds a new
				// string, so this identity test detects an edit. A matching line that needed no
				// edit doesn't end the search.
				if (newLine != contentLine) {
					contentTokenizer.replaceTokenWith(newLine);
					break;
				}
			}
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void processFileRename(SourceFileSymbol fileSymbol, String newFileName)
	{
		VirtualFile file= fileSymbol.getFile2();
		String oldFileName= file.getShortName();
		// An unchanged name means there is nothing to rewrite.
		if (oldFileName.equals(newFileName)) return;

		String language= fileSymbol.getLanguage();

		Descriptor descriptor= InstanceHolder.getInstance().findFileEntry(file.getExtension());
		if (descriptor == null) return;

		// An extension with no registered entry stops processing; the "cpp_source" path selects
		// the header variant of the templates.
		boolean headerFile= "cpp_source".equals(descriptor.getPath());

		// retrieve file prologue and epilogue (if any) for the source file's language
		String prologue= ((SciPatternManagerBase)SciModelBase.getInstance().getPatternManager()).getFilePrologue(language, headerFile);
		String epilogue= ((SciPatternManagerBase)SciModelBase.getInstance().getPatternManager()).getFileEpilogue(language, headerFile);

		// The same substitution pairs are applied to both templates.
		MacroSubstitution[] substits= getFileNameSubsts(newFileName, oldFileName);

		// now read in the file
		String content= Util.readFile(file);

		// find code limits in file content
		Enumeration symbols= fileSymbol.getSymbols();
		// The search is limited to the text before the first symbol's lookup offset and from the
		// last symbol's offset on, so code between them is never touched.
		int topPosition= 0, bottomPosition= 0;
		Flaggable top= null;
		if (symbols.hasMoreElements()) {
			top= (Flaggable)symbols.nextElement();
			Flaggable bottom= top;
			while (symbols.hasMoreElements())
				bottom= (Flaggable)symbols.nextElement();
			topPosition   = fileSymbol.getLookupOffset(top   );
			bottomPosition= fileSymbol.getOffsetOf(bottom);
		}

		String newContent= content;
		// A file without symbols is searched whole, forwards for the prologue and backwards for
		// the epilogue.
		if (top == null) {
			// free of code - process whole file content
			newContent= processBlueprintRename(content   , prologue, substits, false);
			newContent= processBlueprintRename(newContent, epilogue, substits, true );
		}
		else {
			String leftChunk       = content.substring(0, topPosition      );
			String rightChunk      = content.substring(bottomPosition      );
			String middleChunk     = content.substring(topPosition, bottomPosition);
			String newLeftContent  = processBlueprintRename(leftChunk , prologue, substits, false);
			String newRightContent = processBlueprintRename(rightChunk, epilogue, substits, true );
			// processBlueprintRename returns its input object when it changes nothing, so these
			// reference tests show whether either edge was rewritten.
			if (newLeftContent != leftChunk || newRightContent != rightChunk)
				newContent= newLeftContent + middleChunk + newRightContent;
		}

		// The file is written and the model refreshed only when some text changed; the refresh
		// passes this one file in the first enumeration and empty enumerations for the other two.
		if (newContent != content) {
			Util.writeFile(file, newContent);
			SciModelBase.getInstance().refreshFiles(new SingleEnumeration(file), EmptyEnumeration.getInstance(), EmptyEnumeration.getInstance());
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	private static class MacroSubstitution
	{
		/**
		 * The macro name together with the two values that processBlueprintRename substitutes for
		 * it, the oldValue form and the newValue form.
		 */
		public String macro;
		public String oldValue;
		public String newValue;
	
		public MacroSubstitution(String macro, String oldValue, String newValue)
		{
			this.macro   = macro;
			this.oldValue= oldValue;
			this.newValue= newValue;
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	private static class MyTokenizer
	{
		/**
		 * Splits text into tokens separated by runs of delimiter characters. start and end count
		 * positions from where the scan began, so in backward mode position i is the character at
		 * length-i-1.
		 */
		public String myText;
		public String myDelims;
		public boolean   myBackward;

		public int length;
		public int start ;
		public int end   ;

		public MyTokenizer(String s, String delims, boolean backward)
		{
			myText  = s;
			myDelims= delims;
			myBackward= backward;

			length= myText.length();

			end  = 0;
			start= 0;
		}
	
		public String getNextToken()
		{
			// skip leading delimiters
			end--;
			// end is decremented before the loop so that the first character examined is at the
			// previous end, which is the delimiter after the last token.
			char c;
			do {
				end++;
				// At the end of the text null is returned and end stays at length, so each later
				// call also returns null.
				if (end == length)
					return null;

				if (myBackward)
					c= myText.charAt(length-end-1);
				else
					c= myText.charAt(end);
			} while (myDelims.indexOf(c) >= 0);
			// start marks the token's first position in scan order; the loop below moves end to
			// just past its last character.
			start= end;
	
			while (true) {
				end++;
				if (end == length)
					break;

				if (myBackward)
					c= myText.charAt(length-end-1);
				else
					c= myText.charAt(end);

				if (myDelims.indexOf(c) >= 0) 
					break;
			}

			// Backward positions map to the forward range length-end to length-start, so the token
			// reads in normal order. For "ab\ncd", the first backward token has start 0 and end 2,
			// giving "cd".
			return myBackward? myText.substring(length-end, length-start) : myText.substring(start, end);
		}

		public String getText()
		{
			return myText;
		}

		public void replaceTokenWith(String newToken)
		{
			// The token is spliced into myText. Text on the scan-origin side of the token is
			// unchanged, so start still counts correctly from that side.
			if (myBackward)
				myText= myText.substring(0, length-end) + newToken + myText.substring(length-start);
			else
				myText= myText.substring(0, start) + newToken + myText.substring(end);
			// Scanning resumes just past the inserted text, and length is updated to match the
			// edited text.
			end= start + newToken.length();

			length= myText.length();
		}
	}
}
