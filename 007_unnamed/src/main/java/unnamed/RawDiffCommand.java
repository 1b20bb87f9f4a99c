/*
 * Gets the raw diff text of one file from the provider. On status 0 it returns that text in a
 * DiffOutput, together with a PipedReader fed by a RawDiffWriterThread that copies the working
 * file. Ignore-case and ignore-space flags come from arguments 6 and 7, seeded as options from
 * project settings. The command is never available, though it can be visible.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.vcs.VcsProviderException;

import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;

public class RawDiffCommand extends AbstractVcsCommand {

    public RawDiffCommand(String name) {
        super(name);
        initOptions();
    }

    @Override
    public VcsCommandResult executeCommand(VcsFile data, VcsCommandArgs args) {
        return null;
    }

    public VcsCommandResult executeCommandOnFiles(VcsFile data, VcsCommandArgs args, String[] files) {
        StringBuffer output = new StringBuffer();
        // Starts at 1, so a provider exception leads to the failed result.
        int status = 1;
        try {
            status = data.getProvider().execGetRawFileDiff(files[0], (Boolean) args.getArgument(6),
                    (Boolean) args.getArgument(7), output);
        } catch (VcsProviderException e) {
            if (VcsLog.infoEnabled) {
                Diagnostic.trace("vcs.info", e.getMessage());
            }
        }
        if (status == 0) {
            PipedReader reader = new PipedReader();
            PipedWriter writer = new PipedWriter();
            try {
                // The pipe is connected before the writer thread starts, so no write goes to an
                // unconnected pipe; a failed connect is only printed.
                reader.connect(writer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The copy runs on its own thread because a piped reader and writer used on one thread
            // can block each other; the caller reads the pipe while this thread writes.
            new RawDiffWriterThread(files, writer, data).start();
            // The diff text and the live pipe go back together; the thread closes its end of the
            // pipe when it is done.
            return new ExecutionResult(true, new DiffOutput(output, reader));
        }
        return new ExecutionResult("Error getting raw diff");
    }

    public boolean isAvailableFor(VcsFile file) {
        return false;
    }

    public boolean isVisibleFor(VcsFile file, String path) {
        if (file != null) {
            if (!file.isVersioned()) {
                return false;
            }
            if (file.getStatus(path) != -1) {
                return true;
            }
            return false;
        }
        return false;
    }

    public void initOptions() {
        ProjectSettings settings = ProjectSettings.getInstance();
        getOptions().removeAllElements();
        getOptions().addElement(
                new DefaultCommandOption(6, getOptionValue(6), settings
                        .getBoolean("vcs.cmdoption.diff.ignorecase")));
        getOptions().addElement(
                new DefaultCommandOption(7, getOptionValue(7), settings
                        .getBoolean("vcs.cmdoption.diff.ignorespace")));
    }

}
