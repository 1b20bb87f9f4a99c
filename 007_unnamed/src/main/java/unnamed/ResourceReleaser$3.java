package unnamed;

import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.tools.IdeToolFilter;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Completion command for a filtered tool. It turns the captured output file into messages, deletes
 * the file, resets the status and may beep.
 */
public final class ResourceReleaser$3 extends UndoNormalCommand {
    public ResourceReleaser$3(ToolFilter filter, ResourceReleaser$1 listener, boolean beepOnFinish, String outputFile, ResourceReleaser owner, boolean refreshStructure) {
        this.filter = filter;
        this.listener = listener;
        this.beepOnFinish = beepOnFinish;
        this.outputFile = outputFile;
        this.owner = owner;
        this.refreshStructure = refreshStructure;
    }

    public Object execute() {
        try {
            // readToolOutput catches its own IOException, so the file is still deleted after a
            // failed read. Other exceptions skip the delete and the status reset and are only
            // printed.
            readToolOutput(this.outputFile);
            (new File(this.outputFile)).delete();
            this.listener.setStatus(0);
            try {
                if (this.beepOnFinish)
                {
                    Toolkit.getDefaultToolkit().beep();
                }
            } catch (Exception e) {}
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getName() {
        return "Tool Completion";
    }

    // runs every output line through the tool filter and reports the errors it recognizes
    private void readToolOutput(String filename) {
        try {
            File output = new File(filename);
            BufferedReader reader = new BufferedReader(new FileReader(output));
            int lineNumber = 0;

            try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lineNumber++;
                Object parsedEvent = null;
                // Each line has its own try, so a filter failure on one line does not stop the
                // rest from being parsed.
                try {
                    IdeErrorInfo parsedError = ((IdeToolFilter)this.filter).getErrorInfo(line);

                    if (parsedError != null) {
                        ResourceReleaser.showLinkedMessage(this.owner, 3, parsedError.getMessage(), parsedError.getSourceURL(), parsedError.getHelpURL());
                    }
                } catch (Exception exception) {
                    IdeLocalDiagnostic.trace(exception);
                }
            }
            } finally {
                reader.close();
            }

            // The completion notice follows every parsed error message.
            ResourceReleaser.showMessage(this.owner, 1, "Tool completed");

            reader.close();

            reader = null;

            // Unlike the unfiltered completion, the structure is rescanned only when
            // refreshStructure is set.
            if (this.refreshStructure) {
                VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public final ToolFilter filter;
    public final ResourceReleaser$1 listener;
    public final boolean beepOnFinish;
    public final String outputFile;
    public final ResourceReleaser owner;
    public final boolean refreshStructure;
}
