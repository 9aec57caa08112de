/*
 * Schedules a runnable for the view's next animation frame with View.postOnAnimation, added in API
 * 16.
 */
package ui.animation;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class PostHelper {

	public static void postAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

}
