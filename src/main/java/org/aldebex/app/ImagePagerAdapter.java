/*
 * Shows one image per page of a view pager, taken from a fixed array of drawables. The pager asks
 * getCount for the number of pages, builds each page on demand in instantiateItem, and hands the
 * same object back to destroyItem to take it off again.
 */
package org.aldebex.app;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The pages of the help slideshow, one image each. HelpActivity.nextImage stops at the last of
 * these seven.
 */
public class ImagePagerAdapter extends PagerAdapter {
	
	protected Context context;
	/**
	 * Page n shows images[n], so the order of this array is the order of the slideshow.
	 */
	protected int[] images = new int[] {
		R.drawable.welcome,
		R.drawable.indicate,
		R.drawable.snake,
		R.drawable.place,
		R.drawable.paying,
		R.drawable.trusted,
		R.drawable.member
	};
	
	public ImagePagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page's key, so comparing by identity
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(images[position]);
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
