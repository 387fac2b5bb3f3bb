// Stand-in for the missing UI toolkit (not the original): a command shown on a soft key or in the menu.
package unnamed;

public class cz {
	String name;

	public cz(String name, int id) {
		this.name = name;
	}

	public void a(String name) {
		this.name = name;
		AppManager.repaint();
	}
}
