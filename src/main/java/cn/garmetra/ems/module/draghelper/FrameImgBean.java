package cn.garmetra.ems.module.draghelper;

import android.graphics.Bitmap;

/**
 * One frame of a DragContainer animation: where it comes from (imgType 0 a file path, 2 an asset
 * name, or the cached bytes of a video frame) and its decoded bitmap with the time it was decoded
 * or shown (0 = never).
 */
public class FrameImgBean {
    private Bitmap bitmap;
    /**
     * 0 means the bitmap has not been decoded or shown yet.
     */
    private long createTime;
    private int imgType;
    private String imgName;
    /**
     * The video frame bytes are kept as given, not copied.
     */
    private byte[] originData;

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The previous bitmap is replaced without being recycled.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public byte[] getOriginData() {
        return originData;
    }

    public void setOriginData(byte[] originData) {
        this.originData = originData;
    }
}
