/*
 * Builds the product's About box as a vertical stack, laid out once in the constructor and then
 * packed. The stack holds a white logo panel, the program name and version in bold, a read-only
 * text area, and a Close button. The text area holds licence lines, environment details and
 * contact lines. The program name, version, code and menu title come from Application's static
 * getters. The licence lines come from LicenceManager, keyed by program code and the whole-number
 * part of the version.
 */
package help;

import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.ImageProducer;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import shared.base.core.licence.LicenceManager;

/** The about dialog. */

public final class AboutDialog extends JDialog {

    /* The array of lines that make up the program description.
     */
    private String[] lines;

    /** Construct the about dialog.
     * @param frameIn The main product frame.
     * @param applicationIn The application that created it.
     */
    AboutDialog(JFrame frameIn, Application applicationIn) {
        super(frameIn);
        final JPanel topPanel, middlePanel, bottomPanel;
        final LogoPanel logoPanel;
        final Container contentPane;
        JLabel versionLabel;
        final JTextArea textArea;
        Image logoImage;
        JButton okButton;

        contentPane = getContentPane();
        // BoxLayout on Y_AXIS stacks components top to bottom in the order they are added, so the
        // order of the add calls decides the order on screen.
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        // Create title.
        setTitle(Application.getGuiResources().getString("helpabout_mi") + " " + Application.getProgramName());

        // The logo is read through the system class loader rather than this class's own loader; if
        // getting the image content throws, logoProducer stays null and the exception is
        // swallowed.
        URL imageUrl = ClassLoader.getSystemClassLoader().getResource("image/wingpath.png");
        ImageProducer logoProducer = null;
        try {
            logoProducer = (ImageProducer) imageUrl.getContent();
        } catch (Exception e) {
            // ignore
        }
        // Create logo.
        logoImage = Toolkit.getDefaultToolkit().createImage(logoProducer);
        logoPanel = new LogoPanel(logoImage);

        topPanel = new JPanel();
        topPanel.setSize(300, 100);
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.setBackground(Color.white);
        topPanel.add(logoPanel);
        middlePanel = new JPanel();
        middlePanel.setBackground(Color.white);
        versionLabel = new JLabel(Application.getProgramName() + " " + Application.getVersion());
        versionLabel.setFont(versionLabel.getFont().deriveFont(java.awt.Font.BOLD, 20));
        middlePanel.add(versionLabel);
        contentPane.add(topPanel);
        contentPane.add(middlePanel);

        // Create and configure the information area.
        textArea = new JTextArea(20, 45);
        textArea.setEditable(false);
        // The program code must parse as an int, and the version is truncated to its whole part,
        // so "2.08" becomes 2.08f and then 2. Indices 0 to 4 of the returned array are read
        // unconditionally; a sixth entry is appended only when the array has exactly six.
        lines = LicenceManager.getLicenceLines(Integer.parseInt(Application.getProgramCode()),
                (int) Float.parseFloat(Application.getVersion()));

        textArea.append("\n                                 ");
        textArea.append("Copyright (C) Northfield Software 2012");
        textArea.append("\n                                             ");
        textArea.append("All Rights Reserved");
        textArea.append("\n\n                                 ");
        textArea.append(lines[0]);
        textArea.append("\n                                   ");
        textArea.append(lines[1]);
        textArea.append("\n                                   ");
        textArea.append(lines[2]);
        textArea.append("\n                                   ");
        textArea.append(lines[3]);
        textArea.append("\n                                   ");
        textArea.append(lines[4]);
        if (lines.length == 6) {
            textArea.append("\n                                 ");
            textArea.append(lines[5]);
        }
        // Add environment information.
        textArea.append("\n\n                                 ");
        textArea.append("Environment:");
        textArea.append("\n                                     ");
        // Under a security manager each System.getProperty call may throw SecurityException.
        // Wrapping the whole block means the environment and contact text stops at the first
        // denied property, while the rest of the dialog is still built.
        try {
            textArea.append(System.getProperty("os.name"));
            textArea.append(" ");
            textArea.append(System.getProperty("os.version"));
            textArea.append(" ");
            textArea.append(System.getProperty("os.arch"));
            textArea.append("\n                                     ");
            textArea.append(System.getProperty("java.vm.vendor"));
            textArea.append(" ");
            textArea.append(System.getProperty("java.vm.version"));
            textArea.append("\n                                     ");
            textArea.append(System.getProperty("java.home"));
            textArea.append("\n                                     ");
            try {
                // Class.forName here uses this class's own loader, so the message reports whether
                // that loader can see javax.comm.SerialPort.
                Class.forName("javax.comm.SerialPort");
                textArea.append("Communications API is installed");
            } catch (ClassNotFoundException e) {
                textArea.append("Communications API is NOT installed");
            }
            textArea.append("\n\n                                 ");
            textArea.append("Web site: http://vendor.example");
            textArea.append("\n                                 ");
            textArea.append("Email: support@vendor.example");
            textArea.append("\n");
        } catch (SecurityException e) {
            // ignore
        }
        // Create "Close" button.
        okButton = ButtonFactory.createButton("Close", null, -1, null);
        // Escape is bound on the dialog's root pane under the CLOSE_ACTION_KEY action name and
        // tied to the same Close button.
        ButtonFactory.bindKey(getRootPane(), this, KeyEvent.VK_ESCAPE, okButton, "CLOSE_ACTION_KEY", null);
        // Make this the default to ensure that an ENTER key will close it and
        // that the container has only one button with the keyboard focus on it.
        getRootPane().setDefaultButton(okButton);
        bottomPanel = new JPanel();
        bottomPanel.add(okButton);
        // Stop the text area from accepting focus.

        textArea.setFocusable(false);

        // The text area sits between the version panel and the button panel because it is added
        // after the former and before the latter.
        contentPane.add(textArea);
        contentPane.add(bottomPanel);
        // pack sizes the dialog from its components' preferred sizes, such as the 20-row by
        // 45-column text area, so it must come after every add.
        this.pack();
    }
}
