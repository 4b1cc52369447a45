/*
 * Static access to a single progress bar that the framework creates inside a tool control. The
 * static setters forward to the bar and do nothing until createControl has run, so callers may
 * report progress at any time. Teardown disposes the ProjectManager.
 */
package dressing.ui;

import dressing.model.ProjectManager;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.eclipse.e4.ui.model.application.ui.menu.MToolControl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ProgressBarMonitor {
	/**
	 * Static, so the static methods can reach the bar created by whichever instance the framework
	 * constructed.
	 */
	private static ProgressBarComposite bar;
	private static boolean constructed = false;
	@PostConstruct
	void createControl(Composite parent, MToolControl control) {
		bar = new ProgressBarComposite(parent, SWT.NONE);
		constructed = true;
	}

	public static void setTasks(int tasks) {
		if(constructed){
		bar.setTasksCount(tasks);
		}
	}

	public static void advance(int steps) {
		if(constructed){
		bar.advance(steps);
		}
	}

	public static void labelTask(String taskName) {
		if(constructed){
		bar.setTask(taskName);
		}
	}

	@PreDestroy
	public void dispose() {
		ProjectManager.getManager().dispose();
	}
}
