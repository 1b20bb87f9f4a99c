/*
 * Constant names, each a dollar sign followed by a word, such as $name and $vcs_status; the
 * interface declares no methods, so it only shares these strings.
 */
package unnamed;

public interface VcsArguments
{

    public static final String NAME = "$name";
    public static final String TARGET_FULL_NAME = "$target_full_name";
    public static final String SOURCE_FULL_NAME = "$source_full_name";
    public static final String TARGET_EXISTS = "$target_exists";
    public static final String SOURCE_EXISTS = "$source_exists";
    public static final String EQUAL = "$equal";
    public static final String SOURCE = "$source";
    public static final String TARGET = "$target";
    public static final String VCS_STATUS = "$vcs_status";
}
