// Stand-in for the carrier-billing library's PaymentInfo (not available).
package mp.lib.model;

import android.content.Context;
import android.os.Bundle;

public class PaymentInfo {
	public static final String OPTIONS = "options", BILLING_TYPE = "billing_type", SERVICE_ID = "service_id", APP_SECRET = "app_secret",
			PRODUCT_NAME = "product_name", ENCRYPTION_KEY = "encryption_key", CONSUMABLE = "consumable";

	private final Bundle bundle;

	public PaymentInfo(Context context, Bundle bundle) {
		this.bundle = bundle;
	}

	public String getOption(int index) {
		return bundle.getStringArray(OPTIONS)[index];
	}

	public int getOptionCount() {
		String[] options = bundle.getStringArray(OPTIONS);
		return options == null ? 0 : options.length;
	}

	public int getBillingType() {
		return bundle.getInt(BILLING_TYPE);
	}

	public String getServiceId() {
		return bundle.getString(SERVICE_ID);
	}

	public String getAppSecret() {
		return bundle.getString(APP_SECRET);
	}

	public String getProductName() {
		return bundle.getString(PRODUCT_NAME);
	}

	public String getEncryptionKey() {
		return bundle.getString(ENCRYPTION_KEY);
	}

	public boolean isConsumable() {
		return bundle.getBoolean(CONSUMABLE, true);
	}
}
