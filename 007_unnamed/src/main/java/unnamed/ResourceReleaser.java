package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.ide.tools.IdeToolFilter;
import com.cyrenia.together.service.command.Command;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.configCore.ConfigCoreAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The external tool launcher: expands the $...$ macros of a command line with the macro
 * providers registered in its tools manager, runs a tool as a process and reports its output in
 * the "Tools" message page, through the tool's output filter when it has one.
 */
public class ResourceReleaser extends MacroExpander implements ToolLauncher {
    public ExternalToolsManager toolsManager = new ExternalToolsManager();
    /** Tools registered by modules, by name. */
    public Hashtable tools = new Hashtable();
    public HashMap variables = new HashMap();

    public ExternalToolsManager getToolsManager() {
        return toolsManager;
    }

    public ToolFilter getDefaultSettings() {
        BlankToolFilter filter = new BlankToolFilter();
        filter.setMode(1);
        return filter;
    }

    public ToolFilter getSettings(String name) {
        return new NamedToolFilter(((ConfigCoreRO) ConfigCoreAccess.getConfigCore()).getLevel("$union"), name);
    }

    public ToolFilter getGlobalSettings() {
        return new EmptyToolFilter();
    }

    /**
     * Expands the macros of the text; a text that cannot be parsed is returned as it is.
     */
    public String expandMacros(IdeContext context, String text, boolean verbose) {
        if (text == null)
            return null;
        try {
            String expanded = MacroParser.expandText(context, toolsManager.getProviders(), variables, text, verbose);
            return expanded != null ? expanded : text;
        } catch (MacroParseException e) {
            IdeLocalDiagnostic.trace(e);
            return text;
        }
    }

    public String expandMacros(IdeContext context, String text) {
        return expandMacros(context, text, true);
    }

    public String expandPath(IdeContext context, String path) {
        return expandMacros(context, path, true);
    }

    /** Expands a configured value quietly. */
    public String resolve(IdeContext context, String value) {
        return expandMacros(context, value, false);
    }

    /** A tool registered by a module, else the configured tool of that id. */
    public ToolConfig getTool(String name) {
        ToolConfig tool = (ToolConfig) tools.get(name);
        return tool != null ? tool : toolsManager.getToolConfig(name);
    }

    public void registerTool(IdeContext ideContext, ToolConfig tool) {
        tools.put(tool.name, tool);
    }

    public void unregisterTool(IdeContext ideContext, ToolConfig tool) {
        tools.remove(tool.name);
    }

    public void unregisterToolNamed(IdeContext ideContext, String name) {
        tools.remove(name);
    }

    public void registerHandler(String s, ToolProvider toolProvider) {
        toolsManager.registerProvider(s, toolProvider);
    }

    public void registerHandlerWithOptions(String s, ToolProvider toolProvider, FileCleaner fileCleaner) {
        toolsManager.registerHandler(s, toolProvider, fileCleaner);
    }

    /** Runs the configured tool of the given id with its own filter. */
    public void launch(IdeContext ideContext, String toolId) {
        ToolConfig tool = getTool(toolId);
        if (tool == null) {
            showMessage(this, 2, "Unknown tool " + toolId);
            return;
        }
        runTool(ideContext, toolId, tool.prompt, tool.filter);
    }

    /**
     * Saves the open files first when savePrompt is set, expands the tool's command line and runs
     * it. The output is read by the filter when there is one, else (and with the transparent
     * filter) shown line by line.
     */
    public void runTool(IdeContext ideContext, String name, boolean savePrompt, ToolFilter toolFilter) {
        final ToolConfig tool = getTool(name);
        if (tool == null || tool.command == null || tool.command.trim().length() == 0) {
            showMessage(this, 2, "Tool " + name + " has no command");
            return;
        }
        if (savePrompt && VirtualFileAccess.getVirtualFileManager().getUnsavedFiles().hasMoreElements()) {
            try {
                VirtualFileAccess.getVirtualFileManager().saveAllCaches(this);
            } catch (IOException e) {
                IdeLocalDiagnostic.trace(e);
            }
        }
        String command = new PromptExpander().expandPrompts(expandMacros(ideContext, tool.command, true));
        showMessage(this, 1, command);
        final ToolStatus listener = new ToolStatus(tool.name != null ? tool.name : name);
        try {
            Process process = Runtime.getRuntime().exec(splitCommand(command));
            listener.setStatus(1);
            Command done;
            if (toolFilter != null && !(toolFilter instanceof EmptyToolFilter)) {
                File output = File.createTempFile("tool", ".out");
                copyOutput(process, new FileWriter(output));
                done = new FilteredToolCompletionCommand(toolFilter, listener, tool.beep, output.getAbsolutePath(), this, tool.update);
            } else {
                copyOutput(process, null);
                done = new ToolCompletionCommand(listener, tool.beep, this);
            }
            new ProcessExitWatcher(done, process).start();
        } catch (IOException e) {
            listener.setStatus(0);
            showMessage(this, 3, "Cannot run " + command + ": " + e.getMessage());
        }
    }

    /** The words of the command line; a quoted word may hold blanks and loses its quotes. */
    private static String[] splitCommand(String command) {
        Vector tokens = JavaProcessRunner.splitArguments(command);
        String[] words = new String[tokens.size()];
        tokens.copyInto(words);
        return words;
    }

    /**
     * Copies the process's output and error streams to the writer, or to the message page when
     * there is no writer, each on a daemon thread.
     */
    private void copyOutput(Process process, Writer writer) {
        if (writer != null) {
            writer = new FilterWriter(writer) {
                private int users = 2;

                public void close() throws IOException {
                    synchronized (lock) {
                        if (--users == 0)
                            super.close();
                    }
                }
            };
        }
        copyStream(new InputStreamReader(process.getInputStream()), writer, 1);
        copyStream(new InputStreamReader(process.getErrorStream()), writer, 3);
    }

    private void copyStream(final Reader in, final Writer writer, final int kind) {
        Thread pump = new Thread() {
            public void run() {
                BufferedReader reader = new BufferedReader(in);
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        if (writer == null) {
                            showMessage(ResourceReleaser.this, kind, line);
                        } else {
                            synchronized (writer) {
                                writer.write(line);
                                writer.write('\n');
                                writer.flush();
                            }
                        }
                    }
                    reader.close();
                } catch (IOException e) {
                    IdeLocalDiagnostic.trace(e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            IdeLocalDiagnostic.trace(e);
                        }
                    }
                }
            }
        };
        pump.setDaemon(true);
        pump.start();
    }

    /** The message page tool output goes to. */
    public IdeMessageView getMessageView() {
        IdeMessageManager manager = IdeMessageManagerAccess.getMessageManager();
        if (manager == null)
            return null;
        IdeMessagePage page = manager.findPage("Tools");
        if (page == null)
            page = manager.openPage("Tools");
        return page instanceof IdeMessageView ? (IdeMessageView) page : null;
    }

    public static void showMessage(ResourceReleaser owner, int kind, String message) {
        showLinkedMessage(owner, kind, message, null, null);
    }

    /** Shows a message linked to a source position and a help page. */
    public static void showLinkedMessage(ResourceReleaser owner, int kind, String message, String sourceURL, String helpURL) {
        IdeMessageView view = owner.getMessageView();
        if (view != null)
            view.printMessage(kind, message, sourceURL, helpURL);
        else
            IdeMessageManagerAccess.printMessage(kind, message, sourceURL, helpURL);
    }

    /**
     * Status of a running external tool, shown in the IDE status bar: 1 while the tool runs, 0 when
     * it has finished.
     */
    public static final class ToolStatus {
        public final String toolName;
        public int status = 0;

        public ToolStatus(String toolName) {
            this.toolName = toolName;
        }

        public void setStatus(int status) {
            this.status = status;
            IdeAccess.getIdeManager().printStatus(status != 0 ? "Running " + toolName + "..." : "");
        }
    }

    /**
     * Completion command for a tool run without an output filter. It resets the status, reports
     * completion, rescans the file structure and may beep.
     */
    public static final class ToolCompletionCommand extends UndoNormalCommand {

        public ToolCompletionCommand(ToolStatus listener, boolean flag, ResourceReleaser externalToolLauncher) {
            this.listener = listener;
            this.beepOnFinish = flag;
            this.owner = externalToolLauncher;
        }

        public Object execute() {
            this.listener.setStatus(0);
            ResourceReleaser.showMessage(this.owner, 1, "Tool completed");

            VirtualFileAccess.getVirtualFileManager().checkPhysicalStructure();
            // Any exception from beep is ignored. The status and the message have already been set by
            // then.
            try {
                if (this.beepOnFinish)
                {
                    Toolkit.getDefaultToolkit().beep();
                }
            } catch (Exception e) {}

            return null;
        }

        public String getName() {
            return "Tool Completion";
        }

        public final ToolStatus listener;
        public final boolean beepOnFinish;
        public final ResourceReleaser owner;
    }

    /**
     * Completion command for a filtered tool. It turns the captured output file into messages, deletes
     * the file, resets the status and may beep.
     */
    public static final class FilteredToolCompletionCommand extends UndoNormalCommand {
        public FilteredToolCompletionCommand(ToolFilter filter, ToolStatus listener, boolean beepOnFinish, String outputFile, ResourceReleaser owner, boolean refreshStructure) {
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
        public final ToolStatus listener;
        public final boolean beepOnFinish;
        public final String outputFile;
        public final ResourceReleaser owner;
        public final boolean refreshStructure;
    }

    /**
     * Waits for the process to exit, then hands the completion command to the scheduler. As a daemon
     * it never keeps the JVM alive.
     */
    public static final class ProcessExitWatcher extends Thread {
        public ProcessExitWatcher(Command command, Process process) {
            this.command = command;
            this.process = process;

            setDaemon(true);
        }

        public void run() {
            try {
                this.process.waitFor();

                TaskScheduler.getInstance().execute(this.command);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public final Command command;
        public final Process process;
    }
}
