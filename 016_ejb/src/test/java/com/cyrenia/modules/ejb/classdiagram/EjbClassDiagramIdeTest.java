package com.cyrenia.modules.ejb.classdiagram;

import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.ejb.classdiagram.inspector.applyEJB.EjbTab;
import com.cyrenia.modules.ejb.classdiagram.inspector.entity.EJBEntityInspector;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.starter.IdeRun;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import org.junit.Test;

/**
 * The EJB class diagram module through the real IDE on a project with an entity bean and a
 * session bean: its start-up registers the EJB role, which each class answers from its
 * hierarchy (bean classes, home and remote interfaces); without the licence feature
 * license.ejb.classdiagram the bean properties and the entity bean's inspector pages stay away.
 */
public class EjbClassDiagramIdeTest {

    /** In the IDE's JVM: args are the project. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        RwiPackage shop = (RwiPackage) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages().nextRwiPackage();
        RwiNode bean = null;
        for (Enumeration e = shop.nodes(); e.hasMoreElements();) {
            RwiNode node = (RwiNode) e.nextElement();
            System.out.println("role " + node.getProperty("$name") + " " + node.getProperty("$ejbRole")
                + (node.hasProperty("$ejbEntity") ? " entity" : "") + (node.hasProperty("$ejbSession") ? " session" : ""));
            if ("AccountBean".equals(node.getProperty("$name")))
                bean = node;
        }
        final RwiElement selected = bean;
        IdeContext context = new IdeContextDefault(new RwiElementOwner() {
            public RwiElement getRwiElement() {
                return selected;
            }
        });
        IdeInspector inspector = new IdeInspector(context);
        new EJBEntityInspector().buildInspector(context, inspector);
        new EjbTab().buildInspector(context, inspector);
        System.out.println("entity bean pages " + inspector.getComponents().length);
        System.exit(0);
    }

    @Test(timeout = 200000)
    public void rolesFromTheHierarchy() throws Exception {
        File dir = Files.createTempDirectory("ejbclass").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, com.cyrenia.modules.ejbframework.wizard.DeploymentExpertIdeTest.BEANS);
        String printed = IdeRun.run(home, EjbClassDiagramIdeTest.class.getName(), new String[] { tpr.getPath() });
        String[] roles = { "Account javax.ejb.EJBObject", "AccountBean javax.ejb.EntityBean", "AccountHome javax.ejb.EJBHome",
            "Teller javax.ejb.EJBObject", "TellerBean javax.ejb.SessionBean", "TellerHome javax.ejb.EJBHome" };
        for (int i = 0; i < roles.length; i++)
            assertTrue(printed, printed.contains("role " + roles[i] + "\n"));
        assertTrue(printed, printed.contains("entity bean pages 0\n"));
    }
}
