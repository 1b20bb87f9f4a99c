/*
 * Lets one template section run a shared stock section, passing it a string parameter computed
 * from the current context. When the template finishes loading, notify builds the enable filter
 * and parses the parameter expression into m_parameterQuery. The check, estimate and print methods
 * then each evaluate that query against the caller's context and store the result in a duplicate
 * context. They run the stock section in that duplicate only if the section is not disabled and
 * its own enable condition passes.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.templatemanager.TmplFolderSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplStockSectionCall;

public class GnrStockSectionCall extends TmplStockSectionCall implements GnrSection
{
	/**
	 * Report generator this call registers with on load; it also supplies the enable and meta-type
	 * filters.
	 */
	private GnrReportGenerator m_reportGenerator = null;

	/**
	 * Stays null when no condition applies, in which case testEnableCondition always passes.
	 */
	private RwiFilter m_enableFilter = null;
	
	/**
	 * Parsed form of the parameter expression, set during load only when the expression is
	 * non-empty and yields a String.
	 */
	private Query m_parameterQuery = null;

	public GnrStockSectionCall(TmplSectionContainer owner, GnrReportGenerator reportGenerator)
	{
		super(owner);

		m_reportGenerator = reportGenerator;
	}

 	public boolean checkSectionOutput(GnrContext gnrContext)
 	{
 		TmplSection stockSection = getStockSection();
 		
		// With no stock section to call, nothing can be output.
		if(stockSection == null)
			return false;
			
		
		// The parameter goes into a duplicate, so the caller's own context object keeps its
		// m_stockParameter unchanged.
		GnrContext childContext = gnrContext.duplicate();
		childContext.m_stockParameter = getParameterValue(gnrContext);
		
		// Short-circuit order matters: the stock section's output check runs only if it is enabled
		// and its enable condition holds for the child context.
		return !stockSection.isDisabled() && ((GnrSection)stockSection).testEnableCondition(childContext) &&
				((GnrSection)stockSection).checkSectionOutput(childContext);
 	}

 	public int estimateSectionOutput(GnrContext gnrContext) throws CancelException
 	{
 		TmplSection stockSection = getStockSection();
 		
		if(stockSection == null)
			return 0;
	
		
		GnrContext childContext = gnrContext.duplicate();
		childContext.m_stockParameter = getParameterValue(gnrContext);
	
		// A disabled stock section, or one whose enable condition fails, contributes an estimate
		// of 0.
		return !stockSection.isDisabled() && ((GnrSection)stockSection).testEnableCondition(childContext) ?
				 ((GnrSection)stockSection).estimateSectionOutput(childContext) : 0;
 	}

/*------------------------------------------------------------------------------
 	Returns current value of the Parameter expression.
 -----------------------------------------------------------------------------*/	
	private String getParameterValue(GnrContext gnrContext)
 	{
 		Object value = null;
	 		
		if(m_parameterQuery != null)
		{
			Context context = new GenDocQueryContext(gnrContext);
		
			value = context.execute(m_parameterQuery);
		}
		
		// With no query, or a result that is not a String (including null), the parameter becomes
		// an empty string.
		return value instanceof String ? (String)value : new String();
	}

	protected void notify(Object obj) throws TmplNotifyException
	{
		super.notify(obj);
		
		if (((String)obj)=="notify_tmpl_loaded") //SECTION LOADED
			if(!isConsistent())
  				return;
  				
  		// Load handling: register with the generator, build filters, then validate the parameter
  		// expression.
  		if (((String)obj)=="notify_tmpl_loaded") //SECTION LOADED
		{
			m_reportGenerator.notifySectionLoaded(this);

			m_enableFilter = m_reportGenerator.createEnableFilter(this);
			
			if(getStockSection() instanceof TmplFolderSection)
			{
				MetaType metaType = ((TmplFolderSection)getStockSection()).getMetaType();
				MetaType containerMetaType = getOwner().getContainerMetaType();
				
				// Example: the container type is a base of the folder's type but not equal to it.
				// A meta-type filter is then put in front of any existing conditions, so only
				// elements of the narrower type enter the section.
				if(metaType != containerMetaType && containerMetaType.isBaseOf(metaType))
				{
					// The meta-type filter needs a container even when the generator returned no
					// enable filter.
					if(m_enableFilter == null)
						m_enableFilter = new RwiFilter(m_reportGenerator);

					m_enableFilter.addRwiFilterBeforeAll(m_reportGenerator.createMetaTypeFilter(metaType));
				}
			}

			String paramExpr = this.getParameterExpression();
			
			if(paramExpr.length() > 0)
			{
				try {
					m_parameterQuery = QueryManager.getInstance().parseQuery(paramExpr,
						new Class[] {GenDocQueryContext.class});
					// A non-String result is rejected at load time instead of silently producing
					// empty parameters later.
					if(!m_parameterQuery.getResultClass().equals(String.class))
						throw new Exception("Expression should return string type");
				} catch (Exception e) {
					// Any parse or type failure becomes a TmplNotifyException that quotes the
					// expression, the cause and the template location.
					paramExpr = "Error in template file:\n" + "Invalid parameter expression:\n" + '\'' + paramExpr + "'\n" + e.getMessage() + '\n' + traceLocation();
					throw new TmplNotifyException(paramExpr);
				}
			}
		}
	}

	public void printSection(GnrContext gnrContext, double gi) throws CancelException
	{
		TmplSection stockSection = getStockSection();
		
		if(stockSection != null)
		{
			GnrContext childContext = gnrContext.duplicate();
			childContext.m_stockParameter = getParameterValue(gnrContext);
			
			if(!stockSection.isDisabled() && ((GnrSection)stockSection).testEnableCondition(childContext))
				((GnrSection)stockSection).printSection(childContext, gi + getIndent());
				
			// Runs whether or not the stock section printed, so the parent context is updated from
			// the duplicate either way.
			childContext.updateParentContext();
		}
	}

/*------------------------------------------------------------------------------
 	Tests enabling/disabling condition. Returns false if the section should not be entered.
 -----------------------------------------------------------------------------*/	
	public boolean testEnableCondition(GnrContext gnrContext)
	{
		return m_enableFilter == null || m_enableFilter.testElement(gnrContext);
	}
};
