/*
 * Builds or updates a class diagram from a relational model by overriding the hooks of the generic
 * source importer. It can be rooted at a diagram or at a package, and it targets a given source
 * language. Tables become classes that are marked persistent and keep their primary key name.
 * Columns become attributes whose type is mapped into that language. A column that belongs to a
 * foreign key has its attribute removed after the link is processed.
 */
package com.cyrenia.modules.dbmodeling.classdiagram.impl;

import com.cyrenia.modules.dbmodeling.classdiagram.RdbClassUtil;
import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbElement;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.modules.dbmodeling.util.SourceModelImporter;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class ClassDiagramImporter extends SourceModelImporter {

    public ClassDiagramImporter(RwiDiagram root, String language)
    {
        super(root, "Class", "Attribute", "AssociationLink", language);
    }

    public ClassDiagramImporter(RwiPackage root, String language)
    {
        super(root, "Class", "Attribute", "AssociationLink", language);
    }
    
    protected String correctName(String name)
    {
        // Spaces become underscores so names work as identifiers, e.g. "order line" becomes
        // "order_line".
        return name.replace(' ', '_');
    }

    protected RwiNode createNodeImpl()
    {
        RwiNode node = super.createNodeImpl();
        ((RwiPropertyMap)node).setProperty("persistent", true);
        return node;
    }

    private void deleteMember(RdbElement rdbSource)
    {
        RwiMember result = findMember(rdbSource);

        // When no member matches, nothing is deleted or reported.
        if(result != null){
            ((RwiElement)result).delete();
            elementDeleted(rdbSource);
        }
    }

    protected void processFKMember(RwiMember source, RdbColumn dest,
                                   RwiLink cmember, RdbForeignKey c){
        super.processFKMember(source, dest, cmember, c);
        // The base handles the link first; the column's separate attribute is then removed.
        deleteMember(dest);
    }

    protected void transferMemberProperties(
            RwiMember node, RdbElement rdbSource )
    {
        // Only columns carry a database type; other element kinds keep the properties the base
        // class sets.
        if(rdbSource instanceof RdbColumn){
            RdbColumn column = (RdbColumn)rdbSource;

            ((RwiPropertyMap)node).setProperty("$type", 
                RdbClassUtil.mapToSourceType(getLanguage(), 
                    column.getRdbType().getType()));
        }
        // The source type is set before the base transfer runs.
        super.transferMemberProperties(node, rdbSource);
    }

    protected void transferNodeProperties(
            RwiNode node, RdbElement rdbSource )
    {
        super.transferNodeProperties(node, rdbSource);

        // The table's primary key name is stored where the class inspector page shows and edits
        // it.
        if(rdbSource instanceof RdbTable){
            ((RwiPropertyMap)node).setProperty("rdbPhysicalPrimaryKeyName",
                ((RdbTable)rdbSource).getPrimaryKey().getName() );
        }
    }
 
}
