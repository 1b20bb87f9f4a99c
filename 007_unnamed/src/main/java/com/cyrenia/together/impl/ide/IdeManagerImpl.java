package com.cyrenia.together.impl.ide;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeErrorCheck;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.command.IdeCommandManager;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManager;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.ide.editor.IdeEditorVisibleArea;
import com.cyrenia.openapi.ide.editor.enum_.IdeEditorEnumeration;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageType;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.ide.undo.IdeUndoManager;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.file.FileName;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.patches.Environment;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCoreAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.sci.SciModelEx;
import com.cyrenia.util.net.URLConstant;
import com.cyrenia.util.net.protocol.PathURLConnection;
import com.cyrenia.util.net.protocol.RedirectURLConnection;
import com.cyrenia.util.net.protocol.SubprotocolURLConnection;
import com.cyrenia.util.net.protocol.TextRangeURLConnection;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JLabel;

import unnamed.TaskScheduler;
import unnamed.ScriptModule;
import unnamed.ServiceRegistry;
import unnamed.PaneManager;
import unnamed.ExternalViewerAccess;
import unnamed.SettingsStore;
import unnamed.ToolLauncherAccess;
import unnamed.QueryRegistrar4;
import unnamed.CommandManagerImpl;
import unnamed.ProjectManagerImpl;
import unnamed.UndoManagerImpl;
import unnamed.FileChangeUndoService;
import unnamed.ButtonDialogs;
import unnamed.ConfigurablePanel;
import unnamed.HelpAccess;
import unnamed.HelpConfig;
import unnamed.AbstractCommand;

/**
 * Implementation of IdeManagerEx.
 */
public class IdeManagerImpl implements IdeManagerEx {
    public static String JAR_PROTOCOL = "jar";
    public static char JAR_DELIMITER = '!';

    public IdeDiagramManager myIdeDiagramManager = null;
    public IdeEditorManager myIdeEditorManager = null;
    public IdeWindowManager myIdeWindowManager = null;
    public IdeCommandManager myIdeCommandManager = null;
    public IdeMessageManager myIdeMessageManager = null;
    public IdeProjectManager myIdeProjectManager = null;
    public IdeProgressIndicator myIdeProgressIndicator = null;
    public IdeUndoManager myIdeUndoManager = null;

    public IdeErrorInfo myErrorInfo;
    public Object myErrorInfoLock = new ErrorInfoLock();
    public JLabel myStatusLabel = null;

    /**
     * Creates a new <code>IdeManagerImpl</code> instance.
     *
     */
    public IdeManagerImpl() {
        new QueryRegistrar4();
        trace("Startup.OK");
    }

    public void addCommandAndWait(final Runnable command) {
        TaskScheduler.getInstance().runCommand(new WaitedRunnableCommand(command));
    }

    public void addCommandToQueue(final Runnable command) {
        TaskScheduler.getInstance().execute(new RunnableCommand(command));
    }

    public void addCommandToQueue(final Runnable command, String threadName) {
        TaskScheduler.getInstance().execute(new NamedRunnableCommand(command, threadName));
    }

    /**
     * build a diagram URL on given diagram and selected element.
     *
     * @param diagram a <code>RwiDiagram</code> value
     * @param element a <code>RwiElement</code> value
     * @return the diagram URL to navigate to
     */
    public String buildDiagramURL(RwiDiagram diagram, RwiElement element) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("beltador").
            append(URLConstant.PROTOCOL_SEPARATOR).
            append("diagram").
            append(URLConstant.PROTOCOL_SEPARATOR);
        // The diagram's unique name comes first and is followed by '|'; with only an element, the
        // URL ends right after the subprotocol separator and the element name.
        if (diagram != null) {
            buffer.append(((RwiElement)diagram).getUniqueName()).
                append("|");
        }
        if (element != null) {
            buffer.append(element.getUniqueName());
        }
        return buffer.toString();
    }

    /**
     * Construct an URL for an editor with simple or with targetted navigation.
     *
     * @param absoluteFileName a node-resolved file name
     * @param offset an offset
     * @return an editor URL
     */
    public String buildEditorURL(String absoluteFileName, int offset) {
        // Editors if only file types text or source
        String fileType = IdeResourceManagerAccess.getResourceManager().getFileType(absoluteFileName);
        // Only "text" and "source" resources get an editor URL; any other type, or an unknown one,
        // gives back the plain file name, which openURL later treats as a file URL.
        boolean isText = fileType != null && (fileType.equals("text") || fileType.equals("source"));
        if (!isText) {
            return absoluteFileName;
        }
        // The 32 extra characters leave room for the protocol prefix and the reference part, so
        // the buffer rarely has to grow.
        StringBuffer buffer = new StringBuffer(absoluteFileName.length() + 32);
        buffer.append("beltador").
            append(URLConstant.PROTOCOL_SEPARATOR).
            append("editor").
            append(URLConstant.PROTOCOL_SEPARATOR).
            append(absoluteFileName).
            append(URLConstant.REFERENCE_SEPARATOR);
        // For example "/src/A.java" with offset 120 gives the "beltador" protocol, the "editor"
        // subprotocol, the file name, the reference separator and then "offset=120".
        buffer.append("offset=").append(offset);
        return buffer.toString();
    }

    /**
     * Construct an URL for an editor with simple or with targetted navigation.
     *
     * @param absoluteFileName a node-resolved file name
     * @param offset an offset
     * @param endOffset an end offset
     * @return an editor URL
     */
    public String buildEditorURL(String absoluteFileName, int offset, int endOffset) {
        // Editors if only file types text or source
        String fileType = IdeResourceManagerAccess.getResourceManager().getFileType(absoluteFileName);
        boolean isText = fileType != null && (fileType.equals("text") || fileType.equals("source"));
        if (!isText) {
            return absoluteFileName;
        }
        StringBuffer buffer = new StringBuffer(absoluteFileName.length() + 32);
        buffer.append("beltador").
            append(URLConstant.PROTOCOL_SEPARATOR).
            append("editor").
            append(URLConstant.PROTOCOL_SEPARATOR).
            append(absoluteFileName).
            append(URLConstant.REFERENCE_SEPARATOR);
        // The range is written as "offset=10,endoffset=42"; the parts are separated by commas, in
        // the order the editor URL handler reads them.
        buffer.append("offset=").append(offset)
            .append(',');
        buffer.append("endoffset=").append(endOffset);
        return buffer.toString();
    }

    /**
     * Construct an URL for an editor with simple or with targetted navigation.
     *
     * @param absoluteFileName a node-resolved file name
     * @param position an IDE text position (cell)
     * @return an editor URL
     */
    public String buildEditorURL(String absoluteFileName, TextPosition position) {
        // Editors if only file types text or source
        String fileType = IdeResourceManagerAccess.getResourceManager().getFileType(absoluteFileName);
        boolean isText = fileType != null && (fileType.equals("text") || fileType.equals("source"));
        if (!isText) {
            return absoluteFileName;
        }
        StringBuffer buffer = new StringBuffer(absoluteFileName.length() + 32);
        buffer.append("beltador").
            append(URLConstant.PROTOCOL_SEPARATOR).
            append("editor").
            append(URLConstant.PROTOCOL_SEPARATOR).
            append(absoluteFileName).
            append(URLConstant.REFERENCE_SEPARATOR);
        // The position form is "line=5,col=3", using the cell line and column of the TextPosition.
        buffer.append("line=").append(position.getLine())
            .append(',');
        buffer.append("col=").append(position.getColumn());
        return buffer.toString();
    }

    /**
     * Construct an URL for an editor with simple or with targetted navigation.
     *
     * @param absoluteFileName a node-resolved file name
     * @param beginPosition an IDE text position (cell) of selection start
     * @param endPosition an IDE text position (cell)  of selection end
     * @return an editor URL
     */
    public String buildEditorURL(
        String absoluteFileName,
        TextPosition beginPosition,
        TextPosition endPosition) {
        // Editors if only file types text or source
        String fileType = IdeResourceManagerAccess.getResourceManager().getFileType(absoluteFileName);
        boolean isText = fileType != null && (fileType.equals("text") || fileType.equals("source"));
        if (!isText) {
            return absoluteFileName;
        }
        StringBuffer buffer = new StringBuffer(absoluteFileName.length() + 32);
        buffer.append("beltador").
            append(URLConstant.PROTOCOL_SEPARATOR).
            append("editor").
            append(URLConstant.PROTOCOL_SEPARATOR).
            append(absoluteFileName).
            append(URLConstant.REFERENCE_SEPARATOR);
        // The range form writes all four values in the order line, col, endline, endcol, for
        // example "line=5,col=3,endline=7,endcol=1".
        buffer.append("line=").append(beginPosition.getLine())
            .append(',');
        buffer.append("col=").append(beginPosition.getColumn())
            .append(',');
        buffer.append("endline=").append(endPosition.getLine())
            .append(',');
        buffer.append("endcol=").append(endPosition.getColumn());
        return buffer.toString();
    }

    public Process exec(String cmdDir) {
        return ExternalViewerAccess.execute(cmdDir);
    }

    public Process exec(String cmdDir, String cmdString) {
        return ExternalViewerAccess.execute(cmdDir, cmdString);
    }

    /**
     * Replaces macros in the given string with context data.
     *
     * @param context a <code>IdeContext</code> value, a default context if null
     * @param command A String with launcher macros embedded
     * @return the string with its macros expanded
     */
    public String expandMacros(IdeContext context, String command) {
        // A null context is replaced with a default one, so the launcher always receives a
        // context.
        if (context == null) {
            context = new IdeContextDefault();
        }
        return ToolLauncherAccess.getLauncher().expandMacros(context, command);
    }

    public String[] getArguments() {
        return ApplicationAccess.getApplication().getArguments();
    }

    /**
     * Gets the commandManager attribute of the IdeManagerImpl object
     *
     * @return The commandManager value
     */
    public IdeCommandManager getCommandManager() {
        // The command manager is created lazily on first use and then reused; there is no locking
        // here, so two threads calling at once can each create one.
        if (myIdeCommandManager == null) {
            myIdeCommandManager = new CommandManagerImpl();
        }
        return myIdeCommandManager;
    }

    /**
     * Accessor Method
     *
     * @see com.cyrenia.openapi.ide.config.IdeConfigManager
     * @return a IdeConfigManager
     */
    public IdeConfigManager getConfigManager() {
        return IdeConfigManagerAccess.getConfigManager();
    }

    /**
     * Not supported by this implementation.
     *
     * @see com.cyrenia.openapi.ide.diagram.IdeDiagramManager
     * @throws RuntimeException always
     */
    public IdeDiagramManager getDiagramManager() {
        // Callers must not use this method; the diagram manager is reached through
        // IdeDiagramManagerAccess elsewhere in this class.
        throw new RuntimeException();
    }

    /**
     * Gets the editorManager attribute of the IdeManagerImpl object
     *
     * @return The editorManager value
     */
    public IdeEditorManager getEditorManager() {
        if (myIdeEditorManager == null) {
            myIdeEditorManager = IdeEditorManagerAccess.getEditorManager();
        }
        return myIdeEditorManager;
    }

    public String getHomeDirectory() {
        return ApplicationAccess.getApplication().getHomeDirectory();
    }

    public IdeContext getIdeContext() {
        return PaneManager.getInstance().getIdeContext();
    }

    public IdeMessageManager getMessageManager() {
        // This implementation has no message manager; callers get null.
        return null;
    }

    /**
     * given a java class, find the module home directory. A class loaded from a jar
     * outside the IDE lib directory gives the jar's directory; otherwise every class
     * path directory is searched upwards from the class's package directory for
     * '.mf' or '.def' files.
     *
     * @param klass a <code>Class</code> value
     * @return an absolute pathname to the directory
     */
    public String getModuleHomeDirectory(Class klass) {
        // hook on those really loaded from jar
        String classFQName = klass.getName();
        String classAsResource = classFQName.replace('.', '/') + ".class";
        if (!classAsResource.startsWith("/"))
            classAsResource = "/" + classAsResource;
        // klass.getResource with a leading slash resolves from the class path root rather than
        // relative to the class's package, so the "/"-prefixed name finds the class's own bytes.
        URL url = klass.getResource(classAsResource);
        String protocol = url.getProtocol();
        // A jar URL's file part looks like "file:/C:/x/a.jar!/p/A.class"; only that jar prefix up
        // to the '!' is used below to locate the jar on disk.
        if (JAR_PROTOCOL.equals(protocol)) {
            String jarPath = url.getFile();
            // On Unix one character less is stripped so the leading '/' of the absolute path
            // survives: "file:/opt/a.jar" becomes "/opt/a.jar", while on Windows "file:/C:/a.jar"
            // becomes "C:/a.jar".
            if (jarPath.toLowerCase().startsWith("file:/")) {
                if (Environment.isUnix)
                    jarPath = jarPath.substring("file:/".length() - 1);
                else
                    jarPath = jarPath.substring("file:/".length());
            }
            try {
                // The path is cut at the first '!', so for "C:/x/a.jar!/p/A.class" the jar file is
                // "C:/x/a.jar". If there is no '!' indexOf returns -1 and substring throws, which
                // is not caught here.
                File jarFile = new File(URLDecoder.decode(jarPath.substring(0, jarPath.indexOf(JAR_DELIMITER)).replaceAll("\\+", "%2B"), "UTF-8"));
                // Jars under the IDE's own lib directory do not count as module homes; for those
                // the search falls through to the class path scan and finally to the IDE home.
                if (!jarFile.getCanonicalPath().startsWith(getHomeDirectory() + File.separatorChar + "lib"))
                    return jarFile.getParentFile().getCanonicalPath();
            } catch (IOException e) {
            }
        }
        String resource = FileName.fromSystemNeutral(classAsResource);
        // The package directory of the class, for example "/com/a/B.class" gives "/com/a" with
        // system separators.
        String dir = resource.substring(0, resource.lastIndexOf(File.separatorChar));
        // The result of substring is not assigned, so dir keeps its leading separator; new
        // File(parent, child) below still resolves it under the class path entry.
        if (dir.startsWith(File.separator))
            dir.substring(1);
        StringTokenizer tokenizer = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        while (tokenizer.hasMoreTokens()) {
            String candidate = dir;
            File classPathEntry = new File(tokenizer.nextToken());
            // Only directory entries of the class path are scanned; jar entries and missing paths
            // are skipped.
            if (classPathEntry.isFile())
                continue;
            if (!classPathEntry.exists())
                continue;
            // walk up the package directories looking for a module descriptor
            while (candidate.length() > 1) {
                File decl = new File(classPathEntry, candidate);
                try {
                    File canonicalDecl = decl.getCanonicalFile();
                    if (canonicalDecl.exists() && canonicalDecl.isDirectory()) {
                        File[] children = canonicalDecl.listFiles();
                        // The first '.mf' or '.def' file found in the directory makes it the
                        // module home. listFiles is called only after isDirectory is true.
                        for (int i = 0; i < children.length; i++) {
                            if (children[i].getName().endsWith(".mf"))
                                return canonicalDecl.getCanonicalPath();
                            if (children[i].getName().endsWith(".def"))
                                return canonicalDecl.getCanonicalPath();
                        }
                    }
                } catch (IOException ignore) {
                }
                // A separator at index 0 or none at all means the top package has been checked, so
                // the walk ends for this class path entry.
                int behind = candidate.lastIndexOf(File.separatorChar);
                if (behind <= 0)
                    break;
                candidate = candidate.substring(0, behind);
            }
        }
        // the IDE home dir then
        return getHomeDirectory();
    }

    public IdeProgressIndicator getProgressIndicator() {
        return IdeProgressIndicatorAccess.getProgressIndicator();
    }

    /**
     * Gets the projectManager attribute of the IdeManagerImpl object
     *
     * @return The projectManager value
     */
    public IdeProjectManager getProjectManager() {
        if (myIdeProjectManager == null) {
            myIdeProjectManager = new ProjectManagerImpl();
        }
        return myIdeProjectManager;
    }

    public String getTempFile() {
        return ExternalViewerAccess.readOutput();
    }

    public Locale getUILocale() {
        return Locale.US;
    }

    /**
     * Gets the undoManager attribute of the IdeManagerImpl object
     *
     * @return The undoManager value
     */
    public IdeUndoManager getUndoManager() {
        if (myIdeUndoManager == null) {
            myIdeUndoManager = new UndoManagerImpl();
            // The file-change undo service is created only once, together with the first undo
            // manager.
            new FileChangeUndoService();
        }
        return myIdeUndoManager;
    }

    public IdeWindowManager getWindowManager() {
        if (myIdeWindowManager == null) {
            myIdeWindowManager = new ButtonDialogs();
        }
        return myIdeWindowManager;
    }

    public String getWorkspace() {
        // The workspace name is read from the "$default" configuration level; it is null when
        // "application.workspace" is not set.
        return ((IPropertiesRO)((ConfigCoreRO)ConfigCoreAccess.getConfigCore()).getLevel("$default")).getProperty("application.workspace", null);
    }

    public boolean isFeatureEnabledByWorkspace(String bundleName) {
        String workspace = getWorkspace();
        if (workspace == null) {
            // With no workspace every feature counts as enabled.
            return true;
        }
        // The key has the form "workspace.<workspace>.<bundleName>"; a missing or unparsable value
        // defaults to true.
        return PropertyUtil.getBoolean(((IPropertiesRO)((ConfigCoreRO)ConfigCoreAccess.getConfigCore()).getLevel("$default")).getProperty("workspace." + workspace + "." + bundleName, null), true);
    }

    public boolean isGUIEnabled() {
        return ApplicationAccess.getApplication().isGUIEnabled();
    }

    /**
     * Checks the module of the given service in the "OnDemand" context.
     *
     * @param serviceID a serviceID to check
     * @return the state of the context found for given serviceID, false if there is none
     */
    public boolean isModuleActive(String serviceID) {
        if (serviceID == null)
            return false;
        // The result is the context's changed flag, not just whether the context exists.
        ScriptModule context = ServiceRegistry.getInstance().findModule(serviceID, "OnDemand");
        if (context != null)
            return context.isChanged();
        return false;
    }

    public boolean isModuleServiceAvailable(String serviceID) {
        if (serviceID == null)
            return false;
        return ServiceRegistry.getInstance().hasService(serviceID);
    }

    public void navigateByURL(String url) {
        openURL(url, false);
    }

    /**
     * Handle diagram URL
     *
     * @param urlConnection the connection of the diagram URL
     * @param isPublic whether the diagram pane is to be shown and focused
     */
    private void openDiagram(URLConnection urlConnection, boolean isPublic) {
        IdeDiagramManager diagramManager = IdeDiagramManagerAccess.getDiagramManager();
        // Private navigation leaves a closed diagram pane closed; only public opens make it
        // visible.
        if (!isPublic && !diagramManager.isPaneVisible()) {
            // Don't open diagram if the diagram pane is closed
            return;
        }
        RwiModel rwiModel = RwiModelAccess.getModel();
        RwiElement element = null;
        RwiDiagram diagram = null;
        // Only path-style connections are handled; any other connection type is ignored with no
        // message.
        if (urlConnection instanceof PathURLConnection) {
            PathURLConnection urlConn = (PathURLConnection)urlConnection;
            StringEnumeration pathElements = urlConn.elements();
            RwiElement pathElement;
            // The first path element may be either a diagram or a plain element.
            if (pathElements.hasMoreElements()) {
                pathElement = rwiModel.findElement(pathElements.nextString());
                if (pathElement instanceof RwiDiagram) {
                    diagram = ((RwiDiagram)pathElement);
                } else {
                    element = pathElement;
                }
            }
            if (pathElements.hasMoreElements()) {
                pathElement = rwiModel.findElement(pathElements.nextString());
                // A second element fills whichever slot is still empty; if both slots are already
                // filled it is only traced and otherwise ignored.
                if (diagram == null && pathElement instanceof RwiDiagram) {
                    diagram = ((RwiDiagram)pathElement);
                } else {
                    if (element == null) {
                        element = pathElement;
                    } else {
                        trace("2nd path element will not be used in URL: " + urlConnection.getURL());
                    }
                }
            }
            if (pathElements.hasMoreElements()) {
                trace("More than 2 path elements in URL: " + urlConnection.getURL());
            }

            // The pane is shown and focused before the reference is validated, so a public open
            // with an invalid reference still brings the pane forward.
            if (isPublic) {
                diagramManager.setPaneVisible(true);
                diagramManager.requestFocus();
            }

            // try to focus on element or diagram comp.

            if (element == null && diagram == null) {
                trace("Invalid reference in URL: " + urlConnection.getURL());
                return;
            }
            if (diagram == null) {
                // For an element without a diagram, the model is asked for a diagram that holds
                // it; if none is found nothing is opened.
                diagram = rwiModel.findDiagramFor(element);
            }
            if (diagram != null) {
                // Open the diagram and select the element on it.
                IdeDiagram vDiagram = IdeDiagramManagerAccess.getDiagramManager().openDiagram(diagram, true);
                if (element == null)
                    return;
                IdeDiagramElement vElement = vDiagram.findElement(element);
                if (vElement == null)
                    return;
                // The old selection is cleared first, so only the target element ends up selected
                // and scrolled into view.
                vDiagram.unselectAll();
                vDiagram.select(vElement);
                vDiagram.scrollTo(vElement);
            }
        }
    }

    /**
     * Opens the file in an editor and selects the given position or offset range.
     *
     * @param fileName
     * @param beginPosition
     * @param offset
     * @param endOffset
     * @param isPublic whether the editor pane is to be shown and focused
     */
    private void openEditor(String fileName, TextPosition beginPosition, int offset, int endOffset, boolean isPublic) {
        IdeEditorManager manager = getEditorManager();
        boolean isForced = isPublic;
        // A public open shows the pane and focuses the text site; afterwards a pane that is still
        // hidden stops the method either way.
        if (isForced) {
            manager.setPaneVisible(true);
            AwsSite site = AwsAccess.getAwsManager().getAwsSite("TextPaneSite");
            if (site != null) {
                site.requestFocus();
            }
        }
        if (!manager.isPaneVisible()) {
            return;
        }

        IdeEditor editor = manager.findEditor(fileName);
        if (editor == null) {
            // A file without an editor of its own is loaded into the default editor, replacing the
            // file shown there.
            editor = manager.getDefaultEditor();
            editor.setFile(fileName);
        }
        manager.setActiveEditor(editor);
        TextPosition position = beginPosition;
        TextPosition endPosition = TextPosition.UNKNOWN;
        // The offsets are used only when no position is given; a negative offset means there is
        // none. endOffset is converted only when an offset was used.
        if (position.equals(TextPosition.UNKNOWN) && offset >= 0) {
              position = editor.getPositionConverter().offsetToCell(offset);
            if (endOffset >= 0) {
                endPosition = editor.getPositionConverter().offsetToCell(endOffset);
            }
        }
        if (!position.equals(TextPosition.UNKNOWN)) {
            IdeEditorSelection selection = editor.getSelection("user");
            // With an end position, the exact range is selected. Otherwise the whole start line is
            // selected, from column 1 of that line to column 1 of the next; line 5 gives 5:1 to
            // 6:1.
            if (!TextPosition.UNKNOWN.equals(endPosition)) {
                selection.setSelectionStart(new TextPosition(position.getLine(), position.getColumn()));
                selection.setSelectionEnd(new TextPosition(endPosition.getLine(), endPosition.getColumn()));
            } else {
                selection.setSelectionStart(new TextPosition(position.getLine(), 1));
                selection.setSelectionEnd(new TextPosition(position.getLine() + 1, 1));
            }

            IdeEditorVisibleArea area = editor.getVisibleArea();
            if (area != null) {
                // The view scrolls only when the target line is outside the visible lines, and
                // then that line becomes the first one shown.
                if (area.getFirstLine() > position.getLine() ||
                    area.getLastLine() < position.getLine()) {
                    area.setFirstLine(position.getLine());
                }
            }
        }
    }

    /**
     * Opens the file in an editor at the given position or offset, without an end offset.
     */
    private void openEditor(String fileName, TextPosition beginPosition, int offset, boolean isPublic) {
        // An end offset of -1 means no range, so one offset selects its whole line.
        openEditor(fileName, beginPosition, offset, -1, isPublic);
    }

    /**
     * Opens the file in an editor and selects the given position range.
     *
     * @param fileName
     * @param beginPosition selection's begin
     * @param endPosition selection's end
     * @param isPublic whether the editor pane is to be shown and focused
     */
    private void openEditor(String fileName, TextPosition beginPosition, TextPosition endPosition, boolean isPublic) {
        IdeEditorManager manager = getEditorManager();
        boolean isForced = isPublic;
        if (isForced) {
            manager.setPaneVisible(true);
            AwsSite site = AwsAccess.getAwsManager().getAwsSite("TextPaneSite");
            if (site != null) {
                site.requestFocus();
            }
        }
        if (!manager.isPaneVisible()) {
            return;
        }

        IdeEditor editor = manager.findEditor(fileName);
        if (editor == null) {
            editor = manager.getDefaultEditor();
            editor.setFile(fileName);
        }
        manager.setActiveEditor(editor);
        TextPosition position = beginPosition;
        if (!position.equals(TextPosition.UNKNOWN)) {
            IdeEditorSelection selection = editor.getSelection("user");
            if (!TextPosition.UNKNOWN.equals(endPosition)) {
                selection.setSelectionStart(new TextPosition(position.getLine(), position.getColumn()));
                selection.setSelectionEnd(new TextPosition(endPosition.getLine(), endPosition.getColumn()));
            } else {
                selection.setSelectionStart(new TextPosition(position.getLine(), 1));
                selection.setSelectionEnd(new TextPosition(position.getLine() + 1, 1));
            }
            IdeEditorVisibleArea area = editor.getVisibleArea();
            if (area != null) {
                if (area.getFirstLine() > position.getLine() ||
                    area.getLastLine() < position.getLine()) {
                    area.setFirstLine(position.getLine());
                }
            }
        }
    }

    /**
     * Handle editor URLs carrying a text range.
     *
     * @param urlConnection the connection of the editor URL
     * @param isPublic whether the editor pane is to be shown and focused
     */
    private void openEditor(URLConnection urlConnection, boolean isPublic) {
        if (urlConnection instanceof TextRangeURLConnection) {
            TextRangeURLConnection rangeURLConnection = (TextRangeURLConnection)urlConnection;
            String fileName = rangeURLConnection.getTargetURL().getFile();
            // A URL file part such as "/C:/x.java" has its slash dropped when the third character
            // is ':', giving "C:/x.java"; Unix paths keep their leading slash.
            if (fileName.startsWith("/")) {
                // remove the slash before a drive letter
                if (fileName.length() >= 3) {
                    if (fileName.charAt(2) == ':') {
                        // this is an absolute Win32 path
                        fileName = fileName.substring(1);
                    }
                }
            }
            TextPosition beginPosition = rangeURLConnection.getPosition();
            int begin = rangeURLConnection.getOffset();
            // An offset of -1 means the URL carried line and column values, so the position
            // overload is used; otherwise the offset pair is used.
            if (begin == -1) {
                TextPosition endPosition = rangeURLConnection.getEndPosition();
                openEditor(fileName, beginPosition, endPosition, isPublic);
            } else {
                int end = rangeURLConnection.getEndOffset();
                openEditor(fileName, beginPosition, begin, end, isPublic);
            }
        }
    }

    public void openHelp(String helpID) {
        ExternalViewerAccess.writeError(helpID);
    }

    public void openURL(String url) {
        openURL(url, true);
    }

    /**
     * Opens the URL in an editor, a diagram or help; URLs not handled here are
     * passed on when public.
     *
     * @param url the URL or file name to open
     * @param isPublic whether panes are to be shown and focused and unhandled URLs passed on
     */
    private void openURL(String url, boolean isPublic) {
        URL targetURL = null;
        try {
            targetURL = new URL(url);
        } catch (MalformedURLException e) {
            // Let us try to form a file URL
            try {
                // Anything that is not a valid URL, such as a plain path, is tried as a file URL
                // with the whole string as the path.
                targetURL = new URL("file", "", url);
            } catch (MalformedURLException ex) {
                Diagnostic.trace("IdeManager", ex);
                return;
            }
        }
        boolean handled = false;
        try {
            if (targetURL.getProtocol().equals("file")) {
                // The original string, not the URL's path, is looked up and opened, so plain file
                // names reach the editor unchanged.
                String fileName = url;
                String fileType = IdeResourceManagerAccess.getResourceManager().getFileType(fileName);
                boolean isText = fileType != null && (fileType.equals("text") || fileType.equals("source"));
                if (isText) {
                    handled = true;
                    openEditor(fileName, TextPosition.UNKNOWN, -1, isPublic);
                }
            } else if (targetURL.getProtocol().equals("beltador")) {
                // Every "beltador" URL counts as handled, even an unknown subprotocol or a failed
                // connection, so it is never passed on below.
                handled = true;
                URLConnection urlConnection = targetURL.openConnection();
                if (urlConnection instanceof SubprotocolURLConnection) {
                    SubprotocolURLConnection subprotocolURLConnection = (SubprotocolURLConnection) urlConnection;
                    String subprotocol = subprotocolURLConnection.getSubprotocol();
                    if ("diagram".equals(subprotocol)) {
                        openDiagram(urlConnection, isPublic);
                    } else if ("editor".equals(subprotocol)) {
                        openEditor(urlConnection, isPublic);
                    } else if ("help".equals(subprotocol)) {
                        if (urlConnection instanceof RedirectURLConnection) {
                            // Help and home targets are opened only for public requests; private
                            // navigation drops them.
                            if (isPublic) {
                                openHelp(((RedirectURLConnection)urlConnection).getTargetURL().toString());
                            }
                        }
                    } else if ("home".equals(subprotocol)) {
                        if (urlConnection instanceof RedirectURLConnection) {
                            if (isPublic) {
                                String target = ((RedirectURLConnection)urlConnection).getTargetURL().toString();
                                ExternalViewerAccess.write(target);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            trace(e);
        } finally {
            // This runs even after an IOException; unhandled public URLs, including non-text
            // files, are passed on as they are.
            if (!handled && isPublic) {
                ExternalViewerAccess.write(url);
            }
        }
    }

    public IdeErrorInfo performCheck(IdeErrorCheck check) {
        // The lock makes the check and the setErrorInfo calls it causes an atomic unit: the info
        // is reset before the check, and after a successful check whatever was set during it is
        // returned. A failed check returns null.
        synchronized (myErrorInfoLock) {
            myErrorInfo = IdeErrorInfo.UNSPECIFIED;
            if (!check.run()) {
                return null;
            }
            return myErrorInfo;
        }
    }

    public void printStatus(String msg) {
        SettingsStore.setValue("root.statusLine", msg);
    }

    /**
     * Saves the inspector, workspace, configuration, project, editors, model and caches.
     *
     */
    public void saveAll() {
        try {
            // Pending inspector edits are applied first, so the saves that follow include them.
            ConfigurablePanel inspector = PaneManager.getInstance().getRwiInspector();
            if (inspector != null) {
                inspector.apply();
            }
            PaneManager.getInstance().saveWorkspace();
            ConfigAccess.getConfig().save();
            // The project is saved only when it is open. A failure is reported and the editors,
            // model and caches are still saved.
            if (ProjectAccess.getProject().isOpen()) {
                try {
                    ProjectAccess.getProject().save();
                } catch (IOException e) {
                    IdeMessageManagerAccess.printMessage(IdeMessageType.ERROR, "Cannot save project: " + e.getMessage());
                    trace(e);
                }
            }
            IdeEditorEnumeration editors = IdeAccess.getEditorManager().editors();
            while(editors.hasMoreElements()){
                IdeEditorEx editor = (IdeEditorEx)editors.nextIdeEditor();
                // Only editors backed by a virtual file are saved; the cast to IdeEditorEx assumes
                // every editor from the enumeration implements it.
                if (   (editor != null)
                    && (editor.getVirtualFile() != null)){
                    ((IdeEditor)editor).save();
                }
            }
            ((SciModelEx)SciModelAccess.getModel()).saveAll();
            VirtualFileAccess.getVirtualFileManager().saveAllCaches(this);
            ((IdeDiagramManagerEx)IdeAccess.getDiagramManager()).autoSaveWMFs();
        } catch (IOException e) {
            trace(e);
        }
    }

    public void setErrorInfo(IdeErrorInfo errorInfo) {
        synchronized (myErrorInfoLock) {
            myErrorInfo = errorInfo;
        }
    }

    public void showHelp(String helpID, boolean isModal, Component parentScope) {
        // When the help set cannot show the topic, a message dialog explains where help is
        // expected to be installed.
        if (!HelpAccess.getInstance().showHelp(HelpConfig.getContextHelp(helpID), isModal, parentScope)) {
            getWindowManager().
                showMessageDialog(
                    "Together Help",
                    258,
                    "Help is not found in <Together home>/help directory. " +
                        "Please make sure \n" +
                        "you have installed help into this directory. " +
                        "If you have not yet installed \n" +
                        "Together Help, please download it from Acme Modeling's " +
                        "web site, run\n" +
                        "the installer and specify <Together home> " +
                        "as the destination directory \n" +
                        "(Together Help will be installed into <Together home>/help).");
        }
    }

    public void showHelp(URL url, boolean isModal, Component parentScope) {
        if (!HelpAccess.getInstance().showHelp(url, isModal, parentScope)) {
            getWindowManager().
                showMessageDialog(
                    "Together Help",
                    258,
                    "Help is not found in <Together home>/help directory. " +
                        "Please make sure \n" +
                        "you have installed help into this directory. " +
                        "If you have not yet installed \n" +
                        "Together Help, please download it from Acme Modeling's " +
                        "web site, run\n" +
                        "the installer and specify <Together home> " +
                        "as the destination directory \n" +
                        "(Together Help will be installed into <Together home>/help).");
        }
    }

    public void synchronize() {
        ((SciModelEx)SciModelAccess.getModel()).synchronize();
        Diagnostic.trace("IdeManager", "synchronize() not implemented yet");
    }

    private void trace(Exception e) {
        Diagnostic.trace("IdeManager", e);
    }

    private void trace(String msg) {
        Diagnostic.trace("IdeManager", msg);
    }

    /**
     * Command that runs a queued Runnable on the command thread (IdeManagerImpl.addCommandToQueue).
     */
    public static final class RunnableCommand extends AbstractCommand {
        public Runnable myCommand;

        public RunnableCommand(Runnable command) {
            myCommand = command;
        }

        public Object execute() {
            myCommand.run();
            return null;
        }
    }

    /**
     * Command that runs a queued Runnable on the command thread under the given command name
     * (IdeManagerImpl.addCommandToQueue(Runnable, String)).
     */
    public static final class NamedRunnableCommand extends AbstractCommand {
        public Runnable myCommand;
        public String myCommandName;

        public NamedRunnableCommand(Runnable command, String commandName) {
            myCommand = command;
            myCommandName = commandName;
        }

        public Object execute() {
            myCommand.run();
            return null;
        }

        public String getName() {
            return myCommandName;
        }
    }

    /**
     * Lock object guarding IdeManagerImpl's error info.
     */
    public static final class ErrorInfoLock {
    }

    /**
     * Command that runs a Runnable on the command thread while the caller waits
     * (IdeManagerImpl.addCommandAndWait).
     */
    public static final class WaitedRunnableCommand extends AbstractCommand {
        public Runnable myCommand;

        public WaitedRunnableCommand(Runnable command) {
            myCommand = command;
        }

        public Object execute() {
            myCommand.run();
            return null;
        }
    }

}
