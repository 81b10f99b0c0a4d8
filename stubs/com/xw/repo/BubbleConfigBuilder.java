// Stand-in for BubbleSeekBar (com.xw.repo, not served by any registry here): collects settings and applies them to the bar on build().
package com.xw.repo;

public class BubbleConfigBuilder {
    private final BubbleSeekBar bar;
    float max;
    int bubbleTextSizeSp;
    boolean alwaysShowBubble;

    BubbleConfigBuilder(BubbleSeekBar bar, float max, int bubbleTextSizeSp, boolean alwaysShowBubble) {
        this.bar = bar;
        this.max = max;
        this.bubbleTextSizeSp = bubbleTextSizeSp;
        this.alwaysShowBubble = alwaysShowBubble;
    }

    /** Text size of the bubble, in sp. */
    public BubbleConfigBuilder bubbleTextSize(int sp) {
        this.bubbleTextSizeSp = sp;
        return this;
    }

    public BubbleConfigBuilder alwaysShowBubble() {
        this.alwaysShowBubble = true;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }

    public void build() {
        bar.applyConfig(this);
    }
}
