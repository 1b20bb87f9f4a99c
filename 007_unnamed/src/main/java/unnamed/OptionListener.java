/*
 * Keeps one boolean command option in step with its check box: each click writes the box's
 * selected state to the source operation under the option's id.
 */
package unnamed;

import javax.swing.JToggleButton;

public final class OptionListener implements java.awt.event.ActionListener {
    public final CommandOption option;
    public final SelectionDialogBase owner;

    public OptionListener(CommandOption option, SelectionDialogBase owner) {
        this.option = option;
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        boolean enabled = ((JToggleButton)e.getSource()).isSelected();
        owner.getSource().setOption(option.getId(), new Boolean(enabled));
    }
}
