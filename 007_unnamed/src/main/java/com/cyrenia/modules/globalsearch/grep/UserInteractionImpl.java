/*
 * Drives the user's side of one search in files. searchStarted clears the cancel flag and opens a
 * progress, and setSearchStep updates it with the running count. isCancelRequested and
 * requestReplacementConfirmation may set the cancel flag, which then stays set until the next
 * searchStarted. searchStopped closes the progress and prints each result line, then a summary
 * line.
 */
package com.cyrenia.modules.globalsearch.grep;

import com.cyrenia.modules.globalsearch.ExecutionCancelType;
import com.cyrenia.modules.globalsearch.SearchAndReplaceParams;
import com.cyrenia.modules.globalsearch.SearchAndReplaceResults;
import com.cyrenia.modules.globalsearch.UserInteraction;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;

import java.util.Vector;

/**
 * The user's side of a search in files: a cancelable progress while it runs (the count of
 * occurrences found), a question before each replacement, and at the end the found occurrences
 * (with links to their place in the editor) and a summary in the message pane.
 */
public class UserInteractionImpl implements UserInteraction {
    /**
     * These are the values requestReplacementConfirmation returns, mapped from the dialog's button
     * labels.
     */
    public static final String REPLACE = "replace_replace";
    public static final String REPLACE_ALL = "replace_replace_all";
    public static final String SKIP = "replace_skip";
    public static final String CANCEL = "cancel";

    public IdeProgress myProgress = null;
    public SearchAndReplaceParams myParams = null;
    /**
     * Set by a cancel from the progress or by a Cancel answer, and cleared only by searchStarted.
     */
    public boolean myCancelRequested = false;

    public void searchStarted(SearchAndReplaceParams params) {
        myParams = params;
        myCancelRequested = false;
        IdeProgressIndicator indicator = IdeProgressIndicatorAccess.getProgressIndicator();
        // With no indicator, myProgress stays null, and the progress calls below do nothing.
        if (indicator != null) {
            myProgress = indicator.start(this, true, 0, "Searching \"" + params.getSearchText() + "\"");
        }
    }

    /**
     * Shows how many occurrences were found so far.
     */
    public void setSearchStep(int minSteps) {
        if (myProgress != null) {
            myProgress.setCount(minSteps);
            myProgress.setStep(minSteps + " occurrence(s) found");
        }
    }

    public void progressStop() {
        if (myProgress != null) {
            myProgress.stop();
            myProgress = null;
        }
    }

    public boolean isCancelRequested() {
        // Copies a cancel from the progress into the flag, so the flag still reads true after
        // progressStop has dropped the progress.
        if (myProgress != null && myProgress.isCancelRequested()) {
            myCancelRequested = true;
        }
        return myCancelRequested;
    }

    /**
     * Asks whether to replace this occurrence, all of them, skip it or stop.
     */
    public String requestReplacementConfirmation(String occurenceInfo) {
        String[] options = {"Replace", "Replace All", "Skip", "Cancel"};
        String answer = IdeAccess.getWindowManager().showConfirmDialog("Replace in Files",
            "Replace this occurrence with \"" + occurenceInfo + "\"?", options);
        if (options[0].equals(answer)) {
            return REPLACE;
        }
        if (options[1].equals(answer)) {
            return REPLACE_ALL;
        }
        if (options[2].equals(answer)) {
            return SKIP;
        }
        // Any answer that matches none of the first three labels, null included, counts as Cancel
        // and also sets the flag for later isCancelRequested calls.
        myCancelRequested = true;
        return CANCEL;
    }

    /**
     * Prints the found occurrences and why the search ended.
     */
    public void searchStopped(SearchAndReplaceResults results, int cancelType) {
        progressStop();
        Vector lines = results.getResults();
        for (int i = 0; i < lines.size(); i++) {
            // Each line is the pair stored by addMessageLine: the message first, then the link,
            // which may be null.
            String[] line = (String[]) lines.elementAt(i);
            IdeMessageManagerAccess.printMessage(1, line[0], line[1], null);
        }
        String reason = "";
        switch (cancelType) {
            case ExecutionCancelType.ERROR_READING_FILE:
                reason = " (stopped: a file could not be read)";
                break;
            case ExecutionCancelType.OCCURENCE_LIMIT:
                reason = " (stopped: too many occurrences)";
                break;
            case ExecutionCancelType.BY_USER:
            case ExecutionCancelType.REPLACE_CANCEL:
                reason = " (canceled)";
                break;
            // Any other cancel type leaves the reason empty.
            default:
                break;
        }
        // For example, 12 occurrences in 3 of 40 files with none replaced, after a user cancel,
        // prints "12 occurrence(s) found in 3 of 40 file(s), 0 replaced (canceled)".
        IdeMessageManagerAccess.printMessage(1, results.getFoundOccurencesCount() + " occurrence(s) found in "
            + results.getFoundFilesCount() + " of " + results.getProcessedFilesCount() + " file(s), "
            + results.getReplacedOccurencesCount() + " replaced" + reason);
    }
}
