/*
 * Forwards a runnable to PostHelper so it runs on the view's next animation frame.
 */
package ui.animation;

import android.view.View;

public class AnimationCompat {

	public static void postAnimation(View view, Runnable runnable) {
		PostHelper.postAnimation(view, runnable);
	} 
	
}
