/*
 * Draws an anti-aliased rounded rectangle in one colour and stroke width around a component.
 * getShape gives the same outline that paintBorder strokes, and the insets reserve the full
 * thickness on every side.
 */
package nl.bririvik.swing.borders;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * A line with rounded corners around the component, of the given colour and thickness.
 */
public class RoundedCornerBorder extends AbstractBorder implements ShapedBorder {
	private static final int ARC = 8;

	private Color color;
	private int thickness;

	public RoundedCornerBorder(Color color, int thickness) {
		this.color = color;
		this.thickness = thickness;
	}

	/**
	 * @return the rounded rectangle along which the line is drawn
	 */
	public Shape getShape(Component c, int x, int y, int width, int height) {
		// A stroke is centred on its path, so the outline is inset by half the thickness. With
		// thickness 4 and width 100, it starts at x+2 and is 96 wide, which keeps the whole stroke
		// inside the bounds.
		float half = thickness / 2f;
		return new RoundRectangle2D.Float(x + half, y + half, width - thickness, height - thickness, ARC, ARC);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(color);
		g2d.setStroke(new BasicStroke(thickness));
		g2d.draw(getShape(c, x, y, width, height));
		g2d.dispose();
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(thickness, thickness, thickness, thickness);
		return insets;
	}
}
