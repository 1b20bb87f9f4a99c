package com.cyrenia.modules.genhtml;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;

import java.net.URL;

import javax.swing.ImageIcon;

import unnamed.DocOpener;

/**
 * Both interfaces are implemented so the class works as a startup hook that adds a menu command
 * and also as a script the IDE runs directly.
 */
public class GenerateHTML implements IdeScript, IdeStartup {

    /**
     * Registers the "Generate HTML..." command in the documentation group,
     * with its toolbar icon when the icon resource is found.
     */
    public void autorun() {
        // The listener builds a new DocOpener on each invocation, so no state is kept between runs
        // of the command.
        IdeCommandListener commandListener = new IdeCommandListener() {
            public void actionPerformed(IdeCommandEvent event) {
                IdeContext context = event.getElementContext();
                new DocOpener(context).generate();
            }

            public void checkStatus(IdeCommandEvent event) {
                // not used
            }
        };

        // The parent id places this item in the documentation group, which PrintDocumentation also
        // targets.
        String constraints = "parent = _documentationGroup";
        IdeCommandItemBase itemBase = IdeAccess.getCommandManager().createItem(
                "_generateHTML", new IdeCommandConstraints(constraints),
                commandListener);
        itemBase.setText("Generate HTML...");
        ImageIcon icon = null;
        // The icon is looked up through the command manager's class, so the path is resolved from
        // that class's loader.
        URL iconURL = IdeAccess.getCommandManager().getClass().getResource(
                "/MainToolbar/tb-main-GenerateHTML.gif");
        // A missing resource leaves the icon null; the command is then registered as text only.
        if (iconURL != null) {
            icon = new ImageIcon(iconURL);
        }
        if (icon != null) {
            itemBase.setIcon("defaultIcon", icon);
        }
        itemBase.setEnabled(true);
    }

    /**
     * The entry point of this script.
     *
     * @param context the IDE context the script was started in.
     */
    public void run(IdeContext context) {
        // Same action as the menu command, run with the context the script was started in.
        new DocOpener(context).generate();
    }
}
