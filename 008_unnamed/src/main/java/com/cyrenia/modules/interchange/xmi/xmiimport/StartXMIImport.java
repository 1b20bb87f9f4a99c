package com.cyrenia.modules.interchange.xmi.xmiimport;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.util.message.DefaultInformatorImpl;
import com.cyrenia.together.util.message.Informator;

import java.io.File;

import unnamed.ElementBuilder;
import unnamed.LinkBuilder;
import unnamed.XmiImporter;
import unnamed.XmiLoader;
import unnamed.XmiModel;

/**
 * Import from XMI: asks for an XMI file, reads it into an XmiModel and builds its packages,
 * classes, relations and diagrams in the open project.
 */
public class StartXMIImport implements IdeScript
{
	public static Informator info = new DefaultInformatorImpl();

	/** language of the classes made by the import: the default language of the open project */
	public static String language = "java";

	/** progress of the running import, advanced by the importer */
	public static IdeProgress progress;

	/**
	 * Advances the progress of the running import by the given number of steps.
	 */
	public static void hitProgressCounter(int steps)
	{
		if (progress != null)
			progress.setCount(progress.getCount() + steps);
	}

	public void run(IdeContext ideContext)
	{
		start();
	}

	public void start()
	{
		IdeProject project = IdeAccess.getProjectManager().getActiveProject();
		if (project == null)
		{
			info.printMessage(259, "No open project.");
			return;
		}
		language = project.getDefaultLanguage();

		IdeConfig config = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
		String lastPath = ((IPropertiesRO) config).getProperty("xmiImport.remembered_path", ".");
		IdeFileChooser fileChooser = IdeAccess.getWindowManager().createFileChooser(lastPath);
		fileChooser.setDialogTitle("Select XMI file to import");
		fileChooser.setFileSelectionMode(0);    // files only
		fileChooser.setDialogType(0);           // open dialog
		if (fileChooser.showDialog(null) == 1)  // cancelled
			return;
		File file = fileChooser.getSelectedFile();
		if (file == null)
			return;

		try
		{
			((IProperties) config).putProperty("xmiImport.remembered_path", fileChooser.getCurrentDirectory().getCanonicalPath());
			XmiModel model = new XmiLoader(file.getCanonicalPath(), 0, false).parse();
			// XmiHandler adds the model's elements from the XMI.content of an XMI document only
			if (model.getElements() == null)
			{
				info.printMessage(259, "Not an XMI file: " + file);
				return;
			}
			// The builders keep what they made by element id; ids of an earlier import must not
			// hide the elements of this one.
			ElementBuilder.elementsById.clear();
			LinkBuilder.linksById.clear();
			XmiImporter importer = new XmiImporter(model.getElements());
			progress = IdeAccess.getProgressIndicator().start("XMI", false, 60 * importer.index.getRoots().size(),
					"Importing from XMI {0, number, integer} of {1, number, integer}");
			try
			{
				importer.importModel();
			}
			finally
			{
				progress.stop();
				progress = null;
			}
			IdeAccess.getIdeManager().saveAll();
			info.printMessage(257, "Import from " + file.getCanonicalPath() + " completed.");
		}
		catch (Exception e)
		{
			info.printMessage(259, e.toString());
		}
	}
}
