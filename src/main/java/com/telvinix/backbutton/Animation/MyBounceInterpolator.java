package com.telvinix.backbutton.Animation;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        double d = -1.0d;
        double d2 = (double) (-time);
        double d3 = this.mAmplitude;
        Double.isNaN(d2);
        double pow = d * Math.pow(2.718281828459045d, d2 / d3);
        double d4 = this.mFrequency;
        double d5 = (double) time;
        Double.isNaN(d5);
        return (float) ((Math.cos(d4 * d5) * pow) + 1.0d);
    }
}
