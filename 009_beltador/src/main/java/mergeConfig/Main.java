/*
 * Merges a user's edited configuration into a freshly installed one, then optionally deletes the
 * old configuration and renames paths. main picks a usable encoding and hands off to execute,
 * which calls parseArgs, then prepareFiles, then either the preserve path or the discard path, and
 * finally processes the rename list. In the preserve path, loadFiles reads the old installation's
 * zip and the client directory into two property sets. updateFile then rewrites each new ".config"
 * file and records which file defines each name, and saveNewProperties writes leftover client
 * edits to a separate file. All methods share the log stream, the opened zip and a lazily created
 * externalizer.
 */
package mergeConfig;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.BinaryPredicate;
import COM.objectspace.jgl.Sorting;
import COM.objectspace.jgl.UnaryFunction;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import beltador.together.impl.propertiesExternalizer.standard.StandardExternalizerSetup;
import beltador.together.service.propertiesExternalizer.ExternalizerAccess;
import beltador.together.service.propertiesExternalizer.ParsedProperty;
import beltador.together.service.propertiesExternalizer.PropertiesExternalizer;
import beltador.together.service.propertiesExternalizer.ReadProcess;
import beltador.together.service.propertiesExternalizer.WriteProcess;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import beltador.util.enum_.FilterEnumeration;
import beltador.util.properties.IProperties;
import beltador.util.properties.OrderedDictionaryProperties;

/**
 * Every entry point goes through main, and one instance holds the parsed options and open
 * resources for a single run.
 */
public class Main {

    /**
     * Each option that takes a value consumes the next argument. The rename option consumes two,
     * and the flag options consume none.
     */
    private static final String ORIGINAL_OPTION = "-original";
    private static final String CLIENT_OPTION = "-client";
    private static final String NEW_OPTION = "-new";
    private static final String LOG_OPTION = "-log";
    private static final String DEL_ORIG_OPTION = "-delOriginal";
    private static final String DEL_CLIENT_OPTION = "-delClient";
    private static final String RENAME_OPTION = "-rename";
    private static final String PRESERVE_OPTION = "-preserve";
    private static final String NOPRESERVE_OPTION = "-nopreserve";
    /**
     * Only files ending in this suffix are loaded, merged or deleted. The NEW_FILE_SUFFIX marks a
     * new file whose merged set came out empty.
     */
    private static final String FILE_SUFFIX = ".config";
    private static final String NEW_FILE_SUFFIX = ".newConfig";
    /**
     * Created inside the new directory to hold client edits whose names no new file defines.
     */
    private static final String NEW_PROPERTIES_FILE = "changes.config";
    /**
     * Appended after each log message so log lines follow the platform's line breaks.
     */
    private static final String EOL = System.getProperty("line.separator");
    private static final String CONFIRM_TITLE = "Preserve configuration?";
    private static final String CONFIRM_TEXT = 
            "Setup detected an existing Together installation.\n" + 
            "Do you want to keep the existing configuration settings?\n" +
            " \n" +
            "Choose \"Yes\" to preserve your entire configuration.\n" +
            "Choose \"No\" to overwrite your entire configuration\n" +
            "(including any changes you have made) and restore the defaults.\n";
    /**
     * Candidates tried in order by main; the first one the runtime accepts becomes
     * DEFAULT_ENCODING.
     */
    private static final String[] DEFAULT_ENCODING_LIST = 
        {
            "ISO8859_1",
            "8859_1"
        };
    /**
     * Left non-final because main overwrites it with the first accepted candidate; every reader
     * and writer in the merge uses it.
     */
    private static String DEFAULT_ENCODING = DEFAULT_ENCODING_LIST[0];

    // System property that is set to the chosen encoding.
    private static final String ENCODING_PROPERTY_NAME = "file.encoding";

    /**
     * Command line parameters
     */
    private String myOriginal = null;
    /**
     * Holds the path of the client configuration directory with separators normalized; execute
     * requires it to be non-null.
     */
    private String myClient = null;
    /**
     * Holds the path of the directory holding the newly installed config files, which updateFile
     * rewrites in place.
     */
    private String myNew = null;
    /**
     * Holds the log file path; prepareFiles creates its parent directory and truncates the file.
     */
    private String myLog = null;
    /**
     * When set, the original zip is deleted after the merge. execute also forces it on when
     * preserving is off.
     */
    private boolean myDelOriginal = false;
    /**
     * When set, deleteDir removes client config files without recursing into subdirectories.
     */
    private boolean myDelClient = false;
    /**
     * Holds pairs of the form source and target, built by parseArgs; never null once parseArgs has
     * returned, even on failure.
     */
    private File[][] myRenameList = null;

    /**
     * Original and config for merge 
     */
    private ZipFile myOriginalZip = null;
    /**
     * Opened in prepareFiles. Each message passed to setError is also written here until execute
     * closes it and sets it to null.
     */
    private OutputStream myLogStream = null;
    /**
     * Created on first use by getExternalizer and shared by every parse and compose in the run.
     */
    private PropertiesExternalizer myExternalizer = null;
    
    /**
     * Defaults to false, so without "-preserve" the client configuration is deleted rather than
     * merged.
     */
    private boolean myPreserve = false;
    /**
     * Written by the confirmation dialog's buttons and read by confirmUpdate after the modal
     * dialog returns.
     */
    private boolean confirmed = false;

    /**
     * Do merge for client properties files from original config and original installation files.
     */
    public static void main(String[] args) {
        // Acts as a found flag so the loop stops at the first encoding that works.
        int encodingFound = 0;
        for (int i = 0; i < DEFAULT_ENCODING_LIST.length && encodingFound == 0; i++) {
          try {
              // Creating a reader for an unsupported name throws UnsupportedEncodingException, an
              // IOException, so a successful read proves the name is usable.
              new InputStreamReader(new ByteArrayInputStream(new byte[] { 0x14 }), DEFAULT_ENCODING_LIST[i]).read();
              DEFAULT_ENCODING = DEFAULT_ENCODING_LIST[i];
              encodingFound = 1;
          } catch (IOException e) {
              // Try next.
          }            
        }
      
      // Publishes the chosen encoding as the "file.encoding" system property before any work
      // starts.
      System.getProperties().put(ENCODING_PROPERTY_NAME, DEFAULT_ENCODING);
        new Main().execute(args);
        // Exits with status 0 whatever happened; failures are reported only through printed and
        // logged messages.
        System.exit(0);
    }

    /**
     * Do merge for client properties files from original config and original installation files.
     */
    private void execute(String[] args) {
        
        // Runs before parseArgs, so it runs before getExternalizer can first create the
        // externalizer.
        StandardExternalizerSetup.execute();

        // Parse command line
        if (!parseArgs(args)) {
            // On a parse failure nothing is opened and the rename list is not processed.
            return;  // Error parsing cmd line
        }

        // prepareFiles may leave the zip open when it fails on a later check, so the else branch
        // closes it.
        if (prepareFiles()) {
            // Files are ready for processing
            if (myPreserve) {
                
                // Holds what the old installation shipped, used as the common base for a three-way
                // comparison.
                OrderedDictionaryProperties originalProperties = new OrderedDictionaryProperties();
                // Entries are read in order of their base name, so when a name appears in several
                // files their putProperty calls happen in a fixed order.
                loadFiles(zipInputStreams(getOriginalZip()), originalProperties);
                try {
                    // The zip is closed as soon as its properties are loaded because the original
                    // file may be deleted further down.
                    getOriginalZip().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Map property name to the file that defines it
                Hashtable fileByProperty = new Hashtable();

                // Holds the user's current values from the client directory, loaded in file-name
                // order.
                OrderedDictionaryProperties clientProperties = new OrderedDictionaryProperties();
                // A missing or empty client directory yields an empty enumeration, so every client
                // value reads as null.
                loadFiles(dirInputStreams(getClient()), clientProperties);

                // Get file names from new directory
                File newDir = new File(getNew());
                // Returns null if the new directory cannot be listed, in which case only
                // saveNewProperties runs.
                String[] list = newDir.list();
                if (list != null) {
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].endsWith(FILE_SUFFIX)) {
                            // Update property files
                            updateFile(new File(newDir, list[i]), originalProperties, clientProperties, fileByProperty);
                        }
                    }
                }
                
                // Save properties from old installation that are missing in new installation
                saveNewProperties(new File(newDir, NEW_PROPERTIES_FILE), originalProperties, clientProperties, fileByProperty);
                
            } else {
                // Clear client files, if we cannot preserve configuration
                closeOriginalZip();
                // Discarding the configuration also always removes the original zip, whatever was
                // given on the command line.
                myDelOriginal = true; 
                // Removes config files recursively through subdirectories, then tries to remove
                // the client directory itself.
                deleteDir(new File(getClient()), true);
            }

            // Delete old configs
            if (myDelOriginal) {
                // A failed delete is logged but does not stop the rename step.
                File original = new File(getOriginal());
                if (!original.delete()) {
                    setError("Cannot delete: " + (original.getAbsolutePath()));
                }
            }
            // Deletes only top-level config files here, so subdirectories of the client directory
            // stay.
            if (myDelClient) {
                deleteDir(new File(getClient()), false);
            }
        } else {
            // Renames below still run even when preparation failed.
            closeOriginalZip();
        }
        
        // Rename files
        for (int i = 0; i < myRenameList.length; i++) {
            boolean res;
            // A plain file is moved with one renameTo call; a directory is rebuilt child by child
            // by moveDir, because renameTo on a directory can fail, for example across file
            // systems.
            if (!myRenameList[i][0].isDirectory()) {
                res = myRenameList[i][0].renameTo(myRenameList[i][1]);
            } else {
                res = moveDir(myRenameList[i][0], myRenameList[i][1]);
            }
            if (!res) {
                setError("Cannot rename: " + (myRenameList[i][0].getAbsolutePath()) + " to " + (myRenameList[i][1].getAbsolutePath()));
            }
        }
        
        // Clean up opened structures
        try {
            // Closed last so that rename failures above are still logged; later setError calls
            // print only to standard output.
            if (getLogStream() != null) {
                getLogStream().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        setLogStream(null);
    }
    
    /**
     * Moves a directory tree by creating target directories and renaming each file into place. It
     * returns false if the target exists as a plain file or any child fails to move. Children of a
     * target that already exists are merged into it. The final delete of the source succeeds only
     * if every child left it, and its result does not affect the return value.
     */
    private boolean moveDir(File source, File target) {
        boolean res = true;
        if (target.exists() && !target.isDirectory()) {
            return false;
        }
        
        target.mkdirs();
        String[] children = source.list();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                File src = new File(source, children[i]);
                File dest = new File(target, children[i]);
                if (src.isDirectory()) {
                    if (!moveDir(src, dest)) {
                        res = false;
                    }
                } else {
                    if (!src.renameTo(dest)) {
                        res = false;
                    }
                }
            }
        }
        source.delete();
        return res;
    }

    /*
     * Delete all files with suffix FILE_SUFFIX or NEW_FILE_SUFFIX
     */
    private boolean deleteDir(File dir, boolean deleteSubDirs) {
        // The result reflects only failed file deletions in this directory, not failures in
        // subdirectories or of the directory itself.
        boolean res = true;
        String list[] = dir.list();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File child = new File(dir, list[i]);
                if (child.isFile()) {
                    // Files without either suffix are left in place, which also keeps the
                    // directory non-empty so the final delete fails.
                    if ((list[i].endsWith(FILE_SUFFIX) || list[i].endsWith(NEW_FILE_SUFFIX)) && !child.delete()) {
                        setError("Cannot delete: " + (child.getAbsolutePath()));
                        res = false;
                    }
                }
                // Recursion is optional so that the "-delClient" path touches only the top level.
                if (child.isDirectory() && deleteSubDirs) {
                    deleteDir(child, true);
                }
            }
        }
        // Succeeds only for an empty directory; a failure here is silently ignored.
        dir.delete();
        return res;
    }
    
    /**
     * Asks Yes or No in a modal dialog centered on screen and returns true only when Yes was
     * pressed. The No button, the window listener and the Yes button all route through one action
     * that hides the dialog. Hiding the dialog is what releases the blocked setVisible call below.
     */
    private boolean confirmUpdate() {
        Dimension size =  Toolkit.getDefaultToolkit().getScreenSize();
        final Frame parentFrame = new Frame(CONFIRM_TITLE);
        Dimension parentSize = parentFrame.getSize();
        // Centers the frame using its size before it is packed or shown.
        parentFrame.setLocation((size.width - parentSize.width) / 2, (size.height - parentSize.height) / 2);
        final Dialog dlg = new Dialog(parentFrame, CONFIRM_TITLE);
        // Modality makes dlg.setVisible(true) block until the dialog is hidden, so the return
        // value is read only after a choice.
        dlg.setModal(true);
        dlg.setBackground(SystemColor.control);
        TextComponent textComp = new TextArea(CONFIRM_TEXT, 12, 60, 3);
        textComp.setEditable(false);
        dlg.add(textComp, BorderLayout.CENTER);
        Container controlContainer = new Panel();
        controlContainer.setLayout(new FlowLayout());
        dlg.add(controlContainer, BorderLayout.SOUTH);
        Button yesButton = new Button("Yes");
        controlContainer.add(yesButton);
        Button noButton = new Button("No");
        controlContainer.add(noButton);
        
        // Hides the dialog, which ends the modal wait; both buttons and window closing share it.
        final ActionListener dlgFinishAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dlg.setVisible(false);
            }
        };
        noButton.addActionListener(dlgFinishAction);
        // The listener receives this instance and the finish action.
        dlg.addWindowListener(new CancelOnClose(this, dlgFinishAction));
        // Yes records confirmation before reusing the finish action, so the flag is set before the
        // modal call returns.
        yesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confirmed = true;
                dlgFinishAction.actionPerformed(e);
            }
        });
        dlg.setResizable(true);
        dlg.pack();
        dlg.setResizable(false);
        Dimension dlgSize = dlg.getSize();
        dlg.setLocation((size.width - dlgSize.width) / 2, (size.height - dlgSize.height) / 2);
        // Reset before showing so a closed window or No answer yields false.
        confirmed = false;
        parentFrame.setVisible(true);
        // Blocks here until one of the actions hides the dialog.
        dlg.setVisible(true);
        parentFrame.setVisible(false);
        return confirmed;
    }
    
    /**
     * Parse command line
     */
    private boolean parseArgs(String[] args) {
        // Collects failures without stopping, except for an unknown option, which breaks out at
        // once.
        boolean res = true;
        // Rename pairs are collected here while parsing, because their count is not known in
        // advance.
        Array rename = new Array();
        
        // The loop index is advanced inside option branches to consume their values.
        for (int i = 0; i < args.length; i++) {
            if (ORIGINAL_OPTION.equals(args[i])) {
                i++;
                if (i >= args.length) {
                    res = false;
                } else {
                    // Both '/' and '\' become the platform separator. On a system using '\',
                    // "a/b.zip" becomes "a\b.zip".
                    setOriginal(args[i].replace('/', File.separatorChar).replace('\\', File.separatorChar));
                }
            } else if (CLIENT_OPTION.equals(args[i])) {
                i++;
                if (i >= args.length) {
                    res = false;
                } else {
                    setClient(args[i].replace('/', File.separatorChar).replace('\\', File.separatorChar));
                }
            } else if (NEW_OPTION.equals(args[i])) {
                i++;
                if (i >= args.length) {
                    res = false;
                } else {
                    setNew(args[i].replace('/', File.separatorChar).replace('\\', File.separatorChar));
                }
            } else if (LOG_OPTION.equals(args[i])) {
                i++;
                if (i >= args.length) {
                    res = false;
                } else {
                    setLog(args[i].replace('/', File.separatorChar).replace('\\', File.separatorChar));
                }
            } else if (DEL_ORIG_OPTION.equals(args[i])) {
                myDelOriginal = true;
            } else if (DEL_CLIENT_OPTION.equals(args[i])) {
                myDelClient = true;
            } else if (PRESERVE_OPTION.equals(args[i])) {
                myPreserve = true; // Try to preserve configuration
            } else if (NOPRESERVE_OPTION.equals(args[i])) {
                myPreserve = false;
            } else if (RENAME_OPTION.equals(args[i])) {
                // Consumes two following arguments. A missing one leaves its name null, and i may
                // then step past the end, which only ends the loop.
                i++;
                String currName = null;
                if (i < args.length) {
                    currName = args[i].replace('/', File.separatorChar).replace('\\', File.separatorChar);
                }
                i++;
                String newName = null;
                if (i < args.length) {
                    newName = args[i].replace('/', File.separatorChar).replace('\\', File.separatorChar);
                }
                // Both names are required; "-rename x" at the end of the line reports the
                // two-argument error.
                if (currName == null || newName == null) {
                    setError(RENAME_OPTION + " has 2 arguments");
                    res = false;
                } else {
                    File temp = new File(currName);
                    // The source must include a directory part: "conf/old" has parent "conf" and
                    // is accepted, while a bare "old" has no parent and is rejected.
                    if (temp.getParent() == null) {
                        setError("Can not find parent for: " + temp.getPath());
                        res = false;
                    } else {
                        temp = new File(newName);
                        rename.add(new File[] {new File(currName), temp});
                    }
                }
            } else {
                // An unrecognized argument ends parsing, so any options after it are ignored.
                res = false;
                break;
            }
        }
        // The four path options are mandatory even when every flag parsed correctly.
        if (!res || (getOriginal() == null) || (getClient() == null) || 
                    (getNew() == null) || (getLog() == null)) {
            res = false;
            printUsage();
        }
        // Filled even on failure so the field is never null.
        myRenameList = new File[rename.size()][];
        rename.copyTo(myRenameList);
        
        return res;
    }

    /**
     * Writes the usage text to standard output only, since no log stream exists yet when it runs.
     */
    private void printUsage() {
        System.out.println("Together config merge tool. Used to merge user changes to config with installation changes");
        System.out.println("Command line:");
        System.out.println(ORIGINAL_OPTION + " <zip file> " + CLIENT_OPTION + " <dir> " + NEW_OPTION + " <dir> " + LOG_OPTION + " < file> <options>");
        System.out.println("Where options are: [" + DEL_ORIG_OPTION + "] [" + DEL_CLIENT_OPTION + "] [" + RENAME_OPTION + "<original name> <new name>...]");
    }

    /**
     * Prepare files for processing
     */
    private boolean prepareFiles() {
        // Opening the log comes first so that later preparation errors reach it.
        File temp = new File(getLog());
        String log = temp.getParent();

        if (log != null) {
            temp = new File(log);
            // Fails if the parent cannot be created, or if it exists but is not a directory.
            if (!temp.exists() && !temp.mkdirs() ||
                    temp.exists() && !temp.isDirectory()) {
                setError("Can not create directory for log file");
                return false;
            }
        }

        try {
            // Truncates any existing log file.
            setLogStream(new FileOutputStream(new File(getLog())));
        } catch (IOException e) {
            setError("Can not open log file", e);
            return false;
        }

        // The original must be a readable zip. Any exception from opening it, not only
        // IOException, is reported as a failure.
        temp = new File(getOriginal());
        if (!temp.exists() || !temp.isFile()) {
            setError("Original should be existing file.");
            return false;
        } else {
            try {
                setOriginalZip(new ZipFile(temp));
            } catch (Exception e) {
                setError("Can not open original", e);
                return false;
            }
        }
        
        // The client and new paths are only checked, not opened; a failure here leaves the zip
        // open for execute to close.
        temp = new File(getClient());
        if (!temp.exists() || !temp.isDirectory()) {
            setError("Client should be existing directory.");
            return false;
        }

        temp = new File(getNew());
        if (!temp.exists() || !temp.isDirectory()) {
            setError("New should be existing directory.");
            return false;
        }

        return true;
    }

    /*
     * Load all properties from streams to properties.
     */
    private void loadFiles(Enumeration streams, IProperties properties) {

        // Reads every stream in turn through the shared externalizer and adds each parsed name and
        // value to the target set. A null stream, which the source enumeration yields when it
        // cannot open a file, ends loading entirely rather than skipping one file. A read error in
        // one stream is printed and loading moves on to the next stream.
        InputStream current;
        while (streams.hasMoreElements()) {
            current = (InputStream) streams.nextElement();
            // Streams after a failed one are never read, so their properties are missing from the
            // set.
            if (current == null) {
                // The stream could not be opened; stop loading.
                break;
            }

            try {
                // Set up the input stream.
                Reader reader = new InputStreamReader(current, DEFAULT_ENCODING);
                // Each stream gets its own parse run; the reader is closed only when parsing
                // completes without an exception.
                ReadProcess readProcess = getExternalizer().startParsing(reader);
                while (readProcess.hasMoreElements()) {
                    ParsedProperty property = readProcess.nextProperty();
                    properties.putProperty(property.getName(), property.getValue());
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Performs a three-way merge of one new file: value from the new file, base from
     * originalProperties, user value from clientProperties. A user edit is kept only when the new
     * installation left that property unchanged. The file is rewritten only when some user edit
     * was found, and each name is recorded in fileByProperty against the first file giving it a
     * non-null value.
     */
    private void updateFile(File file, final IProperties originalProperties, final IProperties clientProperties, Dictionary fileByProperty) {

        // Merged properties should be ordered dictionary to preserve original order
        OrderedDictionaryProperties mergedProperties = new OrderedDictionaryProperties();
        // Becomes true once any property in this file shows a user edit; without one the file is
        // left untouched.
        boolean isClientChanged = false;

        PropertiesExternalizer externalizer = getExternalizer();

        // Extract parse data 
        ReadProcess readProcess = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            Reader reader = new InputStreamReader(fis, DEFAULT_ENCODING);
            readProcess = externalizer.startParsing(reader);
            while (readProcess.hasMoreElements()) {
                ParsedProperty property = readProcess.nextProperty();
                String name = property.getName();
                String value = property.getValue();
                // Nothing needs merging when the new value already equals the user's value,
                // including both being null.
                boolean isPropertyChanged = !Comparing.equal(value, clientProperties.getProperty(name, null));

                if (isPropertyChanged) {
                    // Despite its name, this compares the base with the user's value, so it is
                    // true when the user edited the property.
                    boolean isInstallationChanged = !Comparing.equal(originalProperties.getProperty(name, null), clientProperties.getProperty(name, null));
                    isClientChanged = isClientChanged || isInstallationChanged;
                    
                    // True when the new installation changed the property relative to the base.
                    boolean isNewValueChanged = !Comparing.equal(originalProperties.getProperty(name, null), value);
                    // Base "a", user "b", new "c": both sides changed, so the new "c" is kept and
                    // a conflict is logged.
                    if (isInstallationChanged && isNewValueChanged) {
                        // Merge conflict
                        setError("Merge conflict. File: " + (file.getCanonicalPath()) + " property: " + name + ". Installation value choosen");
                        // Keep new property value the same as installation
                    } else if (isInstallationChanged) {
                        // Base "a", user "b", new "a": only the user changed it, so "b" replaces
                        // the new value. With user "a" and new "c" neither branch runs and "c"
                        // stays.
                        value = clientProperties.getProperty(name, null);
                    }
                }
                mergedProperties.putProperty(name, value);
                // The first file wins; later files with the same name do not replace the recorded
                // file.
                if (value != null && fileByProperty.get(name) == null) {
                    fileByProperty.put(name, file);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Also reached after a read error, which returns earlier, so a failed parse never writes
        // to the file.
        if (!isClientChanged) {
            // There is no change in the client parse data
            // Do not create new config file
            return;
        }
            
        // If no properties are left, rename the file to NEW_FILE_SUFFIX instead of writing it.
        Enumeration mergedProps = mergedProperties.propertyNames(); 
        // Checks whether the merged set enumerates no names before deciding between a rename and a
        // rewrite.
        boolean isAllPropsMissing = !mergedProps.hasMoreElements(); 
        if (isAllPropsMissing) {
            String fileName = file.getName();
            int indexExt = fileName.lastIndexOf(".");
            // Only names with exactly the ".config" extension are renamed, for example "ui.config"
            // becomes "ui.newConfig" in the same directory.
            if (indexExt >= 0 && fileName.substring(indexExt).equals(FILE_SUFFIX)) {
                String newFileName = fileName.substring(0, indexExt) + NEW_FILE_SUFFIX;
                String parentPath = new File(file.getAbsolutePath()).getParent();
                File newfile = new File(parentPath, newFileName);
                if (!file.renameTo(newfile)) {
                    setError("Cannot rename " + (file.getAbsolutePath()) + " to " + (newfile.getAbsolutePath()));
                    // When the rename fails, control falls through to rewriting the file in place.
                    isAllPropsMissing = false;    
                } else {
                    setError("All properties from " + (file.getAbsolutePath()) + " are missing, file renamed to " + (newfile.getAbsolutePath()));
                }
            }
        }

        if (!isAllPropsMissing) {
            // Write new properties to original file
            FileOutputStream fos;
            // Reuses the parse data captured while reading, passing it to startComposing. The file
            // is opened for writing only after reading has finished and the reader is closed.
            try {
                fos = new FileOutputStream(file);
                Writer writer = new OutputStreamWriter(fos, DEFAULT_ENCODING);
                // Set up the output stream.
                WriteProcess writeProcess = externalizer.startComposing(writer, readProcess.getParseData() );
            
                // Copy all properties from merged properties
                Enumeration propNames = mergedProperties.propertyNames();
                while (propNames.hasMoreElements()) {
                    String name = (String) propNames.nextElement();
                    writeProcess.putProperty(name, mergedProperties.getProperty(name, null));
                }
                writeProcess.close(); 
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Gathers client edits that no new file defines and writes them to one file in the new
     * directory. If the file already exists, its properties are loaded first and its parse data is
     * passed on when composing. The file is written only when at least one client property was
     * added.
     */
    private void saveNewProperties(File file, final IProperties originalProperties, 
            final IProperties clientProperties, Dictionary fileByProperty) {
        
        // Merged properties should be ordered dictionary to preserve original order
        OrderedDictionaryProperties savedProperties = new OrderedDictionaryProperties();
        PropertiesExternalizer externalizer = getExternalizer();

        // Prepare parse data 
        ReadProcess readProcess = null;
        // Existing content is kept, so repeated runs add to the file rather than replacing it; a
        // read error abandons the step.
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                
                Reader reader = new InputStreamReader(fis, DEFAULT_ENCODING);
                readProcess = externalizer.startParsing(reader);
                while (readProcess.hasMoreElements()) {
                    ParsedProperty property = readProcess.nextProperty();
                    savedProperties.putProperty(property.getName(), property.getValue());
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        // Copy client properties that no new file defines and that differ
        // from the original to savedProperties
        boolean isNewPropSaved = false;
        // Walks client names in load order, so saved properties follow the client files' name
        // order.
        Enumeration propNames = clientProperties.propertyNames();
        while (propNames.hasMoreElements()) {
            String name = (String) propNames.nextElement();
            // A name is saved only if no new file defines it and the user's value differs from the
            // old installation's. A property set to "x" in the client and absent from the base is
            // saved, while one equal to its base value is dropped.
            if (fileByProperty.get(name) == null && 
                        !Comparing.equal(clientProperties.getProperty(name, null), 
                                originalProperties.getProperty(name, null))) {
                isNewPropSaved = true;
                savedProperties.putProperty(name, clientProperties.getProperty(name, null));
            }
        }
        
        // Without a new client property the existing file, if any, is left exactly as it was.
        if (isNewPropSaved)  {            
            // Write new properties 
            FileOutputStream fos;
            try {
                // Passes null parse data when there was no existing file to parse.
                fos = new FileOutputStream(file);
                Writer writer = new OutputStreamWriter(fos, DEFAULT_ENCODING);
                // Set up the output stream.
                WriteProcess writeProcess = externalizer.startComposing(writer, 
                        readProcess != null ? readProcess.getParseData() : null);
            
                // Copy all properties from saved properties
                Enumeration savedNames = savedProperties.propertyNames();
                while (savedNames.hasMoreElements()) {
                    String name = (String) savedNames.nextElement();
                    writeProcess.putProperty(name, savedProperties.getProperty(name, null));
                }
                writeProcess.close(); 
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Lists the non-directory ".config" entries of the zip and sorts them by base name. Each entry
     * is opened lazily as the enumeration is consumed. An entry that cannot be opened comes out as
     * null, which makes loadFiles stop.
     */
    private Enumeration zipInputStreams(ZipFile zipFile) {
        Array array = new Array();
        Enumeration enumeration = zipFile.entries();
        while (enumeration.hasMoreElements()) {
            ZipEntry ze = (ZipEntry) enumeration.nextElement();
            String name = ze.getName();
            // Directory entries and other files in the archive are skipped.
            if (!ze.isDirectory() && name.endsWith(FILE_SUFFIX)) {
                array.add(ze);
            }
        }
        // Sorting ignores the folder part of entry names, so "b/a.config" comes before
        // "a/b.config".
        Sorting.sort(array, new ZipEntryComparator() );
        enumeration = array.elements();
        
        // Each enumerated element passes through this function, so an entry's stream is opened
        // only when loadFiles asks for it.
        Enumeration res = new FilterEnumeration(enumeration, new UnaryFunction() {
            public Object execute(Object object) {
                try {
                    return zipFile.getInputStream( (ZipEntry) object);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        return res;
    }
    
    /**
     * Same lazy scheme as zipInputStreams for the top-level ".config" files of a directory;
     * subdirectories are not searched.
     */
    private Enumeration dirInputStreams(String client) {
        File dir = new File(client);
        String[] list = dir.list();
        // Covers an unreadable or empty directory with an empty enumeration instead of a null
        // list.
        if (list == null || list.length == 0) {
            return EmptyEnumeration.getInstance();
        }
        Array array = new Array();
        for (int i = 0; i < list.length; i++) {
            File child = new File(dir, list[i]);
            if (child.isFile() && list[i].endsWith(FILE_SUFFIX)) {
                array.add(child);
            }
        }
        
        // Sorted by plain file name, which orders by character code: "B.config" comes before
        // "a.config".
        Sorting.sort(array, new FileComparator());
        Enumeration enumeration = array.elements();
        Enumeration res = new FilterEnumeration(enumeration, new UnaryFunction() {
            public Object execute(Object object) {
                try {
                    return new FileInputStream((File) object);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        return res;
    }
    
    private String getOriginal() {
        return myOriginal;
    }

    private void setOriginal(String original) {
        this.myOriginal = original;
    }

    private String getClient() {
        return myClient;
    }

    private void setClient(String client) {
        this.myClient = client;
    }

    private String getNew() {
        return myNew;
    }

    private void setNew(String newDir) {
        this.myNew = newDir;
    }

    private String getLog() {
        return myLog;
    }

    private void setLog(String log) {
        this.myLog = log;
    }

    /**
     * Messages go to standard output and, while the log stream is open, to the log as well. A log
     * write failure is printed and does not stop the caller.
     */
    private void setError(String message) {
        System.out.println(message);
        try {
            if (getLogStream() != null) {
                // Encoded with String.getBytes, so the log uses the runtime's default charset
                // rather than DEFAULT_ENCODING.
                getLogStream().write((message + EOL).getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the stack trace, printed to standard output only, not to the log.
     */
    private void setError(String message, Throwable e) {
        setError(message);
        e.printStackTrace(System.out);
    }

    private ZipFile getOriginalZip() {
        return myOriginalZip;
    }

    private void setOriginalZip(ZipFile originalZip) {
        this.myOriginalZip = originalZip;
    }

    /**
     * Used on every path that does not close the zip after loading; a null zip from failed
     * preparation is skipped.
     */
    private void closeOriginalZip() {
        try {
            if (getOriginalZip() != null) {
                getOriginalZip().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once on first use, so every read and write in a run shares one externalizer.
     */
    private PropertiesExternalizer getExternalizer() {
        if (myExternalizer == null) {
            myExternalizer = ExternalizerAccess.createExternalizer();
        }
        return myExternalizer;
    }

    private OutputStream getLogStream() {
        return myLogStream;
    }

    private void setLogStream(OutputStream logStream) {
        this.myLogStream = logStream;
    }

    // Accessors for the confirmation flag
    boolean isConfirmed() {
        // Package-level accessors let the dialog's window listener read and change the flag.
        return confirmed;
    }

    void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
    
    /*
     * Compare string part from zip entry name, just after last "/" symbol.
     */
    private static class ZipEntryComparator implements BinaryPredicate {

        /**
         * Acts as a less-than test for sorting: true when the first entry's base name sorts before
         * the second's. A first argument that is not a ZipEntry always counts as smaller.
         */
        public boolean execute(Object first, Object second) {
            // If neither argument is a ZipEntry, this still returns true, so the first argument
            // always counts as smaller.
            if (!(first instanceof ZipEntry)) {
                return true;
            }
            if (!(second instanceof ZipEntry) ) {
                return false;
            }
            String firstStr = ((ZipEntry) first).getName();
            String secondStr = ((ZipEntry) second).getName();
            // Keeps only the part after the last '/', since zip entry names always use forward
            // slashes.
            int index = firstStr.lastIndexOf("/");
            if (index >= 0) {
                firstStr = firstStr.substring(index + 1);
            }
            index = secondStr.lastIndexOf("/");
            if (index >= 0) {
                secondStr = secondStr.substring(index + 1);
            }
            // Names that are equal return false, as a strict less-than should.
            return firstStr.compareTo(secondStr) < 0;
        }
    }

    /*
     * Compare files by name.
     */
    private static class FileComparator implements BinaryPredicate {

        /**
         * Less-than test on File names only, ignoring the directory part, with the same type
         * handling as ZipEntryComparator.
         */
        public boolean execute(Object first, Object second) {
            if (!(first instanceof File)) {
                return true;
            }
            if (!(second instanceof File) ) {
                return false;
            }
            String firstStr = ((File) first).getName(); 
            String secondStr = ((File) second).getName();
            // Comparison is case-sensitive, so uppercase names sort before lowercase ones.
            return firstStr.compareTo(secondStr) < 0;
        }
    }
}
