/*
 * Builds a preferences page with a vertical button bar on the left and a card panel on the right.
 * Each non-null group gets one button and one PreferencesGroupPanel card, both keyed by the
 * group's name. Clicking a button shows the card with that name. getGroups is called once for each
 * builder, so both calls must return groups with the same names for every button to find its card.
 */
package nl.bririvik.swing.preferences;

import com.l2fprod.common.swing.JButtonBar;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import nl.bririvik.swing.decorators.Dialog;
import nl.bririvik.swing.decorators.DialogPanel;
import nl.bririvik.swing.utils.ImageLoader;
import nl.bririvik.swing.widgets.buttonpanel.ButtonPanelModel;

public class PreferencesDialogPanel extends JPanel implements DialogPanel {

	private JComponent navigator;
	private JComponent mainPanel;
	private ImageLoader imageLoader;

	public PreferencesDialogPanel(Configurable configurable,
			ImageLoader imageLoader) {
		super(new BorderLayout(5, 5));
		setBorder(new EmptyBorder(5, 5, 5, 5));
		// Must be set before buildNavigator runs, because that method loads each group's icon
		// through this loader.
		this.imageLoader = imageLoader;

		navigator = buildNavigator(configurable.getGroups());
		mainPanel = buildMainPanel(configurable.getGroups());

		add(navigator, BorderLayout.WEST);
		add(mainPanel, BorderLayout.CENTER);
	}

	private JComponent buildNavigator(PreferencesGroup[] groups) {
		JButtonBar buttonBar = new JButtonBar(SwingConstants.VERTICAL);
		for (int i = 0; i < groups.length; i++) {
			PreferencesGroup group = groups[i];
			// Null entries are skipped here and in buildMainPanel, so no button exists without a
			// card.
			if (group != null) {
				ImageIcon icon = imageLoader.getImage(group.getIconName());
				buttonBar
						.add(new JButton(new PanelSwitchAction(group.getName(),
								icon)));
			}
		}
		buttonBar.setBorder(new LineBorder(UIManager
				.getColor("controlShadow")));
		return buttonBar;
	}

	private JComponent buildMainPanel(PreferencesGroup[] groups) {
		JPanel panel = new JPanel(new CardLayout());
		for (int i = 0; i < groups.length; i++) {
			PreferencesGroup group = groups[i];
			if (group != null) {
				// The group's name is the card key, the same string PanelSwitchAction passes to
				// show.
				panel.add(group.getName(), new PreferencesGroupPanel(group));
			}
		}
		return panel;
	}

	public void initialize(ButtonPanelModel buttons, Dialog dialog) {
	}

	/**
	 * Holds the group's name, which serves both as the button label and as the key of the card to
	 * show.
	 */
	private class PanelSwitchAction extends AbstractAction {
		private String name;

		public PanelSwitchAction(String name, ImageIcon icon) {
			super(name, icon);
			this.name = name;
		}

		/**
		 * Switches the card panel to the card registered under this action's group name.
		 */
		public void actionPerformed(ActionEvent event) {
			((CardLayout) mainPanel.getLayout()).show(mainPanel, name);
		}
	}
}
