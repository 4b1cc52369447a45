package dressing.ui.exemples.tableaux;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

/**
 * A row of the TableViewControls sample.
 */
public class Personne {
	private String nom;
	private String prenom;
	private int age;
	private String branche;

	public Personne(String nom, String prenom, int age, String branche) {
		this.nom = nom;
		this.prenom = prenom;
		this.age = age;
		this.branche = branche;
	}

	public String getNom() {
		return nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public int getAge() {
		return age;
	}

	public String getBranche() {
		return branche;
	}

	/**
	 * Sorts the list in place by nom, ascending when ascending is true, else descending.
	 */
	public static void sortByName(List<Personne> list, Boolean ascending) {
		Comparator<Personne> byName = Comparator.comparing(Personne::getNom);
		list.sort(ascending ? byName : byName.reversed());
	}

	/**
	 * Sorts the list in place by the given column value, ascending when ascending is true, else
	 * descending.
	 */
	public static <T extends Comparable<? super T>> void sortBy(List<Personne> list, Function<Personne, T> column,
			Boolean ascending) {
		Comparator<Personne> byColumn = Comparator.comparing(column);
		list.sort(ascending ? byColumn : byColumn.reversed());
	}
}
