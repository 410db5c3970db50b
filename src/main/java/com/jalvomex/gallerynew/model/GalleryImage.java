package com.jalvomex.gallerynew.model;

/**
 * One image of the device: its MediaStore id and its file path. An image that is not in
 * MediaStore has id -1.
 */
public class GalleryImage {

    private long id;
    private String path;

    public GalleryImage(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    /**
     * The same id and path are the same image, so a reloaded grid still matches the selection.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GalleryImage)) {
            return false;
        }
        GalleryImage other = (GalleryImage) o;
        return id == other.id && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return 31 * (int) (id ^ (id >>> 32)) + (path == null ? 0 : path.hashCode());
    }
}
