package great.games.apps.readme;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

/*The class controls the opening view of the apps, when the apps start it starts by fading into the Activity screen*/
public class OpeningView 
{
		
	/*Sense if the flipping has stoped*/
	private boolean[] stopped = new boolean[1];

	/**Start the flipping from background to home screen*/
	private void startAndStopFlipping(final ViewFlipper fv) {
        // Reset before starting, so isStopped reports false while the show runs.
        stopped[0] = false;
		fv.startFlipping();
        // The listener goes on the in-animation, so it runs after each child fades in. That
        // animation must already be set, as create does.
        fv.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
                // Stops once the last child has shown, so the show plays once and stays on the
                // final view.
                if (fv.getDisplayedChild() == 
                        fv.getChildCount() - 1 ) {
                    fv.stopFlipping();
                    stopped[0] = true;
                }
            }
        });
    }
	
	/** <summary>
	 * Create opening view of the apps, when the apps start it starts by fading into the Activity screen
	 * </summary>
	 * <param name="fv">The view which designer set in advance which will be used as the initial images</param>
	 * <param name="manyMiliseconds">The show will have the amount of miliseconds between each image changes </param>*/
	public void create (ViewFlipper fv, int manyMiliseconds)
	{
		// Starts at the first child so the whole sequence plays.
		fv.setDisplayedChild(0);
		fv.setFlipInterval(manyMiliseconds);
        Animation in = AnimationUtils.loadAnimation(fv.getContext(),
                android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(fv.getContext(),
                android.R.anim.fade_out);
        
        fv.setInAnimation(in);
        fv.setOutAnimation(out);
		// Must come after setInAnimation, because startAndStopFlipping attaches its listener to
		// that animation.
		startAndStopFlipping(fv);
	}
	
	/**Check if the slide-show has finished*/
	public boolean isStopped ()
	{
		return stopped[0];
	}
}
