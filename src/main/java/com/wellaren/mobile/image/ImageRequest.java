/*
 * Holds one pending image load: the target view, the source URL, its MD5 key and a resource id
 * that starts out null.
 */
package com.wellaren.mobile.image;

import android.widget.ImageView;

import com.wellaren.mobile.util2.Md5Hasher;

final class ImageRequest {
    private ImageLoader loader;
    public ImageView view;
    public String url;
    public String key;
    public Integer resourceId;
    
    public ImageRequest(ImageLoader loader, String url, ImageView view) {
        this.loader = loader;
        this.key = Md5Hasher.md5(url);
        this.url = url;
        this.view = view;
        this.resourceId = null;
    }
}
