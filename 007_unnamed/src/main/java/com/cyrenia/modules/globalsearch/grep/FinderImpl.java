/*
 * Runs find and find-and-replace over one file or a folder tree. Matching is either a plain
 * substring search, with optional case folding and whole-word checks, or a Perl5 regular
 * expression applied line by line or to the whole file as one stream when single-line mode is off.
 * find resets the per-run state and walks the files through processFolder and processFile, which
 * dispatch to findInFile or findInStream. Those two append message lines with editor URLs to a
 * shared results object and, in replace mode, edit the file in the active editor after asking the
 * user. findAgain reuses the same matching to select only the next match in the active editor.
 * Search settings, the compiled pattern, the cancel state and the replace-all flag live in fields,
 * so find or findAgain must set them before any private helper runs.
 */
package com.cyrenia.modules.globalsearch.grep;

import com.oroinc.text.regex.MatchResult;
import com.oroinc.text.regex.Perl5Matcher;
import com.oroinc.text.regex.Perl5Pattern;
import com.oroinc.text.regex.Perl5StreamInput;
import com.oroinc.text.regex.Perl5Substitution;
import com.oroinc.text.regex.Util;
import com.cyrenia.modules.globalsearch.Finder;
import com.cyrenia.modules.globalsearch.SearchAndReplaceParams;
import com.cyrenia.modules.globalsearch.SearchAndReplaceResults;
import com.cyrenia.modules.globalsearch.UserInteraction;
import com.cyrenia.modules.globalsearch.util.RegexUtil;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditorPositionConverter;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.util.file.WildcardFileFilter;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * The private search helpers return a status code: 0 means matches were found and processed, 1
 * means the occurrence limit was reached, 3 means the user cancelled a replacement, 4 means
 * nothing was found and -1 means an IOException occurred. processFolder records 2 when a cancel is
 * requested between files.
 */
public class FinderImpl implements Finder {

    private static final String DEF_EDSCHEME = "def";
    private static final String OPT_EDSCHEME = "editor.optionscheme";
    private static final String OPT_EDTABSIZE = "model.tab_size";
    private static final int DEF_INDWIDTH_INT = 4;

    /**
     * Set when a file stops on the occurrence limit or a user cancel, or when a cancel is
     * requested between files. processFolder checks it before each entry and unwinds its
     * recursion.
     */
    private boolean isSearchCanceled = false;
    /**
     * Holds the status code of the last processed file, or 2 for a requested cancel. find passes
     * it to searchStopped.
     */
    private int myCancelType;
    /**
     * When the search is case-insensitive this holds the search text upper-cased, so contains must
     * upper-case each line the same way before comparing.
     */
    private String mySubString;
    private WildcardFileFilter myFileFilter;
    private Perl5Pattern myPattern;
    private Perl5Matcher myMatcher;
    /**
     * Set by a "replace all" answer. No method here clears it, so later matches and files are
     * replaced without asking.
     */
    private boolean myReplaceAllFlag = false;
    /**
     * Read once at construction and used to convert tab characters into editor columns.
     */
    private int myTabSize;
    private SearchAndReplaceParams mySearchParams;
    private UserInteraction myUserInteraction;
    private SearchAndReplaceResults mySearchAndReplaceResults = new SearchAndReplaceResultsImpl();

    /**
     * find fills this in. findAgain leaves it as it is, which is harmless because findAgain stops
     * at the first match.
     */
    private int myOccurencesLimit;

    public FinderImpl() {
        // The tab size is taken once, so a later change to the editor setting is not seen by this
        // instance.
        myTabSize = getEditorTabSize();
    }

    /**
     * Finds the search text in a line from sourceOffset on. Returns its index, -1 when it does not
     * occur, or -2 when it occurs but fails the whole-word test. Example: searching "ID" in "MYID
     * = 1" finds index 2, but the character before it is 'Y', a Java identifier part, so the
     * result is -2.
     */
    private int contains(String source, int sourceOffset) {
        // check for case sensitivity
        if (!mySearchParams.isCaseSensitive()) {
            // The line is upper-cased here because mySubString was already upper-cased in find or
            // findAgain.
            source = source.toUpperCase();
        }

        // check if target exists in source
        int beginIndex = source.indexOf(mySubString, sourceOffset);
        if (beginIndex < 0) {
            return -1;
        }

        // check for whole word
        if (!mySearchParams.isWholeWord()) {
            return beginIndex;
        }

        int sourceLen = source.length();
        int endIndex = beginIndex + mySubString.length();

        // beginning word is found if
        // - it is at position 0 in source or
        //   previous char is not java identifier
        boolean first = false;
        // A word boundary on the left means the match starts the line or follows a character that
        // cannot be part of a Java identifier.
        if (beginIndex > 0) {
            char firstChar = source.charAt(beginIndex - 1);
            if (Character.isWhitespace(firstChar) || !Character.isJavaIdentifierPart(firstChar)) {
                first = true;
            }
        } else {
            first = true;
        }

        // end word is the same
        boolean last = false;
        if (endIndex < sourceLen) {
            char lastChar = source.charAt(endIndex);
            if (Character.isWhitespace(lastChar) || !Character.isJavaIdentifierPart(lastChar)) {
                last = true;
            }
        } else {
            last = true;
        }

        // A whole-word match needs a boundary on both sides. With only one, -2 tells the caller to
        // skip ahead rather than stop.
        return (first && last) ? beginIndex : -2;
    }

    /**
     * Prepares the matcher or substring, resets the cancel state and results, then searches either
     * one file or a folder filtered by the file mask. It reports the outcome through searchStopped
     * before returning the results.
     */
    public SearchAndReplaceResults find(SearchAndReplaceParams params, UserInteraction userInteraction) {
        mySearchParams = params;
        myOccurencesLimit = mySearchParams.getOccurencesLimit();
        // A limit of zero or less means no limit. Integer.MAX_VALUE / 4 is too large for the found
        // count to reach in practice.
        if (myOccurencesLimit < 1) {
            myOccurencesLimit = Integer.MAX_VALUE / 4;
        }
        myUserInteraction = userInteraction;

        if (params.isUseRegExp()) {
            // The search text is trimmed before compiling, so leading and trailing spaces never
            // take part in a regular-expression search, unlike a substring search.
            myPattern = RegexUtil.compileExpression(params.getSearchText().trim(),
                    params.isWholeWord(),
                    params.isCaseSensitive(),
                    params.isSingleLineMode());
            myMatcher = new Perl5Matcher();
        }
        // should we perform substring search ?
        if (!isUseRegExp()) {
            // substring search
            if (params.isCaseSensitive()) {
                mySubString = params.getSearchText();
            } else {
                mySubString = params.getSearchText().toUpperCase();
            }
        }

        // Reset so an earlier run's cancel state and counts do not leak into this run's report.
        myCancelType = 0;
        isSearchCanceled = false;
        // A fresh results object per run means counts and message lines start from zero.
        mySearchAndReplaceResults = new SearchAndReplaceResultsImpl();
        if (params.getStartingPath() != null) {
            File startFile = new File(params.getStartingPath());
            if (startFile.isDirectory()) {
                // The mask is set only for folder searches. A single starting file is searched
                // whatever its name.
                myFileFilter = new WildcardFileFilter(params.getFileMask());
                processFolder(params.getStartingPath());
            } else {
                processFile(startFile);
            }
        }

        myUserInteraction.searchStopped(mySearchAndReplaceResults, myCancelType);
        return mySearchAndReplaceResults;

    }

    /**
     * Finds only the next match after the start position, in the file named by the starting path,
     * and selects it in the active editor. It does not reset the results object, so it returns
     * whatever the last find left there.
     */
    public SearchAndReplaceResults findAgain(SearchAndReplaceParams params) {
        mySearchParams = params;
        if (params.isUseRegExp()) {
            myPattern = RegexUtil.compileExpression(params.getSearchText().trim(), params.isWholeWord(),
                    params.isCaseSensitive(), params.isSingleLineMode());
            myMatcher = new Perl5Matcher();
        }
        // should we perform substring search ?
        if (!isUseRegExp()) {
            // substring search
            if (params.isCaseSensitive()) {
                mySubString = params.getSearchText();
            } else {
                mySubString = params.getSearchText().toUpperCase();
            }
        }
        myCancelType = 0;
        int result = 0;
        if (params.getStartingPath() != null) {
            File startFile = new File(params.getStartingPath());
            // Multi-line regular-expression searches read the file as one stream, and every other
            // search reads it line by line, as in processFile.
            result = isUseRegExp() && !mySearchParams.isSingleLineMode() ? findInStreamAgain(startFile) : findInFileAgain(startFile);
        }
        return mySearchAndReplaceResults;
    }

    /**
     * Line-based search of one file. Lines before the start position's line are skipped, and the
     * start column applies to that first line only. Each match is counted, listed with a 1-based
     * line and a tab-expanded column, and in replace mode replaced in the active editor after
     * confirmation.
     */
    private int findInFile(File file) {
        boolean first = true;
        IdeEditorEx editor = null;
        IdeEditorSelection selection;

        LineNumberReader reader = null;
        IdeEditorPositionConverter positionConverter = null;

        boolean isReplaceMode = mySearchParams.isReplaceMode();

        try {
            reader = new LineNumberReader(new FileReader(file));
            String line;
            int subStringLength = mySubString == null ? 0 : mySubString.length();
            selection = null;
            positionConverter = null;
            int deltaOfReplacement = 0;
            String newText = null;
            // For a substring replace the length change is the same for every match, so it is
            // computed once. For regular expressions it is recomputed per match, because the
            // substituted text can differ.
            if (isReplaceMode && !isUseRegExp()) {
                newText = mySearchParams.getReplaceWithText();
                deltaOfReplacement = newText.length() - subStringLength;
            }
            String messageLine;
            String url;

            int subStringOffset;

            int startURLOffset = 0;
            int endURLOffset = 0;

            TextPosition beginPosition;
            TextPosition endPosition;

            int lineLength;

            // Line numbers in the start position are 1-based, so line L is the first line read
            // after L - 1 skips.
            for (int i=0; i<mySearchParams.getStartPosition().getLine() - 1; i++) {
                reader.readLine();
            }

            int sourceOffset = mySearchParams.getStartPosition().getColumn();
            int subStringOrMatchResultLength;
            // In selection scope, lines after the end line are not searched, and on the end line
            // no match may start past the end column.
            boolean isFindInSelection = mySearchParams.getScope().equals("selection");
            while ((line = reader.readLine()) != null) {
                if (isFindInSelection && (reader.getLineNumber() > mySearchParams.getEndPosition().getLine())) {
                    break;
                }
                subStringOffset = 0;
                // Tracks how far replacements earlier on this line have shifted later columns in
                // the editor. It starts at zero for each new line.
                int replaceTotalInLineDelta = 0;

                // found index is not replaced
                lineLength = line.length();
                subStringOrMatchResultLength = isUseRegExp() ? 0 : subStringLength;

                // A substring cannot fit once fewer characters than its length remain. A regular
                // expression is still tried at the very end of the line, so an empty match there
                // can be found.
                while (sourceOffset <= (lineLength - (isUseRegExp() ? 0 : subStringLength))) {
                    if (isFindInSelection && reader.getLineNumber() == mySearchParams.getEndPosition().getLine()
                            && (sourceOffset > mySearchParams.getEndPosition().getColumn())) {
                        break;
                    }
                    if (isUseRegExp()) {
                        subStringOffset = -1;
                        subStringOrMatchResultLength = 0;
                        // The matcher sees only the rest of the line, so the match offset it
                        // returns is relative to sourceOffset and is added back to it below.
                        String source = line.substring(sourceOffset);
                        if (myMatcher.contains(source, myPattern)) {
                            MatchResult result = myMatcher.getMatch();
                            subStringOrMatchResultLength = result.length();
                            subStringOffset = sourceOffset + result.beginOffset(0);
                            if (isReplaceMode) {
                                int interpolationsNumber = 0;
                                // get w substitution value of $0 in the replacement
                                newText = Util.substitute(myMatcher, myPattern, new Perl5Substitution(mySearchParams.getReplaceWithText(), interpolationsNumber), result.toString(), 1);
                                deltaOfReplacement = newText.length() - subStringOrMatchResultLength;
                            }
                        }
                    } else {
                        subStringOffset = contains(line, sourceOffset);
                    }
                    if (subStringOffset == -1) { // if not found
                        break;
                    }
                    if (subStringOffset == -2) { // if need to go next word
                        // A whole-word miss moves the scan on by the search text's length and
                        // tries again.
                        sourceOffset += subStringOrMatchResultLength;
                        continue;
                    } else { // otherwise next search will start after the found word
                        sourceOffset = subStringOffset + subStringOrMatchResultLength;
                        // A zero-length regular-expression match would leave the offset where it
                        // is and loop forever, so the scan moves on by one character instead.
                        if (subStringOrMatchResultLength == 0) {
                            sourceOffset = subStringOffset + 1;
                        }
                    }
                    // The file header line is added, and in replace mode the file is opened in the
                    // active editor, only once, on the first match in the file.
                    if (first) {
                        String fileInfo = new StringBuffer("File:   ").append(file.getPath()).toString();
                        String fileURL = IdeAccess.getIdeManager().buildEditorURL(file.getPath(), 0);

                        mySearchAndReplaceResults.addMessageLine(fileInfo,
                                fileURL);
                        if (isReplaceMode) {
                            editor = (IdeEditorEx) IdeEditorManagerAccess.getEditorManager().getActiveEditor();
                            editor.setFile(file.getAbsolutePath());
                            positionConverter = editor.getPositionConverter();
                        }

                        first = false;
                    }
                    mySearchAndReplaceResults.increaseFoundOccurencesCount();
                    int lineNumber = reader.getLineNumber();
                    // Columns are 1-based, so a match at string index 0 is reported at column 1.
                    int beginIndex = subStringOffset + 1;
                    // expand tabs preceding the match to the editor's tab stops
                    int totalExtraSpaceCount = 0;
                    // Each tab before the match widens to the next tab stop. With tab size 4 and
                    // the line "ab\tc", the tab at index 2 gives j = 3 + 3 + 0 = 6, k = 4 and l =
                    // 2, so it adds 3 - 2 = 1 extra space and 'c' lands at column 3 + 1 + 1 = 5.
                    for (int i = line.indexOf('\t'); i != -1 && i < subStringOffset; i = line.indexOf('\t', i + 1)) {
                        int j = (myTabSize - 1) + (i + 1) + totalExtraSpaceCount;
                        int k = (j / myTabSize) * myTabSize;
                        int l = j - k;
                        int deltaSpaceCount = myTabSize - 1;
                        if (l > 0) {
                            deltaSpaceCount -= l;
                        }
                        totalExtraSpaceCount += deltaSpaceCount;
                    }
                    beginIndex += totalExtraSpaceCount;

                    int endIndex = beginIndex + subStringOrMatchResultLength;
                    // The editor already holds this line's earlier replacements, so the selection
                    // is shifted by their total length change. The listed column below stays
                    // unshifted.
                    beginPosition = new TextPosition(lineNumber, beginIndex + replaceTotalInLineDelta);
                    endPosition = new TextPosition(lineNumber, endIndex + replaceTotalInLineDelta);

                    if (isReplaceMode) {
                        selection = ((IdeEditor) editor).getSelection("user");
                        selection.setSelectionStart(beginPosition);
                        selection.setSelectionEnd(endPosition);

                        String promptResult = null;
                        if (!myReplaceAllFlag) {
                            // The answer is compared with "replace_replace_all", "replace_replace"
                            // and "cancel". Any other answer leaves this match in place but still
                            // lists it.
                            promptResult = myUserInteraction.requestReplacementConfirmation(newText);
                            if (promptResult.equals("replace_replace_all")) {
                                myReplaceAllFlag = true;
                            }
                        }
                        if (myReplaceAllFlag || promptResult.equals("replace_replace")) {
                            editor.removeText(beginPosition, endPosition);
                            editor.insertText(beginPosition, newText);
                            replaceTotalInLineDelta += deltaOfReplacement;

                            mySearchAndReplaceResults.increaseReplacedOccurencesCount();
                        } else if (promptResult.equals("cancel")) {
                            // canceled by user
                            return 3;
                        }
                        // The result link spans the replacement text's length from the match
                        // start, not the original match length.
                        endPosition = new TextPosition(lineNumber, beginPosition.getColumn() + newText.length());
                    }
                    messageLine = new StringBuffer("  Pos (").append(lineNumber).append(",").append(beginIndex).append("): ").append(line).toString();
                    url = ((IdeManagerEx) IdeAccess.getIdeManager()).buildEditorURL(file.getPath(), beginPosition, endPosition);
                    mySearchAndReplaceResults.addMessageLine(messageLine, url);

                    if (mySearchAndReplaceResults.getFoundOccurencesCount() >= myOccurencesLimit) {
                        // occurrences limit reached
                        return 1;
                    }
                }
                // Only the first line searched starts at the start column. Every later line is
                // searched from its beginning.
                sourceOffset = 0;
            }

        } catch (IOException ex) {
            myUserInteraction.progressStop();
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                reader = null;
            }
            // Because this runs in finally, the editor is saved on every exit after the file was
            // opened, including a limit stop or a cancel.
            if (editor != null && isReplaceMode) {
                editor.save();
            }
            editor = null;
        }
        // first is still true only when no match was found in the whole file.
        if (first) {
            // nothing is found
            return 4;
        }
        return 0;
    }

    /**
     * Line-based version of findAgain's search. It walks lines from the start position like
     * findInFile, but stops at the first match, selects it in the active editor's "find" selection
     * and returns 0. If nothing matches it shows a not-found dialog and returns 4.
     */
    private int findInFileAgain(File file) {
        LineNumberReader reader = null;
        String line;
        IdeEditorPositionConverter positionConverter;
        int subStringLength;
        IdeEditorEx editor = (IdeEditorEx) IdeEditorManagerAccess.getEditorManager().getActiveEditor();
        try {
            reader = new LineNumberReader(new FileReader(file));

            subStringLength = mySubString == null ? 0 : mySubString.length();
            positionConverter = editor.getPositionConverter();
            int deltaOfReplacement = 0;
            String newText = null;

            for (int i = 0; i < mySearchParams.getStartPosition().getLine() - 1; i++) {
                reader.readLine();
            }
            int subStringOffset;
            boolean isFindInSelection = mySearchParams.getScope().equals("selection");
            int sourceOffset = mySearchParams.getStartPosition().getColumn();
            int lineLength;
            int subStringOrMatchResultLength;
            while ((line = reader.readLine()) != null) {
                if (isFindInSelection && (reader.getLineNumber() > mySearchParams.getEndPosition().getLine())) {
                    break;
                }
                subStringOffset = 0;

                // found index is not replaced
                lineLength = line.length();
                subStringOrMatchResultLength = isUseRegExp() ? 0 : subStringLength;

                while (sourceOffset <= (lineLength - (isUseRegExp() ? 0 : subStringLength))) {
                    if (isFindInSelection && reader.getLineNumber() == mySearchParams.getEndPosition().getLine()
                            && (sourceOffset > mySearchParams.getEndPosition().getColumn())) {
                        break;
                    }
                    if (isUseRegExp()) {
                        subStringOffset = -1;
                        subStringOrMatchResultLength = 0;
                        String source = line.substring(sourceOffset);
                        if (myMatcher.contains(source, myPattern)) {
                            MatchResult result = myMatcher.getMatch();
                            subStringOrMatchResultLength = result.length();
                            subStringOffset = sourceOffset + result.beginOffset(0);
                        }
                    } else {
                        subStringOffset = contains(line, sourceOffset);
                    }
                    if (subStringOffset == -1) { // if not found
                        break;
                    }
                    if (subStringOffset == -2) { // if need to go next word
                        sourceOffset += subStringOrMatchResultLength;
                        continue;
                    }
                    int lineNumber = reader.getLineNumber();
                    // The column is computed with the same 1-based, tab-expanded rule as in
                    // findInFile, so the selection lands on the character the user sees.
                    int beginIndex = subStringOffset + 1;
                    // expand tabs preceding the match to the editor's tab stops
                    int totalExtraSpaceCount = 0;
                    for (int i = line.indexOf('\t'); i != -1 && i < subStringOffset; i = line.indexOf('\t', i + 1)) {
                        int j = (myTabSize - 1) + (i + 1) + totalExtraSpaceCount;
                        int k = (j / myTabSize) * myTabSize;
                        int l = j - k;
                        int deltaSpaceCount = myTabSize - 1;
                        if (l > 0) {
                            deltaSpaceCount -= l;
                        }
                        totalExtraSpaceCount += deltaSpaceCount;
                    }
                    beginIndex += totalExtraSpaceCount;

                    int endIndex = beginIndex + subStringOrMatchResultLength;
                    TextPosition beginPosition = new TextPosition(lineNumber, beginIndex);
                    TextPosition endPosition = new TextPosition(lineNumber, endIndex);
                    IdeEditorSelection selection = ((IdeEditor) editor).getSelection("find");
                    selection.setSelectionStart(beginPosition);
                    selection.setSelectionEnd(endPosition);

                    reader.close();

                    return 0;
                }
                sourceOffset = 0;
            }
        } catch (IOException ex) {
            myUserInteraction.progressStop();
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                reader = null;
            }
        }
        showNotFoundMessageBox(mySearchParams.getSearchText());
        return 4;
    }

    /**
     * Stream-based search of one file for multi-line regular expressions. Match offsets are
     * character offsets from the start of the file. Matches before the start offset are skipped,
     * and in selection scope the search stops at the first match that ends past the end offset.
     */
    private int findInStream(File file) {
        int replaceDelta;
        int startURLOffset;
        int endURLOffset;
        IdeEditorEx editor = null;
        IdeEditorPositionConverter positionConverter = null;
        IdeEditorSelection selection = null;
        MatchResult result;
        String messageLine;
        String url;

        TextPosition beginPositon;
        TextPosition endPosition;

        int initEndOffset = 0;
        boolean isReplaceMode = mySearchParams.isReplaceMode();
        boolean isFindInSelection = mySearchParams.getScope().equals("selection");
        // The offset form of the start position is used here, while findInFile uses the line and
        // column form.
        int initOffset = mySearchParams.getStartOffset();
        if (isFindInSelection && mySearchParams.getEndPosition() != null) {
            initEndOffset = mySearchParams.getEndOffset();
        }
        boolean first = true;

        FileReader reader = null;
        try {
            String newText = null;
            int deltaOfReplacement = 0;
            // Total length change from replacements already made in this file. Adding it to a file
            // offset gives the same place in the edited editor text. Example: two earlier "foo" to
            // "quux" replacements make it 2, so a match at file offset 20 is at editor offset 22.
            replaceDelta = 0;
            int subStringLength = mySubString == null ? 0 : mySubString.length();

            reader = new FileReader(file);
            Perl5StreamInput inputStream = new Perl5StreamInput(reader);
            startURLOffset = 0;
            endURLOffset = 0;
            int offset;
            // The stream is read from the file on disk, so offsets stay in the original text.
            // Editor edits never shift them, and replaceDelta bridges the two.
            while (myMatcher.contains(inputStream, myPattern)) {
                result = myMatcher.getMatch();
                offset = result.beginOffset(0);
                // Matches before the start offset are passed over but still consumed, so the loop
                // moves on to the next match in the stream.
                if (offset < initOffset) {
                    continue;
                }
                if (isFindInSelection && result.endOffset(0) > initEndOffset) {
                    break;
                }
                if (isReplaceMode) {
                    int interpolationsNumber = 0;
                    // get w substitution value of $0 in the replacement
                    newText = Util.substitute(myMatcher, myPattern, new Perl5Substitution(mySearchParams.getReplaceWithText(), interpolationsNumber), result.toString(), 1);
                    deltaOfReplacement = newText.length() - result.length();
                }

                if (first) {
                    String fileInfo = new StringBuffer("File:   ").append(file.getPath()).toString();
                    String fileURL = IdeAccess.getIdeManager().buildEditorURL(file.getPath(), 0);

                    mySearchAndReplaceResults.addMessageLine(fileInfo,
                            fileURL);
                    if (isReplaceMode) {
                        editor = (IdeEditorEx) IdeEditorManagerAccess.getEditorManager().getActiveEditor();
                        editor.setFile(file.getAbsolutePath());
                        positionConverter = editor.getPositionConverter();
                        selection = ((IdeEditor) editor).getSelection("find");
                    }

                    first = false;
                }
                mySearchAndReplaceResults.increaseFoundOccurencesCount();
                startURLOffset = offset + replaceDelta;
                if (isReplaceMode) {
                    // The editor works in cells, so the shifted offsets are converted through its
                    // position converter before selecting and editing.
                    beginPositon = positionConverter.offsetToCell(offset + replaceDelta);
                    endPosition = positionConverter.offsetToCell(offset + replaceDelta + result.length());
                    selection.setSelectionStart(beginPositon);
                    selection.setSelectionEnd(endPosition);

                    String promptResult = null;
                    if (!myReplaceAllFlag) {
                        promptResult = myUserInteraction.requestReplacementConfirmation(newText);
                        if (promptResult.equals("replace_replace_all")) {
                            myReplaceAllFlag = true;
                        }
                    }
                    if (myReplaceAllFlag || promptResult.equals("replace_replace")) {
                        editor.removeText(beginPositon, endPosition);
                        editor.insertText(beginPositon, newText);
                        replaceDelta += deltaOfReplacement;

                        mySearchAndReplaceResults.increaseReplacedOccurencesCount();
                    } else if (promptResult.equals("cancel")) {
                        // canceled by user
                        return 3;
                    }
                    endURLOffset = startURLOffset + newText.length();
                } else {
                    endURLOffset = startURLOffset + result.length();
                }
                // The listed offset is the original file offset, while the link uses the shifted
                // editor offsets.
                messageLine = new StringBuffer("  Offset : ").append(offset).toString();
                url = ((IdeManagerEx) IdeAccess.getIdeManager()).buildEditorURL(file.getPath(), startURLOffset, endURLOffset);
                mySearchAndReplaceResults.addMessageLine(messageLine, url);
                if (mySearchAndReplaceResults.getFoundOccurencesCount() >= myOccurencesLimit) {
                    // occurrences limit reached
                    return 1;
                }
            }
        } catch (IOException ex) {
            myUserInteraction.progressStop();
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex1) {
                }
                reader = null;
            }
            // As in findInFile, the editor is saved on any exit once it was opened in replace
            // mode.
            if (editor != null && isReplaceMode) {
                editor.save();
            }
            editor = null;
        }
        if (first) {
            // nothing is found
            return 4;
        }
        return 0;
    }

    /**
     * Stream-based version of findAgain's search. It takes the first match that starts at or after
     * the start offset and, in selection scope, ends within the end offset. It selects that match
     * in the active editor and returns 0, or shows a not-found dialog and returns 4.
     */
    private int findInStreamAgain(File file) {
        int startOffset;
        int endOffset;
        MatchResult result;

        int initEndOffset = 0;
        boolean isFindInSelection = mySearchParams.getScope().equals("selection");
        int initOffset = mySearchParams.getStartOffset();
        if (isFindInSelection && mySearchParams.getEndPosition() != null) {
            initEndOffset = mySearchParams.getEndOffset();
        }

        FileReader reader = null;
        try {
            reader = new FileReader(file);
            Perl5StreamInput inputStream = new Perl5StreamInput(reader);
            startOffset = 0;
            endOffset = 0;
            result = null;
            boolean isFound = false;
            while (myMatcher.contains(inputStream, myPattern)) {
                result = myMatcher.getMatch();
                startOffset = result.beginOffset(0);
                // Matches before the start offset are consumed and skipped until one starts at or
                // after it.
                if (startOffset < initOffset) {
                    continue;
                }
                if (isFindInSelection && result.endOffset(0) > initEndOffset) {
                    break;
                }
                isFound = true;
                break;
            }
            if (isFound) {
                // The end offset is the match start plus its length, both as file offsets. The
                // active editor is assumed to show the unedited file, so no shift is added.
                endOffset = startOffset + result.length();
                reader.close();
                IdeEditorEx editor = (IdeEditorEx) IdeEditorManagerAccess.getEditorManager().getActiveEditor();
                IdeEditorPositionConverter positionConverter = editor.getPositionConverter();
                IdeEditorSelection selection = ((IdeEditor) editor).getSelection("find");
                selection.setSelectionStart(positionConverter.offsetToCell(startOffset));
                selection.setSelectionEnd(positionConverter.offsetToCell(endOffset));
                return 0;
            }
        } catch (IOException ex) {
            myUserInteraction.progressStop();
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                reader = null;
            }
        }
        showNotFoundMessageBox(mySearchParams.getSearchText());
        return 4;
    }

    /**
     * Uses the default editor's tab size when there is a default editor. Otherwise it reads the
     * "$default" configuration: first the scheme name under editor.optionscheme, defaulting to
     * "def", then the key editor.optionscheme.<scheme>.model.tab_size. A value that does not parse
     * as an integer leaves the default width of 4.
     */
    private int getEditorTabSize() {
        IdeEditor editor = IdeEditorManagerAccess.getEditorManager().getDefaultEditor();
        if (editor != null) {
            return editor.getTabSize();
        }

        IdeConfig config = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
        String sch = ((IPropertiesRO) config).getProperty(OPT_EDSCHEME, DEF_EDSCHEME);
        String keyTab = new StringBuffer(OPT_EDSCHEME).append('.').append(sch).append('.').append(OPT_EDTABSIZE).toString();
        String tabsize = ((IPropertiesRO) config).getProperty(keyTab, OPT_EDTABSIZE);
        int ts = DEF_INDWIDTH_INT;
        try {
            ts = Integer.parseInt(tabsize);
        } catch (NumberFormatException e) {
        }
        return ts;
    }

    private boolean isUseRegExp() {
        // A regular-expression search also needs a compiled pattern. When myPattern is null,
        // callers fall back to the substring path that find prepared.
        return mySearchParams.isUseRegExp() && (myPattern != null);
    }

    /**
     * In replace mode a file that cannot be written gets only a read-only message and is neither
     * searched nor counted. Otherwise it picks the stream or line search, records the status in
     * myCancelType and updates the file counters.
     */
    private void processFile(File file) {
        if (mySearchParams.isReplaceMode() && !file.canWrite()) {
            String messageLine = new StringBuffer("File ").append(file.getAbsolutePath()).append(" is read-only.").toString();
            mySearchAndReplaceResults.addMessageLine(messageLine, null);
            return;
        }
        int result = isUseRegExp() && !mySearchParams.isSingleLineMode() ? findInStream(file) : findInFile(file);
        myCancelType = result;
        mySearchAndReplaceResults.increaseProcessedFilesCount();
        // complete, occurrences limit reached or canceled by user
        if (result == 0 || result == 1 || result == 3) {
            mySearchAndReplaceResults.increaseFoundFilesCount();
        }
        // Both a reached limit and a user cancel stop the walk, because processFolder checks
        // isSearchCanceled before each entry.
        if (result == 1) {
            isSearchCanceled = true;
        } else if (result == 3) {
            isSearchCanceled = true;
        }
    }

    /**
     * Depth-first walk of a folder. Each entry is checked for a cancel request, subfolders are
     * entered only when that option is set, and each file whose name passes the mask is processed.
     * After each such file, progress is reported as the running occurrence count.
     */
    private void processFolder(String folderPath) {
        String[] list;
        int count;
        String filePath;
        File file;

        // The separator is appended so that child paths can be built by plain concatenation below.
        if (!folderPath.endsWith(File.separator)) {
            folderPath = new StringBuffer(folderPath).append(File.separator).toString();
        }
        File folder = new File(folderPath);
        list = folder.list();
        // File.list returns null when the path is not a readable directory, so such a folder is
        // skipped silently.
        if (list == null) {
            return;
        }

        for (count = 0; count < list.length; count++) {
            if (myUserInteraction.isCancelRequested()) {
                isSearchCanceled = true;
                myCancelType = 2;
                break;
            }
            // A nested call or an earlier file may have set this flag, so each loop level returns
            // as soon as it sees it.
            if (isSearchCanceled) {
                return;
            }
            filePath = new StringBuffer(folderPath).append(list[count]).toString();
            file = new File(filePath);
            if (file.isDirectory()) {
                if (mySearchParams.isProcessSubFolders()) {
                    processFolder(filePath);
                }
            } else if (myFileFilter.accept(list[count]) || myFileFilter.accept(list[count].toLowerCase()) || myFileFilter.accept(list[count].toUpperCase())) {
                processFile(file);
                myUserInteraction.setSearchStep(mySearchAndReplaceResults.getFoundOccurencesCount());
            }
        }
    }

    /**
     * Shows a modal message dialog titled "Find" with no parent window and message type 1, quoting
     * the search text.
     */
    private void showNotFoundMessageBox(String target) {
        IdeAccess.getWindowManager().showMessageDialog(null,
                "Find",
                1,
                new StringBuffer("\"").append(target).append("\" not found.").toString());
    }
}
