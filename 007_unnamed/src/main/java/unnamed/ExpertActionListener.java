package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Finishes the new-diagram expert started from a hyperlink node: it runs the expert's command
 * and links the diagram made to the node by its "$uniqueName".
 */
public final class ExpertActionListener implements ActionListener {
    public final CommandSource expert;
    public final ElementLinksNode owner;

    public ExpertActionListener(CommandSource expert, ElementLinksNode owner) {
        this.expert = expert;
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // A null command means the expert has nothing to run, and the action is then ignored.
        com.cyrenia.together.service.command.Command command = expert.createCommand(true);
        if (command == null)
            return;
        Object created = TaskScheduler.getInstance().runCommand(command);
        if (created instanceof RwiElement)
            owner.addNode(((RwiElement) created).getProperty("$uniqueName"));
    }
}
