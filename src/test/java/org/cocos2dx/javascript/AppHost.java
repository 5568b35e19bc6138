/*
 * Drives the app under Robolectric from a text file of calls: each non-blank line is either a
 * static service method call, made by reflection with arguments converted from text, or a tap on a
 * dialog button. After each line the main looper runs its pending work and show reports any new
 * started activity, toast, dialog or vibration, so the output interleaves each call with its
 * visible effects. Errors are printed and the run goes on to the next line.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Hosts the app under Robolectric and makes the game's calls from a file, one a line:
 * Class|method|arg|arg... for the static methods of org.cocos2dx.javascript.service, or
 * click|positive (negative, neutral) for a tap on the dialog on screen. Prints each JS callback,
 * analytics event and change on screen. Started with -Dtest=AppHost -Dcalls=FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private AppActivity activity;
    private Toast toast;
    private AlertDialog dialog;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // setup drives the activity through create, start and resume, so the SDK objects are
        // initialized before the first call.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of -1 keeps trailing empty fields, so A|b| passes one empty string
            // argument to a one-parameter method.
            String[] fields = line.split("\\|", -1);
            try {
                if (fields[0].equals("click")) {
                    click(fields[1]);
                } else {
                    call(fields);
                }
                shadowOf(Looper.getMainLooper()).idle();
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            // Runs even after an error, so effects of a failed call still show.
            show();
        }
    }

    private void call(String[] fields) throws Exception {
        Class<?> type = Class.forName("org.cocos2dx.javascript.service." + fields[0]);
        for (Method method : type.getDeclaredMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            // Matches by name and argument count only; among overloads with the same count the
            // first in getDeclaredMethods order wins, and that order is not specified.
            if (!method.getName().equals(fields[1]) || parameters.length != fields.length - 2) {
                continue;
            }
            Object[] args = new Object[parameters.length];
            for (int i = 0; i < args.length; i++) {
                String arg = fields[i + 2];
                Class<?> parameter = parameters[i];
                // Context parameters get the activity whatever the text says; int, double, long
                // and Long are parsed, so a bad number throws NumberFormatException, and any other
                // parameter gets the raw string.
                args[i] = parameter == Context.class ? activity
                        : parameter == int.class ? Integer.valueOf(arg)
                        : parameter == double.class ? Double.valueOf(arg)
                        : parameter == long.class || parameter == Long.class ? Long.valueOf(arg)
                        : arg;
            }
            method.setAccessible(true);
            method.invoke(null, args);
            return;
        }
        throw new NoSuchMethodException(fields[0] + "." + fields[1] + " with " + (fields.length - 2) + " arguments");
    }

    private void click(String button) {
        // Any word but positive or negative taps the neutral button.
        int which = button.equals("positive") ? DialogInterface.BUTTON_POSITIVE
                : button.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
        // dialog is the last one show reported, so a click only reaches a dialog reported after an
        // earlier line.
        if (dialog == null || !dialog.isShowing()) {
            throw new IllegalStateException("no dialog on screen");
        }
        dialog.getButton(which).performClick();
    }

    private void show() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + describe(started));
        }
        // Toasts and dialogs are compared by identity with the last one reported, so each new one
        // prints once.
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + " (duration " + toast.getDuration() + ")");
        }
        if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            StringBuilder buttons = new StringBuilder();
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                    DialogInterface.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                // Only visible buttons are listed, so a dialog with one button shows one bracket.
                if (button.getVisibility() == Button.VISIBLE) {
                    buttons.append(" [").append(button.getText()).append(']');
                }
            }
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() + buttons);
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (shadowOf(vibrator).isVibrating()) {
            System.out.println("vibration: " + shadowOf(vibrator).getMilliseconds() + " ms");
            // Cancelling after the report keeps the same vibration from printing again after the
            // next line.
            vibrator.cancel();
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.toString());
        if (intent.getData() != null) {
            text.append(" data=").append(intent.getDataString());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Intent extras are described recursively inside brackets.
                text.append(' ').append(key).append('=')
                        .append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
            }
        }
        return text.toString();
    }
}
