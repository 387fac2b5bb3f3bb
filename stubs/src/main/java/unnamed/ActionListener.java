// Stand-in for the missing UI toolkit (not the original): a listener of commands, buttons and lists.
package unnamed;

public interface ActionListener {
	void actionPerformed(ActionEvent e);
}
