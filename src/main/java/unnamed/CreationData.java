package unnamed;

import java.util.ArrayList;

public class CreationData {
    // MyCreation shows the pictures of the folder the player's snapshots go to
    public static String folderName = AppUtils.appFolderName;
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
}
