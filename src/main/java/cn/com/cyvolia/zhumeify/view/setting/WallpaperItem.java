/*
 * Holds one wallpaper choice as a drawable resource id.
 */
package cn.com.cyvolia.zhumeify.view.setting;

public class WallpaperItem {
    public int background = 0;

    public WallpaperItem(int background) {
        this.background = background;
    }
}
