// Stand-in for the parts of the PhotoPicker library (me.iwf.photopicker) that the tree lacks; the
// app carries a modified copy of this library, which no registry serves. A folder of media: name, path, cover (a file path or a content Uri) and its photos.
// Subclasses holding other media (videos) override getCount.
package me.iwf.photopicker.entity;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PhotoDirectory {

    private String name;
    private String path;
    private String coverPath;
    private Uri coverUri;
    private final List<Photo> photos = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(Uri coverUri) {
        this.coverUri = coverUri;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }

    /** Number of items in the folder. */
    public int getCount() {
        return photos.size();
    }
}
