package param.impl;

import param.MechanicPrivateParam;

public class MechanicPrivateParamImpl extends ParamEObjectImpl implements MechanicPrivateParam {
}
