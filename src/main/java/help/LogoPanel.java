package help;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/** A panel that shows the logo. */
final class LogoPanel extends JPanel {

    /** The logo.
     */
    private final Image image;

    /** Construct the panel, at the size of the logo.
     * @param imageIn The logo.
     */
    LogoPanel(Image imageIn) {
        image = imageIn;
        final ImageIcon icon = new ImageIcon(image);
        // ImageIcon waits for the image to load, so its size is known here.
        setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
        setOpaque(false);
    }

    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The logo is centred horizontally: in a panel 300 wide with a logo 200 wide, x = 50.
        g.drawImage(image, (getWidth() - image.getWidth(this)) / 2, 0, this);
    }
}
