/*
 * A delimiter holds only a UUID and an existence expression; unlike ArticleInstanceImpl it sets no
 * id when created.
 */
package param.impl;

import java.util.UUID;
import param.Delimeter;

public class DelimeterImpl extends ParamEObjectImpl implements Delimeter {
	public UUID getId() { return get("id"); }
	public void setId(UUID value) { set("id", value); }
	public String getExistExpression() { return get("existExpression"); }
	public void setExistExpression(String value) { set("existExpression", value); }
}
