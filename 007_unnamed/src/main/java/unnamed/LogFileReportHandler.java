/*
 * Collects a text report and, when run with a log file, appends that file's contents under a "Log
 * file:" heading, with line ends normalized by the owner's indentLines. A null file appends a "No
 * Log file" note instead, and toString returns the report built so far.
 */
package unnamed;

import com.cyrenia.component.diagnostic.DiagnosticControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class LogFileReportHandler implements DiagnosticControl.LogFileHandler
{
        public final MailReportingDiagnostic owner;
    	public String report;
    
	public LogFileReportHandler(String report, MailReportingDiagnostic owner)
	{
		this.owner = owner;
		this.report = report;
	}
    
	public void execute(File logFile)
	{
    		String lineSeparator = owner.lineSeparator();
    
		if (logFile != null)
		{
    			try
			{
    				FileInputStream fis = new FileInputStream(logFile);
				try
				{
				InputStreamReader isr = new InputStreamReader(fis);
    				BufferedReader br = new BufferedReader(isr);
    
    				// If reading fails, the IOException skips this assignment, so the report stays
    				// as it was; the finally block still closes the stream.
    				report += lineSeparator + "Log file:" + lineSeparator + owner.indentLines( br );
				}
				finally
				{
					fis.close();
				}
			}
			catch (IOException ioexc)
			{
			}
		}
		else
		{
			report += "\nNo Log file\n";
		}
	}
    
	public String toString()
        {
                return report;
        }
}
