/*
 * A fluent loader for a drawable resource. with binds a context, load starts a Request,
 * placeholder and error set the two drawables, and into does the work on the calling thread. into
 * first reads only the image bounds, then picks a power-of-two sample size from the view's width.
 * It then decodes the image and shows the bitmap, or the error drawable when decoding fails.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows a drawable resource in an ImageView, decoded down to about the view's width, with an
 * image while loading and one for a resource that cannot be decoded.
 */
public final class ImageLoader3 {
    private final Context context;

    private ImageLoader3(Context context) {
        this.context = context;
    }

    public static ImageLoader3 with(Context context) {
        return new ImageLoader3(context);
    }

    public Request load(int resId) {
        return new Request(resId);
    }

    public final class Request {
        private final int resId;
        private Drawable placeholder;
        private Drawable error;

        Request(int resId) {
            this.resId = resId;
        }

        public Request placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Request error(Drawable error) {
            this.error = error;
            return this;
        }

        public void into(ImageView view) {
            view.setImageDrawable(placeholder);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resId, options);
            // A view that has not been measured (width 0) targets a third of the screen width.
            int target = view.getWidth() > 0 ? view.getWidth() : context.getResources().getDisplayMetrics().widthPixels / 3;
            options.inSampleSize = 1;
            // The sample size doubles while the halved width still reaches the target. For a 1600
            // px image and a 300 px target: 800 ≥ 300 gives 2, 400 ≥ 300 gives 4, and 200 < 300
            // stops, so the image decodes 400 px wide.
            while (options.outWidth / (options.inSampleSize * 2) >= target) {
                options.inSampleSize *= 2;
            }
            // Must be reset, because with bounds-only decoding on the second decode would again
            // return no bitmap.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                view.setImageDrawable(error);
            }
        }
    }
}
