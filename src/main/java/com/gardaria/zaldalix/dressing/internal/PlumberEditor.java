/*
 * When run as a program, prints one line to standard output and exits.
 */
package com.gardaria.zaldalix.dressing.internal;

public class PlumberEditor {
	 public static void main(String... strings) {
	        System.out.println("plumber editor running");
	    }
}
