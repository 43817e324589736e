package org.vv.vo.exam;

/**
 * One cell of the wrong-character grid: the right character (null for padding), the wrong one
 * shown in its place (null when none is planted) and whether it has been found.
 */
public class Word {
    private final String text;
    private final String wrongText;
    private boolean found;

    public Word(String text, String wrongText) {
        this.text = text;
        this.wrongText = wrongText;
    }

    public String getText() {
        return text;
    }

    public String getWrongText() {
        return wrongText;
    }

    public boolean isFound() {
        return found;
    }

    public void setFound(boolean found) {
        this.found = found;
    }
}
