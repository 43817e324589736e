package org.vv.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tag and the ids of the tangshi poems that carry it.
 */
public class Tag implements Serializable {
    private String name;
    private List<String> ids = new ArrayList<>();

    public Tag() {
    }

    public Tag(String name, List<String> ids) {
        this.name = name;
        this.ids = ids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getIds() {
        return ids;
    }
}
