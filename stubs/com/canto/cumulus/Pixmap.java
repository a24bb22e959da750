// Stand-in for the host API's image (see README).
package com.canto.cumulus;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Pixmap {

    private final Image image;

    private Pixmap(Image image) {
        this.image = image;
    }

    /** Throws when the bytes are no image. */
    public static Pixmap createPixmapFromJPEG(byte[] jpegData) throws IOException {
        Image image = ImageIO.read(new ByteArrayInputStream(jpegData));
        if (image == null) {
            throw new IOException("not a JPEG image");
        }
        return new Pixmap(image);
    }

    public Image getImage() {
        return image;
    }
}
