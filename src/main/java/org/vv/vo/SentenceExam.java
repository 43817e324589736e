package org.vv.vo;

/**
 * Complete the couplet: answer is the index of the half to find among the options.
 */
public class SentenceExam {
    private int answer;
    private String[] sentences;
    private String[] options;

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setSentences(String[] sentences) {
        this.sentences = sentences;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }
}
