package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog listing the stored run configurations by name. select() returns the index the
 * user chose (-1 when cancelled); shown by itself (the runner's "run with dialog"), OK opens the
 * run parameters of the chosen configuration and runs the result.
 */
public class RunConfigSelector extends BaseDialog implements ActionListener
{
    public RunOptions options;
    public RunConfigList configList;
    public JList list;
    public JButton okButton = new JButton("OK");
    public JButton cancelButton = new JButton("Cancel");
    /** The chosen configuration, -1 until OK is pressed. */
    public int selectedIndex = -1;
    /** Whether OK goes on to the run parameters and the run (false for select()). */
    public boolean runChosen = true;

    public RunConfigSelector(Component parent, RunOptions options, RunConfigList configList, String title)
    {
        super(parent, "Run configurations");
        this.options = options;
        this.configList = configList;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        list = new JList(configList.getConfigNames());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        int index = title == null ? -1 : configList.getConfigNames().indexOf(title);
        list.setSelectedIndex(index != -1 ? index : configList.getDefaultIndex());
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    okButton.doClick();
            }
        });
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(300, 200));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        setOkButton(okButton);
        setCancelButton(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    /** Shows the list (modal) and returns the chosen index, -1 when nothing was chosen. */
    public static int select(Component parent, RunOptions options, RunConfigList configList, String title)
    {
        RunConfigSelector dialog = new RunConfigSelector(parent, options, configList, title);
        dialog.runChosen = false;
        dialog.setVisible(true);
        return dialog.selectedIndex;
    }

    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == okButton)
        {
            selectedIndex = list.getSelectedIndex();
            if (selectedIndex == -1)
                return;
            closeDialog();
            if (runChosen)
                runConfiguration(selectedIndex);
        }
        else if (evt.getSource() == cancelButton)
        {
            selectedIndex = -1;
            closeDialog();
        }
    }

    /** Edits the chosen configuration in the run parameters dialog and runs the result. */
    public void runConfiguration(int index)
    {
        RunConfiguration appConfig = RunOptions.getConfiguration(configList, index, false);
        RunConfiguration appletConfig = RunOptions.getConfiguration(configList, index, true);
        RunConfiguration result = RunParametersDialog.showDialog(getParent(), options, appConfig, appletConfig, configList);
        if (result != null && options != null && options.owner != null)
            options.owner.runRequest(result);
    }
}
