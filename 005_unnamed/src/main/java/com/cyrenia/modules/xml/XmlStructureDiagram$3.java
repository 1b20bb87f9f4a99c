package com.cyrenia.modules.xml;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;

/**
 * Check listener shared by the import and export groups. The groups stay visible and are enabled
 * only while a project is open.
 */
public final class XmlStructureDiagram$3 implements IdeCommandCheckListener
{
   public void checkStatus(IdeCommandEvent event)
   {
         IdeCommandItem it = event.getCommandItem();
         it.setVisible(true);

         if(IdeAccess.getProjectManager().getActiveProject() == null)
         {
            it.setEnabled(false);
         }
         else
         {
            it.setEnabled(true);
         }
   }
}
