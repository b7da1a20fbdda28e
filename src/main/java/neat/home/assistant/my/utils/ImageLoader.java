package neat.home.assistant.my.utils;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.RequestManager;

public class ImageLoader {
    /**
     * Loads the url into the view, with the placeholder while loading and when the url is empty
     * or fails.
     */
    public static void loadImage(RequestManager imgLoader, ImageView view, String url, @DrawableRes int placeholder) {
        imgLoader.load(url).placeholder(placeholder).error(placeholder).fallback(placeholder).into(view);
    }
}
