/*
 * Runs the Shop's purchase when tapped and reports the outcome: a toast on success, or an alert
 * showing the MarketException's message on failure.
 */
package com.Fenletia.Market;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.Fenletia.Market.exception.MarketException;

final class PurchaseClickListener implements View.OnClickListener {
	final Shop shop;

	PurchaseClickListener(final Shop shop) {
		this.shop = shop;
	}

	@Override
	public final void onClick(final View view) {
		try {
			shop.purchase();
			Toast.makeText(shop, "Thank you for your purchase.", Toast.LENGTH_LONG).show();
		} catch (MarketException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(shop);
			builder.setTitle("Purchase failed");
			builder.setMessage(e.getMessage());
			// A null listener means Ok only dismisses the dialog.
			builder.setPositiveButton("Ok", null);
			builder.show();
		}
	}
}
