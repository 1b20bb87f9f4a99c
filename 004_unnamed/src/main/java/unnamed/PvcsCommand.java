/*
 * Declares a PVCS command that builds a command line argument by argument, runs it, and then
 * exposes its output, errors and return code; EXIT_NONE is the return code before a run finishes.
 */
package unnamed;

import com.cyrenia.openapi.vcs.VcsProviderException;

import java.io.File;

public interface PvcsCommand {
    String sanitize(String s);
    File writeToTempFile(String content) throws VcsProviderException;
    void addArgument(String arg);
    void executeAndReport(String description) throws VcsProviderException;
    void runProcess() throws VcsProviderException;
    String getCommandLine();
    String getErrors();
    String getOutput();
    int getReturnCode();
    String toString();
    
    static public final int EXIT_OK = 0;
    static public final int EXIT_NONE = -1;

    static public final int FLAG_NONE = 0;
    static public final int FLAG_FIRST = 1;
    static public final int FLAG_SECOND = 2;
}
