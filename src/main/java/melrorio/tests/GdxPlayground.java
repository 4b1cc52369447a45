/*
 * A libGDX Game that shows a TestScreen once created.
 */
package melrorio.tests;

import com.badlogic.gdx.Game;

public class GdxPlayground extends Game
{

	@Override
	public void create ()
	{
		setScreen(new TestScreen());
	}

}
