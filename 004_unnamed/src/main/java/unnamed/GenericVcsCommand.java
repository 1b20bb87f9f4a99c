package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;

/**
 * A command line built from option values; execute runs command plus arguments and blocks until it
 * ends.
 */
public class GenericVcsCommand
{
    public String command = "";
    public String arguments = "";
    public boolean hasCommand = false;

    public GenericVcsCommand()
    {
        this("", "");
    }

    public GenericVcsCommand(String command)
    {
        setCommandKey(command);
    }

	public GenericVcsCommand(String command, String argument)
	{
		this.command = command;
		this.arguments = argument;
		// A null or empty command leaves hasCommand false, so execute does nothing.
		if (command == null || command.equals(""))
            hasCommand = false;
        else
            hasCommand = true;
	}

	public void addOption(String argOptionName)
	{
        String option = GenericVcsOptions.getInstance().getOption(argOptionName);

        //check for blank strings
        if (option != null && !option.equals(""))
			arguments += " " + option;
	}

	public void setOption(String argOptionName, String argValue)
	{
        String option = GenericVcsOptions.getInstance().getOption(argOptionName);
		//check for blank strings
        if (option != null && !option.equals("") && !GenericVcsOptions.isBlank(argValue))
			arguments += " " + option + " " + argValue;
	}

	public void reset()
    {
        command = "";
        arguments = "";
        hasCommand = false;
    }

   	public void execute()
	{
        if (hasCommand) {
            IdeManager ideManager = IdeAccess.getIdeManager();
            try {
                // Interruption ends the wait silently and the process keeps running.
                ideManager.exec(command + arguments).waitFor();
			} catch (InterruptedException e) {
			}
		}
	}

	public String getArguments()
	{
		return arguments;
	}

	public String getCommand()
	{
		return command;
	}

    public void setCommandKey(String optionName) {
        GenericVcsOptions genOpt = GenericVcsOptions.getInstance();
        command = genOpt.getOption(optionName);
        // Only null counts as missing here; an empty option still sets hasCommand to true.
        if (command != null) hasCommand = true;
        else hasCommand = false;
        String params = genOpt.getCommandParameters(optionName);
        //check for blank string
        if (params != null && !params.equals("")) {
            command = command + " " + params;
        }
    }
}
