/*
 * Swing file-chooser filter that tests file names against a mask such as "*.txt". The mask and
 * each candidate are split at their first dot. Each half of the mask becomes a Mask that turns its
 * wildcards into an ORO Perl5 regular expression, and accept(String) checks the name part and,
 * when the candidate has one, the extension part. A mask without a dot tests only the part of the
 * candidate before its first dot.
 */
package com.cyrenia.openapi.util.file;

import com.oroinc.text.regex.MalformedPatternException;
import com.oroinc.text.regex.Perl5Compiler;
import com.oroinc.text.regex.Perl5Matcher;
import com.oroinc.text.regex.Perl5Pattern;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class WildcardFileFilter extends FileFilter implements WildcardCharacters {

	private Mask myFileNameMask;
	private Mask myExtensionMask;
	private String myDescription;

	// Private inner class implementing masks for file names and extensions
	private class Mask {
		private boolean myStarFlag = false;
		private Perl5Pattern myPattern;
		private Perl5Matcher myMatcher;

		public Mask(String mask) {
			init(mask);
		}

		public boolean accept(String candidate) {
			if (myStarFlag) {
				return true;
			}
			// Perl5Matcher.matches requires the whole candidate to match, so the extension mask
			// "txt" does not accept "txts".
			if (myMatcher.matches(candidate, myPattern)) {
				return true;
			}
			return false;
		}

		private boolean compileExpression(String expression) {
			// initialize the new matcher
			myMatcher = new Perl5Matcher();
			try {
				Perl5Compiler compiler = new Perl5Compiler();
				// A flag value of 0 compiles with the default options, which are case-sensitive.
				int mask = 0;
				myPattern = (Perl5Pattern) compiler.compile(expression, mask);
				return true;
			} catch (MalformedPatternException e) {
				return false;
			}
		}

		private void init(String text) {
			int len = text.length();
			char currentChar;

			// A lone '*' skips the regex and accepts anything; accept(String) also relies on this
			// to let files without an extension through.
			if ((len == 1) && (text.charAt(0) == STAR_CHAR)) {
				myStarFlag = true;
				return;
			}
			StringBuffer convertedBuff = new StringBuffer();
			// '*' becomes ".*" and '?' becomes ".?" (zero or one character). Letters and digits
			// are kept, and every other character is escaped with a backslash so it matches
			// literally; for example "a-?" becomes "a\-.?".
			for (int i = 0; i < len; i++) {
				currentChar = text.charAt(i);
				if (currentChar == STAR_CHAR) {
					convertedBuff.append(".*");
				} else if (currentChar == QUESTION_CHAR) {
					convertedBuff.append(".?");
				} else if (Character.isLetterOrDigit(currentChar)) {
					convertedBuff.append(currentChar);
				} else {
					convertedBuff.append(new StringBuffer("\\").append(currentChar).toString());
				}
			}
			compileExpression(convertedBuff.toString());
		}

		public boolean isAnyFileMask() {
			return myStarFlag;
		}
	}

	public WildcardFileFilter(String fileMask) {
		// The split is at the first dot, so "*.tar.gz" gives the name mask "*" and the extension
		// mask "tar.gz".
		int pointIndex = fileMask.indexOf('.');

		if (pointIndex != -1) {
			myExtensionMask = new Mask(fileMask.substring(pointIndex + 1));
			myFileNameMask = new Mask(fileMask.substring(0, pointIndex));
		} else {
			myExtensionMask = null;
			myFileNameMask = new Mask(fileMask);
		}
	}

	/**
	 * Return true if the file should be seen by the user and false otherwise.
	 */
	public boolean accept(File file) {
		if (file == null) {
			return false;
		}
		return accept(file.getName());
	}

	public boolean accept(String fileName) {
		if (fileName == null) {
			return false;
		}
		String extension = null;
		String name = fileName;
		// The candidate is split the same way as the mask: "foo.bar.txt" gives the name "foo" and
		// the extension "bar.txt".
		int pointIndex = fileName.indexOf('.');
		if (pointIndex != -1) {
			extension = fileName.substring(pointIndex + 1);
			name = fileName.substring(0, pointIndex);
		}

		boolean isOk = myFileNameMask.accept(name);
		// A candidate without a dot is rejected only when the mask has an extension part that is
		// neither "*" nor matches the empty string. So "*.txt" rejects "README", while "*.*" and
		// "*.?" accept it.
		if (extension == null) {
			if (myExtensionMask != null && !myExtensionMask.isAnyFileMask() && !myExtensionMask.accept("")) {
				return false;
			} else {
				return isOk;
			}
		} else {
			// Without an extension mask only the name is tested, so the mask "foo" accepts
			// "foo.txt".
			if (myExtensionMask != null) {
				isOk = isOk && myExtensionMask.accept(extension);
			}
		}
		return isOk;
	}

	/**
	 * Return the description of this filter. For example: "Graphic Format Files"
	 */
	public String getDescription() {
		// This stays null until setDescription is called.
		return myDescription;
	}

	/**
	 * Set the description of this filter.
	 */
	public void setDescription(String description) {
		myDescription = description;
	}
	
}
