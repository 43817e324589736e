/*
 * Immutable author record: a name, an introduction and a start and end year, all set once in the
 * constructor and only read back through getters.
 */
package org.vv.vo;

public class Author {
    private final String name;
    private final String intro;
    private final int yearStart;
    private final int yearEnd;

    public Author(String name, String intro, int yearStart, int yearEnd) {
        this.name = name;
        this.intro = intro;
        this.yearStart = yearStart;
        this.yearEnd = yearEnd;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public int getYearStart() {
        return yearStart;
    }

    public int getYearEnd() {
        return yearEnd;
    }
}
