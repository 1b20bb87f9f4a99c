package unnamed;

/**
 * Scanner table of the body of a VB doc comment ('* lines): the same tokens as in an asterisk doc
 * comment (words, blanks, line ends, "@" and tag names); SingleQuoteScanner strips the apostrophe
 * prefixes as AsteriskScanner strips the asterisks.
 */
public class CharStreamSource extends AsteriskRules {
}
