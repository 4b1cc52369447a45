/*
 * Holds a driver's name, age and country; its main does nothing.
 */
package test;

public class Driver {
	String name;
	int age;
	Contry contry;
	
	public Driver(String name, int age, Contry contry) {
		this.name = name;
		this.age = age;
		this.contry = contry;
	}
	public static void main(String... args) {
	}		
}
