/*
 * Wraps Glide 3 bitmap loading behind static methods that share one Context captured by init,
 * which must run before any load. Each loader picks an error placeholder and a shape by TYPE: a
 * circle crop done by the nested RoundImageTransform, or a square crop. Some loaders also
 * center-crop or resize to pixel sizes, and the result goes to an ImageView or a BaseSimpleTarget.
 * Url loaders first pass through safetyCheck, which shows the type's placeholder and stops on an
 * empty url. Most loaders catch and print exceptions, so a failure usually reaches the caller only
 * as an unchanged view.
 */
package tw.com.dalbevik.buy4u.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class MyGlide {

	private static final String TAG = MyGlide.class.getSimpleName();
	/**
	 * Resource ids handed to setImageResource and error(); each TYPE maps to one of these four,
	 * and SQUARE and the default case use PLACEHOLDER.
	 */
	private static final int PLACEHOLDER = 0;
	private static final int PLACEHOLDER_COVER = 0;
	private static final int PLACEHOLDER_CIRCLE = 0;
	private static final int PLACEHOLDER_USER = 0;
	/**
	 * Set by init and read by every load; it stays until the next init call replaces it.
	 */
	private static Context mContext;

	/**
	 * init Glide instance
	 * @param context
	 */
	public static void init(Context context) {
		// Stored before the setup check, so a repeated call still replaces the shared context when
		// Glide is already configured.
		mContext = context;
		// The builder is applied only on the first call; every call, first or not, reapplies the
		// LOW memory category below.
		if (!Glide.isSetup()) {
			// setup Glide instance
			GlideBuilder builder = new GlideBuilder(context);

			// ALPHA_8 8 bits bit mask
			// ARGB_4444 16 bits per pixel , 4 bits per channel
			// ARGB_8888 32 bits per pixel, 8 bits per channel
			// Mobile apps usually don't use ARGB_8888, and they just need RGB_565 in most situations.
			builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
			Glide.setup(builder);
		}

		Glide.get(context).setMemoryCategory(MemoryCategory.LOW);
	}

	/**
	 * Chooses the placeholder and, in most loaders, the shape: CIRCLE gets a circle crop, SQUARE a
	 * square crop, RECT and USER keep the image's shape.
	 */
	public static enum TYPE {
		CIRCLE, RECT, SQUARE, USER
	}

	/**
	 * Returns false for a null view or an empty url. It throws only when Glide.get returns null.
	 * With an empty url any pending request for the view is cleared and the type's placeholder
	 * is set.
	 */
	private static boolean safetyCheck(TYPE type, String url, ImageView img) throws Exception {
		// check Glide instance
		if (Glide.get(mContext) == null) {
			throw new Exception("You must call MyGlide.init(context) to create Glide instance first.");
		}

		// check image view
		if (img == null) {
			Log.e(TAG, "Null ImageView");
			return false;
		}

		// check url
		if (TextUtils.isEmpty(url)) {
			// set default image
			Glide.clear(img);
			// Glide.clear above cancels any request still bound to this view, so a slower earlier
			// load cannot overwrite the placeholder chosen here.
			switch (type) {
				case SQUARE:
					img.setImageResource(PLACEHOLDER);
					break;
				case RECT:
					img.setImageResource(PLACEHOLDER_COVER);
					break;
				case USER:
					img.setImageResource(PLACEHOLDER_USER);
					break;
				case CIRCLE:
					img.setImageResource(PLACEHOLDER_CIRCLE);
					break;

				default:
					img.setImageResource(PLACEHOLDER);
					break;
			}
			return false;
		}

		return true;
	}

	// drawable
	public static void load(int resourceId, final ImageView img) {
		try {
			Glide.with(mContext).load(resourceId).asBitmap().dontAnimate().into(img);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// url
	public static void load(TYPE type, String url, final ImageView img) {
		try {
			if (safetyCheck(type, url, img)) {
				switch (type) {

					case CIRCLE:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_CIRCLE)
								.transform(new RoundImageTransform(mContext))
								.dontAnimate().into(img);
						break;
					case RECT:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_COVER)
								.dontAnimate().into(img);
						break;
					case SQUARE:
						// The square crop draws its output from Glide's shared bitmap pool.
						Glide.with(mContext).load(url)
								.asBitmap().transform(new CropSquareTransformation(Glide.get(mContext).getBitmapPool()))
								.error(PLACEHOLDER)
								.dontAnimate().into(img);
						break;
					case USER:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_USER)
								.dontAnimate().into(img);
						break;
					// Every TYPE value has a case above, so no value reaches this branch.
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Same choices as the three-argument load, with override fixing the decoded size at width by
	 * height pixels instead of the view's measured size.
	 */
	public static void load(TYPE type, String url, final ImageView img, int width, int height) {
		try {
			if (safetyCheck(type, url, img)) {
				switch (type) {

					case CIRCLE:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_CIRCLE)
								.transform(new RoundImageTransform(mContext))
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case RECT:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_COVER)
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case SQUARE:
						Glide.with(mContext).load(url)
								.asBitmap().transform(new CropSquareTransformation(Glide.get(mContext).getBitmapPool()))
								.error(PLACEHOLDER)
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case USER:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_USER)
								.override(width, height)
								.dontAnimate().into(img);
						break;
					default:
						break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Center-crops RECT and USER to the view; CIRCLE gets only the circle transform, and SQUARE
	 * sets centerCrop before the square crop.
	 */
	public static void loadCenterCrop(TYPE type, String url, final ImageView img) {
		try {
			if (safetyCheck(type, url, img)) {
				switch (type) {
					case CIRCLE:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_CIRCLE)
								.transform(new RoundImageTransform(mContext))
								.dontAnimate().into(img);
						break;
					case RECT:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_COVER)
								.centerCrop()
								.dontAnimate().into(img);
						break;
					case SQUARE:
						Glide.with(mContext).load(url)
								.asBitmap().centerCrop()
								.transform(new CropSquareTransformation(Glide.get(mContext).getBitmapPool()))
								.error(PLACEHOLDER)
								.dontAnimate().into(img);
						break;
					case USER:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_USER)
								.centerCrop()
								.dontAnimate().into(img);
						break;
					default:
						break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The center-crop choices of the three-argument version, plus an explicit pixel size passed to
	 * override.
	 */
	public static void loadCenterCrop(TYPE type, String url, final ImageView img, int width, int height) {
		try {
			if (safetyCheck(type, url, img)) {
				switch (type) {
					case CIRCLE:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_CIRCLE)
								.transform(new RoundImageTransform(mContext))
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case RECT:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_COVER)
								.centerCrop()
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case SQUARE:
						Glide.with(mContext).load(url)
								.asBitmap().centerCrop()
								.transform(new CropSquareTransformation(Glide.get(mContext).getBitmapPool()))
								.error(PLACEHOLDER)
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case USER:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_USER)
								.centerCrop()
								.override(width, height)
								.dontAnimate().into(img);
						break;
					default:
						break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delivers the bitmap to simpleTarget rather than a view: no safetyCheck runs, no placeholder
	 * is shown beforehand, CIRCLE gets no circle transform and no type gets centerCrop. Dimension
	 * resources become pixel sizes inside the try, so a bad id is printed rather than thrown.
	 */
	public static void loadCenterCropDimen(TYPE type, String url, int widthRes, int heightRes, BaseSimpleTarget simpleTarget) {
		try {
			int width = mContext.getResources().getDimensionPixelSize(widthRes);
			int height = mContext.getResources().getDimensionPixelSize(heightRes);
			switch (type) {
				case CIRCLE:
					Glide.with(mContext).load(url)
							.asBitmap()
							.error(PLACEHOLDER_CIRCLE)
							.override(width, height)
							.into(simpleTarget);
					break;
				case RECT:
					Glide.with(mContext).load(url)
							.asBitmap()
							.error(PLACEHOLDER_COVER)
							.override(width, height)
							.into(simpleTarget);
					break;
				case SQUARE:
					Glide.with(mContext).load(url)
							.asBitmap().transform(new CropSquareTransformation(Glide.get(mContext).getBitmapPool()))
							.error(PLACEHOLDER)
							.override(width, height)
							.into(simpleTarget);
					break;
				case USER:
					Glide.with(mContext).load(url)
							.asBitmap()
							.error(PLACEHOLDER_USER)
							.override(width, height)
							.into(simpleTarget);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dimension lookup is outside the try, so a bad resource id throws to the caller.
	 */
	public static void loadCenterCropDimen(TYPE type, String url, final ImageView img, int widthRes, int heightRes) {
		int width = mContext.getResources().getDimensionPixelSize(widthRes);
		int height = mContext.getResources().getDimensionPixelSize(heightRes);
		try {
			// Same per-type choices as the five-argument loadCenterCrop, with the sizes taken from
			// dimension resources.
			if (safetyCheck(type, url, img)) {
				switch (type) {
					case CIRCLE:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_CIRCLE)
								.transform(new RoundImageTransform(mContext))
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case RECT:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_COVER)
								.centerCrop()
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case SQUARE:
						Glide.with(mContext).load(url)
								.asBitmap().centerCrop()
								.transform(new CropSquareTransformation(Glide.get(mContext).getBitmapPool()))
								.error(PLACEHOLDER)
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case USER:
						Glide.with(mContext).load(url)
								.asBitmap()
								.error(PLACEHOLDER_USER)
								.centerCrop()
								.override(width, height)
								.dontAnimate().into(img);
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads a Uri center-cropped to the dimension sizes; a null uri or view leaves the view
	 * untouched with no placeholder set.
	 */
	public static void loadCenterCropDimen(Uri uri, final ImageView img, int widthRes, int heightRes) {
		int width = mContext.getResources().getDimensionPixelSize(widthRes);
		int height = mContext.getResources().getDimensionPixelSize(heightRes);
		if (uri != null && img != null) {
			try {
				Glide.with(mContext).load(uri)
						.asBitmap()
						.error(PLACEHOLDER)
						.centerCrop()
						.override(width, height)
						.dontAnimate().into(img);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * File counterpart of the url version: a null file or view is skipped without a placeholder,
	 * the dimension lookup throws to the caller, and SQUARE sets centerCrop after its square
	 * transform.
	 */
	public static void loadCenterCropDimen(TYPE type, File file, final ImageView img, int widthRes, int heightRes) {
		int width = mContext.getResources().getDimensionPixelSize(widthRes);
		int height = mContext.getResources().getDimensionPixelSize(heightRes);
		if (file != null && img != null) {
			try {
				switch (type) {
					case CIRCLE:
						Glide.with(mContext).load(file)
								.asBitmap()
								.error(PLACEHOLDER_CIRCLE)
								.transform(new RoundImageTransform(mContext))
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case RECT:
						Glide.with(mContext).load(file)
								.asBitmap()
								.error(PLACEHOLDER_COVER)
								.centerCrop()
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case SQUARE:
						Glide.with(mContext).load(file)
								.asBitmap().transform(new CropSquareTransformation(Glide.get(mContext).getBitmapPool()))
								.error(PLACEHOLDER)
								.centerCrop()
								.override(width, height)
								.dontAnimate().into(img);
						break;
					case USER:
						Glide.with(mContext).load(file)
								.asBitmap()
								.error(PLACEHOLDER_USER)
								.centerCrop()
								.override(width, height)
								.dontAnimate().into(img);
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * File loader without a size override; here CIRCLE also sets centerCrop before its circle
	 * transform.
	 */
	public static void loadCenterCrop(TYPE type, File file, final ImageView img) {
		if (file != null && img != null) {
			try {
				switch (type) {
					case CIRCLE:
						Glide.with(mContext).load(file)
								.asBitmap()
								.error(PLACEHOLDER_CIRCLE)
								.centerCrop()
								.transform(new RoundImageTransform(mContext))
								.dontAnimate().into(img);
						break;
					case RECT:
						Glide.with(mContext).load(file)
								.asBitmap()
								.error(PLACEHOLDER_COVER)
								.centerCrop()
								.dontAnimate().into(img);
						break;
					case SQUARE:
						Glide.with(mContext).load(file)
								.asBitmap().transform(new CropSquareTransformation(Glide.get(mContext).getBitmapPool()))
								.error(PLACEHOLDER)
								.centerCrop()
								.dontAnimate().into(img);
						break;
					case USER:
						Glide.with(mContext).load(file)
								.asBitmap()
								.error(PLACEHOLDER_USER)
								.centerCrop()
								.dontAnimate().into(img);
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Crops a bitmap to a circle whose diameter is the source's shorter side, ignoring the
	 * requested outWidth and outHeight.
	 */
	private static class RoundImageTransform extends BitmapTransformation {

		public RoundImageTransform(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			return circleCrop(pool, toTransform);
		}

		private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
			if (source == null)
				return null;

			// Centers the square on the source: a 300x200 bitmap gives size 200, x = 50 and y = 0,
			// dropping 50 pixels from each side.
			int size = Math.min(source.getWidth(), source.getHeight());
			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;

			// TODO this could be acquired from the pool too
			Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

			// A pooled bitmap of the right size is reused when one is free, otherwise a new one is
			// allocated; ARGB_8888 keeps an alpha channel for the area outside the circle, which
			// RGB_565 from init lacks.
			Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			// The shader paints squared's pixels at matching coordinates, so a circle of radius
			// size / 2 at the center, 100 in the example, keeps only the round area and leaves the
			// corners undrawn.
			paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			float r = size / 2f;
			canvas.drawCircle(r, r, r, paint);
			return result;
		}

		@Override
		public String getId() {
			// The id is part of Glide's cache key; the transform has no parameters, so the class
			// name alone tells its output apart from other transforms.
			return getClass().getName();
		}
	}

	/**
	 * Builds a pressed/normal selector from two urls: the pressed image is requested only after
	 * the normal one arrives, and the view changes only when both load, so a failure of either
	 * leaves it as it was.
	 */
	public static void loadTopicDrawableImage(final ImageView imageView, final String normalImageUrl, final String pressedImageUrl) {
		Glide.with(mContext)
				.load(normalImageUrl)
				.asBitmap()
				.into(new BaseSimpleTarget() {
					@Override
					public void onResourceReady(Bitmap bmpNormal, GlideAnimation<? super Bitmap> glideAnimation) {
						final Bitmap normalBitmap = bmpNormal;
						Glide.with(mContext)
								.load(pressedImageUrl)
								.asBitmap()
								.into(new BaseSimpleTarget() {
									@Override
									public void onResourceReady(Bitmap bmpPressed, GlideAnimation<? super Bitmap> glideAnimation) {
										StateListDrawable stateListDrawable = new StateListDrawable();
										// StateListDrawable uses the first state set that matches,
										// so the empty set, which matches every state, must be
										// added last as the fallback; pressed and focused both
										// show the pressed image.
										stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, new
												BitmapDrawable(mContext.getResources(), bmpPressed));
										stateListDrawable.addState(new int[] { android.R.attr.state_focused }, new
												BitmapDrawable(mContext.getResources(), bmpPressed));
										stateListDrawable.addState(new int[] {}, new BitmapDrawable(mContext.getResources
												(), normalBitmap));
										imageView.setImageDrawable(stateListDrawable);
									}
								});
					}
				});
	}

	/**
	 * Blocks the calling thread until the image is decoded at a 100 by 100 target size, and
	 * returns null if the wait is interrupted or the load fails.
	 */
	public static Bitmap loadImageIntoBitmap(String url) {
		Bitmap bitmap = null;
		try {
			bitmap = Glide.with(mContext).load(url).asBitmap().into(100, 100).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
