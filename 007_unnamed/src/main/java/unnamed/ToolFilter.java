/*
 * Groups this package's tool filters under the IDE's tool filter interface without adding members.
 */
package unnamed;

import com.cyrenia.openapi.ide.tools.IdeToolFilter;

public interface ToolFilter extends IdeToolFilter
{
 
}
