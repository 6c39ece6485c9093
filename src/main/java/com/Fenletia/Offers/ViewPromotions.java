package com.Fenletia.Offers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import uk.co.garbezo.rodis.R;

/**
 * Screen where the user enters a promotional code. The apply listener reads offerCodeText and
 * progressDialog, so both must be set before the button gets its listener.
 */
public class ViewPromotions extends Activity {
	TextView offerCodeText;
	ProgressDialog progressDialog;
	// Runs the apply listener's delayed offer; emptied when the screen is destroyed.
	final Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_promotions);
		
		offerCodeText = (TextView)findViewById(R.id.txtOfferCode);
		
		Button applyOfferButton = (Button)findViewById(R.id.btnApplyOffer);
		// Not cancelable, so it stays up for the whole delay until OfferDelayRunnable cancels it or the
		// screen is destroyed.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Checking discount code");
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		
		applyOfferButton.setOnClickListener(new ApplyOfferClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroyed screen shows no offer; the stored code stays, so the code can be applied again.
		handler.removeCallbacksAndMessages(null);
		progressDialog.dismiss();
	}
}
