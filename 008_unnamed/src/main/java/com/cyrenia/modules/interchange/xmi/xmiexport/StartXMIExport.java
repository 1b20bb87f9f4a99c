/*
 * Exports the active project's model to an XML file through a template-driven text report
 * generator configured with XMIAdapter. run simply calls start, which checks a license feature and
 * that a project is open, then derives the output file name from the project name. The target
 * directory and type come either from command-line arguments or from SelectXMItypeDialog followed
 * by a directory chooser, and the chosen directory is remembered in the default configuration.
 * XMIAdapter's static fields carry the type and are reset before the generator runs on a separate
 * thread that start waits for.
 */
package com.cyrenia.modules.interchange.xmi.xmiexport;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrReportGenerator;
import com.cyrenia.modules.gendoc.docgenerator.TXT.TXTReportGenerator;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.file.FileName;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.util.message.DefaultInformatorImpl;
import com.cyrenia.together.util.message.Informator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StartXMIExport implements IdeScript
{
	/**
	 * Shared by every run for GUI messages and for reporting errors caught during generation.
	 */
	public static Informator info =  new DefaultInformatorImpl();
	
	/**
	 * Check if output file can be created with specified name
	 */
	private boolean canCreateFile(String fileName)
	{
		// Opening the stream creates the file, or truncates an existing one to zero length, and it
		// is closed at once. A passing check therefore leaves an empty file that the export later
		// overwrites. Any IOException, such as FileNotFoundException for a missing directory,
		// gives false.
		FileOutputStream fo = null;
		boolean can = true;
		try { fo = new FileOutputStream(fileName);	}
		catch (IOException e) { can = false; }
		finally 
		{ 			  
			if (fo != null)
				try { fo.close(); fo = null;} catch (IOException e) {}
		}
		return can;
	}

	/**
	 * Class loader method
	 */
	public static Class loadClass(String className) { try { return Class.forName(className);	} catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());	} }

	/**
	 * Writes to standard output and is used only when args[1] is one of the help flags.
	 */
	private void printHelp()
	{
		System.out.println("XMI Export. Copyright (c)2000 Sample Vendor Ltd.");
		System.out.println("Usage:");
		System.out.println("  TgStarter -script:com.cyrenia.modules.interchange.xmi.xmiexport.StartXMIExport [dir] [xmiType] PrjName");
		System.out.println("Valid options are:");
		System.out.println("  -?,-h,-help: print this usage message and exit");
		System.out.println("  [dir]: output directory (Use '.' for current directory)");
		System.out.println("  [xmiType]: XMI type");
		System.out.println("Valid types for this option are:");
		System.out.println("  -Unisys: Unisys XMI Interchange (for Rational Rose)");
		System.out.println("  -IBM: IBM XMI Toolkit");
		System.out.println("  -OMG: pure OMG XMI");
	}
	
	public void run(IdeContext ideContext)
	{
		// The context is not used; all input comes from the IDE managers.
		start();
	}
	
	public void start()
	{
		// check for available XMI feature
		if (!IdeLicenseAccess.getBooleanFeature("license.export.xml"))
		{
			IdeLicenseAccess.showLimitedMessage();
			return;
		}
		
		
		// check for open project
		if(IdeProjectManagerAccess.getProjectManager().getActiveProject() == null)
		{
			info.printMessage(259,  "No open project.");
			return;
		}

		StringBuffer fileName = new StringBuffer(IdeAccess.getProjectManager().getActiveProject().getName());
		// The last three characters of the project name are replaced, e.g. "Shop.abc" becomes
		// "Shop.xml".
		fileName.replace(fileName.length() - 3, fileName.length(),"xml");
				
		String command = new String();
		boolean bCommandLine = false;
		String[] args = IdeAccess.getIdeManager().getArguments();

		// Any second argument switches to command-line mode: args[1] is the output directory,
		// args[2] the type flag, and no dialogs are shown.
		if (args.length > 1)
		{			
			bCommandLine = true;
			command = args[1];
			
			if (command.equals("-?") || command.equals("-h") || command.equals("-help"))
			{
				printHelp();
				return;
			}				
			// Exactly four arguments are required; args[3] is not read here.
			if (args.length != 4)
			{
				System.err.println("Invalid number of arguments");
				return;
			}	

			//process output directory
			if (!(command.endsWith(String.valueOf(File.separatorChar))))
				command += FileName.toSystemNeutral("/");
			// For example "out" gets a separator appended and then becomes "out" + separator +
			// "Shop.xml".
			command += fileName.toString();
			if (!canCreateFile(command))
			{
				System.err.println("Can't create file in directory specified");
				return;
			}
					
			//process XMI type			
			String typeArg = args[2];
			if (!typeArg.equals("-Unisys") && !typeArg.equals("-IBM") && !typeArg.equals("-OMG"))
			{
				System.err.println("Unsupported XMI type");
				return;
			}
			// Stripping the leading dash gives the same strings that the dialog's scanControls
			// stores.
			XMIAdapter.xmiType = typeArg.substring(1);
		}
		

		IdeFileChooser fileChooser;				
		IdeConfig config = IdeConfigManagerAccess.getConfigManager().getConfig( "$default" );
		String lastPathLoadedFrom = ( ( IPropertiesRO ) config ).getProperty("xmiExport.remembered_path", ".");
		// The chooser is created in both modes but shown and read only in dialog mode; it starts
		// at the remembered path, or "." when none is stored.
		fileChooser = IdeAccess.getWindowManager().createFileChooser( lastPathLoadedFrom );
		
		//If we have no command line parameters, we ask for these using dialog
		if (!bCommandLine)
		{
			//display modal dialog
			SelectXMItypeDialog modalDlg = new SelectXMItypeDialog();
			modalDlg.show();
			// Cancel or closing the dialog ends the export without any message.
			if (!modalDlg.isOK)
				return;
			XMIAdapter.xmiType = modalDlg.xmiType;
	
	
			//display directory selection dialog
			fileChooser.setDialogTitle("Select directory where XML file will be stored");
			fileChooser.setFileSelectionMode(1);    // directories only
			fileChooser.setDialogType( 0 );         // open dialog
			if(fileChooser.showDialog(null) == 1)   // cancelled
				return;			
		}
		

		try
		{	
			if (! bCommandLine)
			{
				//Construct file name
				command = fileChooser.getSelectedFile().getCanonicalPath();
				command += FileName.toSystemNeutral("/");
				command += fileName.toString();
				IProperties prop = ( IProperties ) config;
				// The directory is remembered only in dialog mode and only after getCanonicalPath
				// succeeds.
				prop.putProperty( "xmiExport.remembered_path", fileChooser.getSelectedFile().getCanonicalPath() );
			}
			
			//generate XMI file
			GnrReportGenerator docGen = new TXTReportGenerator();
			String templDir = IdeAccess.getIdeManager().getHomeDirectory() + FileName.toSystemNeutral("/modules/com/cyrenia/modules/gendoc/templates/");
			String interchangeDir = IdeAccess.getIdeManager().getHomeDirectory() + FileName.toSystemNeutral("/modules/com/cyrenia/modules/interchange/");
			docGen.loadTemplate(templDir+ "MetaModel.mm",interchangeDir+ "xml.tpl");
			docGen.setOutputStream(new FileOutputStream(command));
			// The class object is loaded once and cached in xmiAdapterClass; if it is missing,
			// loadClass throws NoClassDefFoundError, an Error that the catch for Exception below
			// does not handle.
			docGen.addReportOption("XMIAdapter", (xmiAdapterClass != null ? xmiAdapterClass : (xmiAdapterClass = loadClass("com.cyrenia.modules.interchange.xmi.xmiexport.XMIAdapter"))).getName() );
			// These statics persist between exports in one process, so they are cleared before
			// each run to keep one export's tables and counters out of the next.
			XMIAdapter.types.clear(); XMIAdapter.sttypes.clear(); XMIAdapter.gHash.clear();XMIAdapter.m_counter = 0;XMIAdapter.counter = 0;
			XMIAdapter.hasDummy = false; XMIAdapter.messages = false; XMIAdapter.hasIncludeStereotype = false;XMIAdapter.wasNamespaceDefined = false;
			docGen.setRootRwiObject(RwiModelAccess.getModel());
			docGen.setRecurseSubpackages(true);
			docGen.setProgressMessageText("Exporting model to XMI");
			// join blocks until generation ends, so the completion message follows the finished
			// export; an InterruptedException lands in the catch below.
			Thread t = new Thread(docGen); t.start(); t.join();
			if (! bCommandLine)
				info.printMessage(257, "Export to " + command + " completed.");
			else
				System.out.println("Export to " + command + " completed.");
		}
		catch( Exception e )
		{
			// This reports failures from canonical paths, opening the output file or the
			// generator, in command-line mode as well.
			info.printMessage( 259, e.toString() );
		}		
	}
	
//  cached XMIAdapter class object
	private static Class xmiAdapterClass;
	
}
