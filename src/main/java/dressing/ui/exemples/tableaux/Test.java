/*
 * Parses "5" into an Integer and prints it after a French label.
 */
package dressing.ui.exemples.tableaux;

public class Test
{

	public static void main(String[] args)
	{
		String s= "5";
		Integer i=Integer.parseInt(s);
		System.out.println("Le nombre est "+i);

	}
}
