// Stand-in for com.awen.photo (not served by any registry here): the result of a pick, a list of file paths.
package com.awen.photo.photopick.bean;

import java.util.ArrayList;
import java.util.List;

public class PhotoResultBean {
    private final List<String> photoLists = new ArrayList<>();

    public List<String> getPhotoLists() {
        return photoLists;
    }
}
