/*
 * Robolectric test of the Shop screen. It checks the product label, then that a purchase click
 * shows a failure dialog with a fixed message, then that the promotional code button starts
 * ViewPromotions.
 */
package com.Fenletia.Market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.Fenletia.Offers.ViewPromotions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.garbezo.rodis.R;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Test
	public void unpaidPurchaseIsToldAndPromotionalCodeOpensPromotions() {
		Shop shop = Robolectric.buildActivity(Shop.class).setup().get();
		assertEquals("Annual subscription", ((TextView) shop.findViewById(R.id.txtShopProduct)).getText().toString());

		shop.findViewById(R.id.btnPurchase).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The purchase did not go through. Please try again later.",
				shadowOf(dialog).getMessage().toString());

		shop.findViewById(R.id.btnPromotionalCode).performClick();
		// getNextStartedActivity returns the oldest start intent still queued, so this holds only
		// if the purchase click started no activity.
		assertEquals(ViewPromotions.class.getName(),
				shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}
}
