package cn.garmetra.ems.module.video.framepicker;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An interface for parsing the type and orientation of images from their headers.
 */
public interface ImageHeaderParser {
  /**
   * Value getOrientation returns when the data carries no exif orientation, so callers must check
   * for it before applying a rotation.
   */
  public static final int UNKNOWN_ORIENTATION = -1;

  /**
   * Parses the type of the image from the header.
   *
   * <p>The {@link InputStream} must be rewound so that the buffer is at the beginning of the data
   * with no bytes read. See
   * {@link java.io.InputStream#mark(int)} and
   * {@link InputStream#reset()}.
   * </p>
   *
   * @param is The {@link InputStream} to parse the type of image from.
   * @throws IOException
   */
  public ImageType getType(InputStream is) throws IOException;

  /**
   * Parses the type of the image from the header.
   *
   * <p>
   *   The first several bytes of the image are contained in the given {@link ByteBuffer}.
   * </p>
   *
   * @param buffer The {@link ByteBuffer} to parse the type of image from.
   * @throws IOException
   */
  public ImageType getType(ByteBuffer buffer) throws IOException;

  /**
   * Returns the exif orientation if the data is in the exif header and -1 otherwise.
   *
   * <p>The {@link InputStream} must be rewound so that the buffer is at the beginning of the data
   * with no bytes read. See
   * {@link java.io.InputStream#mark(int)} and
   * {@link InputStream#reset()}.
   * </p>
   *
   * @param is The {@link InputStream} to parse the exif orientation from.
   * @throws IOException
   */
  public int getOrientation(InputStream is) throws IOException;
}
