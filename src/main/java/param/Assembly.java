package param;

/** A catalogue assembly (dowel, cam...). */
public interface Assembly extends GestionElement {
	String getDefaultPosY();
	void setDefaultPosY(String value);
	UsinageNode getUsinage();
	void setUsinage(UsinageNode value);
}
