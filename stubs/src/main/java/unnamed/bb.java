// Stand-in for the missing UI toolkit (not the original): a screen transition; nothing is animated, so it is a plain value.
package unnamed;

public class bb {
	public static bb a(int type, boolean forward, int speed) {
		return new bb();
	}
}
