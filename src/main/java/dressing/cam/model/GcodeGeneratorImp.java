package dressing.cam.model;

/**
 * Base of the machine program generators.
 */
public abstract class GcodeGeneratorImp implements GcodeGenerator {
}
