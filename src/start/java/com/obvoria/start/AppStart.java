/*
 * Keeps a stack of Screen records that mirrors the app's open activities: launch pushes one, and
 * settle pumps the main looper, turns each activity the top screen started into a new Screen and
 * pops finished ones, handing their result to the parent. perform applies one step to the top
 * activity or its showing dialogs, and show prints the texts of those same views and draws them
 * into a PNG. start prepares the fake platform first, then runs launch, settle and show once, and
 * perform, settle and show for each step, so every step acts on the screens the previous one left.
 */
package com.obvoria.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: starts the stub server, launches the launcher
 * activity and follows the screens that it opens. After the launch and after each step of
 * -Dsteps (separated by ';') it prints the texts on screen and writes target/screen-N.png.
 * A step is "id=text" (type into the view of that id), "id" (tap it), "'Text'" (tap the view
 * showing that text or content description, in a dialog too), "'Label'=text" (type into the field
 * beside that label), "menu:Title" (an options-menu entry), "back", "restart" (the app goes to the
 * background and comes back), "pick:PATH" (the file picker answers with that file) or "scan:TEXT"
 * (the scan screen reads TEXT). The manifest's permissions are granted and a receipt printer is
 * paired; what reaches it is printed. -Dlocation=lat,lon is the device's position (default: near
 * the first agent's shop), -Dlocation=off turns the location service off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * One open activity: its controller, the screen its result feeds, and the request code and
     * intent that result is delivered under; the code is -1 when no result is expected.
     */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Screen parent;
        int requestCode;
        Intent request;
    }

    /**
     * Open screens, oldest first; the last is the one steps act on, and settle never removes the
     * only one left, so the stack is never empty after the launch.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Counts the screenshots written; show pre-increments it, so the first file is screen-1.png.
     */
    private int shot;
    /**
     * The toast text printed last, so show prints a toast only when its text differs from it.
     */
    private String lastToast;
    /**
     * The screen that asked for a file with ACTION_GET_CONTENT, and that request; a pick step
     * answers it once and then clears picker.
     */
    private Screen picker;
    private Intent pickRequest;
    /**
     * What the app writes to the paired printer's socket, drained and printed at the end of each
     * settle.
     */
    private InputStream printed;

    @Test
    public void start() throws Exception {
        StubServer.start();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the app's manifest requests, read back from the app's own
        // package info.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt Printer");
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // Any UUID serves here: only the shadow socket's output sink is kept, to read what the app
        // prints.
        printed = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        // Default position when no -Dlocation is given; the word off is checked on the first part
        // only.
        String[] position = System.getProperty("location", "23.0300,72.5800").split(",");
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        if (position[0].equals("off")) {
            shadowOf(locationManager).setLocationEnabled(false);
        } else {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(position[0]));
            location.setLongitude(Double.parseDouble(position[1]));
            shadowOf(locationManager).simulateLocation(location);
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher screen has no parent and request code -1, so its finishing delivers no
        // result.
        launch(null, -1, launch, launch);
        settle();
        show("launch");
        String steps = System.getProperty("steps", "");
        // Empty pieces, such as one after a trailing ';' or the whole default empty value, are
        // skipped, and each step is trimmed before use.
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                perform(step.trim());
                settle();
                show(step.trim());
            }
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** The screen for the intent; its result goes to the parent under the request intent. */
    private void launch(Screen parent, int requestCode, Intent intent, Intent request) throws Exception {
        Screen screen = new Screen();
        screen.parent = parent;
        screen.requestCode = requestCode;
        screen.request = request;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screen.controller = Robolectric.buildActivity(type, intent);
        stack.add(screen);
        // setup drives the new activity through create, start and resume before any step can touch
        // it.
        screen.controller.setup();
    }

    /** Lets the server's replies arrive, opens the screens started and closes the finished ones. */
    private void settle() throws Exception {
        // Sixty rounds of 25 ms: each idles the main looper for 25 ms of its clock, then sleeps 25
        // ms of real time so the server and other background threads can answer, about three
        // seconds in all.
        for (int round = 0; round < 60; round++) {
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            boolean changed = true;
            // Repeats until a pass neither opens nor closes a screen, so a screen that finishes
            // right after starting another is handled within the same round.
            while (changed) {
                changed = false;
                // Robolectric keeps one list of started screens for the whole app: the screen on
                // top is the one that started them.
                Screen top = stack.get(stack.size() - 1);
                ShadowActivity.IntentForResult started;
                while ((started = shadowOf(top.controller.get()).getNextStartedActivityForResult()) != null) {
                    changed = true;
                    // An intent without a component goes outside the app and gets no screen; only
                    // a GET_CONTENT one is remembered, the latest replacing any earlier.
                    if (started.intent.getComponent() == null) {
                        System.out.println("[opens outside the app: " + started.intent + "]");
                        if (Intent.ACTION_GET_CONTENT.equals(started.intent.getAction())) {
                            picker = top;
                            pickRequest = started.intent;
                        }
                    } else if ((started.intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
                        // A forwarded start takes the top screen's place as child: e.g. A starts B
                        // with code 5, B starts C with FLAG_ACTIVITY_FORWARD_RESULT and finishes;
                        // C gets parent A, code 5 and B's request intent, so C's result reaches A.
                        launch(top.parent, top.requestCode, started.intent, top.request);
                    } else {
                        // A plain startActivity records request code -1, so a screen opened that
                        // way later passes no result back.
                        launch(top, started.requestCode, started.intent, started.intent);
                    }
                }
                // Walks a copy because screens are removed from the stack inside the loop.
                for (Screen screen : new ArrayList<>(stack)) {
                    Activity activity = screen.controller.get();
                    // The last remaining screen stays even when finishing, which keeps top()
                    // valid.
                    if (activity.isFinishing() && stack.size() > 1) {
                        changed = true;
                        stack.remove(screen);
                        ShadowActivity shadow = shadowOf(activity);
                        // A result is delivered only when the screen was started for one and its
                        // parent is still open, under the request intent recorded at launch.
                        if (screen.parent != null && screen.requestCode >= 0 && stack.contains(screen.parent)) {
                            shadowOf(screen.parent.controller.get()).receiveResult(screen.request, shadow.getResultCode(), shadow.getResultIntent());
                        }
                        screen.controller.pause().stop().destroy();
                    }
                }
            }
        }
        // Drains what the printer received during this settle; ISO-8859-1 maps each byte to one
        // character, and the regex drops ESC followed by @, or by d, a or E and one more
        // character.
        if (printed.available() > 0) {
            byte[] bytes = new byte[printed.available()];
            printed.read(bytes);
            System.out.println("[printer]\n" + new String(bytes, StandardCharsets.ISO_8859_1).replaceAll("\u001B(@|[daE].)", ""));
        }
    }

    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        // The shown-dialog list keeps dialogs once shown, so dismissed or hidden ones are filtered
        // out here.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        // Dialogs are added from the end of the list backwards and the activity last, so lookups
        // try the last listed dialog first and the activity only after all dialogs.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private void perform(String step) {
        System.out.println("> " + step);
        Activity activity = top();
        // The exact words restart and back are checked first, then the menu:, pick: and scan:
        // prefixes, then a leading quote; anything else is taken as a view id.
        if (step.equals("restart")) {
            ActivityController<? extends Activity> controller = stack.get(stack.size() - 1).controller;
            // Pause and stop, then restart and resume, on the top screen's controller alone;
            // screens below it are untouched.
            controller.pause().stop();
            controller.restart().resume();
        } else if (step.equals("back")) {
            List<Dialog> dialogs = dialogs();
            // Back goes to the last listed showing dialog when there is one, else to the activity.
            if (!dialogs.isEmpty()) {
                dialogs.get(dialogs.size() - 1).onBackPressed();
            } else {
                activity.onBackPressed();
            }
        } else if (step.startsWith("menu:")) {
            // A fresh menu is filled by the activity's own onCreateOptionsMenu each time; the
            // first item whose title equals the text after menu:, ignoring case, is selected.
            RoboMenu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (step.substring(5).equalsIgnoreCase("" + item.getTitle())) {
                    activity.onOptionsItemSelected(item);
                    return;
                }
            }
            System.out.println("[no menu entry " + step.substring(5) + "]");
        } else if (step.startsWith("pick:")) {
            // The picker screen must still be open; it gets RESULT_OK with a file URI for the
            // path, and picker is cleared so the same request is answered only once.
            if (picker != null && stack.contains(picker)) {
                shadowOf(picker.controller.get()).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(step.substring(5)))));
                picker = null;
            } else {
                System.out.println("[no file picker open]");
            }
        } else if (step.startsWith("scan:")) {
            if (activity instanceof com.journeyapps.barcodescanner.CaptureActivity) {
                for (Dialog dialog : dialogs()) {
                    dialog.dismiss(); // the camera's error: the scan is its stand-in
                }
                // The result carries the text as the scan result; finishing lets the next settle
                // hand it to the screen that opened the scanner.
                activity.setResult(Activity.RESULT_OK, new Intent(com.google.zxing.client.android.Intents.Scan.ACTION)
                        .putExtra(com.google.zxing.client.android.Intents.Scan.RESULT, step.substring(5)));
                activity.finish();
            } else {
                System.out.println("[no scan screen open]");
            }
        } else if (step.startsWith("'")) {
            // close is the index of the second quote, and text after it makes a typing step: for
            // 'Amount'=50, close is 7, less than 10, and what follows the first '=' after it, 50,
            // is typed.
            int close = step.indexOf('\'', 1);
            String text = step.substring(1, close);
            for (View root : roots()) {
                View view = withText(root, text);
                if (view != null && close < step.length() - 1) {
                    // 'Label'=text: the first field in the label's nearest surroundings
                    for (View around = view; around != null; around = around.getParent() instanceof View ? (View) around.getParent() : null) {
                        View field = first(around, v -> v instanceof EditText);
                        if (field != null) {
                            field.requestFocus();
                            ((EditText) field).setText(step.substring(step.indexOf('=', close) + 1));
                            return;
                        }
                    }
                } else if (view != null) {
                    // Inside a list, a row that is not clickable itself is tapped through the
                    // AdapterView so its item-click listener gets the row's position and id;
                    // otherwise the view's own click runs.
                    view = tappable(view);
                    if (view.getParent() instanceof AdapterView && !view.isClickable()) {
                        AdapterView<?> list = (AdapterView<?>) view.getParent();
                        int position = list.getPositionForView(view);
                        list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    } else {
                        view.performClick();
                    }
                    return;
                }
            }
            // Reached when no root has a match, or when a typing step found no field near any
            // match.
            System.out.println("[nothing shows " + text + "]");
        } else {
            int eq = step.indexOf('=');
            String name = eq < 0 ? step : step.substring(0, eq);
            // The id is resolved by name in the app's package; 0 means no such id, and every root
            // then yields no view.
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            for (View root : roots()) {
                // Dialogs are searched before the activity and the match must be shown; the typing
                // form takes the view as an EditText.
                View view = id == 0 ? null : root.findViewById(id);
                if (view != null && view.isShown()) {
                    if (eq < 0) {
                        view.performClick();
                    } else {
                        view.requestFocus();
                        ((EditText) view).setText(step.substring(eq + 1));
                    }
                    return;
                }
            }
            System.out.println("[no view " + name + "]");
        }
    }

    /** The view that shows the text (as printed) or has it as content description. */
    private View withText(View root, String text) {
        // Text is trimmed and its line breaks turned into " / " as show prints them, then compared
        // ignoring case; content descriptions are compared untrimmed.
        return first(root, v -> v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim().replace("\n", " / "))
                || v.getContentDescription() != null && text.equalsIgnoreCase(v.getContentDescription().toString()));
    }

    /** The view, or the clickable one that holds it. */
    private View tappable(View view) {
        View target = view;
        // Climbs to the nearest clickable ancestor but stops below an AdapterView, whose rows are
        // tapped through the list instead.
        while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        // Falls back to the matched view when nothing on the way is clickable and no list was
        // reached; e.g. a label inside a clickable row gives the row.
        return target.isClickable() || target.getParent() instanceof AdapterView ? target : view;
    }

    /** The first shown view, the given one or within it, that matches. */
    private View first(View view, Predicate<View> match) {
        // Hidden views and all they hold are skipped; the search is depth first, a parent before
        // its children, children in order.
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void texts(View view, boolean dimmed, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        // Once a view has alpha below 1, it and everything inside it print as dimmed.
        dimmed |= view.getAlpha() < 1;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            // Masks each character; the bit test also matches the visible and web password
            // variations, whose values include this bit.
            if ((tv.getInputType() & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0) {
                text = text.replaceAll(".", "*");
            }
            // An empty field shows its hint in brackets instead of nothing.
            if (text.isEmpty() && tv instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (tv.getError() != null) {
                text += " (error: " + tv.getError() + ")";
            }
            if (!text.isEmpty()) {
                out.append(dimmed ? "  (dimmed) " : "  ").append(text.replace("\n", " / ")).append('\n');
            }
        }
        // A TextInputLayout's error prints on its own line, apart from the texts of its children.
        if (view instanceof com.google.android.material.textfield.TextInputLayout && ((com.google.android.material.textfield.TextInputLayout) view).getError() != null) {
            out.append("  (error: ").append(((com.google.android.material.textfield.TextInputLayout) view).getError()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), dimmed, out);
            }
        }
    }

    private void show(String after) throws Exception {
        Activity activity = top();
        StringBuilder out = new StringBuilder();
        // The header names the top activity's class and the step just run.
        out.append("== ").append(activity.getClass().getSimpleName()).append(" (after ").append(after).append(")\n");
        texts(activity.getWindow().getDecorView(), false, out);
        for (Dialog dialog : dialogs()) {
            out.append("== dialog\n");
            texts(dialog.getWindow().getDecorView(), false, out);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append("== toast: ").append(toast).append('\n');
            lastToast = toast;
        }
        View root = activity.getWindow().getDecorView();
        for (View view : roots()) {
            // Measures and lays out each root again at its current size and place, so changes made
            // by the step are drawn.
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        // At least 1 by 1, since a bitmap cannot have a zero side.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View decor = dialog.getWindow().getDecorView();
            canvas.save();
            // Each showing dialog is drawn centred over the activity, in list order, so later ones
            // cover earlier ones.
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        // The target directory must already exist, or opening the file throws.
        File file = new File("target/screen-" + (++shot) + ".png");
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.append("(wrote ").append(file.getPath()).append(")\n");
        System.out.print(out);
    }
}
