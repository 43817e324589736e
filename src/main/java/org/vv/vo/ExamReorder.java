package org.vv.vo;

/**
 * A couplet to put back in order from its shuffled characters and decoys.
 */
public class ExamReorder {
    private String[] sentences;
    private String[] words;

    public String[] getSentences() {
        return sentences;
    }

    public void setSentences(String[] sentences) {
        this.sentences = sentences;
    }

    public String[] getWords() {
        return words;
    }

    public void setWords(String[] words) {
        this.words = words;
    }
}
