/*
 * Callback contract for reporting data source errors against a component. ExceptionManager
 * supplies the default, which setHandler can replace.
 */
package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.DataModelException;

import java.awt.Component;

public interface ExceptionHandler {
    
    public void processException(Component client, DataModelException e);

    public void showException(Component client,
				String summary,
				String details);
}
