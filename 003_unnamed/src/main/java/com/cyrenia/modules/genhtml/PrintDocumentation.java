/*
 * Two entry points lead to printing the documentation for an IDE context: a menu command
 * registered at IDE startup, and the script's run method. The command's listener only forwards to
 * run, so both paths pass the same checks. run first needs the "license.printSpecifications"
 * feature, then rejects a JVM whose version string starts with "1.1", and only then hands the
 * context to a PrintDocGenerator.
 */
package com.cyrenia.modules.genhtml;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import unnamed.PrintDocGenerator;

public class PrintDocumentation implements IdeScript, IdeStartup {

    /**
     * Registers the "Print Documentation..." command in the documentation
     * group.
     */
    public void autorun() {
        IdeCommandListener commandListener = new IdeCommandListener() {
            public void actionPerformed(IdeCommandEvent event) {
                // Going through run rather than the generator directly makes the menu command
                // subject to the same license and JVM checks as a script launch.
                run(event.getElementContext());
            }

            public void checkStatus(IdeCommandEvent event) {
                // not used
            }
        };
        // placeAfter puts this item right after the "_generateHTML" item in the same documentation
        // group.
        String constraints =
                "parent = _documentationGroup, placeAfter = _generateHTML";
        IdeCommandItemBase itemBase = IdeAccess.getCommandManager().createItem("_printDoc",
                new IdeCommandConstraints(constraints), commandListener);
        itemBase.setText("Print Documentation...");
        itemBase.setEnabled(true);
    }

    /**
     * The entry point of this script. Prints the documentation for the given
     * context if the license allows it and the JVM is recent enough.
     *
     * @param context the IDE context the script was started in.
     */
    public void run(IdeContext context) {
        // The license check comes first, so a limited edition never reaches the JVM test; with the
        // GUI off the refusal goes to standard error instead of a dialog.
        if (!IdeLicenseAccess.getBooleanFeature("license.printSpecifications")) {
            if (IdeAccess.getIdeManager().isGUIEnabled()) {
                IdeLicenseAccess.showLimitedMessage();
            } else {
                System.err.println("Print Documentation: " +
                        "Feature is not available in limited edition");
            }
            return;
        }

        // The test is a plain prefix match on the "java.version" system property, so a version
        // such as "1.1.8" is refused while "1.2.2" goes on to generation.
        if (System.getProperty("java.version").startsWith("1.1")) {
            IdeAccess.getWindowManager()
                    .showMessageDialog("Print Doc",
                            3,
                            "Print Doc requires JVM version 1.2 or greater. " +
                                    "Your version appears to be earlier. " +
                                    "Please check and upgrade as necessary. " +
                                    "Print Doc will now terminate.");
            return;
        } else {
            new PrintDocGenerator(context).generate();
        }
    }
}
