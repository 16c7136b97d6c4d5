/*
 * Declares the callback through which loaded album data is handed to a listener.
 */
package unnamed;

public interface AlbumCallbacks {

    interface Listener {
        void onAlbumDataLoaded(AlbumData data);
    }
}
