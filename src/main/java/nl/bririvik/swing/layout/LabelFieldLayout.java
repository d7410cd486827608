package nl.bririvik.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out components added in pairs, a label then its field, one pair a row. The labels
 * stand in a column as wide as the widest label; the fields take the rest of the width.
 * Each row is as high as the higher of its two components.
 */
public class LabelFieldLayout implements LayoutManager {
	private int hgap;
	private int vgap;

	/**
	 * @param hgap the gap between label and field
	 * @param vgap the gap between the rows
	 */
	public LabelFieldLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	private int labelWidth(Container parent) {
		int width = 0;
		// Even indices are labels, odd ones fields.
		for (int k = 0; k < parent.getComponentCount(); k += 2) {
			width = Math.max(width, parent.getComponent(k).getPreferredSize().width);
		}
		return width;
	}

	private int rowHeight(Container parent, int k) {
		int height = parent.getComponent(k).getPreferredSize().height;
		// With an odd count the last label stands alone in its row.
		if (k + 1 < parent.getComponentCount()) {
			height = Math.max(height, parent.getComponent(k + 1).getPreferredSize().height);
		}
		return height;
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int labelWidth = labelWidth(parent);
		int fieldX = insets.left + labelWidth + hgap;
		// Kept at zero or more when the container is narrower than the labels. A left inset of 10,
		// label width 60 and hgap 5 give fieldX 75.
		int fieldWidth = Math.max(0, parent.getWidth() - insets.right - fieldX);
		int y = insets.top;
		for (int k = 0; k < parent.getComponentCount(); k += 2) {
			int height = rowHeight(parent, k);
			parent.getComponent(k).setBounds(insets.left, y, labelWidth, height);
			if (k + 1 < parent.getComponentCount()) {
				parent.getComponent(k + 1).setBounds(fieldX, y, fieldWidth, height);
			}
			y += height + vgap;
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int fieldWidth = 0;
		int height = 0;
		for (int k = 0; k < parent.getComponentCount(); k += 2) {
			if (k + 1 < parent.getComponentCount()) {
				fieldWidth = Math.max(fieldWidth, parent.getComponent(k + 1).getPreferredSize().width);
			}
			// vgap only between rows: rows of 20 and 24 with vgap 5 give 49.
			height += rowHeight(parent, k) + (k > 0 ? vgap : 0);
		}
		return new Dimension(insets.left + labelWidth(parent) + hgap + fieldWidth + insets.right,
				insets.top + height + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		// The layout asks for no less space than it prefers.
		return preferredLayoutSize(parent);
	}
}
