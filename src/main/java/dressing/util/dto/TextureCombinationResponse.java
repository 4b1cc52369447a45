/*
 * An ArrayList of TextureCombination entries under its own class name, adding nothing.
 */
package dressing.util.dto;

import java.util.ArrayList;

public class TextureCombinationResponse extends ArrayList<TextureCombination> { }
