/*
 * Text field with a button beside it for picking a file or directory path, with optional labels on
 * each side. The button opens the IDE's file chooser, which starts from the nearest existing part
 * of the typed path or else from the initial directory. A non-empty result is written back into
 * the field. All text set through setText, including the initial directory, passes through
 * stripExtension, which drops the extension when files are chosen and keepExtension is false.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.ui.ExtendedControl;
import com.cyrenia.patches.Environment;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

public class FileChooserField extends JPanel {
   public JTextField textField = new JTextField();
   public JButton chooserButton;
   public boolean useFileChooserButton = true;
   public boolean selectFiles = false;
   public boolean keepExtension = true;
   public String dialogTitle;
   public String initialDirectory;
   public String storedValue = null;
   public FileFilter fileFilter;

   public FileChooserField(String dialogTitle, String initialDirectory, FileFilter fileFilter, boolean selectFiles, boolean keepExtension, String leftLabel, String rightLabel, boolean editable, boolean useFileChooserButton) {
      super();
      this.dialogTitle = dialogTitle;
      this.fileFilter = fileFilter;
      this.selectFiles = selectFiles;
      this.keepExtension = keepExtension;
      this.initialDirectory = initialDirectory;
      this.useFileChooserButton = useFileChooserButton;
      // useFileChooserButton picks the button style here and also the chooser's dialog type in
      // showChooser.
      this.chooserButton = useFileChooserButton ? ExtendedControl.getFileChooserButton() : ExtendedControl.getChooserButton();
      this.setText(initialDirectory);
      this.textField.setEditable(editable);
      // A non-editable field is also disabled, so the user can change the path only through the
      // chooser.
      this.textField.setEnabled(editable);
      this.textField.setBackground(Color.white);
      this.setLayout(new BoxLayout(this, 0));
      if (leftLabel != null) {
         this.add(new JLabel(leftLabel, 2), "Left");
      }

      this.add(this.textField, "Left Wide");
      if (rightLabel != null) {
         this.add(new JLabel(rightLabel, 2), "Left");
      }

      this.add(this.chooserButton, "Left");
      this.chooserButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            String path = FileChooserField.this.showChooser();
            // An empty or null result, such as the one the result-1 branch of showChooser gives,
            // leaves the text unchanged.
            if (path != null && path.length() > 0) {
               FileChooserField.this.setText(path);
            }

            if (FileChooserField.this.textField.isEditable()) {
               FileChooserField.this.textField.requestFocus();
            }

         }
      });
   }

   public void addDocumentListener2(DocumentListener listener) {
      this.textField.getDocument().addDocumentListener(listener);
   }

   private String stripExtension(String path) {
      if (path != null && path.length() != 0) {
         if (this.selectFiles && !this.keepExtension) {
            int dotIndex = path.lastIndexOf(".");
            // Only a dot after the last separator marks an extension: with '/' as separator,
            // "/a/b.txt" becomes "/a/b" while "/a.d/b" is kept; a null or empty path is returned
            // as is.
            if (dotIndex > path.lastIndexOf(File.separatorChar)) {
               path = path.substring(0, dotIndex);
            }
         }

         return path;
      } else {
         return path;
      }
   }

   // Walks up the path until an existing file or directory is found; null if none.
   private File findExistingFile(String path) {
      String current = new String(path);
      File file = new File(path);

      int separatorIndex;
      // For example, if only "/x" exists, "/x/y/z" is cut to "/x/y" and then to "/x", which is
      // returned; once no separator is left and nothing exists, the result is null.
      for(separatorIndex = 0; !file.exists(); file = new File(current)) {
         separatorIndex = current.lastIndexOf(File.separator);
         if (separatorIndex == -1) {
            file = null;
            break;
         }

         current = current.substring(0, separatorIndex);
      }

      return file;
   }

   public String getText() {
      return this.textField.getText();
   }

   private String showChooser() {
      String text = this.textField.getText();
      IdeFileChooser chooser = IdeWindowManagerAccess.getWindowManager().createFileChooser(this.initialDirectory);
      File startDirectory = this.findExistingFile(text);
      // Falls back to the initial directory, creating it on disk if it does not exist yet.
      if (startDirectory == null) {
         startDirectory = new File(this.initialDirectory);
         if (!startDirectory.exists()) {
            startDirectory.mkdirs();
         }
      }

      chooser.setCurrentDirectory(startDirectory);
      // Dialog type 1 is used for the plain chooser button or on Mac, and 0 otherwise.
      if (!this.useFileChooserButton || Environment.isMac) {
         chooser.setDialogType(1);
      } else {
         chooser.setDialogType(0);
      }

      chooser.setDialogTitle(this.dialogTitle);
      // File selection mode 0 when selectFiles is set, else 1.
      if (this.selectFiles) {
         chooser.setFileSelectionMode(0);
      } else {
         chooser.setFileSelectionMode(1);
      }

      chooser.setFileFilter(this.fileFilter);
      int result = chooser.showDialog(null);
      // Result 1 gives an empty string, which the button listener ignores; any other result
      // returns the selected path, or an empty string if nothing is selected.
      if (result == 1) {
         return "";
      } else {
         // In directory mode too the selection is the folder picked (clicked, typed or gone
         // into); the current directory is then its parent.
         File selected = chooser.getSelectedFile();

         return selected != null ? selected.getPath() : "";
      }
   }

   public void setStoredValue(String value) {
      this.storedValue = value;
   }

   public void setText(String text) {
      this.textField.setText(this.stripExtension(text));
   }
}
