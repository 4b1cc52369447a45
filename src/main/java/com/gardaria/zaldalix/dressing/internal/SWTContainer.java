/*
 * An Eclipse e4 handler whose execute method does nothing and whose canExecute always reports it
 * as enabled.
 */
package com.gardaria.zaldalix.dressing.internal;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class SWTContainer {
	
	
	 @Execute
	 public void run() {
		
	 }
	
	    @CanExecute
	    public boolean canExecute() {
	    	  return true;
	    }
}
