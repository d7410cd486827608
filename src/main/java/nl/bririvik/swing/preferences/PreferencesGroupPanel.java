/*
 * Builds one group's page, with a title bar on top and, below it, a label and input component
 * added in pairs for each item into a LabelFieldLayout panel.
 */
package nl.bririvik.swing.preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import nl.bririvik.swing.layout.LabelFieldLayout;
import nl.bririvik.swing.preferences.types.PreferencesItem;

public class PreferencesGroupPanel extends JPanel {

	public PreferencesGroupPanel(PreferencesGroup group) {
		super(new BorderLayout(5, 5));
		// The panel's name is the group's name, matching the card key used in
		// PreferencesDialogPanel.
		setName(group.getName());

		add(buildTitleBar(group), BorderLayout.NORTH);
		add(buildMainPanel(group), BorderLayout.CENTER);
	}

	private JComponent buildTitleBar(PreferencesGroup group) {
		String text = group.getDescription();
		JLabel title;
		// A non-empty description is preferred as the title; a null or empty one falls back to the
		// group's name.
		if (text != null && text.length() > 0) {
			title = new JLabel(" " + group.getDescription());
		} else {
			title = new JLabel(" " + group.getName());
		}
		// The white background only paints because the label is made opaque on the next line.
		title.setBackground(Color.WHITE);
		title.setOpaque(true);
		title.setBorder(new LineBorder(UIManager.getColor("controlShadow")));
		// Enforces a minimum title height of 25 while keeping the width. For example, a preferred
		// height of 17 becomes 25 and a height of 30 is left alone.
		if (title.getPreferredSize().height < 25) {
			title
					.setPreferredSize(new Dimension(title.getPreferredSize().width,
							25));
		}

		// Placed in the center of a BorderLayout so the title stretches across the full width.
		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.add(title, BorderLayout.CENTER);
		return titlePanel;
	}

	private JComponent buildMainPanel(PreferencesGroup group) {
		JPanel panel = new JPanel(new LabelFieldLayout(5, 5));
		panel.setBorder(new LineBorder(UIManager.getColor("controlShadow")));
		PreferencesItem properties[] = group.getProperties();

		for (int i = 0; i < properties.length; i++) {
			PreferencesItem item = properties[i];

			// Components are added in label-then-input order for each item, which is the pairing
			// the layout receives.
			JLabel label = new JLabel(item.getDisplayName() + ": ");
			label.setBorder(new EmptyBorder(5, 5, 0, 5));
			String tooltip = item.getToolTip();
			if (tooltip != null && tooltip.length() > 0) {
				label.setToolTipText(tooltip);
			}
			panel.add(label);

			JPanel inputPanel = new JPanel(new BorderLayout());
			inputPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
			// A new input component is built each time this panel is constructed.
			inputPanel.add(item.buildInputComponent(), BorderLayout.CENTER);
			panel.add(inputPanel);
		}

		return panel;
	}
}
