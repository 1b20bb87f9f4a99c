/*
 * Collects the shared ids and keys for the version-control commands: numeric option ids, display
 * labels, resource keys for option, group and command names, settings keys read through
 * ProjectSettings, and string ids for commands, groups and client properties. Because it extends
 * VcsProviderConstants, CommandOption and VcsCommand, which extend this interface, see both sets
 * of constants unqualified.
 */
package unnamed;

import com.cyrenia.openapi.vcs.VcsProviderConstants;

public interface SourceControlConstants extends VcsProviderConstants
{
    final static String PROVIDER_SYSTEM = "system";

    /**
     * Option ids are distinct integers from 1 to 8. The commands use them both as
     * DefaultCommandOption ids and as keys for VcsCommandArgs.getArgument, so any changed value
     * must stay unique or two options would read the same argument.
     */
    final static int OPTION_ALWAYS_CHECKOUT             = 1;
    final static int OPTION_KEEP_CHECKED_OUT            = 2;
    final static int OPTION_COMMENT                     = 3;
    final static int OPTION_RECURSIVE                   = 4;
    final static int OPTION_SHOW_DIRECTORY_CONTENTS     = 5;
    final static int OPTION_DIFF_IGNORE_CASE            = 6;
    final static int OPTION_DIFF_IGNORE_SPACE           = 7;
    final static int OPTION_REMOVE_LOCAL                = 8;

    /**
     * These are plain English labels. The settings and resource keys further down are separate
     * strings and do not refer to them.
     */
    final static String LABEL_KEEP_CHECKED_OUT        = "Keep checked out";
    final static String LABEL_COMMENT                 = "Comment";
    final static String LABEL_RECURSE_SUBDIRECTORIES  = "Recurse subdirectories";
    final static String LABEL_SHOW_DIRECTORY_CONTENTS = "Show directory contents";
    final static String LABEL_REMOVE_LOCAL_FILES      = "Remove local files";

    /**
     * Resource keys for option display names use the vcs.cmdoption prefix. For recursive, comment
     * and remove.local they equal the settings key below plus a .name suffix.
     */
    final static String KEY_KEEP_CHECKED_OUT_NAME =
        "vcs.cmdoption.keepcheckedout.name";
    final static String KEY_RECURSIVE_NAME =
        "vcs.cmdoption.recursive.name";
    final static String KEY_COMMENT_NAME =
        "vcs.cmdoption.comment.name";
    final static String KEY_SHOW_DIRECTORY_CONTENTS_NAME =
        "vcs.cmdoption.showdircontents.name";
    final static String KEY_REMOVE_LOCAL_NAME =
            "vcs.cmdoption.remove.local.name";

    /**
     * The commands read these settings in initOptions: KEY_ALWAYS_CHECKOUT and KEY_RECURSIVE
     * through getBoolean, KEY_COMMENT through getString with a fixed fallback comment, and
     * KEY_REMOVE_LOCAL with a default of true. Renaming a key string changes which stored setting
     * is read.
     */
    final static String KEY_ALWAYS_CHECKOUT    = "srccontrol.alwaysCheckout";
    final static String KEY_RECURSIVE          = "vcs.cmdoption.recursive";
    final static String KEY_COMMENT            = "vcs.cmdoption.comment";
    final static String KEY_SHOW_DIRECTORY_CONTENTS = "srccontrol.showDirectoryContents";
    final static String KEY_DIFF_IGNORE_CASE   = "vcs.cmdoption.diff.ignorecase";
    final static String KEY_DIFF_IGNORE_SPACE  = "vcs.cmdoption.diff.ignorespace";
    final static String KEY_REMOVE_LOCAL       = "vcs.cmdoption.remove.local";

    // Command group ids
    final static String GROUP_SYSTEM          = "System";
    final static String GROUP_ADD             = "Add";

    // Commands
    final static String COMMAND_REMOVE        = "Remove";
    /**
     * Command ids are literal strings, some with a space or mixed case such as Show diff and
     * UnCheckOut, so any equals comparison against them must match exactly, including case.
     */
    final static String COMMAND_GET           = "Get";
    final static String COMMAND_CHECK_IN      = "CheckIn";
    final static String COMMAND_CHECK_OUT     = "CheckOut";
    final static String COMMAND_UNCHECK_OUT   = "UnCheckOut";
    final static String COMMAND_UPDATE        = "Update";
    final static String COMMAND_RENAME        = "Rename";
    final static String COMMAND_LOCK          = "Lock";
    final static String COMMAND_UNLOCK        = "UnLock";
    final static String COMMAND_PROPERTIES    = "Properties";
    final static String COMMAND_HISTORY       = "History";
    final static String COMMAND_SHOW_DIFF     = "Show diff";
    final static String COMMAND_SELECT        = "Select";
    final static String COMMAND_DIFF          = "Diff";
    final static String COMMAND_USER1         = "User1";
    final static String COMMAND_USER2         = "User2";
    final static String COMMAND_USER3         = "User3";
    final static String COMMAND_USER4         = "User4";
    final static String COMMAND_USER5         = "User5";

    // Keys for .properties resources
    // Command group names
    final static String KEY_COMMAND_SYSTEM_NAME     = "vcs.command.system.name";
    final static String KEY_COMMAND_ADD_NAME        = "vcs.command.add.name";

    // Command names
    final static String KEY_COMMAND_REMOVE_NAME          = "vcs.command.remove.name";
    /**
     * Command-name resource keys follow the form vcs.command.<name>.name. Not every command id has
     * one; COMMAND_SHOW_DIFF, for example, has no matching key.
     */
    final static String KEY_COMMAND_GET_NAME             = "vcs.command.get.name";
    final static String KEY_COMMAND_CHECK_IN_NAME        = "vcs.command.checkin.name";
    final static String KEY_COMMAND_CHECK_OUT_NAME       = "vcs.command.checkout.name";
    final static String KEY_COMMAND_UNCHECK_OUT_NAME     = "vcs.command.uncheckout.name";
    final static String KEY_COMMAND_UPDATE_NAME          = "vcs.command.update.name";
    final static String KEY_COMMAND_RENAME_NAME          = "vcs.command.rename.name";
    final static String KEY_COMMAND_PROPERTIES_NAME      = "vcs.command.properties.name";
    final static String KEY_COMMAND_HISTORY_NAME         = "vcs.command.history.name";
    final static String KEY_COMMAND_DIFF_NAME            = "vcs.command.diff.name";
    final static String KEY_COMMAND_SELECT_NAME          = "vcs.command.select.name";
    final static String KEY_COMMAND_LOCK_NAME            = "vcs.command.lock.name";
    final static String KEY_COMMAND_UNLOCK_NAME          = "vcs.command.unlock.name";
    final static String KEY_COMMAND_USER1_NAME           = "vcs.command.user1.name";
    final static String KEY_COMMAND_USER2_NAME           = "vcs.command.user2.name";
    final static String KEY_COMMAND_USER3_NAME           = "vcs.command.user3.name";
    final static String KEY_COMMAND_USER4_NAME           = "vcs.command.user4.name";
    final static String KEY_COMMAND_USER5_NAME           = "vcs.command.user5.name";

    final static String KEY_PROVIDER_CLASS  = "vcs.provider.class";
    final static String KEY_DEFAULT_OFFLINE = "vcs.option.defaultOffline";

    final static String VCS_CLIENT_PROPERTY           = "_vcsClient";
    final static String SRC_CONTROL_ENABLED_PROPERTY  = "srcControlEnabled";
    final static String SRC_CONTROL_PROJECT_PROPERTY  = "srcControlProject";

    /**
     * These settings keys use the srccontrol prefix, like KEY_ALWAYS_CHECKOUT and
     * KEY_SHOW_DIRECTORY_CONTENTS above, while the option keys use vcs.cmdoption.
     */
    final static String KEY_SRC_CONTROL_ENABLED               = "srccontrol.enabled";
    final static String KEY_SRC_CONTROL_DEFAULT               = "srccontrol.default";
    
    final static String KEY_OPEN_PROJECT_GET_FILES_ACTION   = "srccontrol.openProjectAction.getFiles";
    final static String KEY_CLOSE_PROJECT_CHECK_IN_ACTION   = "srccontrol.closeProjectAction.checkInFiles";
    final static String KEY_DIALOG_GET                      = "srccontrol.dialog.get";
    final static String KEY_DIALOG_ADD                      = "srccontrol.dialog.add";
    final static String KEY_DIALOG_CHECK_OUT                = "srccontrol.dialog.checkout";
    final static String KEY_DIALOG_CHECK_IN                 = "srccontrol.dialog.checkin";
    final static String KEY_RENAME_ACTION                   = "srccontrol.renameAction";

    final static String KEY_USE_NAVIGATOR                   = "vcs.usenavigator";
    
    final static String LABEL_NOTHING                 = "Nothing";
    final static String LABEL_ASK                     = "Ask";
    final static String LABEL_PUSH                    = "Push";
}
