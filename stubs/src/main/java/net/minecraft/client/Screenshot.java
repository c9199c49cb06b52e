// Part of the game stand-in (stubs/): saves the frame as a PNG; with nothing drawn the picture is blank.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import net.minecraft.network.chat.Component;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

/**
 * Writes a blank image of the target's size, unlike the game, which saves the frame's actual
 * pixels.
 */
public class Screenshot {
    public static void m_92295_(File gameDirectory, String name, RenderTarget target, Consumer<Component> messages) {
        File dir = new File(gameDirectory, "screenshots");
        File file = new File(dir, name);
        try {
            dir.mkdirs();
            BufferedImage image = new BufferedImage(Math.max(1, target.f_83915_), Math.max(1, target.f_83916_),
                    BufferedImage.TYPE_INT_RGB);
            ImageIO.write(image, "png", file);
            messages.accept(Component.m_237113_("Saved screenshot as " + file.getName()));
        } catch (IOException e) {
            messages.accept(Component.m_237113_("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
