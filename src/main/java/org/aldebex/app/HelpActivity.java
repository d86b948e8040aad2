/*
 * Shows the help as pages in a ViewPager fed by ImagePagerAdapter, with buttons that step back,
 * step forward or close the screen.
 */
package org.aldebex.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedModel.GetInstance().setLanguage(SharedModel.GetInstance().getLanguage());
		setContentView(R.layout.activity_help);
		
		ViewPager viewPager = (ViewPager)findViewById(R.id.view_pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(this);
		viewPager.setAdapter(adapter);
		
		this.imageChanged();
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help, menu);
		return true;
	}
	
	/**
	 * Closes this activity and returns to the one below it on the back stack.
	 */
	public void quitHelp(View view) {
		finish();
	}
	
	public void previousImage(View view) {
		ViewPager viewPager = (ViewPager)findViewById(R.id.view_pager);
		int i = viewPager.getCurrentItem();
		if (i>0) {
			viewPager.setCurrentItem(--i, true);
		}
	}
	
	
	public void nextImage(View view) {
		ViewPager viewPager = (ViewPager)findViewById(R.id.view_pager);
		int i = viewPager.getCurrentItem();
		// Forward steps stop at index 6 and backward ones at 0, so the buttons move within pages 0
		// to 6, and each move is animated.
		if (i<6) {
			viewPager.setCurrentItem(++i, true);
		}
	}
	
	public void imageChanged() {
	}
}
