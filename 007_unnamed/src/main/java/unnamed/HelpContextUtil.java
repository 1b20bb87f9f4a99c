package unnamed;

/**
 * Turns the help context of an inspector field or dialog (a help topic id) into the help topic
 * the dialogs' Help buttons open: the topic configured as "help.context.&lt;id&gt;", else the id.
 */
public class HelpContextUtil {
    public static String toTopic(String helpContext) {
        return helpContext == null ? null : HelpConfig.getContextHelp(helpContext);
    }
}
