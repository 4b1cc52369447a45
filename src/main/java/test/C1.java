/*
 * Implements both default hello methods and resolves the clash by calling the one from I1.
 */
package test;

public  class C1 implements I1,I2 {

	Integer value;

	public  void scream() {}
	public  void scream(String s) {}
	@Override
	public void hello() {
		I1.super.hello();
	}
}
