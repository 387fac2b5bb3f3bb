// Stand-in for the missing UI toolkit (not the original): told by a form when the screen size changes.
package unnamed;

public interface ScreenListener {
	void setScreenSize(int width, int height);
}
