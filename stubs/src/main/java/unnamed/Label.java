// Stand-in for the missing UI toolkit (not the original): another name of the label bk.
package unnamed;

public class Label extends bk {
	public Label() {
	}

	public Label(String text) {
		super(text);
	}

	public Label(bp icon) {
		a(icon);
	}

	public void setText(String text) {
		a(text);
	}

	public void setCentered(boolean centered) {
		m(centered ? 4 : 1);
	}

	public Style getContentStyle() {
		return b_6();
	}
}
