package org.vv.vo;

/**
 * One page of the daily-poem calendar; a null poem marks an ad page.
 */
public class EverydayPoemWraper {
    private final EverydayPoem everydayPoem;

    public EverydayPoemWraper(EverydayPoem everydayPoem) {
        this.everydayPoem = everydayPoem;
    }

    public EverydayPoem getEverydayPoem() {
        return everydayPoem;
    }
}
