/*
 * Empty class with no fields or methods, so it carries no state or behaviour.
 */
package dressing.controller.tools;

public class Tool {}
