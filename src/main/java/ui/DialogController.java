/*
 * Holds an alert dialog's three buttons, each with the Message it sends, plus the Handler and the
 * dialog those messages go to. All fields are mutable and start as null until assigned.
 */
package ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * Button state of an alert dialog, read by ClickHandler kind 1: each button with the message it
 * sends, and the handler that takes the dismiss message for the dialog.
 */
public class DialogController {
    public Button buttonPositive;
    public Message buttonPositiveMessage;
    public Button buttonNegative;
    public Message buttonNegativeMessage;
    public Button buttonNeutral;
    public Message buttonNeutralMessage;
    public Handler handler;
    public DialogInterface dialog;
}
