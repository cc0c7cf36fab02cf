// Stand-in for the carrier-billing library's InputRequest (not available).
package mp.lib;

public class InputRequest {
	private final boolean card;
	private final String[] fields;

	public InputRequest(boolean card, String... fields) {
		this.card = card;
		this.fields = fields;
	}

	public boolean isCard() {
		return card;
	}

	public String[] getFields() {
		return fields;
	}
}
