/*
 * Loads images into ImageView widgets through a memory LRU cache, a disk cache and network
 * download, keeping slow work off the UI thread. UI-thread callers get the singleton from from()
 * and call displayImage. A memory hit is shown at once; a miss pushes an ImageRef onto a LIFO
 * stack. sendRequest hands one ref at a time to a background HandlerThread and records it in a
 * FIFO queue. The loader decodes a local camera file, or checks the disk cache and otherwise
 * downloads, then fills the caches and replies to the UI-thread handler. That handler pops the
 * recorded ref, sets the bitmap only if the view's tag still equals its URL, and sends the next
 * request. Both threads touch the two caches and the cross-fade flag.
 */
package com.lansavo.babynote.tool;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lansavo.babynote.activity.MyApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class ImageManager {

	/**
	 * Message codes: MSG_REQUEST goes to the loader thread, MSG_REPLY comes back to the UI thread,
	 * and MSG_STOP quits the loader's looper.
	 */
	private static final int MSG_STOP = 3;

	private static final int MSG_REPLY = 2;

	private static final int MSG_REQUEST = 1;
	private Context mContext;
	private static ImageManager imageManager;
	private static Context iContext;
	// The queue of images to be displayed.

	private Stack<ImageRef> mImageQueue = new Stack<ImageRef>();

	/**
	 * Holds refs already sent to the loader, in send order. Only one request is in flight at a
	 * time, so the head is the ref the next reply belongs to.
	 */
	private Queue<ImageRef> mRequestQueue = new LinkedList<ImageRef>();

	// Handler for the background image loader thread.

	private Handler mImageLoaderHandler;

	// Flag indicating if the background image loader thread is idle.

	private boolean mImageLoaderIdle = true;
	/**
	 * Application object, kept for its shared HTTP client and used as the context the singleton is
	 * built with.
	 */
	private static MyApplication myapp;
	/**
	 * When true, the next bitmap delivered by a reply is shown with a cross-fade. The loader sets
	 * it after a download or a camera-file thumbnail, and the reply handler clears it after use.
	 */
	private boolean isFromNet = true;

	/**
	 * Keys are the URL alone, or the URL followed by the width and height digits for sized
	 * requests.
	 */
	public LruCache<String, Bitmap> mMemoryCache;

	public DiskLruCache mDiskCache;
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 20;

	public static final String DISK_CACHE_SUBDIR = "/babynote/imgs";
	int SDKVersion;

	private ImageManager(Context context) {
		mContext = context;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = manager.getMemoryClass();
		if (memClass > 32) {
			memClass = 32;
		}
		// The budget is one eighth of the app's memory class in MB, with the class capped at 32. A
		// 48 MB class is capped to 32, giving 32/8 = 4 MB, or 4194304 bytes.
		final int memCacheSize = 1024 * 1024 * memClass / 8;

		mMemoryCache = new LruCache<String, Bitmap>(memCacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Weighs each entry by its pixel bytes, so the cache limit is in bytes, not entry
				// count.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

		File diskFiles = DiskLruCache.getDiskCacheDir(context,
				DISK_CACHE_SUBDIR);
		mDiskCache = DiskLruCache.openCache(context, diskFiles, DISK_CACHE_SIZE);

		// The SDK level is read from the string field and later compared with 7; thumbnail
		// extraction is used only above it.
		SDKVersion = Integer.parseInt(Build.VERSION.SDK);
	}


	/**
	 * Must run on the UI thread, because the reply handler is created during construction and
	 * binds to the constructing thread's looper. Each call updates iContext, which the loader uses
	 * as a fallback context. The instance itself is built once, from the application context.
	 */
	public static ImageManager from(Context context) {
		iContext = context;
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException(
					"Cannot instantiate outside UI thread.");
		}
		if (myapp == null) {
			myapp = (MyApplication) context.getApplicationContext();
		}
		if (imageManager == null) {
			imageManager = new ImageManager(myapp);
		}

		return imageManager;
	}

	/**
	 * Returns early when the view's tag already equals the URL, so rebinding the same view skips a
	 * reload. Otherwise the tag is set to the final URL, and it later decides whether a reply
	 * still applies. A null or empty URL shows defaultResId as the background (only when none is
	 * set) and clears the image. If defaultResId is negative, the view is hidden instead.
	 */
	public void displayImage(ImageView imageView, String url, int defaultResId) {
		if(imageView == null){
			return ;
		}
		imageView.setVisibility(View.VISIBLE);
		if (imageView.getTag() != null
				&& imageView.getTag().toString().equals(url)) {
			return ;
		}
		
		if (url != null && !url.equals("")) {
			// Rewrites one fixed image host to an alternative host before the URL becomes the tag
			// and cache key.
			if(url.indexOf("http://pimg.39.net") != -1){
				url = url.replaceAll("http://pimg.39.net",
						"http://npimg.39.net");
			}
			imageView.setTag(url);
			Bitmap bitmap = mMemoryCache.get(url);
			if (bitmap != null) {
				setImageBitmap(imageView, bitmap, false);
			} else {
				String filePath = urlToFilePath(url, 0, 0);
				if (filePath != null) {
					queueImage(new ImageRef(imageView, url, filePath,
							defaultResId));
				}
			}
		} else {
			if (defaultResId >= 0) {
				if (imageView.getBackground() == null) {
					imageView.setBackgroundResource(defaultResId);
				}
				imageView.setImageDrawable(null);
			}else{
				imageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sized variant. The memory key is the URL plus the width and height digits, so 100 and 80
	 * give url + "10080". Unlike the three-argument form, it does not skip a view already tagged
	 * with the URL, and it leaves the view visible when defaultResId is negative.
	 */
	public void displayImage(ImageView imageView, String url, int defaultResId,
			int reqWidth, int reqHeight) {
		if (imageView == null) {
			return;
		}
		if (url != null && !url.equals("")) {
			// Checking the preceding character keeps an already rewritten host from gaining a
			// second prefix.
			if((url.indexOf("pimg.39.net") != -1)
				&& 'n' != url.charAt(url.indexOf("pimg.39.net")-1)){
					url = url.replaceAll("pimg.39.net",
							"npimg.39.net");
			}
			imageView.setTag(url);
			Bitmap bitmap = mMemoryCache.get(url + reqWidth+reqHeight);
			if (bitmap != null) {
				setImageBitmap(imageView, bitmap, false);
			} else {
				String filePath = urlToFilePath(url, reqWidth, reqHeight);
				if (filePath != null) {
					queueImage(new ImageRef(imageView, url, filePath,
							defaultResId, reqWidth, reqHeight));
				}
			}
		} else {
			if (defaultResId >= 0) {
				if (imageView.getBackground() == null) {
					imageView.setBackgroundResource(defaultResId);
				}
				imageView.setImageDrawable(null);
			}
		}
	}

	/**
	 * Queues an image to be displayed. If the image is already in the queue, it
	 * will be moved at the top of the queue.
	 */
	public void queueImage(ImageRef ref) {
		// Removing earlier refs for the same view means only its latest URL gets loaded. Pushing
		// onto a stack lets the newest request go first.
		Iterator<ImageRef> iterator = mImageQueue.iterator();
		while (iterator.hasNext()) {
			ImageRef imageRef = iterator.next();
			if (imageRef.imageView == ref.imageView) {
				iterator.remove();
			}
		}
		mImageQueue.push(ref);
		sendRequest();
	}

	private void sendRequest() {
		// Start the background image loader thread if it hasn't been started yet.

		if (mImageLoaderHandler == null) {
			HandlerThread imageLoaderThread = new HandlerThread(
					"image_loader");
			imageLoaderThread.start();
			mImageLoaderHandler = new ImageLoaderHandler(
					imageLoaderThread.getLooper());
		}
		// Dispatches only while the loader is idle, so at most one request is in flight. Later
		// refs wait on the stack until a reply resets the flag.
		if (mImageLoaderIdle && mImageQueue.size() > 0) {
			// Send a request.

			ImageRef ref = mImageQueue.pop();

			Message message = mImageLoaderHandler.obtainMessage(MSG_REQUEST,
					ref);
			mImageLoaderHandler.sendMessage(message);
			mImageLoaderIdle = false;
			mRequestQueue.add(ref);
		}
	}

	/**
	 * Created in a field initializer with no explicit looper, so it runs on the thread that
	 * constructed the manager: the UI thread, as from() enforces.
	 */
	private Handler mImageManagerHandler = new Handler() {
		public void handleMessage(Message message) {
			if (message != null) {
				switch (message.what) {
				case MSG_REPLY:

					ImageRef ref = mRequestQueue.remove();

					// If the tag hasn't changed in the mean time, set the
					// bitmap.

					if (ref != null && ref.imageView != null
							&& ref.imageView.getTag() != null
							&& ref.url != null && message.obj instanceof Bitmap
							&& message.obj != null) {
						Bitmap bm = (Bitmap) message.obj;
						if (ref.url.equals(ref.imageView.getTag())) {
							// The cross-fade flag is consumed here, so only the first delivered
							// bitmap after a load from the network or camera fades in.
							setImageBitmap(ref.imageView, bm, isFromNet);
							isFromNet = false;
						}
					}
					break;
				default:
					break;
				}
			}
			// Idle is reset for every message, then the next queued ref, if any, is sent.
			mImageLoaderIdle = true;
			if (mImageLoaderHandler != null) {
				sendRequest();
			}
		}
	};

	/**
	 * With isTran, the image fades from transparent to the bitmap over 300 ms; otherwise the
	 * bitmap is set directly.
	 */
	private void setImageBitmap(ImageView imageView, Bitmap bm, boolean isTran) {
		if (isTran ) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(
							Color.TRANSPARENT),
					new BitmapDrawable(bm) });
			td.setCrossFadeEnabled(true);
			imageView.setImageDrawable(td);
			td.startTransition(300);
		} else {
			imageView.setImageBitmap(bm);
		}
	}

	/**
	 * The background image loader.
	 */
	@SuppressLint("HandlerLeak")
	class ImageLoaderHandler extends Handler {

		public ImageLoaderHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Runs on the loader thread. For a request it produces bm and posts it back as MSG_REPLY;
		 * bm may be null when nothing could be loaded.
		 */
		@SuppressLint("NewApi")
		public void handleMessage(Message message) {

			if (message != null) {

				Bitmap bm = null;
				switch (message.what) {
				case MSG_REQUEST:

					if (message.obj != null
							&& message.obj instanceof ImageRef) {
						ImageRef imageRef = (ImageRef) message.obj;
						String imgUrl = imageRef.url;
						System.out.println("-----------------" + imgUrl);

						if (imgUrl == null) {
							break;
						}
							
							Bitmap tempBm;
							// URLs containing "dcim" in any letter case are decoded as local file
							// paths and bypass both the disk cache and the network.
							if (imgUrl.toLowerCase().contains("dcim")) {
								BitmapFactory.Options opts = new BitmapFactory.Options();
								opts.inSampleSize = 1;

								// 这个isjustdecodebounds很重要

								opts.inJustDecodeBounds = true;
								// The bounds-only pass fills outWidth and outHeight without
								// allocating pixels.
								BitmapFactory.decodeFile(imgUrl, opts);

								// Calculate inSampleSize
								opts.inSampleSize = (opts.outHeight
										* opts.outWidth * 4) / 2000000;

								// Decode bitmap with inSampleSize set
								opts.inJustDecodeBounds = false;

								tempBm = BitmapFactory.decodeFile(imgUrl,
										opts);

								
								// Only sized requests are cropped. extractThumbnail scales and
								// centre-crops to exactly width x height, and recycles tempBm.
								if (imageRef.width != 0
										&& imageRef.height != 0
										&& SDKVersion > 7) {
									bm = ThumbnailUtils.extractThumbnail(tempBm,
											imageRef.width, imageRef.height,
											ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
									isFromNet = true;
								}else{
									bm = tempBm;
								}
							
							} else {
								// Reopens the disk cache if it is null, using the construction
								// context or else the last context passed to from().
								if (mDiskCache == null) {
									if (mContext != null) {
										mDiskCache = DiskLruCache.openCache(mContext,
												DiskLruCache.getDiskCacheDir(mContext,
														DISK_CACHE_SUBDIR),
												DISK_CACHE_SIZE);
									} else {
										mDiskCache = DiskLruCache.openCache(iContext,
												DiskLruCache.getDiskCacheDir(iContext,
														DISK_CACHE_SUBDIR),
												DISK_CACHE_SIZE);
									}

								}

								if (imageRef.width != 0
										&& imageRef.height != 0) {
									// The disk key puts the two ints before the string: 100 and 80
									// give "100x80" + url. This differs from the memory key form.
									bm = mDiskCache.get(imageRef.width
											+ "x" + imageRef.height + imgUrl);

								} else {
									bm = mDiskCache.get(imgUrl);
								}
							}
							// Rebuilds the memory cache with the same one-eighth budget if it is
							// null.
							if (mMemoryCache == null) {
								ActivityManager manager = (ActivityManager) iContext
										.getSystemService(Context.ACTIVITY_SERVICE);
								int memClass = manager.getMemoryClass();
								if (memClass > 32) {
									memClass = 32;
								}
								final int memCacheSize = 1024 * 1024
										* memClass / 8;

								mMemoryCache = new LruCache<String, Bitmap>(memCacheSize) {

									@Override
									protected int sizeOf(String key, Bitmap bitmap) {
										return bitmap.getRowBytes()
												* bitmap.getHeight();
									}
								};
							}

							// A disk hit is copied into the memory cache under the key form
							// displayImage reads, unless an entry is already there.
							if (bm != null) {
								if (imageRef.width != 0
										&& imageRef.height != 0) {
									if (mMemoryCache.get(imgUrl
											+ imageRef.width
											+ imageRef.height) == null) {
										mMemoryCache.put(imgUrl
												+ imageRef.width
												+ imageRef.height, bm);
									}

								} else {
									if (mMemoryCache.get(imgUrl) == null) {
										mMemoryCache.put(imgUrl, bm);
									}

								}
							} else {
								try {
									byte[] imageArray = loadByteArrayFromNetwork(imgUrl);
									if (imageArray != null) {
										BitmapFactory.Options opts = new BitmapFactory.Options();
										opts.inSampleSize = 1;

										// 这个isjustdecodebounds很重要

										opts.inJustDecodeBounds = true;
										BitmapFactory.decodeByteArray(
												imageArray, 0,
												imageArray.length, opts);

										// Calculate inSampleSize
										if ((opts.outHeight * opts.outWidth * 4) > 1200000) {
											opts.inSampleSize = 2;
										}

										// Decode bitmap with inSampleSize set
										opts.inJustDecodeBounds = false;
										
										tempBm = BitmapFactory.decodeByteArray(
												imageArray, 0,
												imageArray.length, opts);

										if (imageRef.width != 0
												&& imageRef.height != 0
												&& SDKVersion > 7) {
											bm = ThumbnailUtils
													.extractThumbnail(
															tempBm,
															imageRef.width,
															imageRef.height,
															ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
										}else{
											bm = tempBm;
										}
										// New bitmaps go into both caches, so the next request for
										// the same URL and size is a cache hit, and this reply
										// fades in.
										if (bm != null && imgUrl != null) {
											if (imageRef.width != 0
													&& imageRef.height != 0) {
												mDiskCache.put(imageRef.width
														+ "x" + imageRef.height
														+ imgUrl, bm);
												mMemoryCache.put(imgUrl
														+ imageRef.width
														+ imageRef.height, bm);
											} else {
												mDiskCache.put(imgUrl, bm);
												mMemoryCache.put(imgUrl, bm);
											}
											isFromNet = true;

										}
									}
								} catch (OutOfMemoryError e) {

								}

							}
					}
					// Sending a reply, even one with a null bitmap, is what lets the UI thread
					// mark the loader idle and send the next ref.
					if (mImageManagerHandler != null) {

						Message reply = mImageManagerHandler.obtainMessage(
								MSG_REPLY, bm);
						mImageManagerHandler.sendMessage(reply);
					}
					break;

				case MSG_STOP:
					// Ends the loader thread's message loop.
					Looper.myLooper().quit();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Pairs a target view with its URL and optional size. A width and height of 0 mean full-size,
	 * unsized loading.
	 */
	class ImageRef {
		ImageView imageView;
		int resId;
		String url;
		String filePath;
		int width = 0;
		int height = 0;

		ImageRef(ImageView imageView, String url, String filePath, int resId) {
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = resId;
		}

		ImageRef(ImageView imageView, String url, String filePath, int resId,
				int reqWidth, int reqHeight) {
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = resId;
			this.width = reqWidth;
			this.height = reqHeight;
		}
	}

	/**
	 * Fetches the URL's body with a GET through the application's shared HTTP client. Any
	 * exception is printed and yields null, which the loader treats as no image.
	 */
	private byte[] loadByteArrayFromNetwork(String pictureUrl) {
		byte[] bb = null;

			HttpGet get = null;
			try {
				get = new HttpGet(pictureUrl);

				get.addHeader("User-Agent", "android");
				HttpResponse response = myapp.getHttpClient().execute(get);

				HttpEntity entity = response.getEntity();

				bb = EntityUtils.toByteArray(entity);

			} catch (Exception e) {
				e.printStackTrace();
			}
		

		return bb;
	}


	/**
	 * Builds the directory + "/cache_" + the width and height digits + the URL with asterisks
	 * removed and UTF-8 URL-encoded. Sizes 0 and 0 give "cache_00" before the encoded URL. If
	 * encoding fails, only the directory and slash remain.
	 */
	public String urlToFilePath(String url, int reqWidth, int reqHeight) {
		StringBuilder b = new StringBuilder();
		b.append(DiskLruCache.getDiskCacheDir(mContext, DISK_CACHE_SUBDIR))
				.append('/');
		try {
			b.append("cache_" + reqWidth + reqHeight
					+ URLEncoder.encode(url.replace("*", ""), "UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return b.toString();
	}

	/**
	 * Drops requests not yet sent; the one in flight still completes and replies.
	 */
	public void stop() {
		mImageQueue.clear();
	}
}
