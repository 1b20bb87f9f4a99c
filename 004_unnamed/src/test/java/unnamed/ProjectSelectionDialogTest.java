package unnamed;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import moduletests.Fake;
import moduletests.FakeIde;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The VCS "Select Project" dialog (with its folder icons): the starting name preselects its tree
 * node, picking a node or module names the project, OK returns the name field and Cancel null;
 * an empty output text shows no dialog.
 */
public class ProjectSelectionDialogTest {
    FakeIde ide;
    final JButton[] buttons = new JButton[3];

    @Before
    public void setUp() {
        ide = new FakeIde("/nowhere");
        ide.manager.on("getWindowManager", new Fake().on("setupStandardButton", new Fake.Answer() {
            public Object answer(Object[] a) {
                int i = "ok".equals(a[1]) ? 0 : "cancel".equals(a[1]) ? 1 : 2;
                return buttons[i] = new JButton((String) a[1]);
            }
        }).on("createButtonGroup", new Fake().as(IdeDialogButtonGroup.class)).as(IdeWindowManager.class));
    }

    @After
    public void tearDown() {
        ide.close();
    }

    @Test
    public void projectChosenFromTreeOrModules() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root"), a = new DefaultMutableTreeNode("a"), b = new DefaultMutableTreeNode("b");
        root.add(a);
        a.add(b);
        JDialog owner = new JDialog();
        ProjectSelectionDialog psd = new ProjectSelectionDialog(owner, "a/b", root, new String[] {"mod", "other"});
        assertSame(b, psd.projectTree.getSelectionPath().getLastPathComponent());
        psd.moduleList.setSelectedIndex(1);
        assertEquals("other", psd.getSelection());
        psd.projectTree.setSelectionRow(1);
        assertEquals("a", psd.nameField.getText());
        psd.nameField.setText("a/new");
        buttons[0].doClick();
        assertEquals("the name field is the result", "a/new", psd.getSelection());
        new ProjectSelectionDialog(new JDialog(), "x", null);
        buttons[1].doClick();
        assertNull(psd.getSelection());
        new TextDialog("CVS server - Difference", "").show();
    }
}
