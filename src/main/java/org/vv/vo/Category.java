/*
 * Named group of tags; the list starts empty and has no setter, so callers fill the list getTags
 * returns.
 */
package org.vv.vo;

import java.util.ArrayList;
import java.util.List;

public class Category {
    private String name;
    private final List<Tag> tags = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
