/*
 * Collects cvs command objects and runs them together as one temporary batch file, which a
 * launcher program executes while it redirects error output to a file that is read back into the
 * shared static lastOutput. Callers queue commands with addCommand and then call execute or
 * runBatch. runBatch writes each command with its redirections, empties the queue, and passes the
 * batch path to runCommand unless echo debugging is on. filterOutput removes progress lines from
 * lastOutput. Settings read once in the constructor control echoing, console printing, the
 * launcher name and an optional append-only log file.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Conatins set of cvs commands and realizes mechanism to execute
 *  them as a batch.
 */
public class CommandExecutor
{
    // The class takes the following vcs properties:
    // 1. vcs.debug.command - if value of this property is true,
    // generated batch will be written to console as is and
    // not executed.

    // Result of the body of last batch execution
    public static String lastOutput = "";

    public CommandExecutor ()
    {
        // Settings are read only here, so later changes to them do not affect an existing
        // executor.
        provider = VcsSettingsManager.getInstance ();
        // Read debug options
        echoCommand = Boolean.valueOf (provider.getSetting ("vcs.debug.command", "false")).booleanValue ();
        printOutput = Boolean.valueOf (provider.getSetting ("vcs.debug.printOut", "false")).booleanValue ();
        printErrors = Boolean.valueOf (provider.getSetting ("vcs.debug.printErr", "false")).booleanValue ();

        // The launcher name begins the command line that runCommand builds, so it is quoted if it
        // contains spaces.
        oiStartOption = VcsPathUtils.quoteIfSpaces (provider.getSetting ("vcs.option.cvs.oistart", "oistart"));

        // An empty default leaves logFile as "", which makes logToFile do nothing.
        logFile = VcsPathUtils.fromAltSeparator (provider.getSetting ("vcs.script.logFile", ""));

    }


    public void addCommand (CvsCommand command)
    {
        // Commands run in the order they were added, and the queue is cleared only after runBatch
        // writes the batch.
        commands.addElement (command);
    }


    static public String filterOutput ()
    {
        // StringTokenizer returns no empty tokens, so blank lines disappear; a '\r' from CRLF
        // output stays at the end of its line.
        StringTokenizer tok = new StringTokenizer (lastOutput, "\n");
        String result = "";
        while (tok.hasMoreTokens ())
        {
            String token = tok.nextToken ();
            // For example, "cvs update: Updating src" is dropped, while "M src/A.java" is kept.
            if (token.indexOf ("use 'cvs") < 0 &&
                token.indexOf ("Examining") < 0 && token.indexOf ("Updating") < 0)
            {
                // Each kept line ends with "\n", and the result is "" when no line is kept.
                result = result + token + "\n";
            }
        }
        return result;
    }


    public static String getOutput ()
    {
        return filterOutput ();
    }


    static public String buildAttribCommand (File file, boolean setReadOnly)
    {
        // For example, true and C:\w\a.txt give "ATTRIB +R C:\w\a.txt".
        return "ATTRIB " + (setReadOnly ? "+R " : "-R ") + file.getAbsolutePath ();
    }


    static public String buildAttribCommand (boolean setReadOnly)
    {
        // Ends with a space so the caller can append a path.
        return "ATTRIB " + (setReadOnly ? "+R " : "-R ");
    }


    private void printFilteredOutput ()
    {
        if (!lastOutput.equals (""))
            printErr (filterOutput ());
    }


    private void printErr (String s)
    {
        if (printErrors)
            System.out.println (s);
    }


    private void printOut (String s)
    {
        if (printOutput)
            System.out.println (s);
    }


    private int runCommand (String command)
    {
        // The launcher writes the command's error output to this file, named after the -f option.
        File stderr = new File (VcsPathUtils.getTempFilePath () + ".err");
        String fullCommand = oiStartOption + " -min -r -retcode -f " +
        VcsPathUtils.quoteIfSpaces (stderr.getAbsolutePath ()) + " " + command;
        FileInputStream in = null;
        int result = -1;
        try
        {
            // exec(String) splits on whitespace, which is why the paths above are quoted.
            Process p = Runtime.getRuntime ().exec (fullCommand);
            try
            { result = p.waitFor (); }
            catch (InterruptedException ie)
            { result = -1; }
            // A nonzero status is printed only when printErrors is set.
            if (result != 0)
                printErr ("Exit status = " + Integer.toString (result));
            if (stderr != null && stderr.exists ())
            {
                try
                {
                    // The buffer is sized from the file length, and the loop repeats reads until
                    // it is full.
                    byte buf[] = new byte[(int)stderr.length ()];
                    in = new FileInputStream (stderr);
                    int offset = 0;
                    while (offset < buf.length)
                        offset += in.read (buf, offset, buf.length - offset);
                    // lastOutput is replaced only when the error file exists, and otherwise keeps
                    // its earlier value.
                    lastOutput = new String (buf);
                }
                finally
                {
                    if (in != null)
                        in.close ();
                }
            }
        }
        catch (IOException ioe)
        {
            // If an IOException occurs, result can still be -1, and that is the value returned.
            provider.logInfo ("Can't execute command " + fullCommand);
        }
        finally
        {
            // The error file is deleted on every path so temporary files do not pile up.
            if (stderr.exists ())
                stderr.delete ();
        }
        return result;
    }


    public int execute ()
    {
        // Same as runBatch(false), so a failing exit status is not logged.
        return runBatch (false);
    }


    public int runBatch (boolean printError)
    {
        File fileBat = new File (VcsPathUtils.getTempFilePath () + ".bat");
        File fileInput = new File (VcsPathUtils.getTempFilePath ());
        try
        { fileBat.createNewFile (); }
        catch (IOException i_ex)
        {
            // Returns before lastOutput is cleared, so this message becomes the output that
            // callers see.
            lastOutput = "Unable to create temporary files: " + fileBat.getAbsolutePath ();
            return -1;
        }
        try
        { fileInput.createNewFile (); }
        catch (IOException i_ex)
        {
            lastOutput = "Unable to create temporary files: " + fileInput.getAbsolutePath ();
            return -1;
        }
        // Cleared so output from an earlier batch is not reported for this one.
        lastOutput = "";
        int result = -1;
        boolean allOk = true;
        try
        {
            FileWriter fw = new FileWriter (fileBat);
            String ls = System.getProperty ("line.separator");
            fw.write ("@echo off" + ls);

            logToFile ("--------------------------------------------------------------------------------");

            for (int i = 0; i < commands.size (); i++)
            {
                CvsCommand command = (CvsCommand)commands.elementAt (i);
                String strCommand = command.toString ();
                // One command whose isOk is false makes the method return -1, even though the
                // batch still runs.
                allOk = allOk && command.isOk ();
                if (!command.getOutputFile ().equals (""))
                {
                    strCommand += " >" + VcsPathUtils.quoteIfSpaces (command.getOutputFile ());
                }
                if (!command.getInput ().equals (""))
                {
                    // The input file is rewritten for each command that has input, and the
                    // command's stdin is redirected from it.
                    FileWriter fwInput = new FileWriter (fileInput);
                    fwInput.write (command.getInput ());
                    fwInput.close ();
                    logToFile ("Wrote string [" + command.getInput () +
                               "] to file [" + fileInput.getAbsolutePath () + "]");
                    logToFile ("File exists: " + fileInput.exists ());
                    strCommand += " <" + VcsPathUtils.quoteIfSpaces (fileInput.getAbsolutePath ());
                    logToFile ("command: [" + strCommand + "]");
                }
                fw.write (strCommand + ls);
                // In echo mode the batch is only printed and logged, not executed, so result stays
                // -1.
                if (echoCommand)
                {
                    System.out.println ("debugging: " + ls);
                    System.out.println (strCommand);
                    logToFile (strCommand);
                }
                else
                {
                    printOut (strCommand);
                    logToFile (strCommand);
                }
            }
            fw.close ();
            // Emptying the queue lets the same executor be used for the next batch.
            commands.removeAllElements ();
            // Execute batch and log its output
            if (!echoCommand)
                result = runCommand (VcsPathUtils.quoteIfSpaces (fileBat.getAbsolutePath ()));
            logToFile ("\nCommands output:");
            logToFile (getOutput ());
        }
        catch (IOException ioe)
        {
            provider.logInfo ("Can't create temporary batch file");
        }
        finally
        {
            // Delete temp files
            if (fileInput.exists ())
                fileInput.delete ();
            if (fileBat.exists ())
                fileBat.delete ();
            String output = filterOutput ();
            // Only positive exit codes are reported, so the -1 that runCommand or runBatch returns
            // on failure is not.
            if (result > 0 && printError)
            {
                int len = output.length ();
                // Trailing CR and LF are trimmed; for example, "abc\r\n" has len 5, which drops to
                // 3 and gives "abc".
                while (len > 0 && (output.charAt (len - 1) == '\r' || output.charAt (len - 1) == '\n'))
                    len--;
                String message = output.substring (0, len);
                if (len > 0)
                    provider.logInfo (message);
                // The match ignores case, and the hint is logged even when the trimmed message is
                // empty.
                if (message.toLowerCase ().indexOf ("out of environment space") >= 0)
                {
                    provider.logInfo ("Increase environment space using shell variable in your config.sys file");
                }
            }
        }
        // An invalid command overrides any exit status.
        if (!allOk)
        {
            System.out.println ("Returning not Ok.");
            return -1;
        }
        return result;
    }


    private void logToFile (String str)
    {
        if (logFile.equals (""))
            return;
        try
        {
            // Missing parent directories are created so the FileWriter below can open the file.
            String logParent = new File (logFile).getParent ();
            if (logParent != null)
            {
                File logDir = new File (logParent);
                if (!logDir.exists ())
                    logDir.mkdirs ();
            }
            // Append mode keeps entries from earlier batches.
            FileWriter file = new FileWriter (logFile, true);
            String ls = System.getProperty ("line.separator");
            try
            {
                // Empty strings are skipped, so an empty getOutput result adds nothing.
                if (!str.equals (""))
                    file.write (str + ls);
            }
            finally
            {
                if (file != null)
                    file.close ();
            }
        }
        catch (IOException io)
        {
            provider.logInfo ("Can't write to log file '" + logFile + "' : " + io.toString ());
        }
    }

    /**
     * Zero is the exit status that runCommand treats as success.
     */
    static final public int SUCCESS_CODE = 0;

    /**
     * Holds CvsCommand objects, which runBatch casts back from this raw Vector.
     */
    public Vector commands = new Vector ();
    public VcsSettingsManager provider;
    public boolean echoCommand;
    public boolean printOutput;
    public boolean printErrors;
    /**
     * The constructor overwrites this default with the configured value.
     */
    public String oiStartOption = "oistart";
    public String logFile;

}
