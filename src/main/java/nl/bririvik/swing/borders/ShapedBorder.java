/*
 * A Border that also supplies its outline Shape for given bounds.
 */
package nl.bririvik.swing.borders;

import java.awt.Component;
import java.awt.Shape;

import javax.swing.border.Border;

public interface ShapedBorder extends Border {
    public Shape getShape(Component c, int x, int y, int width, int height);
}
