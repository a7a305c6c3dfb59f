package help;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/** Makes the buttons of the dialogs. */
final class ButtonFactory {

    private ButtonFactory() {
    }

    /** Create a button.
     * @param text The text on the button.
     * @param toolTip The tool tip, or null.
     * @param mnemonic The mnemonic key code, or -1 for none.
     * @param listener What the button does, or null.
     * @return The button.
     */
    static JButton createButton(String text, String toolTip, int mnemonic,
            ActionListener listener) {
        final JButton button = new JButton(text);
        button.setToolTipText(toolTip);
        // -1 means "no mnemonic", so that value can never be set as a key code.
        if (mnemonic != -1)
            button.setMnemonic(mnemonic);
        if (listener != null)
            button.addActionListener(listener);
        return button;
    }

    /** Make a key work a button, anywhere in a window.
     * @param root The root pane of the window.
     * @param window The window.
     * @param keyCode The key.
     * @param button The button.
     * @param actionKey The name of the key's action.
     * @param listener What the button does; null to close the window.
     */
    static void bindKey(JRootPane root, final Window window, int keyCode,
            final JButton button, String actionKey, ActionListener listener) {
        // The listener goes on the button, so a click and the key run the same code. Binding one
        // button twice adds it twice.
        button.addActionListener(listener != null ? listener : e -> window.dispose());
        // WHEN_IN_FOCUSED_WINDOW makes the key work whatever has focus. Modifiers 0 means a press
        // with Shift or Ctrl doesn't match.
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(keyCode, 0), actionKey);
        root.getActionMap().put(actionKey, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick fires nothing while the button is disabled, so the key is disabled with
                // it.
                button.doClick();
            }
        });
    }
}
