/*
 * Drives the app under Robolectric as a scripted session, and is not a real test. The single test
 * method launches the launcher activity, then reads action lines and passes each one to act,
 * running settle after each action. The driver keeps activities in its own stack of
 * ActivityControllers. start pushes onto that stack, and follow (called from settle) builds the
 * activities the app asked to start and pops finishing ones, handing results to the activity below
 * when it was started for a result. Every view lookup, dump and screenshot goes through roots(),
 * so a dialog's window is searched before its activity's.
 */
package com.game.paint.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.elrotix.app.pushmsg.PushMessagingService;
import com.game.paint.testing.ServerTestBase;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays a person using the app: starts it the way the launcher does, then reads one action a line
 * (from the file named by -Dactions=..., or standard input) and prints what the screen shows.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {
  /**
   * The head of the deque is the foreground activity: push and peek work on the head, and
   * iteration also starts there, so loops run from top to bottom.
   */
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  /** Activities started for a result: only these hand one back when they finish. */
  private final Set<Activity> forResult = new HashSet<>();
  /**
   * The latest intent that did not become one of the app's activities: it resolved nowhere, to
   * another package, or to a class or manifest entry that is absent. It is null until then, and
   * describe prints that as "none".
   */
  private Intent lastOutside;
  private Application app;

  /** The stubs start before the application is created, so that its start-up work reaches them. */
  @BeforeClass
  public static void startStubs() throws Exception {
    StubServices.start();
    // the device's memory, as a typical phone reports it (Robolectric's own reports none)
    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
    // 4L << 30 is 4 GiB of total memory, 2L << 30 is 2 GiB available, and 256L << 20 is a 256 MiB
    // low-memory threshold.
    memory.totalMem = 4L << 30;
    memory.availMem = 2L << 30;
    memory.threshold = 256L << 20;
    new ShadowActivityManager().setMemoryInfo(memory);
  }

  @AfterClass
  public static void stopStubs() {
    // Runs once after the session. StubServices.stop tolerates a server that never started.
    StubServices.stop();
  }

  /**
   * The session is one JUnit test so that RobolectricTestRunner builds the application and the
   * environment. A failing action is printed and never fails the test.
   */
  @Test
  public void run() throws Exception {
    // Every other method reads app, so it must be set before the first launch.
    app = RuntimeEnvironment.getApplication();
    // An empty Bundle gives a plain cold start from the launcher. The "launch" action repeats this
    // with extras.
    launch(new Bundle());
    String file = System.getProperty("actions", "");
    // No -Dactions, or -Dactions=-, reads standard input. Any other value is a file path, for
    // example -Dactions=session.txt.
    BufferedReader in = file.isEmpty() || file.equals("-")
        ? new BufferedReader(new InputStreamReader(System.in))
        : new BufferedReader(new FileReader(file));
    try {
      for (String line; (line = in.readLine()) != null; ) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) continue;
        System.out.println("> " + line);
        try {
          // The verb is the first word, and the arguments are everything after the first space.
          // For example, "tap-text Start game" gives verb "tap-text" and args "Start game", which
          // byText then searches as one string.
          act(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "");
        } catch (Exception | AssertionError e) {
          System.out.println("! " + e);
        }
        // Each action is followed by 50 ms of looper time, so posted work and started or finished
        // activities are handled before the next line.
        settle(50);
      }
    } finally {
      in.close();
    }
  }

  private void act(String verb, String args) throws Exception {
    // Positional arguments are split on whitespace. A missing argument throws
    // ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException; run
    // prints both.
    String[] a = args.isEmpty() ? new String[0] : args.split("\\s+");
    switch (verb) {
      // "tap" sends real down and up touch events, so touch listeners see it. "tap-text" and
      // "long-tap" call performClick or performLongClick directly.
      case "tap": tapCentre(view(a[0])); break;
      case "tap-text": byText(args).performClick(); break;
      case "long-tap": view(a[0]).performLongClick(); break;
      case "tap-item": tapCentre(item(a[0], Integer.parseInt(a[1]))); break;
      case "touch": touch(view(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
      // The text is everything after the id. For example, "type name Alice Smith" sets "Alice
      // Smith" with setText, without key events.
      case "type": ((TextView) view(a[0])).setText(args.substring(a[0].length()).trim()); break;
      case "back": back(); break;
      case "scroll": list(a[0]).scrollToPosition(Integer.parseInt(a[1])); break;
      case "wait": settle(Long.parseLong(a[0])); break;
      case "dump": dump(); break;
      case "shot": shot(a[0]); break;
      case "toast": System.out.println("toast: " + ShadowToast.getTextOfLatestToast()); break;
      case "started": System.out.println("started: " + describe(lastOutside)); break;
      case "notifications": notifications(); break;
      case "open-notification": openNotification(Integer.parseInt(a[0])); break;
      case "launch": launch(extras(a)); break;
      // "home" pauses and stops the top activity but keeps it on the stack. "return" restarts and
      // resumes it.
      case "home": stack.peek().pause().stop(); break;
      case "return": stack.peek().restart().resume(); break;
      case "alarms": alarms(); break;
      // The index is the position printed by the "alarms" action.
      case "fire-alarm": alarmManager().fireAlarm(alarmManager().getScheduledAlarms().get(Integer.parseInt(a[0]))); break;
      case "push": push(args); break;
      default: System.out.println("! unknown action " + verb);
    }
  }

  // ---- activities -------------------------------------------------------------------------

  private void launch(Bundle extras) {
    // The manifest's launcher entry is preferred. The fallback is an implicit MAIN/LAUNCHER intent
    // limited to the app's package, which start resolves.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (intent == null) {
      intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    }
    intent.putExtras(extras);
    start(intent, false);
    // settle(0) runs the queued main-looper work once without advancing time, so activities the
    // launcher activity starts at once are followed too.
    settle(0);
  }

  @SuppressWarnings("unchecked")
  private void start(Intent intent, boolean resultWanted) {
    try {
      // An implicit intent is resolved here and made explicit. When nothing resolves, the
      // ClassNotFoundException ends in the catch and the intent becomes lastOutside.
      ComponentName c = intent.getComponent();
      if (c == null) {
        c = intent.resolveActivity(app.getPackageManager());
        if (c == null) throw new ClassNotFoundException(intent.toString());
        intent.setComponent(c);
      }
      // The class has to be on the test classpath. A component of another app fails here and is
      // recorded as leaving the app.
      Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
      // CLEAR_TOP pops and destroys activities only while an instance of the target class is below
      // them. For example, a stack of C, B, A (top first) with an intent for A pops C and then B.
      // With no A anywhere in the stack, nothing is popped.
      if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
        while (!stack.isEmpty() && stack.peek().get().getClass() != cls
            && stack.stream().anyMatch(s -> s.get().getClass() == cls)) {
          stack.pop().pause().stop().destroy();
        }
      }
      // getActivityInfo throws NameNotFoundException for a class missing from the manifest, which
      // also ends in lastOutside.
      boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
          || app.getPackageManager().getActivityInfo(c, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
      // A single-top intent aimed at the activity already on top is delivered through onNewIntent
      // instead of building a second instance.
      if (singleTop && !stack.isEmpty() && top().getClass() == cls) {
        stack.peek().newIntent(intent);
        return;
      }
      // After "home", the top activity is already stopped and is not resumed, so it is not paused
      // or stopped a second time.
      if (!stack.isEmpty() && top().isResumed()) stack.peek().pause().stop(); // not again after home
      // setup takes the new activity through create, start, resume and visible.
      stack.push(Robolectric.buildActivity(cls, intent).setup());
      // The instance is recorded so that follow hands its result to the activity below when it
      // finishes.
      if (resultWanted) forResult.add(top());
    } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
      lastOutside = intent;
    }
  }

  private Activity top() {
    // peek returns null on an empty stack, and this call then throws NullPointerException, which
    // run prints as a failed action.
    return stack.peek().get();
  }

  /** Lets the main looper, timers and background work run, following activities started and finished. */
  private void settle(long millis) {
    // With millis 0 the loop body runs once. Otherwise each pass sleeps 10 ms of real time, giving
    // background threads a chance to post, and advances the looper clock by 10 ms. The loop ends
    // on that clock, so settle(50) makes about five passes.
    long end = SystemClock.uptimeMillis() + millis;
    do {
      shadowOf(Looper.getMainLooper()).idle();
      follow();
      try {
        Thread.sleep(millis > 0 ? 10 : 0);
      } catch (InterruptedException ignored) {
      }
      if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    } while (SystemClock.uptimeMillis() < end);
    // A last idle and follow pick up work that the final pass posted.
    shadowOf(Looper.getMainLooper()).idle();
    follow();
  }

  private void follow() {
    // Each round handles one start request or one finished activity, then looks again, and the
    // loop stops when there is neither. The 20-round guard ends a chain in which activities keep
    // starting or finishing one another.
    for (int guard = 0; guard < 20; guard++) {
      // This takes the next start request Robolectric recorded and removes it from the queue, so
      // each request is followed once.
      ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
      if (started != null) {
        Intent next = started.intent;
        // A request is the app's own when its explicit component names the app's package, or when
        // an implicit intent resolves to an activity in that package.
        boolean own = next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())
            || (next.getComponent() == null && next.resolveActivity(app.getPackageManager()) != null
                && app.getPackageName().equals(next.resolveActivity(app.getPackageManager()).getPackageName()));
        // startActivity records request code -1, so only startActivityForResult calls (code 0 or
        // above) are registered for a result.
        if (own) start(next, started.requestCode >= 0); else lastOutside = next;
        continue;
      }
      ActivityController<? extends Activity> done = null;
      // The loop runs top to bottom and keeps overwriting done, so when several activities are
      // finishing, the lowest one is handled first.
      for (ActivityController<? extends Activity> c : stack) if (c.get().isFinishing()) done = c;
      if (done != null) {
        boolean wasTop = done == stack.peek();
        stack.remove(done);
        // The result code and data are read before destroy, while the controller still holds the
        // activity's shadow.
        int code = shadowOf(done.get()).getResultCode();
        Intent data = shadowOf(done.get()).getResultIntent();
        // Only the top activity is still resumed. The others were paused and stopped when they
        // were covered.
        if (wasTop) done.pause();
        done.stop().destroy();
        if (wasTop && !stack.isEmpty()) {
          // A result reaches the new top only when the finished activity was on top and was
          // started for a result. It carries the finished activity's launch intent, result code
          // and data. The new top is then restarted and resumed.
          if (forResult.remove(done.get())) shadowOf(top()).receiveResult(done.getIntent(), code, data);
          stack.peek().restart().resume();
        }
        continue;
      }
      break;
    }
  }

  /** The back key goes to the topmost window: an open dialog, else the activity. */
  private void back() {
    // Index 0 is the topmost shown window. With no shown window, get(0) throws
    // IndexOutOfBoundsException.
    View root = roots().get(0);
    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  private static Bundle extras(String[] pairs) {
    Bundle b = new Bundle();
    for (String p : pairs) {
      // The split limit of 2 keeps later '=' in the value, so "q=a=b" gives key q and value "a=b".
      // A token without '=' is skipped.
      String[] kv = p.split("=", 2);
      if (kv.length < 2) continue;
      try {
        // Values that parse as an int are stored as ints, and any other value as a string. For
        // example, "level=3 mode=easy" gives int 3 and string "easy", while "3.5" stays a string.
        b.putInt(kv[0], Integer.parseInt(kv[1]));
      } catch (NumberFormatException e) {
        b.putString(kv[0], kv[1]);
      }
    }
    return b;
  }

  // ---- views ------------------------------------------------------------------------------

  /** Root views of the top activity's windows, topmost first: its dialogs (in whatever order they opened), then itself. */
  private List<View> roots() {
    // This list holds every window root added to the window manager, in the order they were added.
    // Scanning it backwards puts the latest window first.
    List<View> all = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
    View decor = top().getWindow().getDecorView();
    List<View> shown = new ArrayList<>();
    for (int i = all.size() - 1; i >= 0; i--) {
      View v = all.get(i);
      // Only shown windows whose context unwraps to the top activity are kept, so windows of
      // covered activities, or with a non-activity context, are left out. The decor view is
      // skipped here and added last.
      if (v != decor && v.isShown() && activityOf(v.getContext()) == top()) shown.add(v);
    }
    if (decor.isShown()) shown.add(decor);
    return shown;
  }

  private static Activity activityOf(Context c) {
    while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
    return c instanceof Activity ? (Activity) c : null;
  }

  private View view(String idName) {
    int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
    // getIdentifier returns 0 when a name is not found. The platform's own ids, such as
    // android.R.id.content, are tried next.
    if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
    // Windows are searched topmost first, so a dialog's view wins over a view of the same id in
    // the activity underneath.
    for (View root : roots()) {
      View v = find(root, id);
      if (v != null) return v;
    }
    throw new AssertionError("no visible view with id " + idName);
  }

  private static View find(View v, int id) {
    // A subtree that is not shown is skipped entirely, so hidden copies of an id are never
    // returned.
    if (!v.isShown()) return null;
    if (v.getId() == id) return v;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      List<View> children = new ArrayList<>();
      // Children are taken last to first, so a child drawn later, on top of its siblings, is found
      // before earlier ones.
      for (int i = g.getChildCount() - 1; i >= 0; i--) children.add(g.getChildAt(i));
      // a pager's shown page first (it may still be scrolling there), then the other pages it keeps
      if (g instanceof ViewPager) children.sort(Comparator.comparing(c -> !isShownPage((ViewPager) g, c)));
      for (View c : children) {
        View f = find(c, id);
        if (f != null) return f;
      }
    }
    return null;
  }

  private static boolean isShownPage(ViewPager pager, View page) {
    // Pages sit side by side, each one pager width plus margin apart. For example, with width
    // 1080, margin 0 and current item 2, the shown page has left 2160.
    return page.getLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
  }

  private View byText(String text) {
    for (View root : roots()) {
      View v = findText(root, text);
      if (v != null) return v;
    }
    throw new AssertionError("no visible view with text " + text);
  }

  private static View findText(View v, String text) {
    View t = ServerTestBase.findText(v, text);
    // a click goes to the nearest clickable view around the text
    for (View c = t; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
      if (c.isClickable()) return c;
    }
    return t;
  }

  private RecyclerView list(String idName) {
    View v = view(idName);
    if (!(v instanceof RecyclerView)) throw new AssertionError(idName + " is not a list");
    return (RecyclerView) v;
  }

  private View item(String listId, int n) {
    RecyclerView list = list(listId);
    // scrollToPosition only requests the scroll. settle(0) runs the posted work, and the exact
    // measure and layout at the list's current size then bind the holders for position n right
    // away.
    list.scrollToPosition(n);
    settle(0);
    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(n);
    // There is no holder when n is past the adapter's item count or was not laid out.
    if (h == null) throw new AssertionError("no item " + n + " in " + listId);
    return h.itemView;
  }

  /** A tap as a finger gives it: down and up at the view's centre (touch listeners see it, clicks follow). */
  private static void tapCentre(View v) {
    // Coordinates are in the view's own space. For example, a 200 by 100 view is touched at (100,
    // 50).
    touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
  }

  private static void touch(View v, float x, float y) {
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // The up event comes 50 ms after the down, well below the long-press timeout, so the view
    // reports a click and not a long press.
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  // ---- output -----------------------------------------------------------------------------

  private void dump() {
    // The output is the activity class, then its fragment tree, then every shown window's view
    // tree, with children indented two spaces per level.
    Activity a = top();
    System.out.println("activity: " + a.getClass().getName());
    if (a instanceof FragmentActivity) {
      fragments(((FragmentActivity) a).getSupportFragmentManager(), "  ");
    }
    for (View root : roots()) {
      System.out.println("window: " + root.getClass().getSimpleName());
      views(root, "  ");
    }
  }

  private static void fragments(FragmentManager fm, String indent) {
    for (Fragment f : fm.getFragments()) {
      // Fragments that are not added are left out. A fragment that is added but not visible is
      // marked "(hidden)".
      if (!f.isAdded()) continue;
      String kind = f instanceof DialogFragment ? "dialog" : "fragment";
      System.out.println(indent + kind + ": " + f.getClass().getName() + (f.isVisible() ? "" : " (hidden)"));
      fragments(f.getChildFragmentManager(), indent + "  ");
    }
  }

  private void views(View v, String indent) {
    // Invisible and gone views are left out together with their whole subtree.
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        // Ids with no resource entry, such as generated ones, throw here. Only the "#name" part is
        // then left off.
        s.append(" #").append(app.getResources().getResourceEntryName(v.getId()));
      } catch (Exception ignored) {
      }
    }
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      s.append(" \"").append(((TextView) v).getText()).append('"');
    }
    if (!v.isEnabled()) s.append(" disabled");
    if (v instanceof Checkable) s.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
    if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
      s.append(" items=").append(((RecyclerView) v).getAdapter().getItemCount());
    }
    System.out.println(s);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) views(g.getChildAt(i), indent + "  ");
    }
  }

  private void shot(String file) throws Exception {
    View decor = top().getWindow().getDecorView();
    // A window that is not yet laid out has size 0, and createBitmap rejects that, so each side is
    // at least 1 pixel.
    int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    List<View> roots = roots();
    // Roots are drawn from last to first, so the activity is painted first and dialogs over it,
    // each translated to its position on screen.
    for (int i = roots.size() - 1; i >= 0; i--) {
      View r = roots.get(i);
      int[] at = new int[2];
      r.getLocationOnScreen(at);
      canvas.save();
      canvas.translate(at[0], at[1]);
      r.draw(canvas);
      canvas.restore();
    }
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("shot: " + file + " " + w + "x" + h);
  }

  private static String describe(Intent i) {
    if (i == null) return "none";
    // A chooser also shows its target, for example "android.intent.action.CHOOSER ->
    // android.intent.action.SEND type=text/plain extras=[android.intent.extra.TEXT]". A missing
    // action prints "null".
    StringBuilder s = new StringBuilder(String.valueOf(i.getAction()));
    if (i.getData() != null) s.append(' ').append(i.getData());
    if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
      Intent target = i.getParcelableExtra(Intent.EXTRA_INTENT);
      if (target != null) s.append(" -> ").append(describe(target));
    }
    if (i.getType() != null) s.append(" type=").append(i.getType());
    if (i.getExtras() != null) s.append(" extras=").append(new ArrayList<>(i.getExtras().keySet()));
    return s.toString();
  }

  private List<Notification> posted() {
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    return shadowOf(nm).getAllNotifications();
  }

  private void notifications() {
    List<Notification> all = posted();
    for (int i = 0; i < all.size(); i++) {
      Bundle e = all.get(i).extras;
      // A notification with its own layout and no title is inflated with RemoteViews.apply and
      // dumped as a view tree. The printed index is what "open-notification" takes.
      if (e.getCharSequence(Notification.EXTRA_TITLE) == null && all.get(i).contentView != null) {
        System.out.println(i + ": its own layout"); // shown as the notification shade shows it
        views(all.get(i).contentView.apply(app, null), "   ");
        continue;
      }
      System.out.println(i + ": " + e.getCharSequence(Notification.EXTRA_TITLE) + " | " + e.getCharSequence(Notification.EXTRA_TEXT)
          + " | style " + e.getString(Notification.EXTRA_TEMPLATE));
    }
    if (all.isEmpty()) System.out.println("no notifications");
  }

  /** A push message (its JSON) arriving through the messaging stand-in's service entry. */
  private void push(String json) {
    // The JSON goes in the "msg" extra, and the action is the messaging library's receive action.
    Intent in = new Intent(app, PushMessagingService.class)
        .setAction(FirebaseMessagingService.ACTION_RECEIVE).putExtra("msg", json);
    // Each push builds a fresh service instance, then runs create and startCommand with flags 0
    // and start id 1.
    Robolectric.buildService(PushMessagingService.class, in).create().startCommand(0, 1);
  }

  private void openNotification(int n) {
    Notification notification = posted().get(n);
    // The shadow gives back the intent the PendingIntent was made from. Starting it takes the same
    // path as any other start, so an intent for another app ends in lastOutside.
    Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
    start(intent, false);
  }

  private ShadowAlarmManager alarmManager() {
    return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
  }

  private void alarms() {
    List<ShadowAlarmManager.ScheduledAlarm> all = alarmManager().getScheduledAlarms();
    for (int i = 0; i < all.size(); i++) {
      ShadowAlarmManager.ScheduledAlarm alarm = all.get(i);
      // RTC_WAKEUP and RTC, types 0 and 1, count on wall-clock time. The ELAPSED_REALTIME types
      // count from boot, so each alarm is compared with its own clock.
      long now = alarm.type <= AlarmManager.RTC ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
      Intent sent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
      // The division truncates: an alarm due in 150 000 ms prints "in 2 min", and one already past
      // prints a negative number.
      System.out.println(i + ": in " + (alarm.triggerAtTime - now) / 60000 + " min: "
          + (sent == null ? "a listener" : sent.getComponent() != null ? sent.getComponent().getClassName() : describe(sent)));
    }
    if (all.isEmpty()) System.out.println("no alarms");
  }
}
