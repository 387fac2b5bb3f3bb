// Stand-in for the missing UI toolkit (not the original): another name of the event ah.
package unnamed;

public class ActionEvent extends ah {
	ActionEvent(Object source, cz command) {
		super(source, command);
	}
}
