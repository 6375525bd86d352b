package com.mimenix.cliptv.tv;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: the app on this machine as on a TV with its remote. Starts the backend
 * replacement (cliptv.backend points the app at it), the application and the manifest's launcher
 * under Robolectric, then reads remote keys, one command a line, from the file named by the
 * system property tv.keys or else from standard input, and prints the screen after each:
 *   up down left right ok back menu home search  remote keys, several on a line
 *   0-9, or a number such as 0912345678            digit keys, one after another
 *   #1004                                          a raw key code
 *   text WORDS                                     types WORDS into the focused field
 *   otp PHONE                                      digit keys of the OTP the backend last sent to
 *                                                  PHONE (as a user reads it off the console)
 *   wait MS                                        lets MS milliseconds pass on the TV
 *   png NAME                                       saves the screen as target/screens/NAME.png
 *   screen                                         prints the screen again
 *   quit                                           ends (so does the end of the input)
 * Lines starting with "# " are comments. The backend prints each OTP it sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvRemote {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(TvRemote.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void remote() throws IOException {
        String file = System.getProperty("tv.keys");
        boolean echo = file != null && !file.isEmpty();
        InputStream in = echo ? new FileInputStream(file) : System.in;
        BufferedReader keys = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));

        System.out.println("[tv] backend " + Tv.backend().getBaseUrl());
        Tv tv = Tv.launch();
        System.out.println(tv.screen());
        String line;
        while (true) {
            if (!echo) {
                System.out.print("> ");
                System.out.flush();
            }
            line = keys.readLine();
            if (line == null) {
                break;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("# ")) {
                continue;
            }
            if (echo) {
                System.out.println("> " + line);
            }
            if (line.equals("quit") || line.equals("exit")) {
                break;
            }
            try {
                run(tv, line);
            } catch (RuntimeException | AssertionError e) {
                System.out.println("[tv] " + e.getMessage());
            }
        }
    }

    private static void run(Tv tv, String line) {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "text":
                tv.type(rest);
                break;
            case "otp":
                String otp = Tv.backend().lastOtp(rest.trim());
                if (otp == null) {
                    System.out.println("[tv] the backend sent no OTP to " + rest.trim());
                    return;
                }
                tv.press(Tv.digits(otp));
                break;
            case "wait":
                tv.idle(Long.parseLong(rest.trim()));
                break;
            case "png":
                System.out.println("[tv] saved " + tv.snapshot(rest.trim().isEmpty() ? "screen" : rest.trim()));
                return;
            case "screen":
                break;
            default:
                List<String> keys = new ArrayList<>();
                for (String key : line.split("\\s+")) {
                    if (key.matches("[0-9]{2,}")) {
                        for (char c : key.toCharArray()) {
                            keys.add(String.valueOf(c));
                        }
                    } else {
                        Tv.keyCode(key);
                        keys.add(key);
                    }
                }
                tv.press(keys.toArray(new String[0]));
                break;
        }
        System.out.println(tv.screen());
    }
}
