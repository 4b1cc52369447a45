package melrorio.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

import dressing.model.persistence.dpos.PbrMaterialDPO;
import dressing.model.persistence.mappers.Persistable;

import melrorio.assets.AssetsTextures;

import java.io.File;
import java.util.Objects;

/**
 * A named material of the scene: an albedo image file, or an albedo colour, and an opacity below
 * 1 for glass. load() reads the image (any thread); prepare() makes the GL texture and sets the
 * attributes the shaders read: diffuse colour, diffuse texture and blending (GL thread only).
 * Materials are equal when they look the same: same name, image, colour and opacity.
 */
@Persistable(persistableForm = PbrMaterialDPO.class)
public class PbrMaterial extends Material {
	private String name;
	private String albedoPath;
	private final Color albedo = new Color(0.8f, 0.8f, 0.8f, 1f);
	private float opacity = 1f;
	private transient Pixmap albedoImage;
	private transient Texture albedoMap;
	private transient boolean ready;

	public PbrMaterial(String name) {
		super(name);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The absolute path of the albedo image, or null for a plain colour. */
	public String getAlbedoPath() {
		return albedoPath;
	}

	public void setAlbedoPath(String albedoPath) {
		this.albedoPath = albedoPath;
		ready = false;
	}

	/** A texture already loaded, used as the albedo map. */
	public void setAlbedoMap(Texture albedoMap) {
		this.albedoMap = albedoMap;
		ready = false;
	}

	public Color getAlbedo() {
		return albedo;
	}

	public void setAlbedo(Color albedo) {
		this.albedo.set(albedo);
		ready = false;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
		ready = false;
	}

	public boolean isReady() {
		return ready;
	}

	/** Reads the albedo image file, if there is one and no texture yet. */
	public void load() {
		if (albedoMap == null && albedoImage == null && albedoPath != null && new File(albedoPath).isFile())
			albedoImage = new Pixmap(Gdx.files.absolute(albedoPath));
	}

	public void prepare() {
		if (albedoMap == null && albedoImage != null) {
			albedoMap = new Texture(albedoImage, true);
			albedoMap.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
			albedoImage.dispose();
			albedoImage = null;
		} else if (albedoMap == null && albedoPath != null && new File(albedoPath).isFile()) {
			try {
				albedoMap = AssetsTextures.getInstance().loadTextureFromFile(albedoPath, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		set(ColorAttribute.createDiffuse(albedo));
		if (albedoMap != null) {
			// the builders tile the boards' texture coordinates
			albedoMap.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
			set(TextureAttribute.createDiffuse(albedoMap));
		}
		if (opacity < 1f)
			set(new BlendingAttribute(opacity));
		ready = true;
	}

	/** A material of its own with the same look, keeping the texture already made. */
	@Override
	public PbrMaterial copy() {
		PbrMaterial copy = new PbrMaterial(name);
		copy.id = id;
		copy.albedoPath = albedoPath;
		copy.albedo.set(albedo);
		copy.opacity = opacity;
		copy.albedoMap = albedoMap;
		for (Attribute attribute : this)
			copy.set(attribute.copy());
		copy.ready = ready;
		return copy;
	}

	public PbrMaterial cpy() {
		return copy();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PbrMaterial))
			return false;
		PbrMaterial material = (PbrMaterial) other;
		return other == this || Objects.equals(name, material.name) && Objects.equals(albedoPath, material.albedoPath)
				&& albedo.equals(material.albedo) && opacity == material.opacity;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, albedoPath);
	}
}
