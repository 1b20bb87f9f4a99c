/*
 * Expands $PROMPT placeholders in a command string by asking the user for values. expandPrompts
 * first splits the command into the literal text before each placeholder and a LabeledValue
 * carrying that placeholder's name and default. It then hands the collected prompts to a
 * PromptDialog and joins each literal with its answer, followed by the text after the last
 * placeholder. The three vectors are recreated on each call and keep that call's results
 * afterwards.
 */
package unnamed;

import java.util.Vector;

public class PromptExpander
{
    public Vector literals;
    public Vector answers;
    public Vector prompts;

    // replaces each $PROMPT:name=...,default=...$ placeholder with a value asked from the user
    public String expandPrompts(String command) {
        String remainder;
        String labelname = null, value = null, literal = null;
        int startInd = -1;

        this.literals = new Vector();
        this.answers = new Vector();
        this.prompts = new Vector();

        remainder = command;

        ToolLauncherAccess.getLauncher();

        // Example: for "run $PROMPT:name=File,default=a.txt$ now" the loop records literal "run ",
        // label "File" and default "a.txt", and leaves remainder " now".
        while ((startInd = remainder.indexOf("$PROMPT")) != -1) {
            labelname = "";
            value = "";

            literal = remainder.substring(0, startInd);
            this.literals.add(literal);

            String beginRemainder = remainder.substring(startInd + 1, remainder
                    .length());

            // The closing dollar is searched for after the opening one was skipped; a placeholder
            // without one makes the whole expansion return null.
            int nextDollar = beginRemainder.indexOf("$");
            if (nextDollar < 0) {
                return null;
            }

            int nextColon = beginRemainder.indexOf(":");

            // Only a colon inside the placeholder starts parameters, so a bare $PROMPT$ yields an
            // empty label and default.
            if (nextColon >= 0 && nextColon <= nextDollar) {
                String parameters = beginRemainder
                        .substring(nextColon, nextDollar);

                int nameInd = parameters.indexOf("name=");

                if (nameInd != -1) {

                    // A name ends at the next comma, else the next semicolon, else the end of the
                    // parameters.
                    int nextC = parameters.indexOf(",", nameInd + "name=".length() + 1);

                    if (nextC == -1) {
                        nextC = parameters.indexOf(";", nameInd + "name=".length() + 1);
                    }

                    if (nextC == -1) {
                        nextC = parameters.length();
                    }

                    labelname = parameters.substring(nameInd + "name=".length(), nextC);
                }

                nameInd = parameters.indexOf("default=");

                if (nameInd != -1) {

                    int nextC = parameters.indexOf(",", nameInd + "default=".length());

                    if (nextC == -1) {
                        nextC = parameters.indexOf(";", nameInd + "default=".length());
                    }

                    if (nextC == -1) {
                        nextC = parameters.length();
                    }

                    value = parameters.substring(nameInd + "default=".length(), nextC);
                }
            }
            LabeledValue prompt = new LabeledValue();
            prompt.setLabel(labelname);
            prompt.setValue(value);

            this.prompts.add(prompt);

            remainder = beginRemainder.substring(nextDollar + 1, beginRemainder
                    .length());
        }

        // Without placeholders the command is returned as given and no dialog is shown.
        if (this.prompts.size() == 0) {
            return command;
        }

        try { this.answers = (new PromptDialog()).promptValues(this.prompts);

            if (this.answers == null) {
                return null;
            }
            String expandedPrompts = null;
            if (this.answers.size() > 0 || this.literals.size() > 0) {
                expandedPrompts = "";
            }
            // Literals and answers are paired by index up to the shorter list; a null in either
            // aborts the expansion with null.
            for (int i = 0, n = Math.min(this.answers.size(), this.literals.size()); i < n; ) {
                if (this.literals.elementAt(i) == null) {
                    return null;
                }
                if (this.answers.elementAt(i) == null) {
                    return null;
                }
                expandedPrompts = expandedPrompts + this.literals.elementAt(i) + this.answers.elementAt(i);
                i++;
            }

            expandedPrompts = expandedPrompts + remainder;

            return expandedPrompts; } catch (Exception e)
        { e.printStackTrace();
            return null; }

    }
}
