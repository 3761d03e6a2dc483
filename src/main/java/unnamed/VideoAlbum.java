package unnamed;

import java.util.ArrayList;

/**
 * One MediaStore bucket (folder) with its videos.
 */
public class VideoAlbum {
    public String bucket_id;
    public String foldername1;
    public String FolderPath1;
    public String id;
    public ArrayList<VideoItem> pathlist = new ArrayList<>();
    int isLastOpen;

    public String getFoldername1() {
        return foldername1;
    }

    public ArrayList<VideoItem> getPathlist() {
        return pathlist;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public void setIsLastOpen(int isLastOpen) {
        this.isLastOpen = isLastOpen;
    }
}
