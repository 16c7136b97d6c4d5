/*
 * Forwards a request to leave fullscreen to the wrapped player's toggleFullscreen method.
 */
package unnamed;

import videoplayer.equalizervideo.hdvideoplayer.popup1.VideoPlayer1;

public class FullscreenHelper {
    private final VideoPlayer1 player;

    public FullscreenHelper(VideoPlayer1 player) {
        this.player = player;
    }

    public void exitFullscreen() {
        player.toggleFullscreen();
    }
}
