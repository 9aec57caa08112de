package app.loader.uri;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * The address (and headers) of an image request, as the http loaders take it.
 */
public class RequestSpec extends GlideUrl {

    public RequestSpec(String url) {
        super(url);
    }

    public String getUrl() {
        return toStringUrl();
    }
}
