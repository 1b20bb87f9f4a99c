package unnamed;

/**
 * One external tool as configured under "tool.<id>.*": its menu name, command line, the
 * conditions it is shown for, its output filter and its run flags.
 */
public class ToolConfig {
    public String name;
    /** Command and parameters, blank-separated. */
    public String command;
    /** Names of the conditions ("showFor") under which the tool is offered. */
    public String[] conditions;
    public ToolFilter filter;
    public boolean update;
    public boolean minimized;
    public boolean openMessage;
    public boolean allMessages;
    public boolean prompt;
    public boolean beep;
}
