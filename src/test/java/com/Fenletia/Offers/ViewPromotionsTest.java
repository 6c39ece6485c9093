/*
 * Robolectric tests of the promotional code screen: a code typed into offerCodeText and applied
 * with btnApplyOffer is either stored in DiscountCodeStore or rejected with an Invalid promotional
 * code dialog. A stored code shows a progress dialog and then an offer dialog that leads to Shop.
 * The wait before the offer is passed by idling the main looper for ten seconds of test time.
 */
package com.Fenletia.Offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.Fenletia.Market.Shop;
import com.Fenletia.Settings.DiscountCodeStore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import uk.co.garbezo.rodis.R;

@RunWith(RobolectricTestRunner.class)
public class ViewPromotionsTest {
	@Test
	public void rightCodeStoresDiscountAndOffersShop() {
		ViewPromotions promotions = Robolectric.buildActivity(ViewPromotions.class).setup().get();
		promotions.offerCodeText.setText("SALES50PERCENT");
		promotions.findViewById(R.id.btnApplyOffer).performClick();
		// The discount is stored at the click itself, while the progress dialog is still showing.
		assertTrue(promotions.progressDialog.isShowing());
		assertEquals("anual_subscription_sales_leaflet_50_percent", new DiscountCodeStore(promotions).getDiscountCode());

		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Press ok to purchase discounted subscription", shadowOf(offer).getMessage().toString());
		// Confirming the offer starts Shop and finishes the promotions screen, and Shop then shows
		// the discounted product.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent shop = shadowOf(promotions).getNextStartedActivity();
		assertEquals(Shop.class.getName(), shop.getComponent().getClassName());
		assertTrue(promotions.isFinishing());
		TextView product = Robolectric.buildActivity(Shop.class, shop).setup().get().findViewById(R.id.txtShopProduct);
		assertEquals("Annual subscription, 50% discount", product.getText().toString());
	}

	@Test
	public void aScreenDestroyedDuringTheWaitShowsNoOffer() {
		ActivityController<ViewPromotions> controller = Robolectric.buildActivity(ViewPromotions.class).setup();
		ViewPromotions promotions = controller.get();
		promotions.offerCodeText.setText("SALES50PERCENT");
		promotions.findViewById(R.id.btnApplyOffer).performClick();
		// Destroying the screen mid-wait dismisses the progress dialog; after the wait no newer
		// dialog has appeared, yet the stored code remains.
		controller.pause().stop().destroy();
		assertFalse(promotions.progressDialog.isShowing());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertSame(promotions.progressDialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("anual_subscription_sales_leaflet_50_percent", new DiscountCodeStore(promotions).getDiscountCode());
	}

	@Test
	public void wrongCodeIsInvalid() {
		ViewPromotions promotions = Robolectric.buildActivity(ViewPromotions.class).setup().get();
		// The lower-case code is refused, so the match is case-sensitive, and nothing is stored.
		promotions.offerCodeText.setText("sales50percent");
		promotions.findViewById(R.id.btnApplyOffer).performClick();
		assertEquals("Invalid promotional code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(new DiscountCodeStore(promotions).getDiscountCode());
	}
}
