// Stand-in for the missing UI toolkit (not the original): a button; it tells its listeners when
// it is pressed with fire or a tap.
package unnamed;

public class cf extends bk {
	final Style pressedStyle = new Style(true);
	TextStyle focusedIcon;
	TextStyle pressedIcon;
	boolean pressed;

	public cf() {
		focusable = true;
	}

	public void b(bp icon) {
		pressedIcon = icon;
	}

	public void c(bp icon) {
		focusedIcon = icon;
	}

	public Style d_7() {
		return pressedStyle;
	}

	Style current() {
		return pressed ? pressedStyle : super.current();
	}

	TextStyle icon() {
		if (pressed && pressedIcon != null) {
			return pressedIcon;
		}
		return hasFocus() && focusedIcon != null ? focusedIcon : icon;
	}

	boolean keyPressed(int keyCode) {
		if (AppManager.getInstance().a_7(keyCode) == 8) {
			fire(null);
			return true;
		}
		return false;
	}

	void pointerPressed(int x, int y) {
		pressed = true;
		k_2();
	}

	void pointerReleased(int x, int y) {
		pressed = false;
		k_2();
		fire(null);
	}
}
