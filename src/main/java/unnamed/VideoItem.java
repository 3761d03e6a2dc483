package unnamed;

import java.io.Serializable;

/**
 * One video row of MediaStore, as GetFileList reads it.
 */
public class VideoItem implements Serializable {
    public String path;
    public String title;
    public int duration;
    public String bucket_id;
    public String bucket_name;
    public String video_thumnail;
    public String video_id;
    public String size;
    public String mime_type;
    public String date;
}
