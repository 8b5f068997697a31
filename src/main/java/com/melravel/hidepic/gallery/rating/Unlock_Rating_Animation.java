/*
 * Moves the given image along the camera's depth axis, writing the resulting matrix straight to
 * the ImageView each frame rather than into the Transformation.
 */
package com.melravel.hidepic.gallery.rating;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class Unlock_Rating_Animation extends Animation {
    final Unlock_Rating owner;

    private float startDepth, endDepth = 100;
    private ImageView imageView;
    private Camera camera = new Camera();
    private Matrix matrix = new Matrix();

    public Unlock_Rating_Animation(Unlock_Rating owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);
        this.matrix.reset();
        this.camera.save();

        // startDepth stays 0, so the shift is 100 times the interpolated time, e.g. 50 at 0.5;
        // save and restore stop translations from piling up across frames.
        this.camera.translate(0, 0, (endDepth-startDepth)*interpolatedTime);
        this.camera.getMatrix(this.matrix);
        this.imageView.setImageMatrix(this.matrix);
        this.camera.restore();
    }
}
