/*
 * Adds no members: a named element whose EClass is MaterialType.
 */
package param.impl;

import param.MaterialType;

public class MaterialTypeImpl extends GestionElementImpl implements MaterialType {
}
