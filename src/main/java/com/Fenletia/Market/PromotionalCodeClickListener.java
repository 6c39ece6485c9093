/*
 * Opens the ViewPromotions screen when its button is tapped, using the Shop activity as both
 * context and launcher.
 */
package com.Fenletia.Market;

import android.content.Intent;
import android.view.View;

import com.Fenletia.Offers.ViewPromotions;

final class PromotionalCodeClickListener implements View.OnClickListener {
	final Shop shop;

	PromotionalCodeClickListener(final Shop shop) {
		this.shop = shop;
	}

	@Override
	public final void onClick(final View view) {
		shop.startActivity(new Intent(shop, ViewPromotions.class));
	}
}
