// Stand-in for the carrier-billing library's input request (mp.lib, not available): the fields that
// a payment processor needs from the player; card fields are to be encrypted.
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
