/*
 * Reuses its superclass's etched line, moved to the bottom edge, with a matching two-pixel bottom
 * inset.
 */
package nl.bririvik.swing.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * An etched line along the bottom edge only.
 */
public class BottomEtchedBorder extends TopEtchedBorder {

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		paintLine(c, g, x, y + height - 2, width);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(0, 0, 2, 0);
		return insets;
	}
}
