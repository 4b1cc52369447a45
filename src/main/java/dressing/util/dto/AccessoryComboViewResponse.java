/*
 * An ArrayList of AccessoryComboView entries under its own class name, adding nothing.
 */
package dressing.util.dto;

import java.util.ArrayList;

public class AccessoryComboViewResponse extends ArrayList<AccessoryComboView> { }
