package dressing.handlers.gdx;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.IParameterValues;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.Parameterization;
import org.junit.jupiter.api.Test;

import melrorio.Commun.GroupSelection;
import melrorio.fabs3d.WoodCovering;

class HideObjectByFamilyTest {

	private static final IParameter MODE = new IParameter() {
		public String getId() {
			return "dressing.commandparameter.view.mode.object.type";
		}

		public String getName() {
			return "mode";
		}

		public IParameterValues getValues() {
			return null;
		}

		public boolean isOptional() {
			return false;
		}
	};

	private static void run(String mode) {
		CommandManager manager = new CommandManager();
		Command command = manager.getCommand("dressing.command.view.mode");
		command.define("mode", null, manager.getCategory("view"), new IParameter[] { MODE });
		new HideObjectByFamily().execute(
				new ParameterizedCommand(command, new Parameterization[] { new Parameterization(MODE, mode) }));
	}

	@Test
	void hidesTheSelectionAndShowsItAgain() {
		WoodCovering selected = new WoodCovering(), other = new WoodCovering();
		GroupSelection.getInstance().getSelection().add(selected);
		try {
			run("selected");
			assertTrue(selected.isHidden());
			assertFalse(other.isHidden());
			run("showhidden");
			assertFalse(selected.isHidden());
		} finally {
			GroupSelection.getInstance().getSelection().clear();
		}
	}
}
