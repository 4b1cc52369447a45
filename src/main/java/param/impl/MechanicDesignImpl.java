/*
 * Typed accessors for a mechanic design, plus the lookup that applies an option. getPublicParam
 * scans the public parameter group by key. injectOption uses it to copy an option's default values
 * and type definition elements onto this design's matching parameters. All other members read or
 * write their quoted features through ParamEObjectImpl, so setters notify adapters and
 * PropertyChangeListeners. MechanicDressingImpl inherits all of it.
 */
package param.impl;

import param.MechanicDesignElment;
import param.PositionExpression;
import java.util.UUID;
import org.eclipse.emf.common.util.EList;
import param.AccessoireInstanceGroup;
import param.AssemblySystemsPreference;
import param.AssemblySystemsPreferenceGroup;
import param.ChainOfResponsabilityController;
import param.DelimeterGroup;
import param.MechanicDesign;
import param.MechanicPublicParam;
import param.Option;
import param.OptionGroup;
import param.PieceType;
import param.PrivateParamGroup;
import param.PublicParamGroup;
import param.QuincaillerieInstanceGroup;

public class MechanicDesignImpl extends ParamEObjectImpl implements MechanicDesign {
	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	/**
	 * modelId is a UUID; ParamFactoryImpl.createFromString converts it from text.
	 */
	public UUID getModelId() { return get("modelId"); }
	public void setModelId(UUID value) { set("modelId", value); }
	public boolean isPublic() { return get("public"); }
	public void setPublic(boolean value) { set("public", value); }
	public boolean isChangeable() { return get("changeable"); }
	public void setChangeable(boolean value) { set("changeable", value); }
	public boolean isDeleteable() { return get("deleteable"); }
	public void setDeleteable(boolean value) { set("deleteable", value); }
	public String getPreviewImagePath() { return get("previewImagePath"); }
	public void setPreviewImagePath(String value) { set("previewImagePath", value); }
	public PieceType getType() { return get("type"); }
	public void setType(PieceType value) { set("type", value); }
	public OptionGroup getOptions() { return get("options"); }
	public void setOptions(OptionGroup value) { set("options", value); }
	public PublicParamGroup getPublicparamgroup() { return get("publicparamgroup"); }
	public void setPublicparamgroup(PublicParamGroup value) { set("publicparamgroup", value); }
	public PrivateParamGroup getPrivateparamgroup() { return get("privateparamgroup"); }
	public void setPrivateparamgroup(PrivateParamGroup value) { set("privateparamgroup", value); }
	/**
	 * Nested designs, returned live with no setter.
	 */
	public EList<MechanicDesign> getMechanicdesign() { return get("mechanicdesign"); }
	public AssemblySystemsPreferenceGroup getAssemblySystemsPreferences() { return get("assemblySystemsPreferences"); }
	public void setAssemblySystemsPreferences(AssemblySystemsPreferenceGroup value) { set("assemblySystemsPreferences", value); }
	/**
	 * The feature is spelled "inportedAssemblySystemsPreferences". It is a list, unlike the single
	 * AssemblySystemsPreferenceGroup above.
	 */
	public EList<AssemblySystemsPreference> getInportedAssemblySystemsPreferences() { return get("inportedAssemblySystemsPreferences"); }
	public DelimeterGroup getResultDelimeters() { return get("resultDelimeters"); }
	public void setResultDelimeters(DelimeterGroup value) { set("resultDelimeters", value); }
	public DelimeterGroup getInnerDelimeters() { return get("innerDelimeters"); }
	public void setInnerDelimeters(DelimeterGroup value) { set("innerDelimeters", value); }
	public ChainOfResponsabilityController getChainOfResponsabilityController() { return get("chainOfResponsabilityController"); }
	public void setChainOfResponsabilityController(ChainOfResponsabilityController value) { set("chainOfResponsabilityController", value); }
	public AccessoireInstanceGroup getAccessoires() { return get("accessoires"); }
	public void setAccessoires(AccessoireInstanceGroup value) { set("accessoires", value); }
	public QuincaillerieInstanceGroup getQuincailleries() { return get("quincailleries"); }
	public void setQuincailleries(QuincaillerieInstanceGroup value) { set("quincailleries", value); }

	/**
	 * Returns the first public parameter whose key equals the given key. Returns null when no
	 * group is set or no key matches. The key must not be null because it is the receiver of
	 * equals; parameters with a null key never match.
	 */
	public MechanicPublicParam getPublicParam(String key) {
		if (getPublicparamgroup() != null)
			for (MechanicPublicParam param : getPublicparamgroup().getMechanicpublicparam())
				if (key.equals(param.getKey()))
					return param;
		return null;
	}

	/**
	 * For each of the option's public parameters, finds this design's parameter with the same key
	 * and copies defaultvalue and typedefelement onto it. A null option, or one with no public
	 * group, changes nothing. Option parameters with no counterpart are skipped, no parameter is
	 * added, and typedef and labels stay as they were. Example: design width=600 and height=400,
	 * option width=800 and depth=300; width becomes 800, height stays 400, depth is ignored.
	 */
	public void injectOption(Option option) {
		if (option == null || option.getPublicparamgroup() == null)
			return;
		for (MechanicPublicParam optionParam : option.getPublicparamgroup().getMechanicpublicparam()) {
			MechanicPublicParam param = getPublicParam(optionParam.getKey());
			if (param != null) {
				// The value is copied as is, so a null default in the option clears the design's
				// default.
				param.setDefaultvalue(optionParam.getDefaultvalue());
				param.setTypedefelement(optionParam.getTypedefelement());
			}
		}
	}
	/**
	 * Elements of the design, returned live with no setter.
	 */
	public EList<MechanicDesignElment> getMechanicdesignelment() { return get("mechanicdesignelment"); }
	public PositionExpression getPosition() { return get("position"); }
	public void setPosition(PositionExpression value) { set("position", value); }
	public PositionExpression getSize() { return get("size"); }
	public void setSize(PositionExpression value) { set("size", value); }
	/**
	 * innerSize is a third PositionExpression, stored apart from position and size.
	 */
	public PositionExpression getInnerSize() { return get("innerSize"); }
	public void setInnerSize(PositionExpression value) { set("innerSize", value); }
	public String getExistExpression() { return get("existExpression"); }
	public void setExistExpression(String value) { set("existExpression", value); }
}
