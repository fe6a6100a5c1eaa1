/*
 * One @Test method does the whole run. It starts PoolServer and SignInServer through their main
 * methods and resolves the launcher through the package manager. It then loops, idling the main
 * looper and following any activity of this package that the current one started. describe turns
 * the visible view tree and a shown dialog into indented text, and draw renders them into a
 * bitmap. The qualifiers give 360×640 dp at xhdpi (2 px per dp), the 720×1280 px that WIDTH and
 * HEIGHT use.
 */
package com.rallato.pool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.media.um.stub.SignInServer;
import com.rallato.pool.stub.PoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The start (tools/start; not a test, surefire runs it only by name): brings up both stand-ins,
 * starts the manifest's launcher in the manifest's Application, follows the screens it opens, runs
 * the main looper until the screen settles, then prints the visible screen as text and saves it
 * as target/start/screen.png (with target/start/screen.txt).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    @Test
    public void start() throws Exception {
        PoolServer.main(new String[0]);
        SignInServer.main(new String[0]);

        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        // With several launcher activities the first match is used; none at all stops the run.
        List<ResolveInfo> found = application.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) throw new IllegalStateException("The manifest names no launcher activity");
        launcher.setClassName(application, found.get(0).activityInfo.name);
        System.out.println("Application: " + application.getClass().getName() + ", launcher: " + launcher.getComponent().getClassName());

        Activity activity = start(launcher);
        String screen = null;
        // Settled: nothing left scheduled on the main looper and the same screen three rounds
        // running (network answers arrive on other threads).
        for (int round = 0, same = 0; round < 120 && same < 3; round++) {
            // idleFor moves the looper's clock 500 ms and runs what falls due, while the 100 ms
            // sleep is real time for answers from other threads. The 120 rounds cap the real
            // waiting near twelve seconds plus the work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only screens of this package are followed, and the started intent is consumed either
            // way; following one restarts the count of steady rounds.
            if (next != null && next.getComponent() != null
                    && application.getPackageName().equals(next.getComponent().getPackageName())) {
                System.out.println("Opened: " + next.getComponent().getClassName());
                activity = start(next);
                same = 0;
                continue;
            }
            String now = describe(activity);
            // A zero next-task time means nothing is queued on the main looper.
            boolean scheduled = !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero();
            // A round counts only if the text equals the previous round's and nothing is queued.
            // For example, text unchanged in rounds 7, 8 and 9 with an empty queue gives same = 1,
            // 2, 3, and the loop ends.
            same = now.equals(screen) && !scheduled ? same + 1 : 0;
            screen = now;
        }
        System.out.println("---- visible screen ----");
        System.out.print(screen);
        // Relative to the working directory; mkdirs leaves an existing directory as it is.
        File dir = new File("target/start");
        dir.mkdirs();
        Files.writeString(new File(dir, "screen.txt").toPath(), screen);
        File png = new File(dir, "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- saved " + png.getAbsolutePath());
    }

    /**
     * setup takes the activity through create, start, resume and visible, so its window has a view
     * tree to describe and draw.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Only the most recent dialog is considered, and only while it is still showing.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String describe(Activity activity) {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println("Activity " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        describe(activity.getWindow().getDecorView(), "  ", out);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.println("Dialog " + dialog.getClass().getName());
            describe(dialog.getWindow().getDecorView(), "  ", out);
        }
        out.flush();
        return text.toString();
    }

    private static void describe(View view, String indent, PrintWriter out) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // left out whole.
        if (!view.isShown()) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            // An id made at run time has no entry name, so getResourceEntryName throws
            // Resources.NotFoundException, a RuntimeException, and the bare number is printed
            // instead.
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                id = " #" + view.getId();
            }
        }
        // A text view adds its text in quotes, only when the text is non-empty.
        String shown = view instanceof TextView && ((TextView) view).getText().length() > 0
                ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + id + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), indent + "  ", out);
        }
    }

    /** The activity's window, with a shown dialog's window drawn centred over it. */
    private static Bitmap draw(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View decor = activity.getWindow().getDecorView();
        // Measured exactly at the bitmap size and laid out at the origin, so the decor fills
        // 720×1280 whatever layout it had before.
        decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, WIDTH, HEIGHT);
        decor.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            // An alpha of 128 out of 255 dims the screen beneath the dialog by about half.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            View dialogDecor = dialog.getWindow().getDecorView();
            // A 48 px margin on each side: 720 − 96 = 624 px wide, with the height free up to
            // 1280.
            int width = WIDTH - 2 * 48;
            dialogDecor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
            int height = dialogDecor.getMeasuredHeight();
            dialogDecor.layout(0, 0, width, height);
            canvas.save();
            // Centred vertically: a 400 px dialog gets its top at (1280 − 400) / 2 = 440. save and
            // restore keep the shift from reaching later drawing.
            canvas.translate(48, (HEIGHT - height) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
