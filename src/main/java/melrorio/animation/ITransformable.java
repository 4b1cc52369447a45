/*
 * Marker interface with no methods; implementing it adds nothing.
 */
package melrorio.animation;

public interface ITransformable {
}
