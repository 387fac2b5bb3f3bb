// Stand-in for the missing UI toolkit (not the original): another name of the text ar.
package unnamed;

public class LabelView extends ar {
	public LabelView(String text, int rows, int columns) {
		super(text);
	}

	public void setHint(String hint) {
		f(hint);
	}

	public void setScrollable(boolean scrollable) {
		d(scrollable);
	}

	public void setWrapped(boolean wrapped) {
		// text always wraps in this stand-in
	}

	public void setOpaque(boolean opaque) {
		// the style's transparency decides this in this stand-in
	}

	public void setBackground(Decoration painter) {
		b_6().setBackground(painter);
	}
}
