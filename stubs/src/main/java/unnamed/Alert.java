// Stand-in for the missing UI toolkit (not the original): another name of the dialog bo.
package unnamed;

public class Alert extends bo {
	public Alert(String title) {
		super(title);
	}

	public static boolean show(String title, String text, String okText, String cancelText, boolean error) {
		return bo.a(title, text, okText, cancelText, error);
	}

	public void addCommand(Command command) {
		e(command);
	}

	public void addCommandListener(ActionListener l) {
		a(l);
	}

	public void close() {
		r_2();
	}

	public void setDismissible(boolean dismissible) {
		d(dismissible);
	}

	public void setLayout(LayoutSpec layout) {
		a(layout);
	}

	public void show() {
		a("Center", true);
	}
}
