// Stand-in for the ImagePicker library's ImageItem (com.lzy.imagepicker), which no package registry
// serves: a small bean written from the app's own callers.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One local image file. Two items are equal when they name the same path.
 */
public class ImageItem implements Serializable {

    public String path;     // absolute file path
    public long addTime;    // last modified, ms

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;
        String other = ((ImageItem) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
