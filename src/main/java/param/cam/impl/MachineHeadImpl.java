/*
 * Implements MachineHead on ParamEObjectImpl without adding any property of its own.
 */
package param.cam.impl;

import param.cam.MachineHead;
import param.impl.ParamEObjectImpl;

public class MachineHeadImpl extends ParamEObjectImpl implements MachineHead {
}
