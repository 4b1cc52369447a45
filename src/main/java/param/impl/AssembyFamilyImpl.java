/*
 * Adds nothing to GestionElementImpl beyond implementing the AssembyFamily interface.
 */
package param.impl;

import param.AssembyFamily;

public class AssembyFamilyImpl extends GestionElementImpl implements AssembyFamily {
}
