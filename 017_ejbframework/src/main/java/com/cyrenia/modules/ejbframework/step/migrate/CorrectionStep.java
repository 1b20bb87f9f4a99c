/*
 * Base class for migration correction steps that provides file backup. execute reads the Backup,
 * BackupDir, BackupCmd and BackupType parameters. It loads the ToolStep class named by BackupType
 * and sets it up with the backup command. backupFile then hands a file name to that tool.
 * Subclasses must call execute before backupFile, since execute sets the properties, informator
 * and tool that backupFile uses.
 */
package com.cyrenia.modules.ejbframework.step.migrate;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.ToolStep;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.message.Informator;

import java.util.Properties;

public class CorrectionStep extends DefaultToolStepImpl {
	protected Informator ourInformator = null;
	protected Properties ourProperties;
	private boolean     myBackup    =  true;
	private String      myBackupDir = "";
	private ToolStep      myBackupTool;

/**
 * The file name is written into the step's shared properties under "file_name", which is how the
 * backup tool receives it; the key is overwritten on each call.
 */
protected void backupFile(String fileName) throws StepException {
	if (myBackup) {
		ourProperties.put("file_name", fileName); 
		ourInformator.printInformation("   >>> Copying " + fileName + " to backup folder");
		myBackupTool.execute(ourProperties);
	}
}
public void execute(Properties props) throws StepException {

	super.execute(props);
	ourProperties = props;
	ourInformator = myPlugin.getInformator();
	
	String backup = myParameters.getProperty("Backup");
	
	// A missing Backup parameter means backups are on; after expansion, Boolean.valueOf gives true
	// only for "true" in any letter case, so any other value turns them off.
	if(backup == null)
		backup = "true";
	
	backup = TextUtil.expandString(backup, props);
	
	myBackup  = Boolean.valueOf(backup).booleanValue();
	String backupDir = myParameters.getProperty("BackupDir");
	
	if(backupDir == null)
		backupDir = "";
	
	myBackupDir = TextUtil.expandString(backupDir, props);
	String backupCommand = myParameters.getProperty("BackupCmd");
	
	if(backupCommand == null)
		backupCommand = "";
	
	String backupType = myParameters.getProperty("BackupType");	
	if (backupType == null) 
		backupType = "";	
	
	backupType = TextUtil.expandString(backupType, props);
	// BackupType is required; it names a class below com.cyrenia.modules, e.g. "x.Copy" loads
	// com.cyrenia.modules.x.Copy.
	if (backupType.length() < 1) throw new StepException("Backup type is not defined - error in config", 1);
	
	String classFileName = "com.cyrenia.modules." + backupType;	
	myBackupTool = null;	
	try {
		// Any failure here raises the same StepException, including a missing class, a class that
		// is not a ToolStep or one with no public no-argument constructor.
		myBackupTool = (ToolStep)Class.forName(classFileName).newInstance();
	}
	catch (Exception e) {
		throw new StepException( "Unsupported backup routine type, no implementation found for " + backupType +". Step: " + myID);
	}

	myBackupTool.setup(myPlugin, backupCommand, null, myID, "");
}
}
