/*
 * Inherits every MechanicDesignImpl member; those features resolve against the MechanicDressing
 * EClass.
 */
package param.impl;

import param.MechanicDressing;

public class MechanicDressingImpl extends MechanicDesignImpl implements MechanicDressing {
}
