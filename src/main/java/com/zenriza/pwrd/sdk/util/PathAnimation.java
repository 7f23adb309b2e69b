/*
 * Moves a view along a path over 200 ms. Each frame takes the point at the interpolated fraction
 * of the path's length and translates the matrix there, so length 100 at time 0.5 gives the point
 * 50 along.
 */
package com.zenriza.pwrd.sdk.util;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PathAnimation  extends Animation {
    private PathMeasure mPathMeasure;
    private float[] pos=new float[2];

    public PathAnimation(Path path) {
        mPathMeasure=new PathMeasure(path,false);
        setDuration(200);

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float stop=mPathMeasure.getLength()*interpolatedTime;
        mPathMeasure.getPosTan(stop,pos,null);
        t.getMatrix().setTranslate(pos[0],pos[1]);
    }
}
