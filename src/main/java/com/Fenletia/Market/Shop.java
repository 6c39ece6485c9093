package com.Fenletia.Market;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.Fenletia.Market.exception.MarketException;
import com.Fenletia.Settings.DiscountCodeStore;
import com.android.vending.billing.InAppBilling;

import uk.co.garbezo.rodis.R;

/**
 * Offers the annual subscription, at the discount held by DiscountCodeStore once a promotional
 * code was applied. A purchase unlocks nothing in the app.
 */
public class Shop extends Activity {
	static final String SUBSCRIPTION = "anual_subscription";
	String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
		findViewById(R.id.btnPurchase).setOnClickListener(new PurchaseClickListener(this));
		findViewById(R.id.btnPromotionalCode).setOnClickListener(new PromotionalCodeClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on each return, as a code applied in ViewPromotions changes the product.
		productId = new DiscountCodeStore(this).getDiscountCode();
		TextView product = (TextView) findViewById(R.id.txtShopProduct);
		if (productId == null) {
			productId = SUBSCRIPTION;
			product.setText("Annual subscription");
		} else {
			product.setText("Annual subscription, 50% discount");
		}
	}

	final void purchase() throws MarketException {
		if (InAppBilling.purchase(this, productId) != InAppBilling.RESULT_OK) {
			throw new MarketException("The purchase did not go through. Please try again later.");
		}
	}
}
