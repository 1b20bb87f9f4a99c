package com.cyrenia.modules.xml;

import com.cyrenia.modules.xml.exchange.dtd.DtdImport;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandListener;

/**
 * Import command listener. Its visibility is fixed by the activate flag captured when it was
 * created.
 */
public final class XmlStructureDiagram$1 implements IdeCommandListener
{
   public XmlStructureDiagram$1(boolean b)
   {
      this.activate = b;
   }

   public void actionPerformed(IdeCommandEvent event)
   {
      IdeContext context = event.getElementContext();
      DtdImport action = new DtdImport();
      action.run(context);
   }
   /**
    * The item is enabled whenever a project is open, whatever diagram is active.
    */
   public void checkStatus(IdeCommandEvent event)
   {
      IdeCommandItem it = event.getCommandItem();
      it.setVisible(activate);

      if(IdeAccess.getProjectManager().getActiveProject() == null)
      {
         it.setEnabled(false);
      }
      else
      {
         it.setEnabled(true) ;
      }
   }

   public final boolean activate;
}
