/*
 * Maps a class diagram onto a relational model when exporting, by overriding the hooks of the
 * generic exporter. The base class is given the diagram's shape kinds for classes, attributes and
 * association links. The hooks decide which nodes and members become tables and columns, how each
 * table or column is named, and which members form the primary key. They also set each column's
 * nullability and its database type.
 */
package com.cyrenia.modules.dbmodeling.classdiagram.impl;

import com.cyrenia.modules.dbmodeling.classdiagram.RdbClassUtil;
import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbElement;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbType;
import com.cyrenia.modules.dbmodeling.rdb.type.RdbTypeUtil;
import com.cyrenia.modules.dbmodeling.util.BasicModelExporter;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class ClassDiagramExporter extends BasicModelExporter {
    public ClassDiagramExporter(RdbModel model)
    {
        super(model, "Class", "Attribute", "AssociationLink");
    }

    protected void assignName(RdbElement rdb, RwiElement rwi)
    {
        // A null diagram element leaves the relational element's name as it was; otherwise the
        // physical name wins and the diagram name is only a fallback.
        if(rwi != null){
            String name = ((RwiPropertyMap)rwi).getProperty("rdbPhysicalName");
            if(name == null)
            {
                name = ((RwiPropertyMap)rwi).getProperty("$name");
            }
            rdb.setName(name);
        }
        
    }

    // Constants (static final fields) are not persisted.
    protected boolean isPersistentMember(RwiMember member)
    {
        // Only a member with both flags is dropped, so a field that is just final or just static
        // is still exported.
        return super.isPersistentMember(member) && 
            (!((RwiPropertyMap)member).hasProperty("$final") ||
             !((RwiPropertyMap)member).hasProperty("$static"));
    }

    protected boolean isPersistentNode(RwiNode node)
    {
        // A node must pass the base check, carry the persistent flag and be declared as Java;
        // nodes from other languages are skipped.
        return super.isPersistentNode(node) && 
            ((RwiPropertyMap)node).hasProperty("persistent") &&
            ((RwiPropertyMap)node).getProperty("$language").equals("java");
    }

    protected boolean isPrimaryKey(RwiElement member)
    {
        return ((RwiPropertyMap)member).hasProperty("rdbPrimaryKey");
    }

    protected void transferColumnProperties(RdbColumn column, RwiElement member)
    {
        // The base transfer runs first, so the nullability and type set below win over any values
        // it set.
        super.transferColumnProperties(column, member);
        column.setNullAllowed(!((RwiPropertyMap)member).hasProperty("rdbNotNull"));
        
        // The member is mapped to a JDBC type code, and that code selects the matching type of the
        // model's database server.
        short jdbcType = RdbClassUtil.getCorrespondentJDBCType(member);

        RdbType rdbType = RdbTypeUtil.findRdbType(
                column.getModel().getServer(), jdbcType);
        
        column.setRdbType(rdbType);
    }
}
