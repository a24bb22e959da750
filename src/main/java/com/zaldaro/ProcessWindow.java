package com.zaldaro;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Progress window of a long job: a progress bar, a status line, a log that grows with every
 * setState and a button. Once the button is pressed setState answers false, which the caller takes
 * as Cancel.
 */
public class ProcessWindow {

    JFrame aFrame;
    JProgressBar bar = new JProgressBar();
    JLabel lState = new JLabel(" ");
    JTextArea aLog = new JTextArea();
    JButton button;
    /**
     * Volatile because the button's listener sets it on the event thread while setState reads it
     * on the caller's thread. Once set it is never cleared, so every later setState answers false.
     */
    volatile boolean bCancel = false;
    /**
     * Read and written only on the event thread (in the button listener and in close's queued
     * task), so it needs no volatile.
     */
    boolean bClosed = false;

    public ProcessWindow(String sTitle, int iWidth, int iHeight, String sButton, boolean bShow) {
        aFrame = new JFrame(sTitle);
        aLog.setEditable(false);
        aLog.setLineWrap(true);
        button = new JButton(sButton);
        // The same button cancels the job until close() runs, and closes the window after that.
        button.addActionListener(e -> {
            if (bClosed) aFrame.dispose();
            else bCancel = true;
        });
        JPanel aPanel = new JPanel(new BorderLayout());
        aPanel.add(bar, BorderLayout.NORTH);
        aPanel.add(lState, BorderLayout.SOUTH);
        aFrame.add(aPanel, BorderLayout.NORTH);
        aFrame.add(new JScrollPane(aLog), BorderLayout.CENTER);
        aFrame.add(button, BorderLayout.SOUTH);
        aFrame.setSize(iWidth, iHeight);
        aFrame.setLocationRelativeTo(null);
        aFrame.setVisible(bShow);
    }

    /** Shows iValue of iMax on the bar and sState below it, adds sLog to the log; false after Cancel. */
    public boolean setState(int iValue, int iMax, String sState, String sLog) {
        // Swing components may only be changed on the event thread. Updates are queued, so a call
        // may return before its own update is shown.
        SwingUtilities.invokeLater(() -> {
            // The maximum is raised to iValue so the bar never runs past its end. For example, 12
            // of 10 sets the maximum to 12 and shows a full bar.
            bar.setMaximum(Math.max(iValue, iMax));
            bar.setValue(iValue);
            lState.setText(sState);
            aLog.append(sLog);
        });
        return !bCancel;
    }

    /** Keeps the log readable, turns the button into sButton that closes, and closes after iMillis. */
    public void close(int iMillis, String sButton) {
        SwingUtilities.invokeLater(() -> {
            bClosed = true;
            button.setText(sButton);
            // Fires once on the event thread after iMillis. Pressing the button before then closes
            // the window sooner.
            Timer t = new Timer(iMillis, e -> aFrame.dispose());
            t.setRepeats(false);
            t.start();
        });
    }
}
