package com.zalvodex.guorentong.myapplication;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.TestBackend;

/**
 * The start (not a test: surefire's default includes skip it; the README runs it by name).
 * Starts the backend stand-in, points UrlConfig at it, launches the launcher activity as a tap on
 * the app icon does and prints what each screen shows. -Dsteps="tap:TEXT;type:LABEL=VALUE;..."
 * goes on as a person would, printing the screen after each step; tap: also takes a control's id name,
 * TEXT#N the n-th view showing TEXT, and reaches a shown pop-up window and a list row scrolled to;
 * allow / deny answer the system's permission dialog, pick / shoot answer the album's / camera's intent with a photo,
 * back presses the system back key, wait:SECONDS lets the app work on, pick:VALUE scrolls a shown
 * wheel to its value, link:URL hands a link tapped in the shown web page to the page; each SMS code sent is printed,
 * and each image code drawn, as its picture shows it.
 * at:LAT,LNG has the phone's GPS report that position (the phone stands there).
 * scan:TEXT holds the phone's camera to a QR code holding TEXT, on the app's scanner screen.
 * enter presses the action key of the keyboard shown for the focused field; launch taps the app's icon again after
 * the app was closed from the recent apps, its data kept.
 * -DnewVersion=NUMBER publishes a newer app version on the backend stand-in first.
 * It runs on a phone-sized screen: on Robolectric's default 320x470dp the study screen's lesson menu gets no height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class Start {

    @Test
    public void start() {
        TestBackend.start();
        String newVersion = System.getProperty("newVersion");
        if (newVersion != null) { // publishes a newer app version, its package served by the backend
            JsonObject version = new JsonObject();
            version.addProperty("versionNum", newVersion);
            version.addProperty("versionName", newVersion);
            version.addProperty("versionDesc", "新版本 " + newVersion);
            version.addProperty("downloadUrl", "/app/app-" + newVersion + ".apk");
            version.addProperty("updateInstall", 1); // one that may be put off
            TestBackend.start().store.add("versions", version);
        }
        Screen.keepPace = true; // a phone: the app's clock, its players' positions and its background work keep one pace
        Screen screen = Screen.launch();
        settle(screen);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.startsWith("tap:")) {
                System.out.println("> " + step);
                screen.tap(step.substring(4));
            } else if (step.startsWith("wait:")) {
                System.out.println("> " + step);
                screen.pass(Long.parseLong(step.substring(5)) * 1000);
            } else if (step.equals("back")) {
                System.out.println("> " + step);
                screen.back();
            } else if (step.equals("enter")) {
                System.out.println("> " + step);
                screen.enter();
            } else if (step.equals("launch")) {
                System.out.println("> " + step);
                screen.launchAgain();
            } else if (step.startsWith("pick:")) {
                System.out.println("> " + step);
                screen.pick(step.substring(5));
            } else if (step.startsWith("link:")) {
                System.out.println("> " + step);
                screen.link(step.substring(5));
            } else if (step.startsWith("at:")) {
                System.out.println("> " + step);
                String[] place = step.substring(3).split(",");
                Screen.at(Double.parseDouble(place[0]), Double.parseDouble(place[1]));
            } else if (step.startsWith("scan:")) {
                System.out.println("> " + step);
                screen.scan(step.substring(5));
            } else if (step.equals("allow")) {
                System.out.println("> " + step);
                screen.allow();
            } else if (step.equals("deny")) {
                System.out.println("> " + step);
                screen.deny();
            } else if (step.equals("pick")) {
                System.out.println("> " + step);
                screen.pick();
            } else if (step.equals("shoot")) {
                System.out.println("> " + step);
                screen.shoot();
            } else if (step.startsWith("type:")) {
                System.out.println("> " + step);
                String[] field = step.substring(5).split("=", 2);
                screen.type(field[0], field[1]);
            } else {
                continue;
            }
            settle(screen);
        }
    }

    /** Lets the screen finish its work, opening each screen it starts, and prints each. */
    private static void settle(Screen screen) {
        System.out.print(screen.idle(1500).describe() + sms() + imageCodes());
        while (screen.waitAndFollow(1500)) {
            System.out.print(screen.idle(1500).describe() + sms() + imageCodes());
        }
    }

    /** How many of the backend's sent SMS messages sms() has printed. */
    private static int smsPrinted;

    /** Each SMS code sent since the last call, as the phone receives it, so that a person can type it. */
    private static String sms() {
        StringBuilder out = new StringBuilder();
        List<JsonObject> sent = TestBackend.start().store.all("smsSent");
        for (; smsPrinted < sent.size(); smsPrinted++) {
            out.append("sms to ").append(sent.get(smsPrinted).get("mobile").getAsString()).append(": ")
                    .append(sent.get(smsPrinted).get("code").getAsString()).append('\n');
        }
        return out.toString();
    }

    /** How many of the backend's drawn image codes imageCodes() has printed. */
    private static int imageCodesPrinted;

    /** Each image code drawn since the last call, as its picture shows it, so that a person can type it. */
    private static String imageCodes() {
        StringBuilder out = new StringBuilder();
        List<JsonObject> drawn = TestBackend.start().store.all("imageCodes");
        for (; imageCodesPrinted < drawn.size(); imageCodesPrinted++) {
            out.append("image code: ").append(drawn.get(imageCodesPrinted).get("code").getAsString()).append('\n');
        }
        return out.toString();
    }
}
