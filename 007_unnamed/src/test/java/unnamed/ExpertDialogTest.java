package unnamed;

import static org.junit.Assert.assertSame;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.expert.ExpertModel;
import com.cyrenia.together.impl.windowSystem.WindowManagerImpl;
import com.cyrenia.together.service.windowSystem.WindowManager;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

/**
 * An expert (File > New Project Expert...) is wrapped in the window manager's dialog, and its
 * first supported finishing action becomes that dialog's default button.
 */
public class ExpertDialogTest {

    /** An object of the given types whose methods answer from the table (name, value). */
    static Object fake(Class[] types, final Object[] answers) {
        return Proxy.newProxyInstance(ExpertDialogTest.class.getClassLoader(), types, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] a) {
                for (int i = 0; i < answers.length; i += 2)
                    if (m.getName().equals(answers[i]))
                        return answers[i + 1] instanceof Object[] ? ((Object[]) answers[i + 1])[((Integer) a[0]).intValue() == 33 ? 0 : 1] : answers[i + 1];
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    @After
    public void tearDown() {
        WindowSystemAccess.myWindowManager = null;
    }

    @Test
    public void finishActionIsTheDefaultButtonOfTheWindowManagersDialog() {
        final JDialog jdialog = new WindowManagerImpl.IdeDialogImpl((java.awt.Frame) null, null, false);
        WindowSystemAccess.myWindowManager = (WindowManager) fake(new Class[] {WindowManager.class},
            new Object[] {"createDialog", jdialog});
        JButton finish = new JButton("Finish");
        Object action = fake(new Class[] {ExpertAction.class, ExpertComponent.class},
            new Object[] {"getType", Integer.valueOf(1), "getUIComponent", finish});
        Vector finishing = new Vector();
        finishing.addElement(action);
        ExpertModel model = (ExpertModel) fake(new Class[] {ExpertModel.class},
            new Object[] {"getSupportedExpertActionMask", Integer.valueOf(1)});
        Expert expert = (Expert) fake(new Class[] {Expert.class}, new Object[] {"getExpertModel", model,
            "getUIComponent", new JPanel(), "expertActions", new Object[] {finishing.elements(), new Vector().elements()}});

        new ExpertDialog(expert);
        assertSame(finish, jdialog.getRootPane().getDefaultButton());
        jdialog.dispose();
    }
}
