/*
 * An ArrayList of Accessory entries under its own class name, adding nothing.
 */
package dressing.util.dto;

import java.util.ArrayList;

public class AccessoryResponse extends ArrayList<Accessory> { }
