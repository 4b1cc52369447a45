/*
 * Contract for a single no-argument callback that returns nothing.
 */
package melrorio.animation;

public interface ICallable {
    public void call();
}
