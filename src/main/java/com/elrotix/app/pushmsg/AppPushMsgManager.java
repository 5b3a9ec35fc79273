/*
 * Receives push messages as JSON, checks and stores them, and later shows each as a styled Android
 * notification. registerPushMessage (or doMessageAction with "action_reg_msg") parses and checks
 * the JSON with checkJsonStr, saves a PushMsgData record and, for trigger condition 101, tries to
 * show it at once. Stored messages are checked again on user unlock by ScreenBroadcastReceiver,
 * through onCheckSavedMessage and doCheckByTrigCondition. Showing runs doNotify, then notifyUser,
 * then downloadImgResAsync, then notifyUserImmediately, which picks a layout from msgType and
 * style and then deletes the record. The only shared state is the static receiver flag and the
 * last shown message id kept in preferences.
 */
package com.elrotix.app.pushmsg;

import storage.RecordStore;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.elrotix.app.NotificationHelper;
import com.elrotix.app.activity.LaunchingActivity;
import com.elrotix.app.model.PushMsgBody;
import com.elrotix.app.model.PushMsgContent;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.elrotix.app.model.PushMsgData;
import com.elrotix.app.model.PushMsgNotification;
import com.elrotix.app.model.PushMsgPreCondition;
import com.elrotix.app.model.PushMsgTargetInfo;

import executor.AppExecutors;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import push.PushConfig;

import com.game.paint.tracking.AnalyticsTracker;
import com.game.paint.utils.PalGamesPrefs;

import com.game.paint.utils.AppContextHolder;

public class AppPushMsgManager {

    /**
     * Process-wide guard so ensureReceiver registers the unlock receiver at most once; it is set
     * before registerReceiver is called, so a second call returns early.
     */
    private static boolean mIsReceiverInit = false;

    /**
     * Holds the downloaded images of one notification, one slot per image URL field of
     * PushMsgNotification. SoftReference lets the garbage collector reclaim a bitmap under memory
     * pressure, so readers must check both the reference and get() for null.
     */
    public static class ImageBundle {
        /**
         * Slot mapping: icon comes from pub_icon, bigBitmap from pub_img_1, and bitmap2 to bitmap7
         * from img2 to img7.
         */
        public SoftReference<Bitmap> icon;
        public SoftReference<Bitmap> bigBitmap;
        public SoftReference<Bitmap> bitmap2;
        public SoftReference<Bitmap> bitmap3;
        public SoftReference<Bitmap> bitmap4;
        public SoftReference<Bitmap> bitmap5;
        public SoftReference<Bitmap> bitmap6;
        public SoftReference<Bitmap> bitmap7;

        /**
         * Private, so bundles are only created inside AppPushMsgManager (notifyUser makes one per
         * notification).
         */
        private ImageBundle() {
        }

        // Clears and drops all held bitmap references
        public void clearBitmaps() {
            if (icon != null) {
                // clear() empties the reference; setting the field to null as well makes the "==
                // null" checks in notifyUserImmediately treat the slot as never loaded.
                icon.clear();
                icon = null;
            }
            if (bigBitmap != null) {
                bigBitmap.clear();
                bigBitmap = null;
            }
            if (bitmap2 != null) {
                bitmap2.clear();
                bitmap2 = null;
            }
            if (bitmap3 != null) {
                bitmap3.clear();
                bitmap3 = null;
            }
            if (bitmap4 != null) {
                bitmap4.clear();
                bitmap4 = null;
            }
            if (bitmap5 != null) {
                bitmap5.clear();
                bitmap5 = null;
            }
            if (bitmap6 != null) {
                bitmap6.clear();
                bitmap6 = null;
            }
            if (bitmap7 != null) {
                bitmap7.clear();
                bitmap7 = null;
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * catch is the "not installed" result and any other outcome counts as installed.
     */
    private static boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        boolean isAppInstalled;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }

        return isAppInstalled;
    }

    /**
     * Stored-message gate: the time window is checked before the network precondition, so an
     * expired record is deleted by checkStartEndTime even when the network would also fail.
     */
    private static boolean checkBeforeExec(PushMsgData data) {
        if (!checkStartEndTime(data, data.getStartTime(), data.getEndTime())) {
            return false;
        }

        if (!checkPreCondition(getApplicationContext(), data)) {
            return false;
        }

        return true;
    }

    /**
     * Runs right after registerMessage saves a record, so only messages that ask for immediate
     * delivery are shown here; the others wait in the store for doCheckByTrigCondition.
     */
    private static void checkExecute(PushMsgData data) {
        if (data == null) {
            return;
        }

        // Only trigger condition 101 is handled at registration time. Message types 1, 5, 6 and 7
        // are the displayable ones; any other type is kept stored but never shown from here.
        if (data.getTrigCondition() == 101) {
            if (checkBeforeExec(data)) {
                if (data.getMsgType() == 5 || data.getMsgType() == 6 || data.getMsgType() == 7) {
                    doNotify(data);
                } else if (data.getMsgType() == 1) {
                    doNotify(data);
                }
            }
        }
    }

    /**
     * Checks whether a message may be shown now: not a duplicate and within its time window.
     */
    private static boolean checkExecuteCondition(PushMsgData data) {
        // Any exception inside the checks is printed and then falls through to return true, so a
        // failing check does not block the notification.
        try {
            long pubId = data.getPubId();

            // isDuplicateMessage also stores pubId as the new last id, so this check changes
            // state: calling it twice for the same message returns false the first time and true
            // the second.
            if (isDuplicateMessage(pubId)) {
                Bundle eventBundle = new Bundle();
                eventBundle.putString("push_id", String.valueOf(pubId));
                AnalyticsTracker.logEvent(getApplicationContext(), "push", "duplicate", "tech", eventBundle);
                return false;
            }

            if (!isValidTime(data)) {
                Bundle eventBundle = new Bundle();
                eventBundle.putString("push_id", String.valueOf(pubId));
                AnalyticsTracker.logEvent(getApplicationContext(), "push", "invalid_time", "tech", eventBundle);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Validates a parsed message body and returns (accepted, reason); the reason string is logged
     * by registerMessage as "reg_msg_fail". Checks run in order and the first failure wins. A
     * message of type 4 is not a notification but a removal command, so it deletes stored records
     * and is reported as rejected with "remove msg".
     */
    private static Pair<Boolean, String> checkJsonStr(PushMsgBody msgBody) {
        if (msgBody == null || msgBody.getData() == null)
            return new Pair<>(false, "msg body null");

        if (msgBody.getErrorCode() != 0)
            return new Pair<>(false, "error code not 0");

        // Type 4 deletes every stored record with the same pubId, including its sub-data, before
        // returning; nothing is saved for the command itself.
        if (msgBody.getData().getMsgType() == 4) {
            String[] whereArgs = new String[]{String.valueOf(msgBody.getData().getPubId())};
            List<PushMsgData> listPub = RecordStore.find(PushMsgData.class, "PUB_ID = ?", whereArgs);
            if (listPub != null && listPub.size() > 0) {
                for (int i = 0; i < listPub.size(); i++) {
                    listPub.get(i).deleteSubData();
                    listPub.get(i).delete();
                }
            }
            return new Pair<>(false, "remove msg");
        }

        if (msgBody.getData().getContent() == null)
            return new Pair<>(false, "content msg null");

        if (msgBody.getData().getContent().getPushMsgNotification() == null)
            return new Pair<>(false, "notification null");
        if (msgBody.getData().getMsgType() == 5 && msgBody.getData().getContent().getElroTixList() == null)
            return new Pair<>(false, "smart cross list null");

        // A read error on the store is printed and treated as "no earlier record", so the message
        // is still accepted.
        List<PushMsgData> listPub = null;
        try {
            String[] whereArgs = new String[]{String.valueOf(msgBody.getData().getPubId())};
            listPub = RecordStore.find(PushMsgData.class, "PUB_ID = ?", whereArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // Any stored record with this pubId rejects the message, so resending the same pubId has
        // no effect until the earlier record is deleted (after showing, on expiry, or by a type 4
        // command).
        if (listPub != null && listPub.size() > 0) {
            return new Pair<>(false, "smart cross list duplicate");
        }

        // Zero means no trigger condition; doCheckByTrigCondition looks records up by trigger
        // value, so such a record would never be picked.
        if (msgBody.getData().getTrigCondition() == 0)
            return new Pair<>(false, "TrigCondition zero");

        // Type 6 is drawn only from bigBitmap, which comes from pub_img_1, so a type 6 message
        // without that URL is refused up front.
        if (msgBody.getData().getMsgType() == 6
                && TextUtils.isEmpty(msgBody.getData().getContent().getPushMsgNotification().getPub_img_1()))
            return new Pair<>(false, "no small banner");

        long nowTime = System.currentTimeMillis();
        long startTime = PushMsgUtil.getTime(msgBody.getData().getStartTime());
        long endTime = PushMsgUtil.getTime(msgBody.getData().getEndTime());

        // Rejects a message whose end time has passed or whose end is before its start. A start
        // time in the future is accepted here; checkStartEndTime holds such a message back until
        // its start.
        if (nowTime > endTime || endTime < startTime)
            return new Pair<>(false, "time invalid");

        // getTargetInfo() is called without a null check; if it returns null the exception reaches
        // the catch in registerMessage and is logged as "reg_msg_fail" with the exception text.
        int type = msgBody.getData().getContent().getPushMsgNotification().getTargetInfo().getTargetType();
        switch (type) {
            case 1:
            case 6:
            case 7:
            case 8:
            case 25:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 70:
            case 71:
            case 72:
            case 100:
            case 101:
            case 102:
            case 103:
            case 108:
            case 116:
                break;
            default:
                // Additional target types accepted by the configuration
                if (!PushConfig.getInstance().getExtraTargetTypes().contains(type)) {
                    return new Pair<>(false, "target type invalid");
                }
                break;
        }

        // The empty reason is not read on success; registerMessage only uses res.second when
        // res.first is false.
        return new Pair<>(true, "");
    }

    /**
     * Checks the network precondition of a message.
     */
    private static boolean checkPreCondition(Context context, PushMsgData data) {
        // Network values: 0 or no precondition means no requirement, 1 needs Wi-Fi, 2 needs mobile
        // data, 3 needs any connected network. Values outside these fall through to true.
        PushMsgPreCondition preCondition = data.getPreConditionFromDB();
        if (preCondition == null || data.getPreConditionFromDB().getNetwork() == 0) {
            // No network requirement
            return true;
        }

        // Without a context the network cannot be checked, so a message that has a requirement is
        // held back.
        if (context == null) {
            return false;
        } else {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If the connectivity service is unavailable the requirement is skipped and the
            // message may show.
            if (conMan == null) {
                return true;
            }
            NetworkInfo netInfo = conMan.getActiveNetworkInfo();

            boolean connected = false;

            // -1 stays when there is no active network, so both the Wi-Fi and the mobile case
            // return false.
            int connectType = -1;
            if(netInfo != null){
                connected = netInfo.isConnected();
                connectType = netInfo.getType();
            }

            int network = data.getPreConditionFromDB().getNetwork();

            // Cases 1 and 2 compare only the network type, not isConnected(); only case 3 looks at
            // the connected state.
            switch (network) {
                case 1: {
                    // Wi-Fi
                    return connectType == ConnectivityManager.TYPE_WIFI;
                }
                case 2: {
                    // 2/3/4G
                    return connectType == ConnectivityManager.TYPE_MOBILE;
                }
                case 3: {
                    // Any connected network
                    return connected;
                }
            }
        }
        return true;
    }

    /**
     * Stored-message time gate. Both times must parse to positive values, otherwise the result is
     * false and the record stays stored. An expired or inverted window deletes the record; a
     * future start keeps it for a later check.
     */
    private static boolean checkStartEndTime(PushMsgData data, String sTime, String eTime) {
        long nowTime = System.currentTimeMillis();
        long startTime = PushMsgUtil.getTime(sTime);
        long endTime = PushMsgUtil.getTime(eTime);
        if (startTime > 0 && endTime > 0) {
            if (nowTime > endTime || endTime < startTime) {
                // Deleting here removes expired records as a side effect of each check, so
                // doCheckByTrigCondition also cleans up the store.
                data.delete();
                return false;
            } else if (startTime > nowTime) {
                return false;
            } else if (nowTime > startTime && nowTime < endTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delete advertisement messages
     */
    private static void deleteAdInfoAfterShow(long pubId) {
        // Called after every notifyUserImmediately run that gets past its early null returns,
        // whether or not a notification was shown, so each message is attempted once and then
        // removed from the store.
        String[] whereArgs = new String[]{String.valueOf(pubId)};
        List<PushMsgData> listPub = RecordStore.find(PushMsgData.class, "PUB_ID = ?", whereArgs);
        if (listPub != null && listPub.size() > 0) {
            for (int i = 0; i < listPub.size(); i++) {
                listPub.get(i).deleteSubData();
                listPub.get(i).delete();
            }
            // This only runs when a record with this pubId was found. It then deletes the stored
            // PushMsgContentElroTixList rows of this message; other messages keep theirs.
            List<PushMsgContentElroTixList> elroTixList = RecordStore.find(PushMsgContentElroTixList.class, "PUB_ID = ?", whereArgs);
            if (!(elroTixList == null || elroTixList.isEmpty())) {
                for (int i = 0, size2 = elroTixList.size(); i < size2; ++i) {
                    elroTixList.get(i).delete();
                }
            }
        }
    }

    /**
     * Looks up all stored records with the given trigger value and shows at most one. Records are
     * sorted by PushMsgData's natural order first, so that order decides which message wins when
     * several qualify.
     */
    private static void doCheckByTrigCondition(final int trigCond) {
        String[] whereArgs = new String[]{String.valueOf(trigCond)};
        List<PushMsgData> list = RecordStore.find(PushMsgData.class, "TRIG_CONDITION = ?", whereArgs);
        if (list.isEmpty()) {
            return;
        }

        // Sorts the list returned by RecordStore.find in place.
        Collections.sort(list);

        for (PushMsgData data : list) {
            // Records that fail the time or network check are skipped; expired ones are also
            // deleted inside checkBeforeExec.
            if (!checkBeforeExec(data)) {
                continue;
            }

            if (data.getMsgType() == 5 || data.getMsgType() == 6 || data.getMsgType() == 7) {
                doNotify(data);
                // Stops after the first displayable record, so one unlock shows at most one
                // message per trigger value; the rest stay stored for later checks.
                break;
            } else if (data.getMsgType() == 1) {
                doNotify(data);
                break;
            }
        }
    }

    /**
     * Entry point for the two message actions. Both do their work on the disk IO executor, so the
     * caller only pays for the ensureReceiver call and reading the extras. Unknown actions still
     * register the receiver and then do nothing else.
     */
    public static void doMessageAction(final String action, final Bundle extra) {
        final Context context = getApplicationContext();
        // Each action makes sure the unlock receiver exists, so stored messages get checked on
        // unlock even if init was never called.
        ensureReceiver(context);
        if ("action_check_saved_message".equals(action)) {
            // Read now: onCheckSavedMessage reuses the same Bundle for its next trigger.
            final int trigCond = extra.getInt("trig_condition", 0);
            AppExecutors.INSTANCE.getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        checkSavedMessageByTrigCondition(trigCond);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if ("action_reg_msg".equals(action)) {
            final String msg = extra.getString("msg");
            // A missing "msg" extra is dropped without logging.
            if (msg == null) {
                return;
            }
            AppExecutors.INSTANCE.getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    registerPushMessage(context, msg);
                }
            });
        }
    }

    /**
     * Posts to the disk IO executor so that the preference write in the duplicate check and the
     * image requests are started off the caller's thread. The origin tag is always "from_server",
     * which makes notifyUserImmediately send the "notify" analytics event.
     */
    private static void doNotify(final PushMsgData data) {
        AppExecutors.INSTANCE.getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                if (!canShowNotification(data)) {
                    return;
                }
                notifyUser(data.getPubId(), data.getMsgType(), data.getContent(), "from_server");
            }
        });
    }

    /**
     * Blocking variant of downloadImgResAsync: each image is fetched in turn with submit().get(),
     * so it must not be called on the main thread. Overrides ask Glide for decoded sizes such as
     * 720x360 for banners and 100x100 for the icon; img5 to img7 load at original size. Each
     * result is then capped at the screen width.
     */
    private static void downloadImgRes(Context context, PushMsgNotification pushMsgNotification, ImageBundle imgBundle) {
        String pub_icon = pushMsgNotification.getPub_icon();
        String pub_img_1 = pushMsgNotification.getPub_img_1();
        String img2 = pushMsgNotification.getImg2();
        String img3 = pushMsgNotification.getImg3();
        String img4 = pushMsgNotification.getImg4();
        String img5 = pushMsgNotification.getImg5();
        String img6 = pushMsgNotification.getImg6();
        String img7 = pushMsgNotification.getImg7();

        // One try covers all downloads, so the first failure stops the remaining ones; slots
        // filled before the failure stay in imgBundle, and the failure is logged as
        // "not_expected".
        try {
            int windowWidth = context.getResources().getDisplayMetrics().widthPixels;

            if (!TextUtils.isEmpty(pub_icon)) {
                Bitmap icon = Glide.with(context)
                        .asBitmap()
                        .load(pub_icon)
                        .override(100, 100)
                        .submit()
                        .get();
                if (icon != null) {
                    icon = scaleBitmap(icon, windowWidth);
                    imgBundle.icon = new SoftReference<>(icon);
                }
            }

            if (!TextUtils.isEmpty(pub_img_1)) {
                Bitmap bigBitmap = Glide.with(context)
                        .asBitmap()
                        .load(pub_img_1)
                        .override(720, 360)
                        .submit()
                        .get();
                if (bigBitmap != null) {
                    bigBitmap = scaleBitmap(bigBitmap, windowWidth);
                    imgBundle.bigBitmap = new SoftReference<>(bigBitmap);
                }
            }

            if (!TextUtils.isEmpty(img2)) {
                Bitmap img = Glide.with(context)
                        .asBitmap()
                        .load(img2)
                        .override(720, 128)
                        .submit()
                        .get();
                if (img != null) {
                    img = scaleBitmap(img, windowWidth);
                    imgBundle.bitmap2 = new SoftReference<>(img);
                }
            }

            if (!TextUtils.isEmpty(img3)) {
                Bitmap img = Glide.with(context)
                        .asBitmap()
                        .load(img3)
                        .override(720, 128)
                        .submit()
                        .get();
                if (img != null) {
                    img = scaleBitmap(img, windowWidth);
                    imgBundle.bitmap3 = new SoftReference<>(img);
                }
            }

            if (!TextUtils.isEmpty(img4)) {
                Bitmap img = Glide.with(context)
                        .asBitmap()
                        .load(img4)
                        .override(720, 360)
                        .submit()
                        .get();
                if (img != null) {
                    img = scaleBitmap(img, windowWidth);
                    imgBundle.bitmap4 = new SoftReference<>(img);
                }
            }

            if (!TextUtils.isEmpty(img5)) {
                Bitmap img = Glide.with(context)
                        .asBitmap()
                        .load(img5)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                if (img != null) {
                    img = scaleBitmap(img, windowWidth);
                    imgBundle.bitmap5 = new SoftReference<>(img);
                }
            }

            if (!TextUtils.isEmpty(img6)) {
                Bitmap img = Glide.with(context)
                        .asBitmap()
                        .load(img6)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                if (img != null) {
                    img = scaleBitmap(img, windowWidth);
                    imgBundle.bitmap6 = new SoftReference<>(img);
                }
            }

            if (!TextUtils.isEmpty(img7)) {
                Bitmap img = Glide.with(context)
                        .asBitmap()
                        .load(img7)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                if (img != null) {
                    img = scaleBitmap(img, windowWidth);
                    imgBundle.bitmap7 = new SoftReference<>(img);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bundle bundle = new Bundle();
            bundle.putString("reason", "downloadImgRes exception, " + e.getMessage());
            AnalyticsTracker.logEvent(getApplicationContext(),
                    "push",
                    "not_expected",
                    "tech",
                    bundle);
        }
    }

    /**
     * Starts one Glide load per non-empty image URL and calls callback once all loads have
     * reported, success or failure. A LinkedHashMap keyed by URL pairs each URL with the setter
     * for its ImageBundle slot. A failed load stores null in its slot, so one bad URL cannot stall
     * the callback.
     */
    public static void downloadImgResAsync(Context context, PushMsgNotification pushMsgNotification,
                                           ImageBundle imgBundle, ImageBundleCallback callback) {
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Keyed by URL, so equal URLs share one entry: if pub_icon and img2 are the same string,
        // the later put keeps only the img2 setter, the icon slot stays null and totalTasks counts
        // 1 for both.
        Map<String, Consumer<SoftReference<Bitmap>>> urlToConsumerMap = new LinkedHashMap<>();

        if (!TextUtils.isEmpty(pushMsgNotification.getPub_icon())) {
            urlToConsumerMap.put(pushMsgNotification.getPub_icon(), bitmap -> imgBundle.icon = bitmap);
        }

        if (!TextUtils.isEmpty(pushMsgNotification.getPub_img_1())) {
            urlToConsumerMap.put(pushMsgNotification.getPub_img_1(), bitmap -> imgBundle.bigBitmap = bitmap);
        }

        if (!TextUtils.isEmpty(pushMsgNotification.getImg2())) {
            urlToConsumerMap.put(pushMsgNotification.getImg2(), bitmap -> imgBundle.bitmap2 = bitmap);
        }

        if (!TextUtils.isEmpty(pushMsgNotification.getImg3())) {
            urlToConsumerMap.put(pushMsgNotification.getImg3(), bitmap -> imgBundle.bitmap3 = bitmap);
        }

        if (!TextUtils.isEmpty(pushMsgNotification.getImg4())) {
            urlToConsumerMap.put(pushMsgNotification.getImg4(), bitmap -> imgBundle.bitmap4 = bitmap);
        }

        if (!TextUtils.isEmpty(pushMsgNotification.getImg5())) {
            urlToConsumerMap.put(pushMsgNotification.getImg5(), bitmap -> imgBundle.bitmap5 = bitmap);
        }
        if (!TextUtils.isEmpty(pushMsgNotification.getImg6())) {
            urlToConsumerMap.put(pushMsgNotification.getImg6(), bitmap -> imgBundle.bitmap6 = bitmap);
        }
        if (!TextUtils.isEmpty(pushMsgNotification.getImg7())) {
            urlToConsumerMap.put(pushMsgNotification.getImg7(), bitmap -> imgBundle.bitmap7 = bitmap);
        }

        // With no images the callback runs at once on the calling thread; otherwise it runs from
        // the load completion that finishes last.
        if (urlToConsumerMap.isEmpty()) {
            callback.onImagesReady(imgBundle);
            return;
        }

        // Counts finished loads across callbacks. Example: pub_icon and img4 set gives totalTasks
        // 2, so the first completion raises the count to 1 and the second to 2, which fires the
        // callback.
        AtomicInteger completed = new AtomicInteger(0);
        final int totalTasks = urlToConsumerMap.size();

        for (Map.Entry<String, Consumer<SoftReference<Bitmap>>> entry : urlToConsumerMap.entrySet()) {
            String imageUrl = entry.getKey();
            Consumer<SoftReference<Bitmap>> consumer = entry.getValue();

            // All slots are loaded at original size and then scaled to the screen width, unlike
            // the fixed overrides in downloadImgRes.
            loadBitmapIntoBundle(context, imageUrl, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, windowWidth, bitmap -> {
                consumer.accept(bitmap);
                // The slot is filled before counting, so when the count reaches totalTasks every
                // slot holds its final value.
                if (completed.incrementAndGet() >= totalTasks) {
                    callback.onImagesReady(imgBundle);
                }
            });
        }
    }

    /**
     * Receives the filled bundle once all image loads for a notification have ended.
     */
    public interface ImageBundleCallback {
        void onImagesReady(ImageBundle bundle);
    }

    /**
     * Registers the unlock receiver dynamically, only on Android 8.0 (API 26) and later. On older
     * releases nothing is registered here, so stored messages are not checked on unlock through
     * this class.
     */
    private static void ensureReceiver(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            if (mIsReceiverInit) {
                return;
            }

            // The flag is set before registration and is never reset, so if registerReceiver
            // throws, later calls will not try again.
            mIsReceiverInit = true;

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);

            BroadcastReceiver receiver = new ScreenBroadcastReceiver();
            // Registered on whatever context is passed in; callers here pass the application
            // context, so the receiver lives as long as the process.
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Removes entries of the list in place and deletes them from the store: first those that fail
     * verification(), then those whose package is already installed on the device. Only entries
     * that pass both checks remain for the notification.
     */
    private static void filterElroTixList(List<PushMsgContentElroTixList> mAdContentList) {
        Iterator<PushMsgContentElroTixList> it = mAdContentList.iterator();
        while (it.hasNext()) {
            PushMsgContentElroTixList next = it.next();
            if (!next.verification()) {
                next.delete();
                it.remove();
                // continue keeps a rejected entry from being checked and removed a second time.
                continue;
            }
            if (appInstalledOrNot(next.getPkgname())) {
                next.delete();
                it.remove();
            }
        }

        if (mAdContentList.isEmpty()) {
            return;
        }
    }

    /**
     * Searched in this order for a small notification icon when the configuration gives none.
     */
    private static final String[] ICON_NAME_LIST = new String[]{"ic_notif", "ic_icon", "ic_launcher"};
    private static final String[] RES_CAT_LIST = new String[]{"drawable", "mipmap"};

    /**
     * Returns the resource id for the small notification icon. A non-zero configured id wins.
     * Otherwise the drawable folder is searched for each name before mipmap, so
     * drawable/ic_launcher beats mipmap/ic_notif, and the system alert icon is the last fallback.
     */
    private static int getAlertIcon(Context context) {
        int alertIcon = PushConfig.getInstance().getAlertIconRes();
        if (alertIcon == 0) {
            for (String cat : RES_CAT_LIST) {
                for (String name : ICON_NAME_LIST) {
                    // getIdentifier returns 0 when no resource has that name and type, which is
                    // what the loop tests.
                    alertIcon = context.getResources().getIdentifier(name, cat, context.getPackageName());
                    if (alertIcon != 0) {
                        break;
                    }
                }

                if (alertIcon != 0) {
                    break;
                }
            }

            if (alertIcon == 0) {
                alertIcon = android.R.drawable.ic_dialog_alert;
            }
        }

        return alertIcon;
    }

    /**
     * All methods of this class use this one application context, so it must be set in
     * AppContextHolder before any push work starts.
     */
    private static Context getApplicationContext() {
        return AppContextHolder.INSTANCE.getContext();
    }

    /**
     * Renders a drawable into a new ARGB_8888 bitmap at its intrinsic size. Intrinsic sizes can be
     * -1, as for color drawables, and createBitmap rejects sizes below 1, so each side is raised
     * to at least 1 pixel.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before draw, otherwise the drawable draws into its current
        // bounds, which may be empty.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Picks one configured default banner at random, so styles 3, 4 and 7 still show an image when
     * their own download is missing. Returns null when no defaults are configured or the resource
     * cannot be loaded, which makes those styles log "not_expected" instead.
     */
    private static Bitmap getDefaultBannerBitmap(Context context) {
        int[] defaultBannerList = PushConfig.getInstance().getDefaultBannerRes();
        if (defaultBannerList.length == 0) {
            return null;
        }
        Random rand = new Random();
        int pos = rand.nextInt(defaultBannerList.length);
        Drawable drawable = ContextCompat.getDrawable(context, defaultBannerList[pos]);
        if (drawable == null) {
            return null;
        }
        return getBitmapFromDrawable(drawable);
    }

    /**
     * Never returns null, so the result can go straight into a notification text.
     */
    private static String getDefaultSubtitle() {
        String subTitle = PushConfig.getInstance().getDefaultSubtitle();
        if (subTitle == null) {
            return "";
        }

        return subTitle;
    }

    private static String getDefaultTitle() {
        String title = PushConfig.getInstance().getDefaultTitle();
        if (title == null) {
            return "";
        }

        return title;
    }

    /**
     * Optional early setup: it only registers the unlock receiver, which doMessageAction would
     * also do on first use.
     */
    public static void init(Context context) {
        ensureReceiver(context);
    }

    /**
     * Checks whether the message id equals the last handled one and records it otherwise.
     */
    private static boolean isDuplicateMessage(long pubId) {
        // Only the last id is remembered. Example: ids 5, 8, 5 in a row are all shown, because 8
        // replaces 5; only 5 then 5 in a row is blocked. A pubId of 0 matches the default 0L and
        // counts as a duplicate on its first appearance.
        if (pubId == PalGamesPrefs.INSTANCE.getLong("last_msg_id", 0L)) {
            return true;
        }

        PalGamesPrefs.INSTANCE.putLong("last_msg_id", pubId);

        return false;
    }

    /**
     * Looser than checkStartEndTime: only the end is checked against now, so a message whose start
     * is still in the future passes here.
     */
    private static boolean isValidTime(PushMsgData data) {
        long nowTime = System.currentTimeMillis();
        long startTime = PushMsgUtil.getTime(data.getStartTime());
        long endTime = PushMsgUtil.getTime(data.getEndTime());

        if (nowTime > endTime || endTime < startTime) {
            return false;
        }

        return true;
    }

    /**
     * Public wrapper used by doNotify on the background thread; it carries the duplicate-id side
     * effect of checkExecuteCondition.
     */
    public static boolean canShowNotification(PushMsgData data) {
        return checkExecuteCondition(data);
    }

    /**
     * Public wrapper so the action runnable in doMessageAction can reach the private trigger
     * check.
     */
    public static void checkSavedMessageByTrigCondition(int trigCond) {
        doCheckByTrigCondition(trigCond);
    }

    /**
     * Starts one asynchronous Glide load and passes the scaled result to consumer, or null on
     * failure.
     */
    private static void loadBitmapIntoBundle(Context context, String imageUrl, int width, int height, int windowWidth,
                                             Consumer<SoftReference<Bitmap>> consumer) {
        // Returns without calling consumer, so a caller counting completions must never pass an
        // empty URL; downloadImgResAsync only adds non-empty URLs.
        if (TextUtils.isEmpty(imageUrl)) return;

        // Glide starts a load into a target only on the main thread, and notifyUser runs on the
        // background executor, so the load is posted there.
        AppExecutors.INSTANCE.mainThread().execute(() -> Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .override(width, height)
                .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    // Scaling happens inside the target callback, so the bitmap
                                    // kept by the bundle is the scaled copy whenever it was wider
                                    // than the screen.
                                    Bitmap scaledBitmap = resizeBitmapToWidth(bitmap, windowWidth);
                                    consumer.accept(new SoftReference<>(scaledBitmap));
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // Failure is reported as null so downloadImgResAsync still
                                    // counts this load as finished.
                                    consumer.accept(null);
                                }

                                // Nothing to release here: the bundle keeps its own reference to
                                // the delivered bitmap.
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            }
                ));
    }

    /**
     * Public alias of registerMessage; doMessageAction calls it on the disk IO executor.
     */
    public static void registerPushMessage(Context context, String jsonMsg) {
        registerMessage(context, jsonMsg);
    }

    /**
     * Public alias of scaleBitmap, with the same rule of scaling down only.
     */
    public static Bitmap resizeBitmapToWidth(Bitmap original, int screenWidth) {
        return scaleBitmap(original, screenWidth);
    }

    /**
     * Prepares and starts showing one message. The ElroTix list is filtered first, then images are
     * loaded asynchronously, and notifyUserImmediately runs in the image callback, so the
     * notification appears only after every image load has ended. Exceptions thrown while showing
     * are logged as "not_expected".
     */
    public static void notifyUser(int pubId, int msgType, PushMsgContent pushMsgContent, String from) {
        if (pushMsgContent == null) return;

        List<PushMsgContentElroTixList> elroTixList = null;
        // Any exception while reading the list is ignored and leaves elroTixList null, so
        // filtering is skipped.
        try {
            elroTixList = pushMsgContent.getElroTixList();
        } catch (Exception ignored) {

        }
        if (elroTixList != null) {
            filterElroTixList(elroTixList);
        }

        // A new bundle per call, so two messages shown at once never share image slots.
        ImageBundle imgBundle = new ImageBundle();

        // getPushMsgNotification() is passed without a null check; downloadImgResAsync calls its
        // getters right away, so a null here throws on the calling thread before any loading
        // starts.
        downloadImgResAsync(getApplicationContext(), pushMsgContent.getPushMsgNotification(), imgBundle, imageBundle -> {
            try {
                notifyUserImmediately(getApplicationContext(), pubId, msgType, pushMsgContent, imageBundle, from);
            } catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString("reason", "notifyUserImmediately exception: " + e.getMessage());
                AnalyticsTracker.logEvent(getApplicationContext(),
                        "push",
                        "not_expected",
                        "tech",
                        bundle);
            }
        });
    }

    /**
     * Builds the tap intent and then picks a layout. msgType 1 and 5 choose by style (2, 3, 4, 5
     * or 7) and fall back to a big picture or big text layout when the chosen style shows nothing.
     * msgType 6 shows a small banner, and msgType 7 shows a multi-image layout. After showing, the
     * stored record is deleted and, for "from_server", a "notify" event is logged.
     */
    private static void notifyUserImmediately(Context context, int pubId, int msgType,
                                              PushMsgContent pushMsgContent, ImageBundle imgBundle, String from) {

        if (pushMsgContent == null || imgBundle == null) {
            return;
        }

        // style stays 0 when there is no notification part; 0 matches no style branch, so such a
        // message would go to the fallback, but the null check below returns first.
        int style = 0;
        if (pushMsgContent.getPushMsgNotification() != null) {
            style = pushMsgContent.getPushMsgNotification().getStyle();
        }

        // The same bundle is logged again as "right_before_notify" below, so the two events can be
        // compared per push_id.
        Bundle eventBundle = new Bundle();
        eventBundle.putString("push_id", String.valueOf(pubId));
        eventBundle.putInt("push_style", style);
        AnalyticsTracker.logEvent(context,
                "push",
                "early_before_notify",
                "tech",
                eventBundle);

        PushMsgNotification pushMsgNotification = pushMsgContent.getPushMsgNotification();
        if (pushMsgNotification == null) {
            return;
        }

        // The whole content is serialized to JSON and carried in the intent, so the launched
        // activity can rebuild the message without the store, which deleteAdInfoAfterShow clears
        // right after.
        String adContentJson = new Gson().toJson(pushMsgContent);

        Intent intent = LaunchingActivity.IntentFactory.createIntent(context, pubId, adContentJson, from);

        // noticeId is both the notification id and the PendingIntent request code, so messages
        // with the same origin tag map to the same id.
        int noticeId = NotificationHelper.getNoticeId(from);
        intent.putExtra("NOTICE_ID", noticeId);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so the newest message's JSON is the one delivered. FLAG_IMMUTABLE is
        // required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                noticeId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // A missing downloaded icon is replaced by the configured small icon, or else by the alert
        // icon, before any style is chosen, so styles 2 and 5 and the fallbacks usually see an
        // icon even when pub_icon failed to load.
        if (imgBundle.icon == null) {
            Drawable smallIconDrawable = ContextCompat.getDrawable(
                    context,
                    PushConfig.getInstance().getSmallIconRes());
            if (smallIconDrawable != null) {
                Bitmap smallIcon = getBitmapFromDrawable(smallIconDrawable);
                imgBundle.icon = new SoftReference<>(smallIcon);
            } else {
                Drawable alertIconDrawable = ContextCompat.getDrawable(context, getAlertIcon(context));
                if (alertIconDrawable != null) {
                    Bitmap alertIcon = getBitmapFromDrawable(alertIconDrawable);
                    imgBundle.icon = new SoftReference<>(alertIcon);
                }
            }
        }

        // Static fields on NotificationHelper, written before any show call in this method; a
        // value of 1 turns sound or vibration on and any other value turns it off.
        NotificationHelper.remindRing = pushMsgNotification.getRemindRing() == 1;
        NotificationHelper.remindVibrate = pushMsgNotification.getRemindVibrate() == 1;

        AnalyticsTracker.logEvent(context,
                "push",
                "right_before_notify",
                "tech",
                eventBundle);

        // Each style branch has its own try/catch, so an exception in one style is logged with the
        // style number and then leaves notified false, which lets the fallback below try a plain
        // layout.
        if (msgType == 1 || msgType == 5) {
            // Set once a styled notification has been shown
            boolean notified = false;

            // Style 2 needs an icon; bitmap4 is optional and is passed as null when it is missing.
            if (style == 2) {
                //style 2
                try {
                    // get() can be null even when the reference is set, because a soft reference
                    // may be cleared by the collector between download and display.
                    if (imgBundle.icon == null || imgBundle.icon.get() == null) {
                        Bundle bundle = new Bundle();

                        String iconUrl = pushMsgContent.getPushMsgNotification().getPub_icon();
                        if (imgBundle.icon == null) {
                            bundle.putString("reason", "imgBundle.icon is null, " + iconUrl);
                        } else if (imgBundle.icon.get() == null) {
                            bundle.putString("reason", "imgBundle.icon.get() is null, " + iconUrl);
                        }

                        AnalyticsTracker.logEvent(getApplicationContext(),
                                "push",
                                "not_expected",
                                "tech",
                                bundle);
                    } else if (imgBundle.bitmap4 == null || imgBundle.bitmap4.get() == null) {
                        // The alert icon id goes in as the small icon, and the downloaded or
                        // fallback icon bitmap goes in as the large image.
                        NotificationHelper.showIconImageNotification(context, noticeId, from, pendingIntent,
                                pushMsgNotification.getTitle(),
                                pushMsgNotification.getSubTitle(),
                                getAlertIcon(context),
                                imgBundle.icon.get(),
                                null);
                        notified = true;
                    } else {
                        NotificationHelper.showIconImageNotification(context, noticeId, from, pendingIntent,
                                pushMsgNotification.getTitle(),
                                pushMsgNotification.getSubTitle(),
                                getAlertIcon(context),
                                imgBundle.icon.get(),
                                imgBundle.bitmap4.get());
                        notified = true;
                    }
                } catch (Exception e) {
                    //Reporting exception event
                    Bundle bundle = new Bundle();
                    bundle.putString("reason", "Notify event exception: style=" + style + ", " + e.getMessage());
                    AnalyticsTracker.logEvent(getApplicationContext(),
                            "push",
                            "not_expected",
                            "tech",
                            bundle);
                }
                //style 2 finish

            } else if (style == 3) {
                //style 3
                try {
                    String title = pushMsgNotification.getTitle();
                    String subTitle = pushMsgNotification.getSubTitle();

                    Bitmap bitmap = null;
                    // Style 3 uses img2 as the banner and otherwise a random default banner; only
                    // when both are missing is nothing shown and the reason logged.
                    if (imgBundle.bitmap2 == null || imgBundle.bitmap2.get() == null) {
                        bitmap = getDefaultBannerBitmap(context);
                    } else {
                        bitmap = imgBundle.bitmap2.get();
                    }

                    if (bitmap != null) {
                        NotificationHelper.showBannerNotification(context, noticeId, from, pendingIntent,
                                title,
                                subTitle,
                                getAlertIcon(context),
                                bitmap);
                        notified = true;
                    } else {
                        Bundle bundle = new Bundle();

                        String bitmapUrl = pushMsgContent.getPushMsgNotification().getImg2();
                        if (imgBundle.bitmap2 == null) {
                            bundle.putString("reason", "imgBundle.bitmap2 is null, " + bitmapUrl);

                        } else if (imgBundle.bitmap2.get() == null) {
                            bundle.putString("reason", "imgBundle.bitmap2.get() is null, " + bitmapUrl);
                        }

                        AnalyticsTracker.logEvent(getApplicationContext(),
                                "push",
                                "not_expected",
                                "tech",
                                bundle);
                    }
                } catch (Exception e) {
                    //Reporting exception event
                    Bundle bundle = new Bundle();
                    bundle.putString("reason", "Notify event exception: style=" + style + ", " + e.getMessage());
                    AnalyticsTracker.logEvent(getApplicationContext(),
                            "push",
                            "not_expected",
                            "tech",
                            bundle);
                }

            } else if (style == 4) {
                //style 4
                try {
                    String title = pushMsgNotification.getTitle();
                    String subTitle = pushMsgNotification.getSubTitle();

                    Bitmap bitmap = null;
                    if (imgBundle.bitmap3 == null || imgBundle.bitmap3.get() == null) {
                        bitmap = getDefaultBannerBitmap(context);
                        // Default texts are used only when the banner had to fall back and both
                        // texts are empty; a message with one of the two texts keeps it as is.
                        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle)) {
                            title = getDefaultTitle();
                            subTitle = getDefaultSubtitle();
                        }
                    } else {
                        bitmap = imgBundle.bitmap3.get();
                    }

                    if (bitmap != null) {
                        NotificationHelper.showCompactBannerNotification(context, noticeId, from, pendingIntent,
                                title,
                                subTitle,
                                getAlertIcon(context),
                                bitmap);
                        notified = true;
                    } else {
                        Bundle bundle = new Bundle();

                        String bitmapUrl = pushMsgContent.getPushMsgNotification().getImg3();
                        if (imgBundle.bitmap3 == null) {
                            bundle.putString("reason", "imgBundle.bitmap3 is null, " + bitmapUrl);
                        } else if (imgBundle.bitmap3.get() == null) {
                            bundle.putString("reason", "imgBundle.bitmap3.get() is null, " + bitmapUrl);
                        }

                        AnalyticsTracker.logEvent(getApplicationContext(),
                                "push",
                                "not_expected",
                                "tech",
                                bundle);
                    }
                } catch (Exception e) {
                    //Reporting exception event
                    Bundle bundle = new Bundle();
                    bundle.putString("reason", "Notify event exception: style=" + style + ", " + e.getMessage());
                    AnalyticsTracker.logEvent(getApplicationContext(),
                            "push",
                            "not_expected",
                            "tech",
                            bundle);
                }

            } else if (style == 5) {
                //style 5
                try {
                    // Style 5 needs an icon. bitmap6 chooses the layout: with it the icon is drawn
                    // over a background image, without it a plain icon layout is used.
                    if (imgBundle.icon == null || imgBundle.icon.get() == null) {
                        Bundle bundle = new Bundle();

                        if (imgBundle.icon == null) {
                            bundle.putString("reason", "imgBundle.icon is null");
                        } else if (imgBundle.icon.get() == null) {
                            bundle.putString("reason", "imgBundle.icon.get() is null");
                        }

                        AnalyticsTracker.logEvent(getApplicationContext(),
                                "push",
                                "not_expected",
                                "tech",
                                bundle);
                    } else {
                        String title = pushMsgNotification.getTitle();
                        String subTitle = pushMsgNotification.getSubTitle();

                        if (imgBundle.bitmap6 == null || imgBundle.bitmap6.get() == null) {
                            // Default texts are filled in only for the plain icon layout; the
                            // background layout below always passes the message's own texts.
                            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle)) {
                                title = getDefaultTitle();
                                subTitle = getDefaultSubtitle();
                            }

                            NotificationHelper.showIconNotification(context, noticeId, from, pendingIntent,
                                    title,
                                    subTitle,
                                    getAlertIcon(context),
                                    imgBundle.icon.get());
                        } else {
                            NotificationHelper.showIconBackgroundNotification(context, noticeId, from, pendingIntent,
                                    pushMsgNotification.getTitle(),
                                    pushMsgNotification.getSubTitle(),
                                    getAlertIcon(context),
                                    imgBundle.icon.get(),
                                    imgBundle.bitmap6.get());
                        }
                        notified = true;
                    }
                } catch (Exception e) {
                    //Reporting exception event
                    Bundle bundle = new Bundle();
                    bundle.putString("reason", "Notify event exception: style=" + style + ", " + e.getMessage());
                    AnalyticsTracker.logEvent(getApplicationContext(),
                            "push",
                            "not_expected",
                            "tech",
                            bundle);
                }
            } else if (style == 7) {
                //style 7
                try {
                    Bitmap bitmap = null;
                    // Style 7 is image-only, so no title or subtitle is passed; img7 or a default
                    // banner is used.
                    if (imgBundle.bitmap7 == null || imgBundle.bitmap7.get() == null) {
                        bitmap = getDefaultBannerBitmap(context);
                    } else {
                        bitmap = imgBundle.bitmap7.get();
                    }

                    if (bitmap != null) {
                        NotificationHelper.showFullImageNotification(context, noticeId, from, pendingIntent,
                                getAlertIcon(context),
                                bitmap);
                        notified = true;
                    } else {
                        Bundle bundle = new Bundle();

                        String bitmapUrl = pushMsgContent.getPushMsgNotification().getImg7();
                        if (imgBundle.bitmap7 == null) {
                            bundle.putString("reason", "imgBundle.bitmap7 is null, " + bitmapUrl);

                        } else if (imgBundle.bitmap7.get() == null) {
                            bundle.putString("reason", "imgBundle.bitmap7.get() is null, " + bitmapUrl);
                        }

                        AnalyticsTracker.logEvent(getApplicationContext(),
                                "push",
                                "not_expected",
                                "tech",
                                bundle);
                    }
                } catch (Exception e) {
                    //Reporting exception event
                    Bundle bundle = new Bundle();
                    bundle.putString("reason", "Notify event exception: style=" + style + ", " + e.getMessage());
                    AnalyticsTracker.logEvent(getApplicationContext(),
                            "push",
                            "not_expected",
                            "tech",
                            bundle);
                }

            }

            // Fallback when no styled notification was shown
            if (!notified) {
                // Big picture mode
                if (imgBundle.bigBitmap != null && imgBundle.icon != null) {
                    // Runs when both references are set, even if the collector has cleared the big
                    // bitmap; the null get() result is passed on and the check below then logs it.
                    NotificationHelper.showBigPictureNotification(context, noticeId, from, pendingIntent,
                            pushMsgNotification.getTitle(),
                            pushMsgNotification.getSubTitle(),
                            getAlertIcon(context),
                            imgBundle.bigBitmap.get(),
                            imgBundle.icon.get());

                    if (imgBundle.bigBitmap.get() == null) {
                        //Reporting exception event
                        Bundle bundle = new Bundle();
                        bundle.putString("reason", "SoftReference.get() return null");
                        AnalyticsTracker.logEvent(context,
                                "push",
                                "not_expected",
                                "tech",
                                bundle);
                    }
                }

                // Big text mode
                if (imgBundle.icon != null && imgBundle.bigBitmap == null) {
                    // Big text is used only when no big bitmap reference exists at all. A set but
                    // cleared reference takes the branch above instead, so at most one of the two
                    // fallbacks runs.
                    NotificationHelper.showBigTextNotification(context, noticeId, from, pendingIntent,
                            pushMsgNotification.getTitle(),
                            pushMsgNotification.getSubTitle(),
                            imgBundle.icon.get(),
                            getAlertIcon(context));
                }
            }
        } else if (msgType == 6) {
            //msg type 6
            if (imgBundle.bigBitmap != null) {
                // Type 6 shows only when pub_img_1 produced a bitmap; checkJsonStr already
                // required that URL when the message was registered.
                NotificationHelper.showSmallBannerNotification(context, noticeId, from, pendingIntent, getAlertIcon(context), imgBundle.bigBitmap.get());
            }
            //msg type 6 finish
        } else if (msgType == 7) {
            //msg type 7
            if (imgBundle.icon != null
                    && imgBundle.bigBitmap != null
                    && imgBundle.bitmap2 != null) {
                // Icon, big image and img2 must all be set; bitmap3 to bitmap5 are optional and
                // pass null when missing.
                NotificationHelper.showMultiImageNotification(context, noticeId, from, pendingIntent,
                        pushMsgNotification.getTitle(),
                        getAlertIcon(context),
                        imgBundle.icon == null ? null : imgBundle.icon.get(),
                        imgBundle.bigBitmap == null ? null : imgBundle.bigBitmap.get(),
                        imgBundle.bitmap2 == null ? null : imgBundle.bitmap2.get(),
                        imgBundle.bitmap3 == null ? null : imgBundle.bitmap3.get(),
                        imgBundle.bitmap4 == null ? null : imgBundle.bitmap4.get(),
                        imgBundle.bitmap5 == null ? null : imgBundle.bitmap5.get());
            }
            //msg type 7 finish
        }

        // Deletes the stored record and its sub-data even when no branch above showed a
        // notification.
        deleteAdInfoAfterShow(pubId);

        if (TextUtils.equals("from_server", from)) {
            Bundle bundle = new Bundle();
            bundle.putString("push_id", String.valueOf(pubId));

            try {
                List<PushMsgContentElroTixList> pushList = pushMsgContent.getElroTixList();
                if (pushList != null && pushList.size() > 0 && pushList.get(0) != null) {
                    // "name" starts as the first ElroTix app name and is overwritten below by the
                    // theme name when the target has theme info.
                    bundle.putString("name", pushList.get(0).getApp_name());
                }

                if (pushMsgContent.getPushMsgNotification() != null
                        && pushMsgContent.getPushMsgNotification().getTargetInfo() != null) {
                    PushMsgTargetInfo pushMsgTargetInfo = pushMsgContent.getPushMsgNotification().getTargetInfo();
                    bundle.putString("push_target_type", String.valueOf(pushMsgTargetInfo.getTargetType()));

                    if (!TextUtils.isEmpty(pushMsgTargetInfo.getTargetValue())) {
                        bundle.putString("push_target_value", pushMsgTargetInfo.getTargetValue());
                    }

                    if (pushMsgTargetInfo.getTargetThemeInfo() != null) {
                        bundle.putString("name", pushMsgTargetInfo.getTargetThemeInfo().getThemeName());
                    }

                    // push_style is added only when target info exists, unlike the earlier events,
                    // which always carry it.
                    bundle.putInt("push_style", style);
                }
            } catch (Exception e) {
                //Reporting exception event
                Bundle excUnexpectedBundle = new Bundle();
                excUnexpectedBundle.putString("reason", "Notify event exception: " + e.getMessage());
                AnalyticsTracker.logEvent(getApplicationContext(),
                        "push",
                        "not_expected",
                        "tech",
                        excUnexpectedBundle);
            }

            AnalyticsTracker.logEvent(context,
                    "push",
                    "notify",
                    "tech",
                    bundle);
        }
    }

    /**
     * synchronized keeps two unlock broadcasts from interleaving their use of the shared bundle.
     * Trigger 7 is queued before trigger 101; both become separate tasks on the disk IO executor.
     */
    public static synchronized void onCheckSavedMessage() {
        Bundle bundle = new Bundle();

        bundle.putInt("trig_condition", 7);
        doMessageAction("action_check_saved_message", bundle);

        // Reusing the bundle works because doMessageAction reads trig_condition before it returns,
        // so the first task already holds the value 7.
        bundle.putInt("trig_condition", 101);
        doMessageAction("action_check_saved_message", bundle);
    }

    /**
     * Parses the JSON, validates it, logs "receive", stores it as a PushMsgData record and tries
     * to show it at once. A rejected message logs "reg_msg_fail" with the reason, and a parse or
     * other exception logs "reg_msg_fail" with the exception message; in both cases nothing is
     * stored.
     */
    private static void registerMessage(Context context, String jsonMsg) {
        try {
            PushMsgBody msgBody = new Gson().fromJson(jsonMsg, PushMsgBody.class);

            // checkJsonStr can delete records (type 4 messages) even though it reports failure, so
            // a "reg_msg_fail" event does not always mean nothing changed.
            Pair<Boolean, String> res = checkJsonStr(msgBody);
            if (res.first) {
                Bundle bundle = new Bundle();

                if (msgBody.getData() != null) {
                    bundle.putString("push_id", String.valueOf(msgBody.getData().getPubId()));
                    if (msgBody.getData().getContent() != null) {
                        PushMsgContent pushMsgContent = msgBody.getData().getContent();

                        List<PushMsgContentElroTixList> elroTixList = pushMsgContent.getElroTixList();
                        if (elroTixList != null && !elroTixList.isEmpty() && elroTixList.get(0) != null) {
                            bundle.putString("name", elroTixList.get(0).getApp_name());
                        }

                        if (pushMsgContent.getPushMsgNotification() != null) {
                            bundle.putInt("push_style", pushMsgContent.getPushMsgNotification().getStyle());
                        }

                        if (pushMsgContent.getPushMsgNotification() != null
                                && pushMsgContent.getPushMsgNotification().getTargetInfo() != null) {
                            PushMsgTargetInfo pushMsgTargetInfo = pushMsgContent.getPushMsgNotification().getTargetInfo();

                            bundle.putString("push_target_type", String.valueOf(pushMsgTargetInfo.getTargetType()));

                            if (!TextUtils.isEmpty(pushMsgTargetInfo.getTargetValue())) {
                                bundle.putString("push_target_value", pushMsgTargetInfo.getTargetValue());
                            }

                            if (pushMsgTargetInfo.getTargetThemeInfo() != null) {
                                bundle.putString("name", pushMsgTargetInfo.getTargetThemeInfo().getThemeName());
                            }
                        }
                    }
                }

                AnalyticsTracker.logEvent(context,
                        "push",
                        "receive",
                        "tech",
                        bundle);

                // The record is built from the parsed fields, so nothing outside these arguments,
                // such as the error code, is stored.
                PushMsgData pushMsgData = new PushMsgData(
                        msgBody.getData().getPubId(),
                        msgBody.getData().getMsgType(),
                        msgBody.getData().getTrigCondition(),
                        msgBody.getData().getTrigConditionExtra(),
                        msgBody.getData().getPreCondition(),
                        msgBody.getData().getStartTime(),
                        msgBody.getData().getEndTime(),
                        msgBody.getData().getTrigDelay(),
                        msgBody.getData().getContent());
                // Saved before checkExecute, so an immediate display can later find and delete the
                // record by pubId in deleteAdInfoAfterShow.
                pushMsgData.save();

                checkExecute(pushMsgData);
            } else {
                Bundle bundle = new Bundle();

                // push_id and reason are only added when the body and its data parsed; otherwise
                // the fail event is logged without them.
                if (msgBody != null && msgBody.getData() != null) {
                    bundle.putString("push_id", String.valueOf(msgBody.getData().getPubId()));
                    bundle.putString("reason", res.second);
                }

                AnalyticsTracker.logEvent(context,
                        "push",
                        "reg_msg_fail",
                        "tech",
                        bundle);
            }
        } catch (Exception exceptionMsg) {
            Bundle bundle = new Bundle();
            bundle.putString("exception", exceptionMsg.getMessage());
            AnalyticsTracker.logEvent(context,
                    "push",
                    "reg_msg_fail",
                    "tech",
                    bundle);

            exceptionMsg.printStackTrace();
        }
    }

    /**
     * Scales down only. An image wider than the screen is resized to the screen width with its
     * aspect ratio kept; narrower images are returned unchanged.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int windowWidth) {
        Bitmap scaledBitmap = bitmap;
        if (bitmap.getWidth() > windowWidth) {
            // Multiplying before dividing keeps integer precision. Example: a 2160x1080 image on a
            // 1080-pixel screen gives 1080 * 1080 / 2160 = 540, so the result is 1080x540.
            int offsetHeight = windowWidth * bitmap.getHeight() / bitmap.getWidth();
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, windowWidth, offsetHeight, true);
        }

        return scaledBitmap;
    }

    /**
     * Receiver registered by ensureReceiver with only ACTION_USER_PRESENT in its filter, so only
     * the unlock branch is reached through that registration. Its constructor is private, so only
     * this class creates it.
     */
    public static class ScreenBroadcastReceiver extends BroadcastReceiver {

        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Each unlock checks the stored messages for triggers 7 and 101, so at most one
                // message per trigger is shown per unlock.
                onCheckSavedMessage();
            }
        }
    }

}
