/*
 * Writes one EJB 1.0 text descriptor per bean and runs the server tool on it. For each bean,
 * createSerializedEJBDescriptor finds the bean's home and remote interfaces through its EjbSet and
 * builds the file path from env_DeployTemp. It then writes nested parenthesized blocks with the
 * bean's settings, using fixed defaults where a property is missing or empty, and passes the
 * finished file to the CustomTool. The instance keeps a count across calls: finalize reports it
 * once the traversal is done and sets it back to zero.
 */
package com.cyrenia.modules.ejbframework.plugins.ejb10.traverser;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.CMPFieldFilter;
import com.cyrenia.modules.ejbframework.utils.CustomTool;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.message.Informator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

/**
 * Writes the EJB 1.0 deployment descriptor of each bean as a text descriptor
 * (EntityDescriptor or SessionDescriptor) into env_DeployTemp and hands it to the server's
 * tool (the CustomTool), which turns it into the serialized descriptor.
 */
public class EJB10Manager {
  /**
   * Supplies env_DeployTemp and is also the set of properties that path is expanded against.
   */
  private Properties myProperties;
  private Informator myInformator;
  private CustomTool myTool;
  /**
   * Descriptors written since the last finalize; it goes up only after a file is written and
   * closed, just before the tool runs.
   */
  private int myCount = 0;

  public EJB10Manager(Properties props, Informator informator, CustomTool tool) {
    myProperties = props;
    myInformator = informator;
    myTool = tool;
  }

  /**
   * Writes the descriptor of an entity or session bean and runs the tool on it.
   */
  public void createSerializedEJBDescriptor(RwiElement bean) throws StepException {
    // The bean is cast to RwiPropertyMap here and to RwiNode below, so it has to be both.
    RwiPropertyMap props = (RwiPropertyMap) bean;
    // Only the presence of $ejbEntity is checked; every other bean is written as a session
    // descriptor.
    boolean entity = props.hasProperty("$ejbEntity");
    EjbSet ejbSet = EjbSet.getByComponent((RwiNode) bean, "ImplementationClass");
    RwiNode home = ejbSet.getRwiNode("javax.ejb.EJBHome");
    RwiNode remote = ejbSet.getRwiNode("javax.ejb.EJBObject");
    // Stops before any file is created, so a bean without both interfaces leaves nothing in the
    // temp directory and is not counted.
    if (home == null || remote == null) {
      throw new StepException("Unable to find the home or remote interface of " + props.getProperty("$name") + " EJB");
    }

    String dir = TextUtil.expandString(myProperties.getProperty("env_DeployTemp"), myProperties);
    String ddName = props.getProperty("ejbDeploymentDescriptor");
    // An empty or missing ejbDeploymentDescriptor falls back to the bean name, e.g. bean Account
    // gives AccountDD and the file <dir>/AccountDD.txt.
    if (ddName == null || ddName.length() == 0) {
      ddName = props.getProperty("$name") + "DD";
    }
    String fileName = dir + File.separator + ddName + ".txt";
    String kind = entity ? "EntityDescriptor" : "SessionDescriptor";

    try {
      // FileWriter replaces any existing file of that name.
      PrintWriter out = new PrintWriter(new FileWriter(fileName));
      out.println("(" + kind);
      // With no JNDI name set, the bean's fully qualified class name becomes the home name.
      out.println("beanHomeName " + value(props, "$ejbJNDIname", props.getProperty("$fullName")));
      out.println("enterpriseBeanClassName " + props.getProperty("$fullName"));
      out.println("homeInterfaceClassName " + home.getProperty("$fullName"));
      out.println("remoteInterfaceClassName " + remote.getProperty("$fullName"));
      // Prints true or false, depending only on whether ejbReentrant is present.
      out.println("isReentrant " + props.hasProperty("ejbReentrant"));
      if (entity) {
        // The primary key class is the set's node for java.io.Serializable; if there is none, the
        // line is left out.
        RwiNode pk = ejbSet.getRwiNode("java.io.Serializable");
        if (pk != null) {
          out.println("primaryKeyClassName " + pk.getProperty("$fullName"));
        }
      } else {
        out.println("stateManagementType " + (props.hasProperty("ejbStateful") ? "STATEFUL_SESSION" : "STATELESS_SESSION"));
        out.println("sessionTimeout " + value(props, "ejbTimeout", "0"));
      }
      out.println("(controlDescriptors");
      out.println("  (DEFAULT");
      out.println("    isolationLevel " + value(props, "$ejbIsolationLevel", "TRANSACTION_SERIALIZABLE"));
      out.println("    transactionAttribute " + value(props, "$ejbTransactionAttribute", "TX_REQUIRED"));
      out.println("    runAsMode " + value(props, "$ejbSecurityIdentityRunAsMode", "CLIENT_IDENTITY"));
      out.println("  ); end DEFAULT");
      out.println("); end controlDescriptors");
      out.println("(environmentProperties");
      out.println("  maxBeansInFreePool " + value(props, "$maxBeansInFreePool", "100"));
      // The environmentProperties block is closed in both branches, because for CMP entities
      // containerManagedFields has to follow that closing line.
      if (entity && props.hasProperty("$ejbContainerManagedPersistence")) {
        StringBuffer fields = new StringBuffer();
        StringBuffer columns = new StringBuffer();
        CMPFieldFilter fieldFilter = new CMPFieldFilter();
        for (RwiMemberEnumeration members = ((RwiNode) bean).members(); members.hasMoreElements(); ) {
          RwiMember member = members.nextRwiMember();
          if (fieldFilter.accepts(member)) {
            String name = member.getProperty("$name");
            fields.append(name).append(' ');
            // Each field gives one line of field name and column name. For example, field balance
            // without $ejbColumnName gives "balance balance".
            columns.append("      ").append(name).append(' ').append(value(member, "$ejbColumnName", name)).append('\n');
          }
        }
        out.println("  (persistentStoreProperties");
        out.println("    persistentStoreType jdbc");
        out.println("    (jdbc");
        out.println("      tableName " + value(props, "$ejbTableName", props.getProperty("$name")));
        out.println("      dbIsShared false");
        out.println("      poolName " + value(props, "$poolName", "ejbPool"));
        out.println("      (attributeMap");
        out.print(columns.toString());
        out.println("      ); end attributeMap");
        out.println("    ); end jdbc");
        out.println("  ); end persistentStoreProperties");
        out.println("); end environmentProperties");
        // The field names are separated by spaces and the trailing one is trimmed, e.g. "[id
        // balance]"; with no accepted fields this prints "[]".
        out.println("containerManagedFields [" + fields.toString().trim() + "]");
      } else {
        out.println("); end environmentProperties");
      }
      out.println("); end " + kind);
      out.close();
    } catch (IOException e) {
      // On a write failure the count is not raised and the tool is not run.
      throw new StepException("Unable to create deployment descriptor " + fileName + ", " + e.getMessage());
    }
    myInformator.printInformation("Deployment descriptor " + fileName + " created");
    myCount++;
    // Runs only after the writer is closed, so the tool reads the complete file.
    myTool.execute(fileName);
  }

  private static String value(RwiPropertyMap props, String key, String defaultValue) {
    String value = props.getProperty(key);
    // Null and empty values are treated alike, so an empty property never overrides the default.
    return (value == null || value.length() == 0) ? defaultValue : value;
  }

  /**
   * Reports how many descriptors the traversal produced; the count starts again afterwards.
   */
  public void finalize() {
    // Nothing is printed when no descriptor was produced; resetting afterwards lets a later
    // traversal start counting from zero.
    if (myCount > 0) {
      myInformator.printInformation(myCount + " EJB 1.0 deployment descriptor(s) processed");
    }
    myCount = 0;
  }
}
