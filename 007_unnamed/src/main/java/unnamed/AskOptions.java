package unnamed;

/**
 * Switches of the source parser shared by all files. roseEnabled: comments written by Rational
 * Rose (CommentDocRose) are looked for before plain comments when a comment is found for a member.
 */
public class AskOptions {
    public static boolean roseEnabled = false;
}
