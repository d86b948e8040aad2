/*
 * Fills a parking detail screen from the extras of the intent that started it: name, address,
 * opening hours chosen by the shared model's language, and up to three prices. returnToMap then
 * closes the screen.
 */
package org.aldebex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ParkingInfoActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_info);
		Intent intent = getIntent();
		String priceFor = getResources().getString(R.string.price_for);
		
		// A missing price extra reads as 0.0, and 0.0 becomes an empty string, so that price row
		// keeps its layout text; e.g. price3h 2.5 gives "2.5 euros".
		double[] prices = new double[]{intent.getDoubleExtra("price1h", 0.0),
				intent.getDoubleExtra("price3h", 0.0),
				intent.getDoubleExtra("price8h", 0.0)};
		String[] pricesDisplay = new String[prices.length];
		for (int i = 0; i < pricesDisplay.length; i++) {
			if (prices[i] != 0.0) {
				pricesDisplay[i] = prices[i] + " euros";
			} else {
				pricesDisplay[i] = "";
			}
		}
		
		// Languages other than fr, en and es leave the hours empty; a missing extra for the chosen
		// language yields null.
		String open = "";
		if (SharedModel.GetInstance().getLanguage().equals("fr")) {
			open = intent.getStringExtra("openFR");
		} else if (SharedModel.GetInstance().getLanguage().equals("en")) {
			open = intent.getStringExtra("openEN");
		} else if (SharedModel.GetInstance().getLanguage().equals("es")) {
			open = intent.getStringExtra("openES");
		}
		
		((TextView)findViewById(R.id.parking_info_name)).setText(intent.getStringExtra("name"));
		((TextView)findViewById(R.id.parking_info_address)).setText(intent.getStringExtra("address"));
		((TextView)findViewById(R.id.parking_info_open)).setText(open);
		if (!pricesDisplay[0].equals("")) {
			((TextView)findViewById(R.id.parking_info_price1h)).setText(priceFor + " 1h : " + pricesDisplay[0]);
		}
		if (!pricesDisplay[1].equals("")) {
			((TextView)findViewById(R.id.parking_info_price3h)).setText(priceFor + " 3h : " + pricesDisplay[1]);
		}
		if (!pricesDisplay[2].equals("")) {
			((TextView)findViewById(R.id.parking_info_price8h)).setText(priceFor + " 8h : " + pricesDisplay[2]);
		}
	}

	/**
	 * Finishing returns to whichever activity started this one.
	 */
	public void returnToMap(View view) {
		finish();
	}

}
