// Stand-in for the carrier-billing library's Action (not available).
package mp.lib.model;

public class Action {
	private final String name;

	public Action(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
