package nl.bririvik.swing.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EtchedBorder;

/**
 * An etched line along the top edge only.
 */
public class TopEtchedBorder extends EtchedBorder {

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		paintLine(c, g, x, y, width);
	}

	/**
	 * Paints the etched line (a shadow line above a highlight line) at height <code>y</code>.
	 */
	protected void paintLine(Component c, Graphics g, int x, int y, int width) {
		g.setColor(getShadowColor(c));
		// drawLine includes both ends, hence width - 1 for the last pixel.
		g.drawLine(x, y, x + width - 1, y);
		g.setColor(getHighlightColor(c));
		g.drawLine(x, y + 1, x + width - 1, y + 1);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Two pixels at the top, one per line, so content does not cover them.
		insets.set(2, 0, 0, 0);
		return insets;
	}
}
