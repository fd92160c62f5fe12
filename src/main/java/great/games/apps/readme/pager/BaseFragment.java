/*
 * Lets a host pass back-key presses and a shared TTSHelper into a fragment.
 */
package great.games.apps.readme.pager;

import android.view.KeyEvent;

import great.games.apps.readme.TTSHelper;

public interface BaseFragment {
    public boolean onKeyDown(int keyCode, KeyEvent event);

    public void setTTS(TTSHelper TTShelp);


}
