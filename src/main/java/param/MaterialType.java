package param;

/** A finish. */
public interface MaterialType extends GestionElement {
}
