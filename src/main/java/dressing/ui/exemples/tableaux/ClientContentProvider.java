/*
 * JFace content provider that turns a List of Personne input into the array of rows a viewer
 * shows.
 */
package dressing.ui.exemples.tableaux;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

public class ClientContentProvider implements IStructuredContentProvider
{

	@SuppressWarnings("unchecked")
	@Override
	public Object[] getElements(Object inputElement) 
	{
		return ((List<Personne>)inputElement).toArray();
	}

}
