/*
 * Picks a libGDX application by the first command-line argument and runs it in an 800 x 600 window
 * without audio, titled with that name. ModelViewer and ShaderTest are screens, so each is wrapped
 * in an anonymous Game that sets it as the screen in create.
 */
package melrorio.tests;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import com.gardaria.zaldalix.dressing.internal.MelroRio;

/**
 * Opens one libGDX sample in its own window: MelroRio (the default), GdxPlayground, ModelViewer or
 * ShaderTest, named by the first argument.
 */
public class SampleLauncher {

	public static void main(String[] args) {
		// With no argument MelroRio runs, and any unknown name also reaches it through the default
		// branch.
		String name = args.length > 0 ? args[0] : "MelroRio";
		ApplicationListener sample;
		switch (name) {
		case "GdxPlayground":
			sample = new GdxPlayground();
			break;
		case "ModelViewer":
			sample = new Game() {
				@Override
				public void create() {
					setScreen(new ModelViewer());
				}
			};
			break;
		case "ShaderTest":
			sample = new Game() {
				@Override
				public void create() {
					setScreen(new ShaderTest());
				}
			};
			break;
		default:
			sample = new MelroRio();
		}
		Lwjgl3ApplicationConfiguration configuration = new Lwjgl3ApplicationConfiguration();
		configuration.setTitle(name);
		configuration.setWindowedMode(800, 600);
		configuration.disableAudio(true);
		new Lwjgl3Application(sample, configuration);
	}
}
