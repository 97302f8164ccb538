/*
 * Moves a ProgressBar's progress from one value to another as an Animation plays, once the bar
 * starts it.
 */
package app.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressAnimation extends Animation {
	
	public ProgressBar progressBar;  
    public float from;  
    public float to; 

    public ProgressAnimation(ProgressBar progressBar, float fromProgress, float toProgress) {
        super();  
        this.progressBar = progressBar;  
        this.from = fromProgress;  
        this.to = toProgress; 
    }
    
    @Override  
    public void applyTransformation(float interpolatedTime, Transformation t) {  
        super.applyTransformation(interpolatedTime, t);  
        float offset = to - from;  
        // interpolatedTime has already passed through the interpolator. From 20 to 80 at 0.5 gives
        // 50, and the int cast truncates, so 49.9 sets 49.
        float result = from + ( offset * interpolatedTime );
        progressBar.setProgress((int)result);  
    }

}
