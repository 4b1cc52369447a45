/*
 * Base for article lines such as AccessoireInstanceImpl. It holds a name, an id, a reference to
 * another line, and a quantity both as an Expression and as a fixed int. It also holds an
 * existence expression, a fixed family string and several flags. Every accessor passes a feature
 * name to the inherited get or set, and the getter and setter of one property use the same name.
 */
package param.impl;

import java.util.UUID;
import param.ArticleInstance;
import param.Expression;

public abstract class ArticleInstanceImpl extends ParamEObjectImpl implements ArticleInstance {
	/** Every article line gets an id at creation; a copy or a load then sets the stored one. */
	public ArticleInstanceImpl() {
		// This runs in the abstract base constructor, so every subclass instance,
		// AccessoireInstanceImpl included, has a random id before its own constructor body runs.
		setId(UUID.randomUUID());
	}

	public String getName() { return get("name"); }
	public void setName(String value) { set("name", value); }
	public UUID getId() { return get("id"); }
	public void setId(UUID value) { set("id", value); }
	public boolean isDisabled() { return get("disabled"); }
	public void setDisabled(boolean value) { set("disabled", value); }
	/**
	 * Points to another article line rather than to an Article, so lines can refer to other lines.
	 */
	public ArticleInstance getReference() { return get("reference"); }
	public void setReference(ArticleInstance value) { set("reference", value); }
	public Expression getNombre() { return get("nombre"); }
	public void setNombre(Expression value) { set("nombre", value); }
	public String getExistexpression() { return get("existexpression"); }
	public void setExistexpression(String value) { set("existexpression", value); }
	public String getFixedFamily() { return get("fixedFamily"); }
	public void setFixedFamily(String value) { set("fixedFamily", value); }
	public boolean isStatic() { return get("static"); }
	public void setStatic(boolean value) { set("static", value); }
	public boolean isStandAlone() { return get("standAlone"); }
	public void setStandAlone(boolean value) { set("standAlone", value); }
	public boolean isShowReport() { return get("showReport"); }
	public void setShowReport(boolean value) { set("showReport", value); }
	public boolean isChangeable() { return get("changeable"); }
	public void setChangeable(boolean value) { set("changeable", value); }
	public int getNombreFix() { return get("nombreFix"); }
	public void setNombreFix(int value) { set("nombreFix", value); }
}
