package org.vv.vo;

import java.io.Serializable;

/**
 * A school grade; level is its index in R.array.grade, the l attribute of the extra poems.
 */
public class Grade implements Serializable {
    private int id;
    private String level;
    private String name;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
