package dressing.util.dto;

import java.util.ArrayList;

/**
 * Named list type, so TextureComboView stays readable at runtime as its element type.
 */
public class TextureComboViewResponse extends ArrayList<TextureComboView> { }
