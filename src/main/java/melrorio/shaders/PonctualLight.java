package melrorio.shaders;

/**
 * A point light, shining from its position in every direction.
 */
public class PonctualLight extends Light {
}
