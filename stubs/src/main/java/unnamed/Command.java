// Stand-in for the missing UI toolkit (not the original): another name of the command cz.
package unnamed;

public class Command extends cz {
	public Command(String name, int id) {
		super(name, id);
	}
}
