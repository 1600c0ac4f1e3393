/*
 * Loads each listed button image from the module's xhdpi drawables, relative to the working
 * directory. From each image's middle row it takes the shape colour and the strongest contrast
 * against it. It then checks that shapes differ from one another, stand out on both backgrounds
 * and carry text.
 */
package net.garrania.sshfinder;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;

/** The image buttons' placeholders: a shape each, seen on the blue bar and the white form, with a readable word. */
public class ButtonImagesTest {
    static final String[] BUTTONS = {"ic_refresh_white_24dp", "ic_more_vert_white_24dp", "ic_arrow_back_classic",
            "ic_delete_classic", "ic_send_white_24dp", "ic_open_in_browser_white_24dp", "ic_info_outline_white_24dp",
            "ic_lock_white_18dp", "ic_lock_open_18dp"};

    @Test
    public void eachButtonShowsItsOwnShapeWithAWord() throws Exception {
        Set<Integer> shapes = new HashSet<>();
        for (String name : BUTTONS) {
            BufferedImage image = ImageIO.read(new File("src/main/res/drawable-xhdpi/" + name + ".png"));
            // The pixel 3 columns in on the middle row is taken as the shape colour; the mask
            // drops alpha.
            int shape = image.getRGB(3, image.getHeight() / 2) & 0xffffff;
            assertTrue(name + " repeats a shape", shapes.add(shape));
            // 1.5 is the least contrast allowed against the white form and against the bar colour.
            assertTrue(name + " on the form", contrast(shape, 0xffffff) >= 1.5);
            assertTrue(name + " on the bar", contrast(shape, 0x1565c0) >= 1.5);
            double word = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                // The row includes shape pixels, which give a contrast of 1, so the maximum is set
                // by the most different pixel, such as a letter stroke.
                word = Math.max(word, contrast(shape, image.getRGB(x, image.getHeight() / 2) & 0xffffff));
            }
            assertTrue(name + " has no readable word", word >= 4.5);
        }
    }

    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        // Lighter over darker luminance, each plus 0.05. White against black gives 1.05 / 0.05 =
        // 21, and equal colours give 1.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int rgb) {
        double sum = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = ((rgb >> (16 - 8 * i)) & 0xff) / 255.0;
            // Red, green and blue are taken from bits 16, 8 and 0, then linearised and weighted.
            // For 0x808080, c = 0.502 becomes 0.216, and that luminance against white gives 1.05 /
            // 0.266, about 3.95.
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }
}
