package param;

/** A dressing of a project, saved in its own file. */
public interface MechanicDressing extends MechanicDesign {
}
