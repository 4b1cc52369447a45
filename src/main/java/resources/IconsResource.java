package resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class IconsResource {
    /**
     * Keyed by resource path. Entries are never removed, so the bytes stay cached for as long as
     * the class is loaded. Threads other than the UI thread may fill it too (see getDisplay).
     */
    private static final Map<String, byte[]> IMAGE_DATA_CACHE = new ConcurrentHashMap<>();

    public static final String COPY = "icons/copy-24.png";
    public static final String EDIT = "icons/edit-24.png";
    public static final String RESIZE_HORIZANTAL = "icons/resize-horizontal-24.png";
    public static final String PASTE = "icons/paste-24.png";
    public static final String REMOVE = "icons/remove-24.png";
    public static final String PAINT = "icons/paint-24.png";
    public static final String FREEZE_OBJECT = "icons/freezeMove.png";
    public static final String UNFREEZE_OBJECT = "icons/unfreezeMove.png";

    // Cache raw image bytes per resource path so each file is read only once.
    private static byte[] getImageBytes(String path) {
        // A missing resource or a failed read throws from the mapping function, so computeIfAbsent
        // stores nothing and the next call tries again.
        return IMAGE_DATA_CACHE.computeIfAbsent(path, resourcePath -> {
            try (InputStream stream = IconsResource.class.getClassLoader().getResourceAsStream(resourcePath)) {
                if (stream == null) {
                    throw new RuntimeException("Resource not found: " + resourcePath);
                }
                return stream.readAllBytes();
            } catch (IOException e) {
                throw new RuntimeException("Failed to read image: " + resourcePath, e);
            }
        });
    }

    // Each call allocates a new SWT Image from the cached bytes; callers are
    // responsible for disposing the returned Image after use.
    public static Image getImage(String path) {
        byte[] data = getImageBytes(path);
        return new Image(getDisplay(), new ByteArrayInputStream(data));
    }

    // libGDX Drawables are backed by Textures, which need the libGDX OpenGL context.
    public static Drawable getDrawable(String path) {
        byte[] data = getImageBytes(path);
        // The FileHandle path is used here only as a name. read() is overridden to serve the
        // cached bytes, so the Texture decodes from memory and no file is opened. A new Texture is
        // created on every call and is not disposed here.
        Texture texture = new Texture(new FileHandle(path) {
            @Override
            public InputStream read() {
                return new ByteArrayInputStream(data);
            }
        });
        return new TextureRegionDrawable(texture);
    }

    private static Display getDisplay() {
        // getCurrent() returns null off the SWT UI thread. Falling back to getDefault() lets other
        // threads still get a Display.
        Display display = Display.getCurrent();
        return display != null ? display : Display.getDefault();
    }

    /**
     * The accessors below pair each path constant with a new SWT Image or libGDX Drawable on every
     * call.
     */
    public static Image getCopyImage() {
        return getImage(COPY);
    }

    public static Drawable getCopyDrawable() {
        return getDrawable(COPY);
    }

    public static Image getPasteImage() {
        return getImage(PASTE);
    }

    public static Drawable getPasteDrawable() {
        return getDrawable(PASTE);
    }


    public static Image getRemoveImage() {
        return getImage(REMOVE);
    }

    public static Drawable getRemoveDrawable() {
        return getDrawable(REMOVE);
    }

    public static Image getEditImage() {
        return getImage(EDIT);
    }

    public static Drawable getEditDrawable() {
        return getDrawable(EDIT);
    }

    public static Image getResizeHorizontalImage() {
        return getImage(RESIZE_HORIZANTAL);
    }

    public static Drawable getResizeHorizontalDrawable() {
        return getDrawable(RESIZE_HORIZANTAL);
    }

    public static Image getPaintImage() {
        return getImage(PAINT);
    }

    public static Drawable getPaintDrawable() {
        return getDrawable(PAINT);
    }

    public static Image getFreezeObjectImage() {
        return getImage(FREEZE_OBJECT);
    }

    public static Drawable getFreezeObjectDrawable() {
        return getDrawable(FREEZE_OBJECT);
    }

    public static Image getUnFreezeObjectImage() {
        return getImage(UNFREEZE_OBJECT);
    }

    public static Drawable getUnFreezeObjectDrawable() {
        return getDrawable(UNFREEZE_OBJECT);
    }
}
