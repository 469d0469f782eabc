/*
 * Abstract Glide SimpleTarget for Bitmap that makes subclasses supply onResourceReady, so it can
 * be the callback type for bitmap loads.
 */
package tw.com.dalbevik.buy4u.utility;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class BaseSimpleTarget extends SimpleTarget<Bitmap> {

	@Override
	public abstract void onResourceReady(Bitmap bmp, GlideAnimation<? super Bitmap> animation);

}
