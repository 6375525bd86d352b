/*
 * Sends an email to a fixed list of admin addresses. It splits one comma-separated string into
 * recipients, then passes the sender account, subject and body to a new SendMailTask.
 */
package com.mimenix.cliptv.log.mail;

import java.util.Arrays;
import java.util.List;

public class SendMailUtil {

    public static void sendMailToAdmin(String subject, String content) {
        List<String> recipients = Arrays.asList("recipient1@mail.example,recipient2@mail.example,recipient3@mail.example" .split("\\s*,\\s*"));
        SendMailTask sendMailTask = new SendMailTask();
        sendMailTask.execute("sender@mail.example", "PASSWORD_PLACEHOLDER", recipients, subject, content);
    }
}
