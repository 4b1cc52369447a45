/*
 * A named library entry with no properties beyond those of GestionElement.
 */
package param;

public interface AssembyFamily extends GestionElement {
}
