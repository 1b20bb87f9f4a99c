/*
 * Edits an image control's file path and its Static/Diagram type, and shows a preview of the file
 * in the associated example control. The constructor lays out a file row (label, text field,
 * square "..." button) and a type row, then loads the preview once. After that, every edit to the
 * text field's document reloads the preview through undoableEditHappened. The "..." button opens a
 * chooser whose chosen path is written into the field, which fires those same edit events. done
 * copies the path and the combo index back to the source control and touches the project only for
 * values that changed.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.utils.ConfigManager;
import com.cyrenia.modules.gendoc.utils.GenDocFileFilter;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeFileChooser;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * it's  a Design Template Dialog' dependent class
 */
@SuppressWarnings("unchecked")
class CtrlImageDlgTab extends DTDPropDlgTab implements ActionListener, UndoableEditListener
{
	/**
	 * Preview control; this tab replaces its image and clears its imageOk flag whenever the path
	 * text changes.
	 */
	private DTDExampleCtrl	example;
	/**
	 * Image control being edited: read for the initial field values, written back only in done.
	 */
	private DTDCtrlImage	srcCtrl;

	private JTextField		textField;
	private JButton			buttonChoose;
	private JComboBox		comboType;

	/**
	 * Constructor
	 * @param	ctrl	Source control.
	 * @param	example	Associated example control.
	 */
	public CtrlImageDlgTab (DTDVCtrl ctrl, DTDExampleCtrl example)
	{
		this.example = example;

		// The caller must pass a DTDCtrlImage here; any other DTDVCtrl throws ClassCastException.
		srcCtrl = (DTDCtrlImage)ctrl;

		textField = new JTextField (srcCtrl.getImageURL (), 40);
		buttonChoose = new JButton ("...");

		buttonChoose.addActionListener (this);

		comboType = new JComboBox ();
		comboType.addItem ("Static");
		comboType.addItem ("Diagram");
		// The combo index is used directly as the control's image type, so the order of the
		// addItem calls sets the mapping: 0 is Static, 1 is Diagram.
		comboType.setSelectedIndex (srcCtrl.getImageType ());

		// !!!!!!!!!!  Set the button width to size of height.
		Dimension ellipsisBtnSize = new Dimension (buttonChoose.getPreferredSize ());
		ellipsisBtnSize.width = ellipsisBtnSize.height;
		buttonChoose.setPreferredSize (ellipsisBtnSize);
		// Setting the minimum size as well keeps the button square when GridBagLayout falls back
		// to minimum sizes in a narrow dialog.
		buttonChoose.setMinimumSize (ellipsisBtnSize);
		buttonChoose.setMaximumSize (ellipsisBtnSize);

		Dimension ctrlSize = new Dimension (textField.getPreferredSize ());
		// Both rows get the same height, 7 pixels above the field's natural one; a preferred
		// height of 20 becomes 27.
		ctrlSize.height += 7;

		textField.setPreferredSize (ctrlSize);
		textField.setMinimumSize (ctrlSize);

		// The combo takes the text field's whole size, so it also gets the width of the 40-column
		// field.
		comboType.setPreferredSize (ctrlSize);
		comboType.setMinimumSize (ctrlSize);

		JLabel lbl;
		GridBagLayout gbl = new GridBagLayout ();
		GridBagConstraints cs = new GridBagConstraints ();

		cs.fill = GridBagConstraints.HORIZONTAL;

		setLayout (gbl);

		// The 8-pixel top inset applies only to the first row and is reset to 2 before the second
		// row.
		cs.insets = new Insets (8, 2, 2, 2);

		lbl = new JLabel ("File:", SwingConstants.LEFT);

		gbl.setConstraints (lbl, cs);
		add (lbl);

		// weightx is 1 only for the text field in this row, so extra width goes to it rather than
		// to the label or the button.
		cs.weightx = 1.0;
		gbl.setConstraints (textField, cs);
		add (textField);

		cs.weightx = 0;
		cs.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints (buttonChoose, cs);
		add (buttonChoose);

		// gridwidth goes back to 1 after REMAINDER closed the first row; otherwise each following
		// component would take a row of its own.
		cs.gridwidth = 1;
		cs.insets = new Insets (2, 2, 2, 2);

		lbl = new JLabel ("Type:", SwingConstants.LEFT);

		gbl.setConstraints (lbl, cs);
		add (lbl);

		cs.gridwidth = 1;
		cs.weightx = 1;
		gbl.setConstraints (comboType, cs);

		add (comboType);

		lbl = new JLabel ("");

		cs.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints (lbl, cs);
		add (lbl);

		cs.weightx = 0;
		cs.fill = GridBagConstraints.NONE;

		// This final filler still has gridwidth REMAINDER, so it sits on its own row; weighty 1
		// gives it the spare height and keeps the rows at the top.
		lbl = new JLabel ("");

		cs.weighty = 1.0;
		gbl.setConstraints (lbl, cs);
		add (lbl);

		// Registered after the field is filled, so the initial text fires no event; the explicit
		// newImage call below loads the first preview instead.
		textField.getDocument ().addUndoableEditListener (this);

		newImage ();
	}

	/**
	 * ActionListener interface implementation for button.
	 */
	public void actionPerformed (ActionEvent e)
	{
		// Only the chooser button is handled; events from any other source are ignored.
		if (e.getSource () == buttonChoose)
		{
			chooseFile ();
			return;
		}
	}

	/**
	 * Show file chooser.
	 */
	public void chooseFile ()
	{
		String path;

		DTD dtd = srcCtrl.getDTD ();
@SuppressWarnings("unused")
		DTDManager frameManager = dtd.frameManager;

		// Two chooser paths. Inside the IDE, the chooser opens at the remembered lastImageDir,
		// resolved against the project home path, and saves its final directory back. Standalone,
		// it opens at the home path with a jpeg/jpg/gif filter and remembers nothing.
		if (DTDManager.startedFromTogether)
			{
			ConfigManager myConfig = ConfigManager.getInstance();
			String imageDir = MiscUtils.resolveFileDir(null, myConfig.getProperty("lastImageDir"), dtd.homePath);
				
			IdeFileChooser chooser = IdeAccess.getWindowManager().createFileChooser(imageDir);
	        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
	        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	        chooser.setDialogTitle("Choose Image File");
	        chooser.setCurrentDirectory(new File(imageDir));
	        GenDocFileFilter filter = new GenDocFileFilter("*.*", "Image Files");
	        chooser.addChoosableFileFilter(filter);
	        chooser.setFileFilter(filter);

	        // On cancel, or when nothing usable is selected, the method returns before setText, so
	        // the field and the preview stay as they were.
	        if(chooser.showDialog(this)!= JFileChooser.APPROVE_OPTION)
		        return;

			File selFile = chooser.getSelectedFile();
			if (selFile == null)
				return;

			path = selFile.getPath();
			if (path == null || path.length () < 1)
				return;
			
			// The directory is stored and the configuration saved only after a non-empty path has
			// been accepted.
			imageDir = chooser.getCurrentDirectory().getPath();
			myConfig.setProperty("lastImageDir", imageDir);
			myConfig.save();
			}
		else
		{
			JFileChooser chooser = new JFileChooser (dtd.homePath);
			DTDUtils.FileFilter filt = new DTDUtils.FileFilter ();

			filt.description = "Image Files";
			filt.exts.addElement ("jpeg");
			filt.exts.addElement ("jpg");
			filt.exts.addElement ("gif");

			chooser.addChoosableFileFilter (filt);
			chooser.setFileFilter (filt);

			int returnVal = chooser.showOpenDialog (this);
			if (returnVal != JFileChooser.APPROVE_OPTION)
				return;

			File fil = chooser.getSelectedFile ();
			if (fil == null)
				return;

			path = fil.getPath ();
			if (path == null || path.length () < 1)
				return;
		}

		// setText replaces the document contents, which fires undoable edit events and so reloads
		// the preview.
		textField.setText (path);
	}

	/**
	 * Apply changes back to control.
	 */
	public void done ()
	{
		// Each value is compared and written separately, so touchProject can run twice when both
		// the path and the type changed.
		String text = textField.getText ();
		if (!text.equals (srcCtrl.getImageURL ()))
		{
			srcCtrl.setImageURL (text);
			srcCtrl.getDTD ().touchProject ();
		}

		int type = comboType.getSelectedIndex ();
		if (type != srcCtrl.getImageType ())
		{
			srcCtrl.setImageType (type);
			srcCtrl.getDTD ().touchProject ();
		}
	}

	/**
	 * Returns tab title.
	 */
	public String getTitle ()
	{
		return "Image";
	}

	/**
	 * Create a new image.
	 */
	public boolean newImage ()
	{
		// Reads the whole file into a byte array and decodes it with the toolkit. It returns false
		// if the file is unreadable or empty, if reading throws, or if createImage returns null;
		// example.image is set only from createImage.
		File file = new File (textField.getText ());

		if (file.canRead () && file.length () >= 1)
		{
			byte[] arr = null;

			try (FileInputStream fr = new FileInputStream (file))
			{
				arr = new byte[(int)file.length ()];

				fr.read (arr);
			}
			catch (Exception e)
			{
				return (false);
			}

			example.image = getToolkit ().createImage (arr);
			if (example.image == null)
				return (false);

			// The toolkit image loads asynchronously; passing the example as observer makes it the
			// receiver of load progress.
			example.prepareImage (example.image, example);
			return (true);
		}

		return (false);
	}

	/**
	 * UndoableEditListener interface implementation.
	 */
	public void undoableEditHappened (UndoableEditEvent e)
	{
		// The old image is dropped before reloading, so a failed load leaves no stale preview. The
		// explicit repaint happens only when an existing image fails to reload; when there was no
		// image, the result of newImage is not used.
		example.imageOk = false;
		if (example.image != null)
		{
			example.image = null;
			if (!newImage ())
			{
				example.image = null;
				example.repaint ();
				return;
			}
		}
		else
			newImage ();
	}
}
