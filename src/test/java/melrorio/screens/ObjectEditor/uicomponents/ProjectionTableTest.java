/*
 * Drives the object editor's scene2d widgets in a stage sized to the window. Clicks on the
 * projection table's buttons and arrows are sent as touch events, and the sides published on the
 * event driver are collected. The bottom bar's label style is compared with the label style of the
 * shared skin.
 */
package melrorio.screens.ObjectEditor.uicomponents;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import dressing.events.EventDriver;
import dressing.ui.parts.SceneWindow;
import melrorio.assets.AssetsTextures;
import melrorio.scenes.SceneEvent;
import melrorio.screens.ObjectEditor.TargetCamera.SIDE;

class ProjectionTableTest {

	@Test
	void sideButtonsPublishTheirSideAndArrowsSwapTheSide() {
		Shell shell = SceneWindow.open();
		try {
			Stage stage = new Stage(new ScreenViewport());
			stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
			ProjectionTable table = new ProjectionTable();
			stage.addActor(table);
			List<Object> sides = new ArrayList<>();
			// Only the three side-button clicks publish. The two arrow clicks add nothing to the
			// list, as the final assertion shows.
			EventDriver.getDriver().registerSubscription(SceneEvent.SIDE_PROJECTION.name(), event -> sides.add(event.getData()));
			click(stage, table, table.btns[0]);
			click(stage, table, table.arrows[0]); // from the front, the up arrow leads to the top
			click(stage, table, table.btns[2]);
			click(stage, table, table.arrows[2]); // from the top, the left arrow leads to the right side
			click(stage, table, table.btns[5]);
			assertEquals(List.of(SIDE.FACE, SIDE.TOP, SIDE.RIGHT), sides);
		} finally {
			shell.dispose();
		}
	}

	@Test
	void bottomBarShowsItsNameInRedWithTheSceneSkin() {
		Shell shell = SceneWindow.open();
		try {
			BottomBar bar = new BottomBar();
			assertEquals("bottom bar:", bar.getNameLabel().getText().toString());
			// Red differs from the black that the skin's own labels get, checked below, so the
			// colour comes from the bar and not from the skin.
			assertEquals(Color.RED, bar.getNameLabel().getStyle().fontColor);
			// the skin's labels stay black
			assertEquals(Color.BLACK, new Label("", AssetsTextures.getInstance().getSkin()).getStyle().fontColor);
		} finally {
			shell.dispose();
		}
	}

	/**
	 * validate lays the table out first so the button's size and position are current. The
	 * button's centre then goes from local to stage to screen coordinates before a touch down and
	 * up with pointer 0 and the left button.
	 */
	private static void click(Stage stage, ProjectionTable table, Actor button) {
		table.validate();
		Vector2 point = stage.stageToScreenCoordinates(button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2)));
		stage.touchDown((int) point.x, (int) point.y, 0, 0);
		stage.touchUp((int) point.x, (int) point.y, 0, 0);
	}
}
