/*
 * Gets a UUID string by running the uuidgen.exe program found under bin/win32 in the IDE home
 * directory and reading the first line it prints. On any exception it returns a fixed constant
 * string instead of throwing. main prints one generated value.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UuidGenerator
{
	public static String generateUuid()
	{
		try
		{
			String home = IdeAccess.getIdeManager().getHomeDirectory().replace(File.separatorChar, '/');
			// Ensures a trailing slash, so "C:/ide" becomes "C:/ide/" before the relative path is
			// added.
			if(!home.endsWith("/"))
				home = new StringBuffer(String.valueOf(home)).append("/").toString();
			String command = new StringBuffer(String.valueOf(home)).append("bin/win32/uuidgen.exe").toString();
			Process uuidProcess = Runtime.getRuntime().exec(new String[] { command });
			try
			{
				InputStream inputstream = uuidProcess.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(inputstream));
				try
				{
					// Returns null if the process prints nothing.
					return br.readLine();
				}
				finally
				{
					br.close();
				}
			}
			finally
			{
				// The streams are closed and the process is destroyed even when reading fails.
				uuidProcess.getOutputStream().close();
				uuidProcess.getErrorStream().close();
				uuidProcess.destroy();
			}
		}
		catch(Exception e)
		{
			return "00000000-0000-0000-0000-000000000000";
		}
	}
	
	public static void main(String[] args)
	{
		System.out.println(UuidGenerator.generateUuid());
	}
}
