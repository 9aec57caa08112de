// Stand-in for BigImageViewPager (cc.shinichi.library), an image viewer that no registry serves
// for this app's AndroidX and Glide versions. One image: its original URL.
package cc.shinichi.library.bean;

/**
 * Unlike the library's ImageInfo, no thumbnail URL is kept.
 */
public class ImageInfo {

    private String originUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
}
