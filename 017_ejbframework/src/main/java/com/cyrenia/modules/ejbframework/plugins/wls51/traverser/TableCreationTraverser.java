/*
 * Builds a CREATE TABLE statement for each bean node the project scanner yields and writes them,
 * one per line, into a .ddl script. The script's directory and base name come from the
 * env_DeployTemp and JAR_NAME properties, expanded against the same property set. doTraverse owns
 * the file and the myStarted flag, createTable builds one statement from the members the CMP field
 * filter accepts, and sqlType and value supply column types and name fallbacks. The first
 * doTraverse call on an instance truncates the script and every later call appends to it.
 */
package com.cyrenia.modules.ejbframework.plugins.wls51.traverser;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.Traverser;
import com.cyrenia.modules.ejbframework.traverser.util.CMPFieldFilter;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.message.Informator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

/**
 * Writes the CREATE TABLE statement of each container-managed entity bean it traverses into
 * the table script env_DeployTemp/JAR_NAME.ddl: the bean's table ($ejbTableName, else the bean
 * name), one column per CMP field ($ejbColumnName, else the field name) and the primary key of
 * the fields marked as such. The first traversal starts the script, later ones add to it.
 */
public class TableCreationTraverser implements Traverser {
  private Informator myInformator;
  private Properties myProperties;
  /**
   * False until the first doTraverse opens the script; it is passed as FileWriter's append flag,
   * so only the first call truncates.
   */
  private boolean myStarted = false;

  public TableCreationTraverser(Informator informator, Properties properties) {
    myInformator = informator;
    myProperties = properties;
  }

  public void doTraverse(ProjectScanner scanner) throws StepException {
    String dir = TextUtil.expandString(myProperties.getProperty("env_DeployTemp"), myProperties);
    String fileName = dir + File.separator + TextUtil.expandString(myProperties.getProperty("JAR_NAME"), myProperties) + ".ddl";
    Vector beans = scanner.getElements();
    try {
      PrintWriter out = new PrintWriter(new FileWriter(fileName, myStarted));
      // Set right after opening, so later calls append even if a bean in this call fails, rather
      // than wiping what was already written.
      myStarted = true;
      try {
        for (int i = 0; i < beans.size(); i++) {
          out.println(createTable((RwiNode) beans.elementAt(i)));
        }
      } finally {
        // Runs whether createTable finishes or throws StepException, so statements already printed
        // stay in the file.
        out.close();
      }
    } catch (IOException e) {
      // Covers failing to open or create the file, for example when the expanded directory does
      // not exist.
      throw new StepException("Unable to write table script " + fileName + ", " + e.getMessage());
    }
  }

  private String createTable(RwiNode bean) throws StepException {
    // The table name is $ejbTableName when it is set and non-empty, otherwise the bean's $name.
    String table = value((RwiPropertyMap) bean, "$ejbTableName", bean.getProperty("$name"));
    StringBuffer sql = new StringBuffer("CREATE TABLE ").append(table).append(" (");
    StringBuffer key = new StringBuffer();
    CMPFieldFilter fieldFilter = new CMPFieldFilter();
    int columns = 0;
    for (RwiMemberEnumeration members = bean.members(); members.hasMoreElements(); ) {
      RwiMember field = members.nextRwiMember();
      if (!fieldFilter.accepts(field)) {
        continue;
      }
      String column = value(field, "$ejbColumnName", field.getProperty("$name"));
      // The post-increment puts a comma before every column but the first; fields id (String) and
      // balance (int) give "id VARCHAR(255), balance INTEGER".
      sql.append(columns++ == 0 ? "" : ", ").append(column).append(' ').append(sqlType(field.getProperty("$type")));
      if (field.hasProperty("$primaryKey")) {
        // Key columns keep member order, so two marked fields a and b give PRIMARY KEY (a, b).
        key.append(key.length() == 0 ? "" : ", ").append(column);
      }
    }
    if (columns == 0) {
      // A statement with no columns would not be valid SQL, so such a bean stops the whole
      // traversal.
      throw new StepException("Entity bean " + bean.getProperty("$name") + " has no container-managed fields");
    }
    if (key.length() > 0) {
      sql.append(", PRIMARY KEY (").append(key).append(')');
    }
    myInformator.printInformation("Table " + table + " added to the table script");
    return sql.append(");").toString();
  }

  /**
   * Returns the SQL column type for a Java field type.
   */
  private static String sqlType(String javaType) {
    // Strips any package prefix, so java.math.BigDecimal becomes BigDecimal; a name without dots
    // is kept whole because lastIndexOf gives -1, and null becomes the empty string, which falls
    // through to VARCHAR(255).
    String type = javaType == null ? "" : javaType.substring(javaType.lastIndexOf('.') + 1);
    if (type.equals("int") || type.equals("Integer") || type.equals("short") || type.equals("Short")
        || type.equals("byte") || type.equals("Byte"))
      return "INTEGER";
    if (type.equals("long") || type.equals("Long") || type.equals("BigInteger") || type.equals("BigDecimal"))
      return "NUMERIC";
    if (type.equals("double") || type.equals("Double") || type.equals("float") || type.equals("Float"))
      return "FLOAT";
    if (type.equals("boolean") || type.equals("Boolean"))
      return "SMALLINT";
    if (type.equals("char") || type.equals("Character"))
      return "CHAR(1)";
    if (type.equals("Date") || type.equals("Time") || type.equals("Timestamp"))
      return type.equals("Date") ? "DATE" : type.toUpperCase();
    // Every unlisted type, String included, becomes VARCHAR(255).
    return "VARCHAR(255)";
  }

  private static String value(RwiPropertyMap props, String key, String defaultValue) {
    String value = props.getProperty(key);
    // An empty property counts as missing, so the default is used.
    return (value == null || value.length() == 0) ? defaultValue : value;
  }
}
