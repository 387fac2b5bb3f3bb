// Stand-in for the missing UI toolkit (not the original): the event a command, button or list sends.
package unnamed;

public class ActionEvent {
	private final Object source;
	private final cz command;

	ActionEvent(Object source, cz command) {
		this.source = source;
		this.command = command;
	}

	public cz a_2() {
		return command;
	}

	public Object getSource() {
		return source;
	}
}
