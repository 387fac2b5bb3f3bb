// Stand-in for the missing UI toolkit (not the original): another name of the transition bb.
package unnamed;

public class Spacer extends bb {
	public static Spacer create(int type, boolean forward, int speed) {
		return new Spacer();
	}
}
