/*
 * Plays an array of image resources on one ImageView by chaining postDelayed callbacks, each frame
 * scheduling the next. Frames therefore change on the view's thread once every duration
 * milliseconds, and the first appears only after one delay. With repeat the chain restarts at
 * frame zero forever; otherwise it stops after the last frame.
 */
package org.vv.business;

import android.widget.ImageView;

/**
 * Shows the frames one after another on the ImageView, starting at once.
 */
public class FrameAnimation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final ImageView imageView;
    private final int[] frameRes;
    private final int duration;
    private final boolean repeat;
    private AnimationListener animationListener;

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean repeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.repeat = repeat;
        // Playback starts here, but onAnimationStart runs inside the first delayed callback, so a
        // listener set on the same thread right after construction still receives it.
        play(0);
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    private void play(final int i) {
        imageView.postDelayed(() -> {
            if (i == 0 && animationListener != null) animationListener.onAnimationStart();
            imageView.setImageResource(frameRes[i]);
            if (i < frameRes.length - 1) {
                play(i + 1);
            } else if (repeat) {
                if (animationListener != null) animationListener.onAnimationRepeat();
                play(0);
            } else if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
        }, duration);
    }
}
