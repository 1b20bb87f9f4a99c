/*
 * Runs an external command through the IDE manager and reports its output. It builds an option
 * string with working directory, return-code and output flags, followed by the caller's command
 * line. It creates two temporary log files to receive the command's standard output and error. It
 * blocks until the process exits, then replays the logs to an OutputHandler and deletes them. The
 * exit code is returned.
 */
package com.cyrenia.modules.ejbframework.utils;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Executor {
	/**
	 * A null directory makes a fresh temporary directory the working directory.
	 */
	public static int execute(final String cmdLine, final String directory,  OutputHandler outhandler)  throws ExecuteException {
		String dir = directory;
		if (dir == null) {
			dir = IdeManagerAccess.getManager().getTempFile();
			File tempDir = new File(dir);
			if (!tempDir.mkdirs()) {
				throw new ExecuteException("Unable to create temporary directory: " + dir);
			}
		}

		StringBuffer oistartCmd = new StringBuffer("");
		// A caller-supplied directory must already exist; otherwise the else branch throws.
		if (new File(dir).exists()) {
			// Set working directory
			oistartCmd.append("-d \"" + dir + "\"" + " ");
			// Write return code
			oistartCmd.append("-retcode ");
			// Redirect output to temporary file
			String logOut = IdeManagerAccess.getManager().getTempFile();
			File temp = new File(logOut);
			try {
				temp.createNewFile();
			} catch (IOException e) {
				throw new ExecuteException("Unable to create log file: " + logOut);
			}
			String logErr = IdeManagerAccess.getManager().getTempFile();
			temp = new File(logErr);
			try {
				temp.createNewFile();
			} catch (IOException e) {
				throw new ExecuteException("Unable to create err log file: " + logErr);
			}

			// Paths are wrapped in double quotes so that names containing spaces stay single
			// arguments.
			oistartCmd.append("-o \"" + logOut + "\"" + " ");
			oistartCmd.append("-e \"" + logErr + "\"" + " ");
			
			oistartCmd.append("-r ");
			oistartCmd.append("-min ");
			
			// Append command line
			oistartCmd.append(cmdLine);

			// The full option string is echoed before launch, so outhandler must be non-null.
			outhandler.appendOut("Executing: oistart " + oistartCmd);
			
			// Run process
			Process proc = IdeAccess.getIdeManager().exec(oistartCmd.toString());
			
			try {
				// Output is not streamed: the handler sees all lines only after the process has
				// exited.
				proc.waitFor();
			} catch (InterruptedException e) {
				throw new ExecuteException("Tools processing is terminated");
			}
			
			int result = proc.exitValue();
			try {
				processOutput(logOut, logErr, outhandler);
			
			} catch (IOException ioe) {
				throw new ExecuteException("IO Error on processing tool output: " + ioe.getMessage());
			}
			return result;
		} else {
			throw new ExecuteException("Working directory '" + dir + "' doesn't exist");
		}
	}

	/**
	 * All error-log lines reach the handler before any standard-output lines, so their original
	 * interleaving is lost; each file is deleted after it is read.
	 */
	private static void processOutput(String logFileName,  String errFileName, OutputHandler outhandler) throws IOException {
		// lets try to read err file first
		BufferedReader br = new BufferedReader(new FileReader(errFileName));
		String line;
		while ((line = br.readLine()) != null) {
			outhandler.appendErr(line);
		}
		br.close();
		File errFile = new File(errFileName);
		errFile.delete();
	
		br = new BufferedReader(new FileReader(logFileName));
		while ((line = br.readLine()) != null) {
			outhandler.appendOut(line);
		}
		br.close();
		File logFile = new File(logFileName);
		logFile.delete();
	}
}
