package melrorio.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Cursor.SystemCursor;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * The mouse cursor over the scene: the arrow, the hand over something that can be taken, and the
 * ruler while measuring. Runs on the libGDX thread.
 */
public class CursorProvider {
	private static CursorProvider instance;
	private final Application application = Gdx.app;
	private Cursor ruler;

	public static synchronized CursorProvider getInstance() {
		// Cursors belong to the application that made them.
		if (instance == null || instance.application != Gdx.app)
			instance = new CursorProvider();
		return instance;
	}

	public void setDefault() {
		Gdx.graphics.setSystemCursor(SystemCursor.Arrow);
	}

	public void useHand() {
		Gdx.graphics.setSystemCursor(SystemCursor.Hand);
	}

	public void useRuler() {
		if (ruler == null) {
			Pixmap pixmap = new Pixmap(Gdx.files.classpath("cursors/ruler.png"));
			ruler = Gdx.graphics.newCursor(pixmap, 0, 0);
			pixmap.dispose();
		}
		Gdx.graphics.setCursor(ruler);
	}
}
