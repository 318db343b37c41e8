// Stand-in for IndicatorSeekBar 1.x (com.warkiz.widget, not served by Maven Central): an Android
// SeekBar over a float range [min, max] in STEPS equal steps, with the 1.x builder and listener.
// Ticks are kept for the section callback only; no ticks or indicator are drawn.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private static final int STEPS = 1000;

    private float min = 0f;
    private float max = 100f;
    private int tickNum;
    private int section = -1;
    private OnSeekBarChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS);
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(IndicatorSeekBar.this, progress, getProgressFloat(),
                            fromUser);
                }
                int newSection = getThumbPosOnTick();
                if (newSection != section) {
                    section = newSection;
                    if (listener != null && newSection >= 0) {
                        listener.onSectionChanged(IndicatorSeekBar.this, newSection,
                                tickText(newSection), fromUser);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this, getThumbPosOnTick());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    /** min + progress * (max - min) / STEPS, rounded to 3 decimals. */
    public float getProgressFloat() {
        float value = min + getProgress() * (max - min) / STEPS;
        return Math.round(value * 1000f) / 1000f;
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public Builder getBuilder() {
        return new Builder();
    }

    /** The nearest tick to the thumb, or -1 when there are fewer than two ticks. */
    private int getThumbPosOnTick() {
        if (tickNum < 2) {
            return -1;
        }
        return Math.round(getProgress() * (tickNum - 1) / (float) STEPS);
    }

    private String tickText(int tick) {
        float value = min + tick * (max - min) / (tickNum - 1);
        return value == Math.rint(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }

    /** Collects the settings; apply() puts them on the seek bar. */
    public class Builder {
        private float newMin = min;
        private float newMax = max;
        private float newProgress = getProgressFloat();
        private int newTickNum = tickNum;

        public Builder setMin(float min) {
            newMin = min;
            return this;
        }

        public Builder setMax(float max) {
            newMax = max;
            return this;
        }

        /** A value in [min, max]; it goes to the nearest step. */
        public Builder setProgress(float progress) {
            newProgress = progress;
            return this;
        }

        /**
         * The tick type is ignored in this stub, while the library uses it to choose how ticks are
         * drawn.
         */
        public Builder setTickType(int tickType) {
            return this;
        }

        /**
         * The tick color is ignored in this stub, while the library paints the ticks in it.
         */
        public Builder setTickColor(int tickColor) {
            return this;
        }

        public Builder setTickNum(int tickNum) {
            newTickNum = tickNum;
            return this;
        }

        public IndicatorSeekBar apply() {
            min = newMin;
            max = newMax;
            tickNum = newTickNum;
            float range = max - min;
            int step = range == 0f ? 0 : Math.round((newProgress - min) / range * STEPS);
            IndicatorSeekBar.this.setProgress(Math.max(0, Math.min(STEPS, step)));
            section = getThumbPosOnTick();
            return IndicatorSeekBar.this;
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat,
                boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick,
                String tickBelowTickText, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }
}
