// Stand-in for the missing UI toolkit (not the original): another name of the display AppManager.
package unnamed;

final class w {
	static AppManager a() {
		return AppManager.getInstance();
	}
}
