/*
 * Gives buttons an icon-only look. One shared delegate installs colours, font, margin and a
 * rounded dark-grey border, clears the text, and takes the normal and hover icons from the
 * button's action. The border starts hidden. A listener created through createButtonListener shows
 * the border while the mouse is over the button and hides it again when the mouse leaves.
 */
package nl.bririvik.swing.widgets.toolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;

import nl.bririvik.swing.borders.RoundedCornerBorder;
import nl.bririvik.swing.command.CommandAction;

public class ImageButtonUI extends BasicButtonUI
{
   /**
    * One instance serves every button, because createUI returns this same object for each
    * component.
    */
   private final static ImageButtonUI buttonUI= new ImageButtonUI();
   private class RollOverButtonListener extends BasicButtonListener
   {
       
      private AbstractButton button;
      public RollOverButtonListener(AbstractButton b)
      {
         super(b);
         button= b;
      }
      public void mouseEntered(MouseEvent e)
      {
         // Makes the border set in installDefaults visible only while the pointer is over the
         // button.
         button.setBorderPainted(true);
         super.mouseEntered(e);
      }
      public void mouseExited(MouseEvent e)
      {
         button.setBorderPainted(false);
         super.mouseExited(e);            
      }
   }
   public static ComponentUI createUI(JComponent c)
   {
      return buttonUI;
   }
   public Dimension getPreferredSize(JComponent c)
   {
     // Always 15 by 15, whatever the icon size, text or margin.
     return new Dimension(15,15);
   }
   protected void installDefaults(AbstractButton b) 
   {
        String pp = getPropertyPrefix();
        defaultTextShiftOffset = UIManager.getInt(pp + "textShiftOffset");
        LookAndFeel.installProperty(b, "opaque", Boolean.TRUE);
        if (b.getMargin() == null || (b.getMargin() instanceof UIResource)) {
            b.setMargin(UIManager.getInsets(pp + "margin"));
        }
        LookAndFeel.installColorsAndFont(b, pp + "background",
                                         pp + "foreground", pp + "font");
        //the border is only painted on rollover, see RollOverButtonListener
        
        b.setBorder(new RoundedCornerBorder(Color.DARK_GRAY,1)); 
        b.setBorderPainted(false);
        b.setText("");
        //the icons are taken from the button's action
        b.setRolloverIcon((ImageIcon)b.getAction().getValue(CommandAction.ICONBUTTON_HOVER));
        b.setIcon((ImageIcon)b.getAction().getValue(CommandAction.ICONBUTTON_DEFAULT));
        
        LookAndFeel.installProperty(b,"rolloverEnabled",Boolean.TRUE);
        LookAndFeel.installProperty(b,"iconTextGap",new Integer(0)); 
   }
   protected BasicButtonListener createButtonListener(AbstractButton b)
   {
      return new RollOverButtonListener(b);
   }
}
