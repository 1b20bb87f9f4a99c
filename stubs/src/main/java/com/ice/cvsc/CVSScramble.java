// Replaces com.ice.cvsc.CVSScramble (a CVS client library, served by no registry): written from
// this project's callers and the CVS client protocol's documented password scrambling.
package com.ice.cvsc;

/**
 * Scrambles passwords the way CVS pserver stores and sends them.
 */
public final class CVSScramble {
    /** Password characters that the CVS client protocol's table shows ... */
    private static final String PLAIN = "!\"%&'()*+,-./0123456789:;<=>?ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    /** ... and the octet each one becomes, at the same index. */
    private static final String SCRAMBLED = "x5mHlF@LCtJDWo4Kw1\"RQ_ApVvnzi9S+.f(Y&g-2*{[#}76B|~;/\\Gs8yuhedEIc?^]'%=0:q Z,b<3!a>";

    private CVSScramble() {
    }

    /**
     * Returns the password scrambled by CVS method 'A': the letter A followed by one octet per
     * character from the protocol's fixed table. Characters the table does not show (controls,
     * space, characters outside ISO 646) are kept as they are.
     */
    public static String scramblePassword(String password, char method) {
        if (method != 'A')
            throw new IllegalArgumentException("unknown CVS password scrambling method " + method);
        StringBuffer result = new StringBuffer(password.length() + 1).append('A');
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            int index = PLAIN.indexOf(c);
            result.append(index < 0 ? c : SCRAMBLED.charAt(index));
        }
        return result.toString();
    }
}
